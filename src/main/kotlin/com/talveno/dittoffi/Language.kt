package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

/**
 * Each raw value is copied from the matching constant in the jvm Language class, so the two stay
 * in step; declaration order does not set any value.
 */
public enum class Language(
    /**
     * Returns the underlying raw value of the given [this] as a [UInt].
     */
    override val value: UInt
) : CEnum {
    /// Swift language binding
    Swift(com.talveno.dittoffi.jvm.Language.LANGUAGE_SWIFT.value),

    /// Objective-C language binding
    ObjectiveC(com.talveno.dittoffi.jvm.Language.LANGUAGE_OBJECTIVE_C.value),

    /// C++ language binding
    CPlusPlus(com.talveno.dittoffi.jvm.Language.LANGUAGE_C_PLUS_PLUS.value),

    /// C# language binding
    CSharp(com.talveno.dittoffi.jvm.Language.LANGUAGE_C_SHARP.value),

    /// JavaScript language binding
    JavaScript(com.talveno.dittoffi.jvm.Language.LANGUAGE_JAVA_SCRIPT.value),

    /// Unknown language binding
    Unknown(com.talveno.dittoffi.jvm.Language.LANGUAGE_UNKNOWN.value),

    /// Rust
    Rust(com.talveno.dittoffi.jvm.Language.LANGUAGE_RUST.value),

    /// Kotlin
    Kotlin(com.talveno.dittoffi.jvm.Language.LANGUAGE_KOTLIN.value),

    /// Java
    Java(com.talveno.dittoffi.jvm.Language.LANGUAGE_JAVA.value),

    /// Flutter
    Flutter(com.talveno.dittoffi.jvm.Language.LANGUAGE_FLUTTER.value),

    /// Go
    Go(com.talveno.dittoffi.jvm.Language.LANGUAGE_GO.value);

    /**
     * Lookups scan the entries in declaration order and return the first whose value matches.
     */
    public companion object {
        /**
         * Returns the enum entry with the specified raw value or throws an exception
         * if there is no such entry.
         *
         * @param [value] the raw value.
         *
         * @throws [IllegalArgumentException] if this enum has no entry corresponding to
         * the given [value].
         */
        @Deprecated(
            message = "Will be removed.",
            replaceWith = ReplaceWith(expression = "fromOrError"),
            level = DeprecationLevel.WARNING,
        )
        /**
         * Delegates to fromOrError, so it throws the same exception.
         */
        public fun byValue(value: UInt): Language = fromOrError(value)

        /**
         * Returns the enum entry with the specified raw value or `null` if there is
         * no such entry.
         *
         * @param [value] the raw value.
         */
        public fun fromOrNull(value: UInt): Language? =
                Language.entries.firstOrNull { it.value == value }

        /**
         * Returns the enum entry with the specified raw value or throws an exception
         * if there is no such entry.
         *
         * @param [value] the raw value.
         *
         * @throws [IllegalArgumentException] if this enum has no entry corresponding to
         * the given [value].
         */
        public fun fromOrError(value: UInt): Language = Language.fromOrNull(value)
                ?: throw IllegalArgumentException("Enum 'Language' does not have a case with value: $value")
    }

    /**
     * A native variable holding a [Language] as its raw unsigned value.
     */
    public class Var(
        rawPtr: NativePtr
    ) : CEnumVar(rawPtr) {
        /**
         * Obtain a Kotlin wrapped enum for the given Enum Var.
         */
        public var value: Language
            get() = Language.fromOrError(this.reinterpret<UIntVarOf<UInt>>().value)
            set(value) {
                // Only the raw UInt is stored, so the read path above can fail: the getter throws
                // IllegalArgumentException when native memory holds a value that matches no entry,
                // such as one written by native code.
                this.reinterpret<UIntVarOf<UInt>>().value = value.value
            }

        /**
         * Sized as one UInt, so a Var takes the width of the raw value, not of any Kotlin object.
         */
        public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())
    }
}
