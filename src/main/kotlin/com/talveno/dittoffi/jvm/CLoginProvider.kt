/*
 * Wraps a native pointer as an opaque CLoginProvider, adding no members.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.COpaque
import com.talveno.kotlinx.cinterop.NativePtr

class CLoginProvider(rawPtr: NativePtr) : COpaque(rawPtr) {

}
