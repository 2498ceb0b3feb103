/*
 * Maps a native unsigned-int enum onto two Kotlin constants: 0u is WITH_QUOTES and 1u is
 * WITHOUT_QUOTES. Var reads a stored code back through byValue and writes a constant's value into
 * native memory.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UIntVar
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

enum class StringPrimitiveFormat(override val value: UInt) : CEnum {
    STRING_PRIMITIVE_FORMAT_WITH_QUOTES(0u),
    STRING_PRIMITIVE_FORMAT_WITHOUT_QUOTES(1u);
    
    /**
     * View over a UInt-sized slot at rawPtr; it owns no memory, so the pointer must stay valid
     * while the view is used.
     */
    class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
        @Deprecated(message = "Use sizeOf<T>() or alignOf<T>() instead.")
        companion object : CPrimitiveVar.Type(sizeOf<UIntVar>().toInt())
        
        var value: StringPrimitiveFormat
            get() = byValue(this.reinterpret<UIntVar>().value)
            set(value) {
                this.reinterpret<UIntVar>().value = value.value
            }
    }
    
    companion object {
        /**
         * Linear search over values(); the !! makes a raw value with no constant, such as 2u,
         * throw instead of returning null.
         */
        @Deprecated(message = "Will be removed.", replaceWith = ReplaceWith(expression = "", imports = []), level = DeprecationLevel.WARNING)
        fun byValue(value: UInt): StringPrimitiveFormat = StringPrimitiveFormat.values().find { it.value == value }!!
    }
}
