/*
 * Wraps a raw native pointer as an opaque value with no readable fields.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.COpaque
import com.talveno.kotlinx.cinterop.NativePtr

public class TransportHandle_BlePlatformEvent(rawPtr: NativePtr) : COpaque(rawPtr)
