/*
 * Wraps a native three-pointer record that lets native code invoke a mutable closure with a byte
 * slice and later release it. The companion builds a by-value copy by filling a zeroed buffer in a
 * temporary scope. Instance properties read and write through a reinterpreted view of the same
 * memory. The set overloads overwrite the whole struct.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.MemScope
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.typeOf

/**
 * A custom vtable for implementing `std::ops::FnMut` from kotlin
 * Layout of this struct must be kept in sync between Rust and kotlin
 * 
 * @param env_ptr pointer to the closure's environment
 * @param call function to call - takes the environment pointer (env_ptr) and a byte slice
 * @param free function that receives the environment pointer to release it
 */
@CNaturalStruct("env_ptr", "call", "free")
@DittoFfiDeclaration
public class BoxDynFnMut1_void_slice_boxed_uint8(`rawPtr`: NativePtr) : CStructVar(`rawPtr`) {
    public companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.BoxDynFnMut1_void_slice_boxed_uint8.size,
        com.talveno.dittoffi.jvm.BoxDynFnMut1_void_slice_boxed_uint8.align
    ) {
        /**
         * call and free may be null and are stored as given, but env_ptr must be non-null.
         */
        public fun cValue(
            env_ptr: CPointer<out CPointed>,
            call: CPointer<CFunction<(CPointer<out CPointed>, CValue<DynamicArray<UByteVarOf<UByte>>>) -> Unit>>?,
            free: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?
        ): CValue<BoxDynFnMut1_void_slice_boxed_uint8> {
            val size = typeOf<com.talveno.dittoffi.BoxDynFnMut1_void_slice_boxed_uint8>().size.toInt()
            val align = typeOf<com.talveno.dittoffi.BoxDynFnMut1_void_slice_boxed_uint8>().align
            // Starting from a zeroed buffer means no leftover memory is carried into the result.
            val `return` = ZeroValue<BoxDynFnMut1_void_slice_boxed_uint8>(size, align)
            val scope = `MemScope`()
            try {
                val `targetPtr` = `return`.`placeTo`(scope)
                val `pointed` = `targetPtr`.pointed
                `pointed`.env_ptr = env_ptr
                `pointed`.call = call
                `pointed`.free = free
                return `pointed`.readValue(typeOf<com.talveno.dittoffi.BoxDynFnMut1_void_slice_boxed_uint8>())
            } finally {
                // Runs after readValue has produced the returned value, and also if a field write
                // throws, so the temporary copy is always released.
                scope.`clearImpl`()
            }
        }
    }

    /**
     * Every accessor goes through this view of this object's address, so property writes land
     * directly in the wrapped native memory.
     */
    private val pointed: com.talveno.dittoffi.jvm.BoxDynFnMut1_void_slice_boxed_uint8
        get() = reinterpret()

    /**
     * Unlike call and free, this property is non-nullable: the getter unwraps the stored pointer
     * rather than passing null through.
     */
    public var env_ptr: CPointer<out CPointed>
        get() = pointed.env_ptr.`unwrap`()
        set(`value`) {
            pointed.env_ptr = `value`
        }

    public var call: CPointer<CFunction<(CPointer<out CPointed>, CValue<DynamicArray<UByteVarOf<UByte>>>) -> Unit>>?
        get() = pointed.call?.`reinterpret`()
        set(`value`) {
            pointed.call = `value`?.`reinterpret`()
        }

    public var free: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?
        get() = pointed.free?.`reinterpret`()
        set(`value`) {
            pointed.free = `value`?.`reinterpret`()
        }

    public fun `set`(`value`: BoxDynFnMut1_void_slice_boxed_uint8) {
        val size = typeOf<com.talveno.dittoffi.BoxDynFnMut1_void_slice_boxed_uint8>().size.toInt()
        // Uses the full struct size, so all three fields are replaced together.
        `copyMemory`(this, size, `value`)
    }

    /**
     * The value exists in a temporary scope only long enough to be copied.
     */
    public fun `set`(`value`: CValue<BoxDynFnMut1_void_slice_boxed_uint8>) {
        val scope = `MemScope`()
        try {
            val `targetPtr` = `value`.`placeTo`(scope)
            `set`(`targetPtr`.pointed)
        } finally {
            scope.`clearImpl`()
        }
    }

    /**
     * Dereferences the pointer and delegates to the instance overload, so it must point at a valid
     * struct.
     */
    public fun `set`(`value`: CPointer<BoxDynFnMut1_void_slice_boxed_uint8>) {
        `set`(`value`.pointed)
    }
}
