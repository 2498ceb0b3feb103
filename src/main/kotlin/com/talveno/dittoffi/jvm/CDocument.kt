/*
 * Holds a native pointer as an opaque CDocument handle with no members.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.COpaque
import com.talveno.kotlinx.cinterop.NativePtr

class CDocument(rawPtr: NativePtr) : COpaque(rawPtr) {

}
