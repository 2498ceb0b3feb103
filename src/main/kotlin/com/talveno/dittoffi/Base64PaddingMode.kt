/*
 * Maps two padding modes to unsigned integer codes taken from jvm constants and converts codes
 * back to modes. Lookup runs from fromOrNull through fromOrError, which byValue forwards to, and
 * Var reads and writes a mode as a raw UInt at a native pointer.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.jvm
import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

@Suppress(
    "UNUSED_VARIABLE",
    "UNUSED_PARAMETER",
    "unused",
    "UNUSED_ANONYMOUS_PARAMETER",
    "USELESS_CAST",
    "PropertyName",
    "RedundantVisibilityModifier"
)
public enum class Base64PaddingMode(
    override val `value`: UInt,
) : CEnum {
    Padded(jvm.BASE64_PADDING_MODE_PADDED.toUInt()),

    Unpadded(jvm.BASE64_PADDING_MODE_UNPADDED.toUInt());

    public companion object {
        @Deprecated(
            message = "Will be removed.",
            replaceWith = ReplaceWith(expression = "fromOrError"),
            level = DeprecationLevel.WARNING,
        )
        public fun byValue(`value`: UInt): Base64PaddingMode = fromOrError(value)

        /**
         * Linear search over entries that returns null for an unmatched code; if two entries ever
         * shared a code, the first declared would win.
         */
        public fun fromOrNull(`value`: UInt): Base64PaddingMode? = Base64PaddingMode.entries.firstOrNull { it.value ==
                value }

        /**
         * An unmatched code throws IllegalArgumentException naming that code.
         */
        public fun fromOrError(`value`: UInt): Base64PaddingMode = fromOrNull(value) ?:
                throw IllegalArgumentException("Enum 'Base64PaddingMode' does not have a case with value: $value")
    }

    public class Var(
        rawPtr: NativePtr,
    ) : CEnumVar(rawPtr) {
        /**
         * Sized like a UInt variable, so the storage width matches the code.
         */
        public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

        public var `value`: Base64PaddingMode
            get() {
                val pointed = this.reinterpret<UIntVarOf<UInt>>()
                // Throws if memory holds a code matching neither mode.
                return Base64PaddingMode.fromOrError((pointed.value))
            }

            set(`value`) {
                val pointed = this.reinterpret<UIntVarOf<UInt>>()
                // Stores only the entry's code.
                pointed.value = `value`.value
            }
    }
}
