package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.writeBytes

/**
 * Every allocation below belongs to this arena, so returned structs and pointers stay valid only
 * while the arena is alive.
 */
public class MemScope : ArenaBase() {

    /***************************************************************************************/
    /********************* Allocation of UByteArray8/CPointer<UByteArray8> *****************/
    /***************************************************************************************/

    public fun ByteArray.toUByteArray8Alloc(): UByteArray8 {
        // Checked before allocating, so a rejected array uses no arena memory; arrays shorter than
        // 8 are accepted.
        if (this.size > 8) {
            throw IllegalArgumentException("Kotlin array contains ${this.size} elements. Target array can contain only 8.")
        }
        val placement = this@MemScope.alloc<UByteArray8>()
        return placement.also { this.writeBytes(it.array, it.size) }
    }

    public fun ByteArray.toUByteArray8AllocPointer(): CPointer<UByteArray8> {
        return this.toUByteArray8Alloc().ptr
    }

    public fun UByteArray.toUByteArray8Alloc(): UByteArray8 {
        if (this.size > 8) {
            throw IllegalArgumentException("Kotlin array contains ${this.size} elements. Target array can contain only 8.")
        }
        val placement = this@MemScope.alloc<UByteArray8>()
        return placement.also { this.writeBytes(it.array, it.size) }
    }

    public fun UByteArray.toUByteArray8AllocPointer(): CPointer<UByteArray8> {
        return this.toUByteArray8Alloc().ptr
    }

    public fun String.toUByteArray8Alloc(): UByteArray8 {
        // The C string includes its terminating zero byte.
        val cString = this.cstr
        // Only strings up to 7 UTF-8 bytes fit: "abcdefg" makes 8 bytes with its terminator, while
        // "abcdefgh" makes 9 and is rejected.
        if (cString.size > 8) {
            throw IllegalArgumentException("Kotlin String has ${cString.size} bytes. Target array can contain only 8.")
        }
        return this@MemScope.alloc<UByteArray8>().also { cString.place(it.array.reinterpret()) }
    }

    public fun String.toUByteArray8AllocPointer(): CPointer<UByteArray8> {
        return this.toUByteArray8Alloc().ptr
    }

}
