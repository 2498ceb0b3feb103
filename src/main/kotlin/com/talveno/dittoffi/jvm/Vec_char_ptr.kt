/*
 * Maps a native three-field struct onto a raw pointer, so Kotlin can read and write a pointer to
 * an array of C string pointers plus its length and capacity, each reached through memberAt at a
 * fixed byte offset chosen per target ABI.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.size_t_value
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("ptr", "len", "cap")
class Vec_char_ptr(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Size and alignment per ABI: arm64-v8a, armeabi-v7a, x86, x86_64
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CStructVar.Type(
            size = architectureDependent(24L, 12L, 12L, 24L),
            align = architectureDependent(8, 4, 4, 8)
    )

    /**
     * Offset 0 holds a pointer to a run of char pointers, so each element it addresses is one C
     * string pointer.
     */
    var ptr: CPointer<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>?
        get() {
            return memberAt<CPointerVarOf<CPointer<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>>(0L).value
        }
        set(value) {
            memberAt<CPointerVarOf<CPointer<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>>(0L).value = value
        }

    var len: ULong
        get() {
            // len sits right after the pointer, so its offset equals the pointer width: 8 bytes on
            // the 64-bit ABIs, 4 on the 32-bit ones.
            return memberAt<ULongVarOf<ULong>>(architectureDependent(8L, 4L, 4L, 8L)).size_t_value
        }
        set(value) {
            memberAt<ULongVarOf<ULong>>(architectureDependent(8L, 4L, 4L, 8L)).size_t_value = value
        }

    var cap: ULong
        get() {
            // cap follows len at twice the pointer width, for example 16 on x86_64 and 8 on x86,
            // so the struct ends at 24 or 12 bytes.
            return memberAt<ULongVarOf<ULong>>(architectureDependent(16L, 8L, 8L, 16L)).size_t_value
        }
        set(value) {
            memberAt<ULongVarOf<ULong>>(architectureDependent(16L, 8L, 8L, 16L)).size_t_value = value
        }
}
