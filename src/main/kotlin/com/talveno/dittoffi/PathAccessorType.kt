/*
 * Maps the native path accessor type codes to Kotlin enum constants and back. Each constant
 * carries the raw UInt taken from the matching constant of the jvm PathAccessorType. The companion
 * turns a raw code into a constant. Var views a native unsigned int slot as this enum, looking the
 * stored code up through the companion on every read and writing the entry's code on every write.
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

/**
 * The value is the raw code exchanged with native code; lookups compare against it only by
 * equality, so declaration order matters only if two entries ever share a code, in which case the
 * earlier one wins.
 */
public enum class PathAccessorType(
    override val `value`: kotlin.UInt,
) : CEnum {
    String(com.talveno.dittoffi.jvm.PathAccessorType.PATH_ACCESSOR_TYPE_STRING.value),
    Number(com.talveno.dittoffi.jvm.PathAccessorType.PATH_ACCESSOR_TYPE_NUMBER.value),
    Int(com.talveno.dittoffi.jvm.PathAccessorType.PATH_ACCESSOR_TYPE_INT.value),
    UInt(com.talveno.dittoffi.jvm.PathAccessorType.PATH_ACCESSOR_TYPE_U_INT.value),
    Float(com.talveno.dittoffi.jvm.PathAccessorType.PATH_ACCESSOR_TYPE_FLOAT.value),
    Double(com.talveno.dittoffi.jvm.PathAccessorType.PATH_ACCESSOR_TYPE_DOUBLE.value),
    Bool(com.talveno.dittoffi.jvm.PathAccessorType.PATH_ACCESSOR_TYPE_BOOL.value),
    Null(com.talveno.dittoffi.jvm.PathAccessorType.PATH_ACCESSOR_TYPE_NULL.value),
    Object(com.talveno.dittoffi.jvm.PathAccessorType.PATH_ACCESSOR_TYPE_OBJECT.value),
    Array(com.talveno.dittoffi.jvm.PathAccessorType.PATH_ACCESSOR_TYPE_ARRAY.value),
    Any(com.talveno.dittoffi.jvm.PathAccessorType.PATH_ACCESSOR_TYPE_ANY.value),
    Counter(com.talveno.dittoffi.jvm.PathAccessorType.PATH_ACCESSOR_TYPE_COUNTER.value),
    Register(com.talveno.dittoffi.jvm.PathAccessorType.PATH_ACCESSOR_TYPE_REGISTER.value),
    Attachment(com.talveno.dittoffi.jvm.PathAccessorType.PATH_ACCESSOR_TYPE_ATTACHMENT.value),
    RWMap(com.talveno.dittoffi.jvm.PathAccessorType.PATH_ACCESSOR_TYPE_R_W_MAP.value),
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
         * Kept only as an alias; it behaves exactly like fromOrError, including the exception on
         * an unknown code.
         */
        public fun byValue(`value`: kotlin.UInt): PathAccessorType = fromOrError(value)

        /**
         * Scans entries in declaration order and returns the first whose code equals value, or
         * null when none does, for example a code present on the native side but absent from this
         * enum.
         */
        public fun fromOrNull(`value`: kotlin.UInt): PathAccessorType? =
                entries.firstOrNull { it.`value` == value }

        /**
         * Throws instead of returning null, so callers that expect only known codes fail at the
         * lookup rather than later.
         */
        public fun fromOrError(`value`: kotlin.UInt): PathAccessorType = fromOrNull(value) ?:
                throw IllegalArgumentException("Enum 'PathAccessorType' does not have a case with value: $value")
    }

    /**
     * Reads and writes go straight through the native pointer with no caching, so each get sees
     * the current memory contents.
     */
    public class Var(
        rawPtr: NativePtr,
    ) : CEnumVar(rawPtr) {
        /**
         * Declares the storage size as that of an unsigned int, matching the UInt code each entry
         * holds.
         */
        public companion object : CPrimitiveVar.Type(
            size = sizeOf<UIntVar>().toInt(),
        )

        /**
         * Getting throws IllegalArgumentException if the slot holds a code that no entry defines;
         * setting stores the entry's code.
         */
        public var `value`: PathAccessorType
            get() = PathAccessorType.fromOrError(this.reinterpret<UIntVar>().`value`)
            set(`value`) {
                this.reinterpret<UIntVar>().`value` = value.`value`
            }
    }
}
