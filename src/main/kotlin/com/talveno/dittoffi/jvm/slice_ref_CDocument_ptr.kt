/*
 * Maps a native struct holding a pointer to an array of CDocument pointers plus its element count
 * onto the memory at rawPtr. Reads and writes go straight to that memory: ptr at offset 0, len one
 * pointer width later.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.size_t_value
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("ptr", "len")
class slice_ref_CDocument_ptr(rawPtr: NativePtr) : CStructVar(rawPtr) {
	// Size and alignment follow the pointer width of the running architecture.
	@Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", level = DeprecationLevel.WARNING)
	companion object : CStructVar.Type(
		architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L),
		architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
	)

	/**
	 * Nullable, since the pointer-sized slot at offset 0 may hold null.
	 */
	var ptr: CPointer<CPointerVarOf<CPointer<CDocument>>>?
		get() {
			return memberAt<CPointerVarOf<CPointer<CPointerVarOf<CPointer<CDocument>>>>>(0L).value
		}
		set(value) {
			memberAt<CPointerVarOf<CPointer<CPointerVarOf<CPointer<CDocument>>>>>(0L).value = value
		}

	/**
	 * Read and written as size_t, so on x86 len sits at offset 4 and fills the struct's last 4 of
	 * 8 bytes.
	 */
	var len: ULong
		get() {
			return memberAt<ULongVarOf<ULong>>(
				architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)
			).size_t_value
		}
		set(value) {
			memberAt<ULongVarOf<ULong>>(
				architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)
			).size_t_value = value
		}
}
