/*
 * Maps a native table of five function pointers onto Kotlin properties, so Kotlin code can read or
 * replace each entry in place at the struct's raw address. Each getter and setter builds a member
 * view at a fixed byte offset with memberAt and reads or writes the pointer stored there. Nothing
 * is cached, so every access goes straight to native memory. The slots sit back to back, each one
 * pointer wide, so every offset and the total size scale with the ABI's pointer width.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value
import kotlin.DeprecationLevel
import kotlin.UByte
import kotlin.UInt
import kotlin.ULong

// Field offsets, size and alignment depend on the pointer width of the current ABI.
@CNaturalStruct("release_vptr", "retain_vptr", "bind_topic", "connect", "type_id")
class IEndpointVTable(
    rawPtr: NativePtr
) : CStructVar(rawPtr) {

    /**
     * The size is five pointer slots: 5 × 8 = 40 bytes on arm64_v8a and x86_64, and 5 × 4 = 20 on
     * armeabi_v7a and x86. Alignment equals the pointer width. The deprecation is only a warning,
     * so existing uses still compile.
     */
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", level = DeprecationLevel.WARNING)
    companion object : CStructVar.Type(
        architectureDependent(arm64_v8a = 40L, armeabi_v7a = 20L, x86 = 20L, x86_64 = 40L),
        architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
    )

    /**
     * This is slot 0, at offset 0 on every ABI. The property is nullable, so an empty slot reads
     * as null, and assigning null stores a null pointer.
     */
    var release_vptr: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> Unit>>>>(0L)!!.value
        set(_value) = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> Unit>>>>(0L)!!.let { it.value = _value }

    /**
     * This is slot 1, at 1 × pointer width: 8 bytes on 64-bit ABIs and 4 on 32-bit ones.
     */
    var retain_vptr: CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>>>(
            architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)
        )!!.value
        set(_value) = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>>>(
            architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)
        )!!.let { it.value = _value }

    /**
     * This is slot 2, at 2 × pointer width (16 or 8). The setter writes only these pointer-sized
     * bytes and leaves neighbouring slots unchanged.
     */
    var bind_topic: CPointer<CFunction<(CPointer<Erased>?, CValue<slice_ref_uint8>, UByte, CValue<ArcDynFn1_void_StreamCandidate>) -> CValue<BindResult_Layout>>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?, CValue<slice_ref_uint8>, UByte, CValue<ArcDynFn1_void_StreamCandidate>) -> CValue<BindResult_Layout>>>>>(
            architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L)
        )!!.value
        set(_value) = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?, CValue<slice_ref_uint8>, UByte, CValue<ArcDynFn1_void_StreamCandidate>) -> CValue<BindResult_Layout>>>>>(
            architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L)
        )!!.let { it.value = _value }

    var connect: CPointer<CFunction<(CPointer<Erased>?, CValue<void_const_ptr_2_array_t>, CValue<slice_ref_uint8>, UByte, Boolean, CValue<BoxDynFnMut1_void_ConnectionResult_Layout>, UInt, CValue<Bytes>) -> CValue<ConnectionHandle>>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?, CValue<void_const_ptr_2_array_t>, CValue<slice_ref_uint8>, UByte, Boolean, CValue<BoxDynFnMut1_void_ConnectionResult_Layout>, UInt, CValue<Bytes>) -> CValue<ConnectionHandle>>>>>(
            architectureDependent(arm64_v8a = 24L, armeabi_v7a = 12L, x86 = 12L, x86_64 = 24L)
        )!!.value
        set(_value) = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?, CValue<void_const_ptr_2_array_t>, CValue<slice_ref_uint8>, UByte, Boolean, CValue<BoxDynFnMut1_void_ConnectionResult_Layout>, UInt, CValue<Bytes>) -> CValue<ConnectionHandle>>>>>(
            architectureDependent(arm64_v8a = 24L, armeabi_v7a = 12L, x86 = 12L, x86_64 = 24L)
        )!!.let { it.value = _value }

    /**
     * This is the last slot, at 4 × pointer width (32 or 16), and it ends exactly at the
     * companion's size of 40 or 20. Adding a slot means changing that size as well.
     */
    var type_id: CPointer<CFunction<(CPointer<Erased>?) -> ULong>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> ULong>>>>(
            architectureDependent(arm64_v8a = 32L, armeabi_v7a = 16L, x86 = 16L, x86_64 = 32L)
        )!!.value
        set(_value) = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> ULong>>>>(
            architectureDependent(arm64_v8a = 32L, armeabi_v7a = 16L, x86 = 16L, x86_64 = 32L)
        )!!.let { it.value = _value }
}
