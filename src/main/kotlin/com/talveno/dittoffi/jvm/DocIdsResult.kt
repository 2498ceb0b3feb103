/*
 * Exposes a native result record as a view over the memory at rawPtr: an Int status code at offset
 * 0, then a vector of id slices. Every property access creates a new view at the field address, so
 * nothing is cached and the backing memory must outlive each view.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.nativeNullPtr
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("status_code", "ids")
class DocIdsResult(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Struct size and alignment for 64-bit / 32-bit targets
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
companion object : Type(architectureDependent(32L, 16L, 16L, 32L), architectureDependent(8, 4, 4, 8))

    var status_code:
    Int
    inline get() {
        val __ptr__ = (rawPtr + (0L))
        val __result__ =
            if (__ptr__ == nativeNullPtr) null else {
                val __instance__ = nativeMemUtils.unsafe.allocateInstance(IntVarOf::class.java) as IntVarOf<Int>
                __instance__.rawPtr = __ptr__
                __instance__
            }
        // A null field address fails the !! with NullPointerException rather than reading memory;
        // the setter writes this same Int in place.
        return __result__!!.value
    }
    inline set(value) {
        val __ptr__ = (rawPtr + (0L))
        val __result__ =
            if (__ptr__ == nativeNullPtr) null else {
                val __instance__ = nativeMemUtils.unsafe.allocateInstance(IntVarOf::class.java) as IntVarOf<Int>
                __instance__.rawPtr = __ptr__
                __instance__
            }
        __result__!!.value = value
    }

    val ids:
    Vec_slice_boxed_uint8
    inline get() {
        // With a 32-byte struct and an 8-byte offset, the vector gets at most 32 - 8 = 24 bytes on
        // 64-bit targets, and 16 - 4 = 12 on 32-bit ones.
        val __ptr__ = (rawPtr + (architectureDependent(8, 4, 4, 8)))
        val __result__ =
            if (__ptr__ == nativeNullPtr) null else {
                val __instance__ = nativeMemUtils.unsafe.allocateInstance(Vec_slice_boxed_uint8::class.java) as Vec_slice_boxed_uint8
                __instance__.rawPtr = __ptr__
                __instance__
            }
        // The vector view shares the struct's memory.
        return __result__!!
    }
}
