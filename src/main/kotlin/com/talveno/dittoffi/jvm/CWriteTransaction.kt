/*
 * Opaque handle type for a native write transaction, with no readable fields.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.COpaque
import com.talveno.kotlinx.cinterop.NativePtr

public class CWriteTransaction(rawPtr: NativePtr) : COpaque(rawPtr) {
}
