/*
 * Maps a native struct holding an Int status code followed by a slice_boxed_uint8 CBOR payload,
 * accessed in place through the wrapped pointer.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.IntVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("status_code", "cbor")
class CBORPathResult(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Size and alignment per ABI: arm64-v8a, armeabi-v7a, x86, x86_64
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : Type(
            size = architectureDependent(24, 12, 12, 24),
            align = architectureDependent(8, 4, 4, 8)
    )
    /**
     * Stored at offset 0, so a set writes straight into the native struct.
     */
    var status_code: Int
    	inline get() = memberAt<IntVar>(0).value
    	inline set(value) { memberAt<IntVar>(0).value = value }
    val cbor: com.talveno.dittoffi.jvm.slice_boxed_uint8
    	/**
    	 * The payload starts at 8 on 64-bit ABIs, after 4 bytes of padding, and at 4 on 32-bit
    	 * ones; with struct sizes 24 and 12, that leaves 16 or 8 bytes for it.
    	 */
    	inline get() = memberAt<com.talveno.dittoffi.jvm.slice_boxed_uint8>(architectureDependent(8, 4, 4, 8))
     
}
