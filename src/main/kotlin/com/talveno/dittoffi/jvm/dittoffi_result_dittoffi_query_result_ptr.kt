/*
 * Maps a native result struct holding two pointers, error first and success second, onto memory at
 * a raw address, so callers can read or write either pointer by name. The field offset, struct
 * size and alignment all come from BitnessHelper.currentArch: codes 0 and 3 give 8-byte pointers,
 * and codes 1 and 2 give 4-byte ones. Any other code throws IllegalStateException.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

@CNaturalStruct(*arrayOf("error", "success"))
class dittoffi_result_dittoffi_query_result_ptr(rawPtr: Long) : CStructVar(rawPtr) {
    @Deprecated(
        "Use sizeOf<T>() or alignOf<T>() instead.",
        replaceWith = ReplaceWith(expression = "", imports = emptyArray()),
        level = DeprecationLevel.WARNING
    )
    /**
     * The layout is two pointers: 16 bytes aligned to 8 bytes, or 8 bytes aligned to 4 bytes.
     */
    companion object : CStructVar.Type(pointerStructSize(), pointerStructAlign()) {
    }
    /**
     * error sits at offset 0 on every architecture, so its accessors need no lookup.
     */
    var error: CPointer<dittoffi_error>?
        get() = this.memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0, ).value
        set(value) {
            this.memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0, ).value = value
        }
    var success: CPointer<dittoffi_query_result>?
        get() = this.memberAt<CPointerVarOf<CPointer<dittoffi_query_result>>>(successOffset(), ).value
        set(value) {
            this.memberAt<CPointerVarOf<CPointer<dittoffi_query_result>>>(successOffset(), ).value = value
        }

    // The success pointer follows the error pointer, so its offset is one pointer width.
    private fun successOffset(): Long {
        // For example, code 1 yields offset 4, so success occupies bytes 4 to 7 of the 8-byte
        // struct.
        return when(BitnessHelper.currentArch.toInt()) {
             0->8
              1->4
              3->8
              2->4
              else->throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
        }
    }
}

private fun pointerStructSize():Long {
    return when(BitnessHelper.currentArch.toInt()) {
         0->16
          1->8
          3->16
          2->8
          else->throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
    }
}

/**
 * Alignment equals one pointer width, the same value as the success offset.
 */
private fun pointerStructAlign():Int {
    return when(BitnessHelper.currentArch.toInt()) {
         0->8
          1->4
          3->8
          2->4
          else->throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
    }
}
