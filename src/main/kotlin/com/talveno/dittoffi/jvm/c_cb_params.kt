/*
 * Reads and writes the members of a native callback-parameter struct through fixed byte offsets
 * from the struct's raw pointer. Size, alignment and every offset are chosen per CPU architecture,
 * and each 64-bit value is twice the 32-bit one. The vector and slice members are returned as
 * typed struct values placed at their offsets, while is_initial is read and written in place as a
 * boolean.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct(
        "documents",
        "is_initial",
        "old_documents",
        "insertions",
        "deletions",
        "updates",
        "moves"
)
class c_cb_params(rawPtr: NativePtr) : CStructVar(rawPtr) {
    /**
     * The struct spans 120 bytes with 8-byte alignment on 64-bit targets, and 60 bytes with 4-byte
     * alignment on 32-bit targets.
     */
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CStructVar.Type(
            architectureDependent(arm64_v8a = 120L, armeabi_v7a = 60L, x86 = 60L, x86_64 = 120L),
            architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
    )

    val documents: Vec_CDocument_ptr
        get() = memberAt<Vec_CDocument_ptr>(0L)

    /**
     * Getter and setter use the same offset (24 on 64-bit), so both must change together;
     * old_documents begins at 32, not right after this flag.
     */
    var is_initial: Boolean
        get() = memberAt<BooleanVarOf<Boolean>>(
                architectureDependent(arm64_v8a = 24L, armeabi_v7a = 12L, x86 = 12L, x86_64 = 24L)
        ).value
        set(value) {
            memberAt<BooleanVarOf<Boolean>>(
                    architectureDependent(arm64_v8a = 24L, armeabi_v7a = 12L, x86 = 12L, x86_64 = 24L)
            ).value = value
        }

    val old_documents: Vec_CDocument_ptr
        get() = memberAt<Vec_CDocument_ptr>(
                architectureDependent(arm64_v8a = 32L, armeabi_v7a = 16L, x86 = 16L, x86_64 = 32L)
        )

    /**
     * The four slices sit 16 bytes apart on 64-bit (56, 72, 88, 104) and 8 apart on 32-bit; moves
     * ends at 120 or 60, matching the struct size.
     */
    val insertions: slice_boxed_size
        get() = memberAt<slice_boxed_size>(
                architectureDependent(arm64_v8a = 56L, armeabi_v7a = 28L, x86 = 28L, x86_64 = 56L)
        )

    val deletions: slice_boxed_size
        get() = memberAt<slice_boxed_size>(
                architectureDependent(arm64_v8a = 72L, armeabi_v7a = 36L, x86 = 36L, x86_64 = 72L)
        )

    val updates: slice_boxed_size
        get() = memberAt<slice_boxed_size>(
                architectureDependent(arm64_v8a = 88L, armeabi_v7a = 44L, x86 = 44L, x86_64 = 88L)
        )

    val moves: slice_boxed_size
        get() = memberAt<slice_boxed_size>(
                architectureDependent(arm64_v8a = 104L, armeabi_v7a = 52L, x86 = 52L, x86_64 = 104L)
        )
}
