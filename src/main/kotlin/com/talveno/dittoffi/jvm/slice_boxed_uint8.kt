/*
 * Views a native two-field struct at a raw address, holding a pointer to unsigned bytes and a
 * length. Getters and setters read and write that memory directly through member offsets, so the
 * object caches nothing and changes show at once to native code sharing the address.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.size_t_value
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct(fieldNames = ["ptr", "len"])
class slice_boxed_uint8(rawPtr: Long) : CStructVar(rawPtr) {

    // Struct size and alignment depend on the pointer width of the running architecture.
    @Deprecated(
            "Use sizeOf<T>() or alignOf<T>() instead.",
            ReplaceWith(""),
            DeprecationLevel.WARNING)
    /**
     * Size is two pointer-width fields: on arm64_v8a that is 8 + 8 = 16 bytes, on x86 4 + 4 = 8;
     * alignment equals the pointer width.
     */
    companion object : CStructVar.Type(
            architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L),
            architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
    )

    /**
     * Nullable, so a null pointer in memory reads back as null.
     */
    var ptr: CPointer<UByteVarOf<UByte>>?
        get() {
            return memberAt<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>(0L).value
        }

        set(value) {

            memberAt<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>(0L).value = value

        }

    // `len` follows the pointer field, so its offset is the pointer size.
    var len: ULong
        get() {
            // On x86 the length starts at byte 4, right after the 4-byte pointer.
            return memberAt<ULongVarOf<ULong>>(
                    architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)).size_t_value
        }
        set(value) {

            // The setter uses the same offset table as the getter, so both must change together.
            memberAt<ULongVarOf<ULong>>(
                    architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)).size_t_value = value

        }
}
