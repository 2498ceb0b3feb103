/*
 * Views a native struct holding one nullable pointer to a dittoffi_query_result, reading and
 * writing that pointer at offset 0 of the memory at rawPtr.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

/**
 * With the only field at offset 0, the struct is exactly one pointer: 4 bytes on armeabi_v7a and
 * x86, 8 on arm64_v8a and x86_64.
 */
@CNaturalStruct("query_result")
class ChangeHandlerWithQueryResult(rawPtr: NativePtr) : CStructVar(rawPtr) {

    /**
     * Returns a value representing struct field query_result.
     */
    var query_result: CPointer<dittoffi_query_result>?
        get() = memberAt<CPointerVarOf<CPointer<dittoffi_query_result>>>(0L).value
        set(value) {
            // Only the pointer value is written, and null stores a null pointer.
            memberAt<CPointerVarOf<CPointer<dittoffi_query_result>>>(0L).value = value
        }

    // Size and alignment are one pointer wide on the running architecture.
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CStructVar.Type(
        architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L),
        architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
    ) {

    }
}
