/*
 * Maps a native struct of an integer status code and a boolean onto memory at a raw pointer,
 * reading and writing each field in place.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct(fieldNames = ["status_code", "bool_value"])
class BoolResult(rawPtr: NativePtr) : CStructVar(rawPtr) {
    /**
     * The size is 4 × 2 = 8 bytes with 4-byte alignment, so the one-byte boolean at offset 4 is
     * followed by padding.
     */
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : Type(Int.SIZE_BYTES.toLong() * 2, Int.SIZE_BYTES)

    var status_code: Int
        get() = memberAt<IntVarOf<Int>>(0).value
        set(value) {
            memberAt<IntVarOf<Int>>(0).value = value
        }

    /**
     * Offset 4 sits right after the 4-byte status code.
     */
    var bool_value: Boolean
        get() = memberAt<BooleanVarOf<Boolean>>(4).value
        set(value) {
            memberAt<BooleanVarOf<Boolean>>(4).value = value
        }
}
