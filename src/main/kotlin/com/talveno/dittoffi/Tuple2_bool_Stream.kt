/*
 * Lets Kotlin code read and write a native struct holding a boolean and a Stream through a raw
 * pointer. Field access reinterprets rawPtr as the JVM-side struct of the same name. The set
 * overloads copy a whole struct's bytes into this one, and the companion builds a fresh value by
 * filling a zeroed buffer.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.interpretPointed
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.typeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct(fieldNames = ["_0", "_1"])
@DittoFfiDeclaration public class Tuple2_bool_Stream(rawPtr: NativePtr): CStructVar(rawPtr) {
  public var _0: Boolean
    get() = interpretPointed<com.talveno.dittoffi.jvm.Tuple2_bool_Stream>(this.rawPtr)._0
    set(value) {
      interpretPointed<com.talveno.dittoffi.jvm.Tuple2_bool_Stream>(this.rawPtr)._0 = value
    }

  public val _1: Stream
    get() {
      val pointed = interpretPointed<com.talveno.dittoffi.jvm.Tuple2_bool_Stream>(this.rawPtr)._1
      // Returns a Stream view over the nested struct's address rather than reading its value out.
      return interpretPointed<Stream>((pointed.rawPtr))
    }

  public fun set(value: Tuple2_bool_Stream) {
    val structSize = typeOf<Tuple2_bool_Stream>().size.toInt()

    // Copies as many bytes as the companion's declared size.
    copyMemory(this, structSize, value)
  }

  public fun set(value: CValue<Tuple2_bool_Stream>) {
    value.useContents {
      // Inside useContents the receiver is the temporary struct, so the outer struct is named
      // explicitly as the copy target.
      this@Tuple2_bool_Stream.set(this)
    }
  }

  public fun set(value: CPointer<Tuple2_bool_Stream>) {
    set(value.pointed)
  }

  public companion object : CStructVar.Type(
        size = com.talveno.dittoffi.jvm.Tuple2_bool_Stream.size,
        align = com.talveno.dittoffi.jvm.Tuple2_bool_Stream.align
      ) {
    public fun cValue(_0: Boolean, _1: CValue<Stream>): CValue<Tuple2_bool_Stream> {
      val structSize = typeOf<Tuple2_bool_Stream>().size.toInt()
      val align = typeOf<Tuple2_bool_Stream>().align
      // Zeroing first leaves every byte not written below, such as padding, at zero before the
      // value is read back.
      val copy = ZeroValue<Tuple2_bool_Stream>(structSize, align)
      return copy.useContents {
        this._0 = _0
        this._1.set(_1)
        readValue(typeOf<Tuple2_bool_Stream>())
      }
    }
  }
}
