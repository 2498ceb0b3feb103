/*
 * Views a native struct of an Int status code and a ULong, reading and writing both fields
 * straight in the memory at rawPtr, with offsets chosen per architecture.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.IntVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ULongVar
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("status_code", "u64")
public class U64Result(rawPtr: NativePtr) : CStructVar(rawPtr) {
    /**
     * Size is 16 bytes where ULong aligns to 8, and 12 on x86, where it aligns to 4 and needs no
     * padding.
     */
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    public companion object : Type(architectureDependent(arm64_v8a = 16L, armeabi_v7a = 16L, x86 = 12L, x86_64 = 16L), architectureDependent(arm64_v8a = 8, armeabi_v7a = 8, x86 = 4, x86_64 = 8))

    public var status_code: Int
        get() = memberAt<IntVar>((0L)).value
        set(value) {
            memberAt<IntVar>((0L)).value = value
        }

    /**
     * Offset 8 skips 4 padding bytes after status_code; x86 places the value at offset 4.
     */
    public var u64: ULong
        get() = memberAt<ULongVar>((architectureDependent(arm64_v8a = 8L, armeabi_v7a = 8L, x86 = 4L, x86_64 = 8L))).value
        set(value) {
            memberAt<ULongVar>((architectureDependent(arm64_v8a = 8L, armeabi_v7a = 8L, x86 = 4L, x86_64 = 8L))).value = value
        }
}
