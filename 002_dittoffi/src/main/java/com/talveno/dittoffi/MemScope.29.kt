package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.writeBytes
import kotlin.UByteArray

// Arena whose helpers copy byte arrays, unsigned byte arrays and strings into native
// 16-byte UByteArray16 values and return them, or a pointer to them.
class MemScope : ArenaBase() {
  public fun ByteArray.toUByteArray16Alloc(): UByteArray16 {
    // Checked before allocating, so an oversized array fails without taking arena memory; a
    // shorter array fills only its first bytes.
    require(this.size <= 16) {
      "Kotlin array contains ${this.size} elements. Target array can contain only 16."
    }

    return alloc<UByteArray16>().also { uByteArray ->
      this.writeBytes(uByteArray.array, uByteArray.size)
    }
  }

  public fun ByteArray.toUByteArray16AllocPointer(): CPointer<UByteArray16> {
    // The pointer refers to arena memory and is only valid while this MemScope is alive.
    return toUByteArray16Alloc().ptr
  }

  public fun UByteArray.toUByteArray16Alloc(): UByteArray16 {
    require(this.size <= 16) {
      "Kotlin array contains ${this.size} elements. Target array can contain only 16."
    }

    return alloc<UByteArray16>().also { uByteArray ->
      this.writeBytes(uByteArray.array, uByteArray.size)
    }
  }

  public fun UByteArray.toUByteArray16AllocPointer(): CPointer<UByteArray16> {
    return toUByteArray16Alloc().ptr
  }

  public fun String.toUByteArray16Alloc(): UByteArray16 {
    val cString = this.cstr
    // The limit applies to the bytes cstr produces, not the character count, so multi-byte
    // characters reduce how many fit.
    require(cString.size <= 16) {
      "Kotlin String has ${cString.size} bytes. Target array can contain only 16."
    }

    // The string bytes are placed at the start of the 16-byte array.
    return alloc<UByteArray16>().also { uByteArray ->
      cString.place(uByteArray.array.reinterpret())
    }
  }

  public fun String.toUByteArray16AllocPointer(): CPointer<UByteArray16> {
    return toUByteArray16Alloc().ptr
  }
}
