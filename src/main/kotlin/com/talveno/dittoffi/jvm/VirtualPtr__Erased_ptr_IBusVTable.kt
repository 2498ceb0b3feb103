/*
 * Lays a native struct over raw memory, holding a pointer followed by an inline vtable struct, and
 * exposes it through accessors. The ptr property reads and writes the pointer-sized slot at offset
 * 0. The vtable property returns the struct embedded right after that slot. Both work on native
 * memory directly, so the address passed to the constructor must stay valid while they are used.
 */
package com.talveno.dittoffi.jvm

import com.talveno.dittoffi.IBusVTable
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.rawValue

@CNaturalStruct("ptr", "vtable")
class VirtualPtr__Erased_ptr_IBusVTable(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Size and alignment of the struct depend on the target ABI.
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CStructVar.Type(
        size = architectureDependent(arm64_v8a = 48L, armeabi_v7a = 24L, x86 = 24L, x86_64 = 48L),
        align = architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
    ) {}

    var ptr: CPointer<Erased>?
        get() {
            return interpretCPointer<Erased>(nativeMemUtils.getNativePtr(memberAt<CPointerVarOf<CPointer<Erased>>>(0L)))
        }
        set(value) {
            nativeMemUtils.putNativePtr(memberAt<CPointerVarOf<CPointer<Erased>>>(0L), value.rawValue)
        }
    val vtable: IBusVTable
        get() {
            // The offset equals the pointer size on each target, so the vtable starts directly
            // after ptr with no padding.
            return memberAt<IBusVTable>(architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L))
        }
}
