/*
 * Describes a native struct holding a read-only flag and a nullable byte pointer called hint, used
 * as the options passed when a store transaction begins. Each property reads and writes through a
 * view of the same memory as the layout type in the jvm package. Whole-struct copies go through
 * the set overloads, which funnel into one memory copy.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("is_read_only", "hint")
@DittoFfiDeclaration
public class dittoffi_store_begin_transaction_options(
    rawPtr: NativePtr
) : CStructVar(rawPtr) {

    /**
     * Size and alignment come from the jvm layout type, so allocated memory matches what the
     * accessors read.
     */
    public companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.dittoffi_store_begin_transaction_options.size,
        com.talveno.dittoffi.jvm.dittoffi_store_begin_transaction_options.align
    ) {
        /**
         * Fills both fields inside a cValue block; hint may be null.
         */
        public fun cValue(
            is_read_only: Boolean,
            hint: CPointer<ByteVarOf<Byte>>?
        ): CValue<dittoffi_store_begin_transaction_options> =
            com.talveno.kotlinx.cinterop.cValue<dittoffi_store_begin_transaction_options> {
                this.is_read_only = is_read_only
                this.hint = hint
            }
    }

    public var is_read_only: Boolean
        get() = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_store_begin_transaction_options>().`is_read_only`
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_store_begin_transaction_options>().`is_read_only` = value
        }

    /**
     * The pointer is reinterpreted in both directions, and a null hint stays null.
     */
    public var hint: CPointer<ByteVarOf<Byte>>?
        get() = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_store_begin_transaction_options>().`hint`?.reinterpret()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_store_begin_transaction_options>().`hint` = value?.reinterpret()
        }

    // Copies the whole struct from value into this one.
    public fun set(value: dittoffi_store_begin_transaction_options) {
        // The byte count covers the whole struct, so both fields copy in one step.
        val structSize = sizeOf<dittoffi_store_begin_transaction_options>().toInt()
        this.copyMemory(structSize, value)
    }

    public fun set(value: CValue<dittoffi_store_begin_transaction_options>) {
        // The copy happens inside useContents, where the temporary struct is valid.
        value.useContents {
            this@dittoffi_store_begin_transaction_options.set(this)
        }
    }

    public fun set(value: CPointer<dittoffi_store_begin_transaction_options>) {
        // Dereferences the pointer and reuses the struct overload.
        return set(value.pointed!!)
    }
}
