/*
 * Lays out a native struct of an erased pointer at offset 0 followed by an IStreamCandidateVTable
 * at pointer width, letting Kotlin code access both fields in place over a raw address.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVar
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

/**
 * Wrapper around the erased `ptr` bundled together with its [IStreamCandidateVTable] `vtable`.
 */
@CNaturalStruct("ptr", "vtable")
public class VirtualPtr__Erased_ptr_IStreamCandidateVTable(rawPtr: NativePtr) : CStructVar(rawPtr) {
    /**
     * Sizes are 64 bytes on 64-bit ABIs and 32 on 32-bit ones, so 56 or 28 bytes follow ptr;
     * alignment equals pointer width.
     */
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    public companion object : Type(
        size = architectureDependent(
            arm64_v8a = 64, armeabi_v7a = 32, x86 = 32, x86_64 = 64
        ), align = architectureDependent(
            arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8
        )
    )

    /**
     * Nullable, so assigning null writes a null pointer at offset 0.
     */
    public var ptr: CPointer<Erased>?
        get() = memberAt<CPointerVar<Erased>>(0).value
        set(value) {
            memberAt<CPointerVar<Erased>>(0).value = value
        }

    // The vtable follows the pointer-sized `ptr` field.
    public val vtable: IStreamCandidateVTable
        get() = memberAt<IStreamCandidateVTable>(architectureDependent(
                arm64_v8a     =  8,
                armeabi_v7a   =   4,
                x86           =   4,
                x86_64        =  8,
        ))

}
