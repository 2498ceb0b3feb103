/*
 * Exposes a native struct of three function-pointer slots, read and written in place through the
 * raw address passed in. Each property reads or writes one pointer-sized slot at a fixed offset,
 * chosen per architecture as the slot's index times the pointer width. The companion reports the
 * struct's total size and alignment, which must agree with those offsets.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("release_vptr", "retain_vptr", "cancel")
class IConnectionHandleVTable(rawPtr: Long) : CStructVar(rawPtr) {
    /**
     * Size is three pointer slots, so 3×8 = 24 bytes on 64-bit targets and 3×4 = 12 on 32-bit
     * ones; alignment equals the pointer width.
     */
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CStructVar.Type(
        architectureDependent(
            arm64_v8a = 24L,
            armeabi_v7a = 12L,
            x86 = 12L,
            x86_64 = 24L,
        ),
        architectureDependent(
            arm64_v8a = 8,
            armeabi_v7a = 4,
            x86 = 4,
            x86_64 = 8,
        )
    )


    /**
     * First slot, at offset 0 on every architecture; its function takes a nullable erased pointer
     * and returns nothing.
     */
    var release_vptr: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> Unit>>>>(
            0L
        ).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> Unit>>>>(0L).value = value
        }

    /**
     * Second slot starts one pointer width in: 8 bytes on 64-bit targets, 4 on 32-bit; its
     * function returns a nullable pointer.
     */
    var retain_vptr: CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>>>(
            architectureDependent(
                arm64_v8a = 8L,
                armeabi_v7a = 4L,
                x86 = 4L,
                x86_64 = 8L,
            )
        ).value
        set(value) {
            // The setter's offset table must stay identical to the getter's, or writes land in a
            // different slot than reads.
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>>>(
                architectureDependent(
                    arm64_v8a = 8L,
                    armeabi_v7a = 4L,
                    x86 = 4L,
                    x86_64 = 8L,
                )
            ).value = value
        }

    /**
     * Third slot, two pointer widths in (16 or 8), ending exactly at the companion's total size.
     */
    var cancel: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> Unit>>>>(
            architectureDependent(
                arm64_v8a = 16L,
                armeabi_v7a = 8L,
                x86 = 8L,
                x86_64 = 16L,
            )
        ).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> Unit>>>>(
                architectureDependent(
                    arm64_v8a = 16L,
                    armeabi_v7a = 8L,
                    x86 = 8L,
                    x86_64 = 16L,
                )
            ).value = value
        }
}
