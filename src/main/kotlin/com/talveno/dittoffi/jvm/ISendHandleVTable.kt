/*
 * Gives typed read and write access to a native table of five function pointers at a given
 * address, each taking an opaque handle pointer as its first argument. The class holds no data of
 * its own: every getter and setter goes through memberAt to a pointer-sized slot at a fixed byte
 * offset from the wrapped address, so writes land directly in native memory. Slots sit back to
 * back in declaration order, so slot n starts at n times the pointer size, 8 bytes on 64-bit and 4
 * on 32-bit.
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

/**
 * Field names are listed in the same slot order as the offsets the properties below use.
 */
@CNaturalStruct(fieldNames = ["release_vptr", "retain_vptr", "cancel", "poll", "set_on_change"])
public class ISendHandleVTable(_rawPtr: NativePtr) : CStructVar(_rawPtr) {
    // Size and alignment differ between 64-bit and 32-bit ABIs.
    @Suppress("DEPRECATION") public companion object : Type(
        architectureDependent(arm64_v8a = 40L, armeabi_v7a = 20L, x86 = 20L, x86_64 = 40L),
        architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
    )

    /**
     * First slot, at offset 0 on every ABI; the getter yields null when the slot holds a zero
     * pointer.
     */
    public var release_vptr: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> Unit>>>>(0L).value
        set(value) { memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> Unit>>>>(0L).value = value }
    /**
     * Second slot, one pointer in: 8 bytes on 64-bit, 4 on 32-bit; unlike release_vptr, its
     * function returns a handle pointer instead of Unit.
     */
    public var retain_vptr: CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>>>(architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)).value
        set(value) { memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>>>(architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)).value = value }
    /**
     * Third slot, at offset 16 or 8; its function returns a CancellationResult_Layout struct by
     * value.
     */
    public var cancel: CPointer<CFunction<(CPointer<Erased>?) -> CValue<CancellationResult_Layout>>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CValue<CancellationResult_Layout>>>>>(architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L)).value
        set(value) { memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CValue<CancellationResult_Layout>>>>>(architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L)).value = value }
    /**
     * Fourth slot, at offset 24 or 12; its function returns a single unsigned byte.
     */
    public var poll: CPointer<CFunction<(CPointer<Erased>?) -> UByte>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> UByte>>>>(architectureDependent(arm64_v8a = 24L, armeabi_v7a = 12L, x86 = 12L, x86_64 = 24L)).value
        set(value) { memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> UByte>>>>(architectureDependent(arm64_v8a = 24L, armeabi_v7a = 12L, x86 = 12L, x86_64 = 24L)).value = value }
    /**
     * Last slot, at offset 32 or 16, ending exactly at the 40- or 20-byte struct size; its
     * function takes the handle, a callback box by value and a Boolean flag.
     */
    public var set_on_change: CPointer<CFunction<(CPointer<Erased>?, CValue<BoxDynFnMut1_void_SendStatus>, Boolean) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?, CValue<BoxDynFnMut1_void_SendStatus>, Boolean) -> Unit>>>>(architectureDependent(arm64_v8a = 32L, armeabi_v7a = 16L, x86 = 16L, x86_64 = 32L)).value
        set(value) { memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?, CValue<BoxDynFnMut1_void_SendStatus>, Boolean) -> Unit>>>>(architectureDependent(arm64_v8a = 32L, armeabi_v7a = 16L, x86 = 16L, x86_64 = 32L)).value = value }
}
