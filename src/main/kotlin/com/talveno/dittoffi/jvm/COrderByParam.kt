/*
 * Maps a native struct that pairs a nullable C string pointer with an unsigned direction value,
 * reading and writing both at fixed per-ABI offsets in native memory.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVar
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVar
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UIntVar
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("query_c_str", "direction")
class COrderByParam(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Size and alignment per ABI: arm64-v8a, armeabi-v7a, x86, x86_64
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : Type(
            size = architectureDependent(16, 8, 8, 16),
            align = architectureDependent(8, 4, 4, 8)
    )
    var query_c_str: CPointer<ByteVar>?
    	inline get() = memberAt<CPointerVar<com.talveno.kotlinx.cinterop.ByteVar>>(0).value
    	/**
    	 * Setting this stores only the address, so the bytes it points to are not copied into the
    	 * struct.
    	 */
    	inline set(value) { memberAt<CPointerVar<com.talveno.kotlinx.cinterop.ByteVar>>(0).value = value }
    var direction: UInt
    	/**
    	 * The direction sits right after the pointer, at 8 or 4. On 64-bit ABIs, 8 + 4 bytes
    	 * rounds up to the 16-byte size under 8-byte alignment, and on 32-bit ABIs, 4 + 4 gives 8.
    	 */
    	inline get() = memberAt<UIntVar>(architectureDependent(8, 4, 4, 8)).value
    	inline set(value) { memberAt<UIntVar>(architectureDependent(8, 4, 4, 8)).value = value }
     
}
