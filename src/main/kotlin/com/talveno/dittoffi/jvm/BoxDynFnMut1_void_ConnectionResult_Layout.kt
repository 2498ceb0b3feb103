/*
 * Maps a native struct of three consecutive pointer-sized slots onto Kotlin properties, reading
 * and writing them in place through the raw pointer passed to the constructor. Each property works
 * out its slot's byte offset for the target architecture and goes through memberAt, so nothing is
 * cached on the Kotlin side.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("env_ptr", "call", "free")
class BoxDynFnMut1_void_ConnectionResult_Layout(rawPtr: NativePtr) : CStructVar(rawPtr) {
    @Deprecated(message = "Use sizeOf<T>() or alignOf<T>() instead.", replaceWith = ReplaceWith(expression = ""), level = kotlin.DeprecationLevel.WARNING)
    companion object : com.talveno.kotlinx.cinterop.CStructVar.Type(size = architectureDependent(arm64_v8a = 24L, armeabi_v7a = 12L, x86 = 12L, x86_64 = 24L), align = architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8))

    /**
     * The first slot sits at offset 0 on every architecture.
     */
    var env_ptr: CPointer<out CPointed>?
    get() = memberAt<CPointerVarOf<CPointer<out CPointed>>>(0.toLong()).value
    set(value) {
        memberAt<CPointerVarOf<CPointer<out CPointed>>>(0.toLong()).value = value
    }

    /**
     * The second slot is one pointer width in, and its function takes an opaque pointer plus a
     * ConnectionResult_Layout passed by value.
     */
    var call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<ConnectionResult_Layout>) -> Unit>>?
    get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CValue<ConnectionResult_Layout>) -> Unit>>>>(architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)).value
    set(value) {
        memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CValue<ConnectionResult_Layout>) -> Unit>>>>(architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)).value = value
    }

    /**
     * The third slot is two pointer widths in (for example 2 × 8 = 16 on x86_64), and its function
     * takes a single opaque pointer.
     */
    var free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
    get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L)).value
    set(value) {
        memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L)).value = value
    }
}
