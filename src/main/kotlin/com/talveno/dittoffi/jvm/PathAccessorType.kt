/*
 * Mirrors a fifteen-valued native unsigned enumeration of path accessor types, numbered 0x0u to
 * 0xEu in declaration order, so native code and Kotlin agree on each type's number. The
 * companion's byValue turns a raw number into a constant. Var wraps a native pointer so that a
 * stored number can be read as a constant or overwritten with one.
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
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.UInt

public enum class PathAccessorType(
    override val `value`: UInt,
) : CEnum {
    PATH_ACCESSOR_TYPE_STRING(0x0u),
    PATH_ACCESSOR_TYPE_NUMBER(0x1u),
    PATH_ACCESSOR_TYPE_INT(0x2u),
    PATH_ACCESSOR_TYPE_U_INT(0x3u),
    PATH_ACCESSOR_TYPE_FLOAT(0x4u),
    PATH_ACCESSOR_TYPE_DOUBLE(0x5u),
    PATH_ACCESSOR_TYPE_BOOL(0x6u),
    PATH_ACCESSOR_TYPE_NULL(0x7u),
    PATH_ACCESSOR_TYPE_OBJECT(0x8u),
    PATH_ACCESSOR_TYPE_ARRAY(0x9u),
    PATH_ACCESSOR_TYPE_ANY(0xAu),
    PATH_ACCESSOR_TYPE_COUNTER(0xBu),
    PATH_ACCESSOR_TYPE_REGISTER(0xCu),
    PATH_ACCESSOR_TYPE_ATTACHMENT(0xDu),
    PATH_ACCESSOR_TYPE_R_W_MAP(0xEu),
    ;

    public companion object {
        @Deprecated(
            message = "Will be removed.",
            level = DeprecationLevel.WARNING,
            replaceWith = ReplaceWith(expression = ""),
        )
        /**
         * Searches all fifteen constants in order, so 0xAu yields PATH_ACCESSOR_TYPE_ANY, while
         * 0xFu matches none and the non-null assertion throws.
         */
        public fun byValue(`value`: UInt): PathAccessorType =
            PathAccessorType.values().firstOrNull() { it.value == `value` }!!
    }

    public class Var(
        rawPtr: NativePtr,
    ) : CEnumVar(rawPtr) {
        public var `value`: PathAccessorType
            get() = PathAccessorType.byValue(this.reinterpret<UIntVarOf<UInt>>().value)
            set(value) {
                this.reinterpret<UIntVarOf<UInt>>().value = value.value
            }

        /**
         * Sizes the variable as one unsigned int, the same width that the getter and setter
         * reinterpret.
         */
        @Deprecated(message = "Use sizeOf<T>() or alignOf<T>() instead.")
        public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())
    }
}
