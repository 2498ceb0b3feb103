/*
 * Opaque wrapper over a raw native pointer; exposes no fields or methods.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.COpaque
import com.talveno.kotlinx.cinterop.NativePtr

class dittoffi_connection_request(rawPtr: NativePtr) : COpaque(rawPtr) {
}
