/*
 * Wraps a native pointer as an opaque CDitto handle with no fields.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.COpaque
import com.talveno.kotlinx.cinterop.NativePtr

class CDitto(rawPtr: NativePtr) : COpaque(rawPtr) {

}
