/*
 * Maps a native three-field record at a raw address onto Kotlin properties, and each getter or
 * setter reads or writes pointer-sized memory in place at a fixed offset. The record holds an
 * opaque environment pointer and two function pointers, and both function types take an opaque
 * pointer as their first parameter.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.COpaquePointer
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.architectureDependent
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

/**
 * The field order here matches the offsets used below: 0, then one pointer width, then two pointer
 * widths.
 */
@CNaturalStruct("env_ptr", "call", "free")
class BoxDynFnMut1_void_slice_boxed_uint8(rawPtr: Long) : CStructVar(rawPtr)  {
	var env_ptr: COpaquePointer?
		get() = memberAt<CPointerVarOf<COpaquePointer>>(0).value
		set(value) {
			memberAt<CPointerVarOf<COpaquePointer>>(0).value = value
		}
	/**
	 * The offset equals one pointer width: 8 bytes on arm64_v8a and x86_64, 4 bytes on armeabi_v7a
	 * and x86.
	 */
	var call: CPointer<CFunction<(COpaquePointer?, CValue<slice_boxed_uint8>) -> Unit>>?
		get() = memberAt<CPointerVarOf<CPointer<CFunction<(COpaquePointer?, CValue<slice_boxed_uint8>) -> Unit>>>>(architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)).value
		set(value) {
			memberAt<CPointerVarOf<CPointer<CFunction<(COpaquePointer?, CValue<slice_boxed_uint8>) -> Unit>>>>(architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)).value = value
		}
	/**
	 * This field sits two pointer widths in, so on x86_64 its offset is 8 + 8 = 16.
	 */
	var free: CPointer<CFunction<(COpaquePointer?) -> Unit>>?
		get() = memberAt<CPointerVarOf<CPointer<CFunction<(COpaquePointer?) -> Unit>>>>(architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L)).value
		set(value) {
			memberAt<CPointerVarOf<CPointer<CFunction<(COpaquePointer?) -> Unit>>>>(architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L)).value = value
		}
    /**
     * The size is three pointers with no padding, for example 3 × 4 = 12 on x86, and the alignment
     * equals one pointer width.
     */
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", replaceWith = ReplaceWith(""), level = DeprecationLevel.WARNING)
    companion object : CStructVar.Type(
        size = architectureDependent(arm64_v8a = 24L, armeabi_v7a = 12L, x86 = 12L, x86_64 = 24L),
        align = architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
                )
}
