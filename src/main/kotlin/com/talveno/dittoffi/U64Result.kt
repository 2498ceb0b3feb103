/*
 * Gives a native struct holding a status code and an unsigned 64-bit value a typed view over raw
 * memory. Each field read or write reinterprets the same address as the JVM-side U64Result type.
 * The set overloads overwrite the whole struct from another struct, a CValue or a pointer, and all
 * of them end in one copyMemory call.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct(fieldNames = [
    "status_code",
    "u64",
])
@DittoFfiDeclaration
public class U64Result(
    rawPtr: NativePtr
) : CStructVar(rawPtr) {
    /**
     * Size and alignment are taken from the JVM-side type, so both views of the memory share one
     * layout.
     */
    public companion object : CStructVar.Type(
        size = com.talveno.dittoffi.jvm.U64Result.size,
        align = com.talveno.dittoffi.jvm.U64Result.align
    ) {
        public fun cValue(
            status_code: Int,
            u64: ULong
        ): CValue<U64Result> = cValue<U64Result> {
            this.status_code = status_code
            this.u64 = u64
        }
    }

    // Field access is delegated to the JVM-side struct layout.
    public var status_code: Int
        get() {
            return this.reinterpret<com.talveno.dittoffi.jvm.U64Result>().status_code
        }
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.U64Result>().status_code = value
        }

    public var u64: ULong
        get() {
            return this.reinterpret<com.talveno.dittoffi.jvm.U64Result>().u64
        }
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.U64Result>().u64 = value
        }

    public fun set(value: U64Result) {
        copyMemory(this, sizeOf<U64Result>().toInt(), value)
    }

    /**
     * Inside useContents, `this` is the temporary copy, so the receiver is captured first as self.
     */
    public fun set(value: CValue<U64Result>) {
        val self = this
        value.useContents {
            self.set(this)
        }
    }

    /**
     * Dereferences the pointer and reuses the struct overload, so all copying shares the one
     * copyMemory path.
     */
    public fun set(value: CPointer<U64Result>) { this.set(value.pointed) }
}
