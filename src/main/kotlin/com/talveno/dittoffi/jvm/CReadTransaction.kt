/*
 * Wraps a native pointer as an opaque CReadTransaction with no fields.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.COpaque
import com.talveno.kotlinx.cinterop.NativePtr

class CReadTransaction(rawPtr: NativePtr) : COpaque(rawPtr) {

}
