/*
 * Maps a C enum of unsigned 32-bit codes to Kotlin constants, and Var reads or writes a native
 * slot as that enum.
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

enum class CancellationError(override val value: UInt) : CEnum {
    CANCELLATION_ERROR_CANCELLATION_FAILED(0u);

    companion object {
        @Deprecated(
            "Will be removed.",
            ReplaceWith("")
        )
        /**
         * Scans the constants in turn; a raw code with no matching constant, such as 1u, makes
         * find return null and the !! throw.
         */
        fun byValue(value: UInt) = values().find { it.value == value }!!
    }

    public class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
        public var value: CancellationError
            get() = CancellationError.byValue(reinterpret<UIntVarOf<UInt>>().value)
            set(value) {
                reinterpret<UIntVarOf<UInt>>().value = value.value
            }

        /**
         * The size comes from a UInt slot, so each Var spans 4 bytes.
         */
        @Suppress("DEPRECATION")
        @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
        public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())
    }
}
