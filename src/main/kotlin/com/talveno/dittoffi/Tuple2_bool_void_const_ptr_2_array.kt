/*
 * Wraps native memory laid out as a Boolean paired with a two-element array of opaque pointers,
 * reading fields through the JVM layout class's view of the same address. Every set overload ends
 * in the struct-to-struct one, and the companion builds CValue copies by filling a zeroed struct
 * in a temporary scope.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.zeroValue

@CNaturalStruct(fieldNames = arrayOf("_0", "_1"))
@DittoFfiDeclaration
class Tuple2_bool_void_const_ptr_2_array(rawPtr: NativePtr) : CStructVar(rawPtr) {
  // Field access goes through the JVM layout class for this struct.
  var _0: Boolean
    get() = reinterpret<com.talveno.dittoffi.jvm.Tuple2_bool_void_const_ptr_2_array>()._0
    set(value) {
      reinterpret<com.talveno.dittoffi.jvm.Tuple2_bool_void_const_ptr_2_array>()._0 = value
    }

  /**
   * Read-only here; elements are changed through the array's own set, as cValue does.
   */
  val _1: OpaquePointerArray2
    get() = reinterpret<com.talveno.dittoffi.jvm.Tuple2_bool_void_const_ptr_2_array>()._1.reinterpret<OpaquePointerArray2>()

  fun set(value: Tuple2_bool_void_const_ptr_2_array) {
    copyMemory(this, sizeOf<Tuple2_bool_void_const_ptr_2_array>().toInt(), value)
  }

  fun set(value: CValue<Tuple2_bool_void_const_ptr_2_array>) {
    // The CValue is placed in memory that lives only for this block and copied into this struct
    // before the scope frees it.
    memScoped {
      set(value.placeTo(memScope).pointed)
    }
  }

  fun set(value: CPointer<Tuple2_bool_void_const_ptr_2_array>) {
    set(value.pointed)
  }

  companion object : CStructVar.Type(com.talveno.dittoffi.jvm.Tuple2_bool_void_const_ptr_2_array.size, com.talveno.dittoffi.jvm.Tuple2_bool_void_const_ptr_2_array.align) {
    fun cValue(_0: Boolean, _1: CValue<OpaquePointerArray2>): CValue<Tuple2_bool_void_const_ptr_2_array> {
      // Starting from zero leaves padding bytes zero; readValue copies the result out before
      // memScoped frees the temporary.
      val zero: CValue<Tuple2_bool_void_const_ptr_2_array> = zeroValue<Tuple2_bool_void_const_ptr_2_array>()
      return memScoped {
        val pointed = zero.placeTo(memScope).pointed
        pointed._0 = _0
        pointed._1.set(_1)
        pointed.readValue()
      }
    }
  }
}
