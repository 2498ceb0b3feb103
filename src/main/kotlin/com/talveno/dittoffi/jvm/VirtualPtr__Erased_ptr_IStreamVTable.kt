/*
 * Maps a native struct with two fields onto a Kotlin wrapper built from a raw address. The first
 * field, `ptr`, sits at offset 0. `vtable` follows at an offset equal to the pointer width. The
 * size, alignment and `vtable` offset are all picked from `BitnessHelper.currentArch`, so every
 * layout value changes together with it.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.rawValue

@CNaturalStruct("ptr", "vtable")
class VirtualPtr__Erased_ptr_IStreamVTable(rawPtr: Long) : CStructVar(rawPtr) {
	// Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64
	@Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
	companion object : Type(when (BitnessHelper.currentArch) {
	    /**
	     * Struct size in bytes is 80 for codes 3 and 0 and 40 for codes 2 and 1; any other code
	     * throws when the companion initialises.
	     */
	    3.toUByte() -> 80L
	    2.toUByte() -> 40L
	    0.toUByte() -> 80L
	    1.toUByte() -> 40L
	    else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
	}, when (BitnessHelper.currentArch) {
	    // Alignment is 8 or 4 bytes, following the same code split as the size.
	    3.toUByte() -> 8
	    2.toUByte() -> 4
	    0.toUByte() -> 8
	    1.toUByte() -> 4
	    else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
	})

    public var ptr: CPointer<Erased>?
        get() {
            // Both accessors address offset 0: the getter wraps the stored native address, and the
            // setter writes the raw address of `value` back into that slot.
            val pointed = memberAt<CPointerVarOf<CPointer<Erased>>>(0L)

            return interpretCPointer<Erased>(nativeMemUtils.getNativePtr(pointed))
        }
        set(value) {
            val pointed = memberAt<CPointerVarOf<CPointer<Erased>>>(0L)

            nativeMemUtils.putNativePtr(pointed, value.rawValue)
        }

    public val vtable: IStreamVTable
        get() = memberAt<IStreamVTable>(when (BitnessHelper.currentArch) {
	    // `vtable` is read in place right after `ptr`, so its offset matches the alignment above,
	    // and unknown codes throw here too.
	    3.toUByte() -> 8L
	    2.toUByte() -> 4L
	    0.toUByte() -> 8L
	    1.toUByte() -> 4L
	    else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
	})
}
