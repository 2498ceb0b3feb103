/*
 * Maps the native copy and move attachment file operations to enum cases keyed by unsigned values
 * from the jvm constants, and lets native memory holding such a value be read and written as the
 * enum; every lookup goes through fromOrNull.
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

public enum class AttachmentFileOperation(
    public override val `value`: UInt,
) : CEnum {
    Copy(jvm.ATTACHMENT_FILE_OPERATION_COPY.toUInt()),

    Move(jvm.ATTACHMENT_FILE_OPERATION_MOVE.toUInt()),
    ;

    public companion object {
        @Deprecated("Will be removed.", ReplaceWith("fromOrError"), level = DeprecationLevel.WARNING)
        public fun byValue(`value`: UInt): AttachmentFileOperation = fromOrError(value)

        /**
         * Scans entries in declaration order and returns the first case with a matching value, or
         * null.
         */
        public fun fromOrNull(`value`: UInt): AttachmentFileOperation? = entries.firstOrNull { it.value ==
                value }

        public fun fromOrError(`value`: UInt): AttachmentFileOperation = fromOrNull(value)
            ?: throw IllegalArgumentException("Enum 'AttachmentFileOperation' does not have a case with value: $value")
    }

    public class Var(
        rawPtr: NativePtr,
    ) : CEnumVar(rawPtr) {
        /**
         * Reads the memory as a UInt through fromOrError, so an unknown stored value throws
         * IllegalArgumentException; the setter writes the raw value back.
         */
        public var `value`: AttachmentFileOperation
            get() = fromOrError(value = reinterpret<UIntVarOf<UInt>>().`value`)
            set(`value`) {
                reinterpret<UIntVarOf<UInt>>().`value` = `value`.value
            }

        public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())
    }
}
