/*
 * Wraps a native struct that pairs an integer status code with a nullable identity config pointer,
 * and reads and writes both fields through the generated JVM layout of the same struct. Each set
 * overload ends in the one taking another IdentityConfigResult, which does a single byte copy. The
 * companion supplies the struct's size and alignment and a cValue builder.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CIdentityConfig
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.copyMemory
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("status_code", "identity_config")
@DittoFfiDeclaration
class IdentityConfigResult(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Field access goes through the generated JVM layout of the same struct.
    var status_code: Int
        get() = this.reinterpret<com.talveno.dittoffi.jvm.IdentityConfigResult>().status_code
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.IdentityConfigResult>().status_code = value
        }

    /**
     * The pointer is retyped in both directions with a null-safe call, so null passes through
     * unchanged.
     */
    var identity_config: CPointer<CIdentityConfig>?
        get() = this.reinterpret<com.talveno.dittoffi.jvm.IdentityConfigResult>().identity_config?.reinterpret()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.IdentityConfigResult>().identity_config = value?.reinterpret()
        }

    fun set(value: IdentityConfigResult) {
        // The length comes from this struct type's own size, so both fields are copied together in
        // one step.
        copyMemory(this, sizeOf<IdentityConfigResult>().toInt(), value)
    }

    fun set(value: CValue<IdentityConfigResult>) {
        // useContents exposes the value as a temporary struct, which is then passed to the
        // byte-copy overload.
        value.useContents { this@IdentityConfigResult.set(this) }
    }

    fun set(value: CPointer<IdentityConfigResult>) {
        set(value.pointed)
    }

    companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.IdentityConfigResult.size,
        com.talveno.dittoffi.jvm.IdentityConfigResult.align
    ) {
        /**
         * Fills a fresh struct through the same property setters.
         */
        fun cValue(status_code: Int, identity_config: CPointer<CIdentityConfig>?): CValue<IdentityConfigResult> =
            com.talveno.kotlinx.cinterop.cValue<IdentityConfigResult> {
                this.status_code = status_code
                this.identity_config = identity_config
            }
    }
}
