/*
 * Maps a native struct that holds a one-byte status followed by a data slice. Each field is read
 * or written by adding a fixed offset to the struct's raw address. The companion object gives a
 * size of 24 or 12 bytes and an alignment of 8 or 4, depending on architecture.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.interpretPointed
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("status", "data")
class AttachmentDataResult(rawPtr: NativePtr) : CStructVar(rawPtr) {
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : Type(
        size = (architectureDependent(arm64_v8a = 24L, armeabi_v7a = 12L, x86 = 12L, x86_64 = 24L)),
        align = (architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)).toInt()
    )
    
    /**
    * Wraps below C structure:
    * <pre>
    * #RawCode#
    *     uint8_t status;
    * </pre>
    */
    var status: Byte
        get() {
            val ptr = rawPtr + 0.toLong()
            return interpretPointed<ByteVarOf<Byte>>(ptr).value
        }

        set(value_) {
            val ptr = rawPtr + 0.toLong()
            // The write goes straight into native memory at offset zero and changes only that one
            // byte.
            interpretPointed<ByteVarOf<Byte>>(ptr).value = value_
        }
    
    /**
    * Wraps below C structure:
    * <pre>
    * #RawCode#
    *     slice_boxed_uint8 data;
    * </pre>
    */
    val data: slice_boxed_uint8
        get() {
            // Data starts at offset 8 on 64-bit targets and at 4 on 32-bit ones. That matches the
            // struct's alignment, so the one-byte status is followed by 7 or 3 padding bytes.
            val ptr = rawPtr + (architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L))
            return interpretPointed<slice_boxed_uint8>(ptr)
        }
}
