/*
 * Maps a native result struct onto memory at a raw pointer, reading and writing a 32-bit status
 * code and a nullable document pointer in place at fixed byte offsets. The offsets, size and
 * alignment all depend on pointer width, so each accessor and the companion pass per-ABI values to
 * architectureDependent.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

/**
 * Struct holding a status code and a pointer to a document.
 */
@CNaturalStruct(
    fieldNames = [
        "status_code",
        "document",
    ],
)
public class DocumentResult(
    rawPtr: NativePtr,
) : CStructVar(rawPtr) {
    /**
     * Status code of the operation.
     */
    public var status_code: Int
        get() { return memberAt<IntVarOf<Int>>(0L).value }
        set(value) { memberAt<IntVarOf<Int>>(0L).value = value }

    /**
     * Pointer to the document; the field offset depends on the pointer width of the architecture.
     */
    public var document: CPointer<CDocument>?
        get() {
            // The 4-byte status at offset 0 is padded up to pointer alignment, so the pointer
            // starts at 8 on 64-bit ABIs and at 4 on 32-bit ones.
            return memberAt<CPointerVarOf<CPointer<CDocument>>>(
                architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L),
            ).value
        }
        set(value) {
            // The setter writes at the same per-ABI offset as the getter, and the two must stay in
            // step.
            memberAt<CPointerVarOf<CPointer<CDocument>>>(
                architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L),
            ).value = value
        }

    /**
     * Size is status, padding and one pointer: 4+4+8 = 16 on 64-bit, 4+4 = 8 on 32-bit, with
     * alignment equal to pointer width.
     */
    @Deprecated(level = DeprecationLevel.WARNING, message = "Use sizeOf<T>() or alignOf<T>() instead.")
    public companion object : CStructVar.Type(
        architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L),
        architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8),
    )
}
