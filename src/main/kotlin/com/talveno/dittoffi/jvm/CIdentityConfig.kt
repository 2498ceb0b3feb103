/*
 * Gives a native pointer the opaque CIdentityConfig type without exposing any fields.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.COpaque
import com.talveno.kotlinx.cinterop.NativePtr

class CIdentityConfig(rawPtr: NativePtr) : COpaque(rawPtr) {

}
