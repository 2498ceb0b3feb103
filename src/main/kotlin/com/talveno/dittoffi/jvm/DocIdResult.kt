/*
 * Exposes a native result record as a view over the memory at rawPtr: an Int status code at offset
 * 0, followed by an id slice. Each property access builds a fresh field view at the field's
 * address and works through it, so reads and writes always hit the native memory.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.nativeNullPtr
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("status_code", "id")
class DocIdResult(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Struct size and alignment for 64-bit / 32-bit targets
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
companion object : Type(architectureDependent(24L, 12L, 12L, 24L), architectureDependent(8, 4, 4, 8))

    var status_code:
    Int
            /**
             * The view is made with allocateInstance, which skips its constructor, and is then
             * pointed at the field; a null address makes the !! throw NullPointerException rather
             * than read memory.
             */
            inline get() {
                val __ptr__ = (rawPtr + (0L))
                val __result__ =
                    if (__ptr__ == nativeNullPtr) null else {
                        val __instance__ = nativeMemUtils.unsafe.allocateInstance(IntVarOf::class.java) as IntVarOf<Int>
                        __instance__.rawPtr = __ptr__
                        __instance__
                    }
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
                // The write goes straight into native memory, so anything else viewing this struct
                // sees the new status code.
                __result__!!.value = value
            }

    val id:
    slice_boxed_uint8
            inline get() {
                // The id offset is the same value as the struct alignment, 8 or 4 bytes, so the
                // slice starts right after the Int status code.
                val __ptr__ = (rawPtr + (architectureDependent(8, 4, 4, 8)))
                val __result__ =
                    if (__ptr__ == nativeNullPtr) null else {
                        val __instance__ = nativeMemUtils.unsafe.allocateInstance(slice_boxed_uint8::class.java) as slice_boxed_uint8
                        __instance__.rawPtr = __ptr__
                        __instance__
                    }
                // The slice view points into this struct's memory rather than a copy, so it stays
                // valid only while that memory does.
                return __result__!!
            }
}
