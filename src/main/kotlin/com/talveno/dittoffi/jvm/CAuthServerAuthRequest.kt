package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.COpaque
import com.talveno.kotlinx.cinterop.NativePtr

/**
 * @brief An opaque type representing an Auth Request.
 */
class CAuthServerAuthRequest(rawPtr: NativePtr) : COpaque(rawPtr)
