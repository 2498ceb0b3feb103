/*
 * Opaque typed wrapper around a native pointer, with no fields or operations.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.COpaque
import com.talveno.kotlinx.cinterop.NativePtr

public class dittoffi_panic(
  rawPtr: NativePtr,
) : COpaque(rawPtr)
