/*
 * A typed handle for a native store observer pointer whose layout stays hidden.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.COpaque
import com.talveno.kotlinx.cinterop.NativePtr

class dittoffi_store_observer(rawPtr: NativePtr) : COpaque(rawPtr) {}
