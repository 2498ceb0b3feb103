/*
 * Maps a native unsigned-int status code to a Kotlin enum. Var is a view over one such code in
 * native memory and converts it on every read and write.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.UInt

public enum class StreamStatus(
    public override val `value`: UInt,
) : CEnum {
    STREAM_STATUS_OPEN(0u),
    STREAM_STATUS_CLOSED_BY_REMOTE(1u),
    STREAM_STATUS_CLOSED_BY_LOCAL(2u),
    ;

    public companion object {
        @Deprecated(level = DeprecationLevel.WARNING, message = "Will be removed.", replaceWith = ReplaceWith(""))
        public fun byValue(`value`: UInt): StreamStatus = StreamStatus.values().find { it.value == `value` }!!
    }

    public class Var(rawPtr: Long) : CEnumVar(rawPtr) {
        @Deprecated(message = "Use sizeOf<T>() or alignOf<T>() instead.")
        public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

        public var `value`: StreamStatus
            get() = byValue(this.reinterpret<UIntVarOf<UInt>>().`value`)
            set(`value`) {
                this.reinterpret<UIntVarOf<UInt>>().`value` = `value`.value
            }
    }
}
