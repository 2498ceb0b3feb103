/*
 * Views a native struct at a raw pointer as two members, documents then ids, each read at a fixed
 * byte offset.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt

@CNaturalStruct("documents", "ids")
public class docs_and_ids(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Size and alignment depend on the pointer width of the running architecture.
    @Deprecated(level = DeprecationLevel.WARNING, message = "Use sizeOf<T>() or alignOf<T>() instead.", replaceWith = ReplaceWith(expression = ""))
    public companion object : CStructVar.Type(
        architectureDependent(arm64_v8a = 48L, armeabi_v7a = 24L, x86 = 24L, x86_64 = 48L),
        architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
    )

    /**
     * The documents member begins at offset 0.
     */
    public val documents: Vec_CDocument_ptr
        get() = memberAt(0L)

    /**
     * The ids offset is exactly half the struct size (24 of 48 bytes on 64-bit targets, 12 of 24
     * on 32-bit), so the two members take equal space.
     */
    public val ids: Vec_slice_boxed_uint8
        get() = memberAt(architectureDependent(arm64_v8a = 24L, armeabi_v7a = 12L, x86 = 12L, x86_64 = 24L))
}
