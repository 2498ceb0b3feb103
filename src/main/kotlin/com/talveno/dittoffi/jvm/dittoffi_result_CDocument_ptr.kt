/*
 * Exposes a native result struct at a raw address as two nullable pointer properties, an error and
 * a document, read and written directly in that memory at per-ABI offsets.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@Suppress("unused")
@CNaturalStruct(
    "error",
    "success"
)
class dittoffi_result_CDocument_ptr(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Values are given per ABI: arm64-v8a, armeabi-v7a, x86, x86_64.
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : Type(
        size = architectureDependent(16L, 8L, 8L, 16L),
        align = architectureDependent(8, 4, 4, 8)
    )
    var error: CPointer<dittoffi_error>?
        get() = memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0).value
        set(value) { memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0).value = value }
    /**
     * The offset equals one pointer width because error fills the first slot: on arm64-v8a error
     * spans bytes 0–7, so success starts at 8 and the struct totals 16.
     */
    var success: CPointer<CDocument>?
        get() = memberAt<CPointerVarOf<CPointer<CDocument>>>(architectureDependent(8L, 4L, 4L, 8L)).value
        set(value) { memberAt<CPointerVarOf<CPointer<CDocument>>>(architectureDependent(8L, 4L, 4L, 8L)).value = value }
}
