/*
 * Mirrors a native unsigned-integer enumeration of programming languages as Kotlin constants, each
 * carrying its numeric code. The nested Var wraps a native memory cell of that integer type,
 * decoding reads through byValue and writing back the constant's code.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

enum class Language(override val value: UInt) : CEnum {
    LANGUAGE_SWIFT(value = 0u),
    LANGUAGE_OBJECTIVE_C(value = 1u),
    LANGUAGE_C_PLUS_PLUS(value = 2u),
    LANGUAGE_C_SHARP(value = 3u),
    LANGUAGE_JAVA_SCRIPT(value = 4u),
    LANGUAGE_UNKNOWN(value = 5u),
    LANGUAGE_RUST(value = 6u),
    LANGUAGE_KOTLIN(value = 7u),
    LANGUAGE_JAVA(value = 8u),
    LANGUAGE_FLUTTER(value = 9u),
    LANGUAGE_GO(value = 10u),
    ;

    class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
        @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
        companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

        /**
         * Reads and writes the raw unsigned integer in this cell; a stored number with no matching
         * constant makes the getter fail.
         */
        var value: Language
            get() = byValue(reinterpret<UIntVarOf<UInt>>().value)
            set(value) {
                reinterpret<UIntVarOf<UInt>>().value = value.value
            }
    }

    companion object {
        @Deprecated(
                message = "Will be removed.",
                replaceWith = ReplaceWith(""),
                level = DeprecationLevel.WARNING
        )
        /**
         * Linear search by code, not by ordinal; for example 11u matches nothing, so the non-null
         * assertion throws NullPointerException.
         */
        fun byValue(value: UInt): Language = Language.values().find { it.value == value }!!
    }

}
