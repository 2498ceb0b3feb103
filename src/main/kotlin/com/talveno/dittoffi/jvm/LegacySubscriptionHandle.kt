/*
 * Opaque native subscription handle, used as a pointer target type.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.COpaque
import com.talveno.kotlinx.cinterop.NativePtr

class LegacySubscriptionHandle(rawPtr: NativePtr) : COpaque(rawPtr)
