/*
 * Mirrors a native unsigned-int enum as four Kotlin constants valued 0 to 3. `Var` views one
 * native uint cell: its getter decodes the cell through `byValue`, and its setter stores the
 * constant's number.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

import kotlin.ReplaceWith

enum class WriteStrategyRs(override val value: UInt) : CEnum {
    WRITE_STRATEGY_RS_MERGE(0u),
    WRITE_STRATEGY_RS_INSERT_IF_ABSENT(1u),
    WRITE_STRATEGY_RS_INSERT_DEFAULT_IF_ABSENT(2u),
    WRITE_STRATEGY_RS_UPDATE_DIFFERENT_VALUES(3u);

    companion object {
        @Deprecated("Will be removed.", ReplaceWith(""))
        fun byValue(value: UInt): WriteStrategyRs {
            // Linear search over all constants; a number outside 0..3, such as 4u, leaves `result`
            // null, and `!!` then throws NullPointerException.
            val result = WriteStrategyRs.values().find { it.value == value }
            return result!!
        }

    }

    class Var(rawPtr: Long) : CEnumVar(rawPtr) {
	    /**
	     * The cell's size is that of a single UInt variable.
	     */
	    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
	    companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

        public var value: WriteStrategyRs
            get() {
                val pointed = this.reinterpret<UIntVarOf<UInt>>()

                // Decoding fails at read time if native code stored a number with no matching
                // constant.
                return byValue(pointed.value)
            }
            set(value) {
                val pointed = this.reinterpret<UIntVarOf<UInt>>()

                pointed.value = value.value
            }
    }
}
