/*
 * Maps native platform codes to Kotlin enum constants and back in the same way as the other enum
 * bindings: each constant holds the UInt from the matching jvm Platform constant, the companion
 * looks codes up, and Var reads and writes an unsigned int slot in native memory as a Platform.
 */
package com.talveno.dittoffi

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
import kotlin.UInt

public enum class Platform(
    override val `value`: UInt,
) : CEnum {
    Windows(com.talveno.dittoffi.jvm.Platform.PLATFORM_WINDOWS.value),
    Mac(com.talveno.dittoffi.jvm.Platform.PLATFORM_MAC.value),
    Ios(com.talveno.dittoffi.jvm.Platform.PLATFORM_IOS.value),
    Tvos(com.talveno.dittoffi.jvm.Platform.PLATFORM_TVOS.value),
    Android(com.talveno.dittoffi.jvm.Platform.PLATFORM_ANDROID.value),
    Linux(com.talveno.dittoffi.jvm.Platform.PLATFORM_LINUX.value),
    Web(com.talveno.dittoffi.jvm.Platform.PLATFORM_WEB.value),
    /**
     * Unknown is an ordinary entry with its own code; a code matching no entry still fails in
     * fromOrError rather than mapping to Unknown.
     */
    Unknown(com.talveno.dittoffi.jvm.Platform.PLATFORM_UNKNOWN.value),
    ;

    public companion object {
        /**
         * Get the enum constant with the specified value.
         *
         * @throws IllegalArgumentException if [value] is not the defined for any enum constant.
         */
        @Deprecated(
            level = DeprecationLevel.WARNING,
            message = "Will be removed.",
            replaceWith = ReplaceWith("fromOrError"),
        )
        /**
         * Deprecated alias that delegates to fromOrError unchanged.
         */
        public fun byValue(`value`: UInt): Platform = fromOrError(value)

        /**
         * Linear scan over entries in declaration order; returns the first match by code, or null
         * when nothing matches.
         */
        public fun fromOrNull(`value`: UInt): Platform? =
                entries.firstOrNull { it.`value` == value }

        public fun fromOrError(`value`: UInt): Platform = fromOrNull(value) ?:
                throw IllegalArgumentException("Enum 'Platform' does not have a case with value: $value")
    }

    public class Var(
        rawPtr: NativePtr,
    ) : CEnumVar(rawPtr) {
        /**
         * The slot is sized as an unsigned int so it lines up with the UInt code.
         */
        public companion object : CPrimitiveVar.Type(
            size = sizeOf<UIntVar>().toInt(),
        )

        /**
         * The getter throws IllegalArgumentException on an unrecognized code; the setter writes
         * the entry's code.
         */
        public var `value`: Platform
            get() = Platform.fromOrError(this.reinterpret<UIntVar>().`value`)
            set(`value`) {
                this.reinterpret<UIntVar>().`value` = value.`value`
            }
    }
}
