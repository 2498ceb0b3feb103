/*
 * Wraps a native record of three pointers: an environment pointer, a function pointer taking that
 * environment and a dittoffi_panic pointer, and a function pointer taking only the environment.
 * The companion takes size and alignment from the JVM-side struct and builds by-value copies. Each
 * property views this same memory as the JVM-side struct to read or write one field. The set
 * overloads overwrite the whole record from a struct, a by-value copy or a pointer, and all of
 * them lead to the struct-to-struct copy.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_panic
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("env_ptr", "call", "free")
@DittoFfiDeclaration
public class BoxDynFnMut1_void_dittoffi_panic_ptr(rawPtr: NativePtr) : CStructVar(rawPtr) {
    /**
     * Size and alignment come from the JVM-side struct, so both views agree on layout and
     * reinterpreting between them reads the same bytes.
     */
    public companion object : CStructVar.Type(
            size = com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_panic_ptr.size,
            align = com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_panic_ptr.align
    ) {
        public fun cValue(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out
                CPointed>?, CPointer<dittoffi_panic>?) -> Unit>>?, free: CPointer<CFunction<(CPointer<out
                CPointed>?) -> Unit>>?): CValue<BoxDynFnMut1_void_dittoffi_panic_ptr> {
            val __size = sizeOf<BoxDynFnMut1_void_dittoffi_panic_ptr>().toInt()
            val __align = alignOf<BoxDynFnMut1_void_dittoffi_panic_ptr>()
            // Starting from a zeroed image leaves any padding bytes defined before the three
            // fields are written.
            val __zero = ZeroValue<BoxDynFnMut1_void_dittoffi_panic_ptr>(__size, __align)
            // The instance lives only inside memScoped, and readValue copies it out before the
            // scope frees that memory.
            return memScoped {
                val __instance = __zero.placeTo(memScope).pointed
                __instance.env_ptr = env_ptr
                __instance.call = call
                __instance.free = free
                __instance.readValue()
            }
        }
    }

    // Fields are accessed through the JVM-side layout of the same struct.
    public var env_ptr: CPointer<out CPointed>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_panic_ptr>().env_ptr.unwrap()
        set(`value`) {
            this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_panic_ptr>().env_ptr =
                    value
        }

    /**
     * Reinterpreting in both directions bridges this function type and the separately typed
     * JVM-side field, and the safe call lets null pass through unchanged.
     */
    public var call: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_panic>?) ->
            Unit>>?
        get() =
                this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_panic_ptr>().call?.reinterpret()
        set(`value`) {
            this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_panic_ptr>().call =
                    value?.reinterpret()
        }

    public var free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
        get() =
                this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_panic_ptr>().free?.reinterpret()
        set(`value`) {
            this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_panic_ptr>().free =
                    value?.reinterpret()
        }

    /**
     * The full sizeOf result is passed, so all three fields and any padding are copied in one
     * call.
     */
    public fun set(`value`: BoxDynFnMut1_void_dittoffi_panic_ptr) {
        val structSize = sizeOf<BoxDynFnMut1_void_dittoffi_panic_ptr>().toInt()
        copyMemory(this, structSize, value)
    }

    /**
     * A by-value struct is assigned by viewing its contents as a struct and reusing the struct
     * overload above.
     */
    public fun set(`value`: CValue<BoxDynFnMut1_void_dittoffi_panic_ptr>) {
        `value`.useContents {
            this@BoxDynFnMut1_void_dittoffi_panic_ptr.set(this)
        }
    }

    /**
     * The pointer is dereferenced, so it must point at memory holding this layout.
     */
    public fun set(`value`: CPointer<BoxDynFnMut1_void_dittoffi_panic_ptr>) {
        set(`value`.pointed)
    }
}
