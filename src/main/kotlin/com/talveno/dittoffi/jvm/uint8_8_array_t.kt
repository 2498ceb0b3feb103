/*
 * Views a fixed 8-byte C array wrapped in a struct. idx is a pointer to its first byte, so
 * elements are read and written directly in native memory.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.arrayMemberAt

@CNaturalStruct(
    "idx",
)
public class uint8_8_array_t(
    rawPtr: NativePtr,
) : CStructVar(rawPtr) {
    /**
     * arrayMemberAt at offset 0 gives the address of the array, not a copy; valid indices run from
     * 0 to 7, matching the 8-byte size below.
     */
    public val idx: CPointer<UByteVarOf<UByte>>
        get() {
            val memberAt =
                arrayMemberAt<UByteVarOf<UByte>>(
                    0L,
                )

            return memberAt
        }

    @Deprecated(
        level = DeprecationLevel.WARNING,
        message = "Use sizeOf<T>() or alignOf<T>() instead.",
        replaceWith = ReplaceWith(""),
    )
    /**
     * Size 8 with alignment 1, since single bytes need no padding.
     */
    public companion object : CStructVar.Type(
        8L,
        1,
    )
}
