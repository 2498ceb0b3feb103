package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf

public class MemScope : ArenaBase() {
    /**
     * The 15-byte limit counts encoded bytes rather than characters, so a short string with
     * multi-byte characters can still fail here.
     */
    public fun String.toUByteArray15Alloc(): UByteArray15 =
        this@toUByteArray15Alloc.cstr.let { allocBytes ->
            require(allocBytes.size <= 15) {
                "Kotlin String has ${allocBytes.size} bytes. Target array can contain only 15."
            }

            alloc<UByteArray15>().apply {
                allocBytes.place(array.reinterpret())
            }
        }

    /**
     * The pointer comes from this arena, so it is valid only while the scope is alive.
     */
    public fun String.toUByteArray15AllocPointer(): CPointer<UByteArray15> =
        this@toUByteArray15AllocPointer.toUByteArray15Alloc().ptr

    public fun Collection<UByteVarOf<UByte>>.toUByteArray15Alloc(): UByteArray15 {
        // Oversized input throws before anything is allocated.
        require(this@toUByteArray15Alloc.size <= 15) {
            "Kotlin collection has ${size} elements. Target array can contain only 15."
        }

        // Element i lands at byte offset elementSize * i; with size 1, element 3 is at offset 3.
        val elementSize = sizeOf<UByteVarOf<UByte>>().toInt()
        return alloc<UByteArray15>().apply {
            // Copy each element into its byte offset within the array.
            this@toUByteArray15Alloc.forEachIndexed { i, elem ->
                val targetElement = array.unsafePlus(elementSize * i).pointed
                copyMemory(targetElement, elementSize, elem)
            }
        }
    }
}
