/*
 * Wraps a native pointer as an opaque handle exposing no fields.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.COpaque
import com.talveno.kotlinx.cinterop.NativePtr

class AttachmentHandle(rawPtr: NativePtr) : COpaque(rawPtr) {
}
