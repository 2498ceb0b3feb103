package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.COpaque
import com.talveno.kotlinx.cinterop.NativePtr

/**
 * @brief An opaque type representing a Refresh Request.
 */
class CAuthServerRefreshRequest(rawPtr: NativePtr) : COpaque(rawPtr)
