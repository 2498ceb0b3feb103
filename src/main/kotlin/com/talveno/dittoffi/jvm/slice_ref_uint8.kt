/*
 * Maps a C struct holding a byte pointer and a length onto native memory at rawPtr, so reads and
 * writes of ptr and len act on the struct itself rather than on a copy. ptr sits at offset 0 and
 * len directly after it. The offsets and the total size are given per target ABI.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.size_t_value
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct(
    "ptr",
    "len",
)
public class slice_ref_uint8(
    rawPtr: NativePtr,
) : CStructVar(rawPtr) {
    /**
     * Nullable because the stored C pointer may be null; assigning null writes a null pointer into
     * the first field.
     */
    public var ptr: CPointer<UByteVarOf<UByte>>?
        get() {
            val memberAt =
                memberAt<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>(
                    0L,
                )

            return memberAt.value
        }
        set(`value`) {
            val memberAt =
                memberAt<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>(
                    0L,
                )

            memberAt.value = value
        }

    /**
     * C type : size_t
     */
    public var len: ULong
        get() {
            // The offset equals one pointer width: 8 on arm64_v8a and x86_64, 4 on armeabi_v7a and
            // x86. So len starts right after ptr with no padding.
            val memberAt =
                memberAt<ULongVarOf<ULong>>(
                    architectureDependent(
                        arm64_v8a = 8L,
                        armeabi_v7a = 4L,
                        x86 = 4L,
                        x86_64 = 8L,
                    ),
                )

            // Returned as ULong on every ABI, even though on armeabi_v7a and x86 the struct ends 4
            // bytes after this offset.
            return memberAt.size_t_value
        }
        set(`value`) {
            val memberAt =
                memberAt<ULongVarOf<ULong>>(
                    architectureDependent(
                        arm64_v8a = 8L,
                        armeabi_v7a = 4L,
                        x86 = 4L,
                        x86_64 = 8L,
                    ),
                )

            // On the 32-bit layouts only 4 bytes follow this offset, so larger values cannot be
            // represented there.
            memberAt.size_t_value = value
        }

    @Deprecated(
        level = DeprecationLevel.WARNING,
        message = "Use sizeOf<T>() or alignOf<T>() instead.",
        replaceWith = ReplaceWith(""),
    )
    /**
     * Size and alignment are 16 and 8 on 64-bit ABIs (ptr in bytes 0–7, len in 8–15), and 8 and 4
     * on 32-bit ABIs (ptr in 0–3, len in 4–7).
     */
    public companion object : CStructVar.Type(
        architectureDependent(
            arm64_v8a = 16L,
            armeabi_v7a = 8L,
            x86 = 8L,
            x86_64 = 16L,
        ),
        architectureDependent(
            arm64_v8a = 8,
            armeabi_v7a = 4,
            x86 = 4,
            x86_64 = 8,
        ),
    )
}
