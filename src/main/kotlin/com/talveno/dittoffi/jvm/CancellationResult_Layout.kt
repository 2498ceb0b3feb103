/*
 * Views a two-byte native struct in place, so reads and writes go straight to the memory at
 * rawPtr: success is a boolean at byte 0 and error_reason is an unsigned byte at byte 1.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("success", "error_reason")
class CancellationResult_Layout(rawPtr: NativePtr) : CStructVar(rawPtr) {

    /**
     * Returns a value representing struct field success.
     */
    var success: Boolean
        get() = memberAt<BooleanVarOf<Boolean>>(0L).value
        set(value) {
            memberAt<BooleanVarOf<Boolean>>(0L).value = value
        }

    /**
     * Returns a value representing struct field error_reason.
     */
    var error_reason: UByte
        get() = memberAt<UByteVarOf<UByte>>(1L).value
        set(value) {
            memberAt<UByteVarOf<UByte>>(1L).value = value
        }

    /**
     * Declares size 2 and alignment 1, matching two one-byte fields with no padding between them.
     */
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object :
        CStructVar.Type(2L, 1) {

    }
}
