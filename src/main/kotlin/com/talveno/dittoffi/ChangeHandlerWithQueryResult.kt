package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_query_result
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePointed
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct(
		"query_result"
)
@DittoFfiDeclaration
public class ChangeHandlerWithQueryResult(
		rawPtr: NativePtr
) : CStructVar(
		rawPtr
) {
    public var query_result: CPointer<dittoffi_query_result>
            /**
             * native getter for the field `query_result`
             */
            get() {
                // Both accessors go through the jvm mirror struct of the same layout and retype
                // the pointer between the two `dittoffi_query_result` declarations.
                val pointed = this.reinterpret<com.talveno.dittoffi.jvm.ChangeHandlerWithQueryResult>()
                return pointed.query_result.unwrap().reinterpret()
            }
            /**
             * native setter for the field `query_result`
             */
            set(`value`) {
                val pointed = this.reinterpret<com.talveno.dittoffi.jvm.ChangeHandlerWithQueryResult>()
                pointed.query_result = value.reinterpret()
            }

    /**
     * struct `set` function
     * <br></br>Copies content of the [ChangeHandlerWithQueryResult] instance into
     * the memory occupied by this [ChangeHandlerWithQueryResult] instance.
     */

    public fun set(`value`: ChangeHandlerWithQueryResult) {
        // Copies exactly the companion's struct size in bytes, so `value` must point to at least
        // that many readable bytes.
        val size    = sizeOf<ChangeHandlerWithQueryResult>().toInt()
        (this as NativePointed).copyMemory(
            size,
            (value as NativePointed)
        )
    }

    public fun set(`value`: CValue<ChangeHandlerWithQueryResult>) {
        // Inside useContents, `this` is the temporary struct holding the value's contents, so the
        // receiving instance is captured first as `self`.
        val self = this
        `value`.useContents {
            self.set(this)
        }
    }

    public fun set(`value`: CPointer<ChangeHandlerWithQueryResult>) {
        // Dereferences the pointer, so it must point to a valid struct.
        this.set(`value`.pointed)
    }

    /**
     * struct `companion` object
     * <br></br>Provides CStructVar.Type size and alignment of the struct,
     * as well as [ChangeHandlerWithQueryResult] value factory.
     */

    public companion object : CStructVar.Type(
		   com.talveno.dittoffi.jvm.ChangeHandlerWithQueryResult.size,
		   com.talveno.dittoffi.jvm.ChangeHandlerWithQueryResult.align
    ) {
        /**
         * struct `value factory` function
         * <br></br>Provides value of [ChangeHandlerWithQueryResult].
         */

        public fun cValue(
                `query_result`: CPointer<dittoffi_query_result>
        ): CValue<ChangeHandlerWithQueryResult> = cValue<ChangeHandlerWithQueryResult> {
            // Sets the only field the struct declares.
            this.query_result = `query_result`
        }

   }

}
