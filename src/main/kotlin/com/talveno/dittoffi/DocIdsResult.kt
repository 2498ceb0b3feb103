/*
 * Wraps a native struct holding a status code and a vector of byte arrays of document IDs. Each
 * field accessor reinterprets the same memory as the JVM-side layout struct. The CValue and
 * pointer overloads of set funnel into the struct overload, which does a raw memory copy.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("status_code", "ids")
@DittoFfiDeclaration
class DocIdsResult(rawPtr: Long): CStructVar(rawPtr) {

  /**
   * Size and alignment come from the JVM-side layout, so allocations match the memory the
   * accessors reinterpret.
   */
  companion object: CStructVar.Type(com.talveno.dittoffi.jvm.DocIdsResult.size, com.talveno.dittoffi.jvm.DocIdsResult.align) {
    fun cValue(status_code: Int, ids: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>): CValue<DocIdsResult> =
      com.talveno.kotlinx.cinterop.cValue<DocIdsResult> {
        this.status_code = status_code
        // ids has no setter, so the builder writes through the nested struct's own set.
        this.ids.set(ids)
      }
  }

  // Field access is delegated to the JVM-side struct layout.
  var status_code: Int
    get() = this.reinterpret<com.talveno.dittoffi.jvm.DocIdsResult>().status_code

    set(value) {
      this.reinterpret<com.talveno.dittoffi.jvm.DocIdsResult>().status_code = value
    }

  val ids: Vector<DynamicArray<UByteVarOf<UByte>>>
    get() = this.reinterpret<com.talveno.dittoffi.jvm.DocIdsResult>().ids.reinterpret()

  fun set(value: DocIdsResult) {
    // The full layout size is copied, so status_code and ids move together.
    val structSize = sizeOf<DocIdsResult>().toInt()
    copyMemory(this, structSize, value)
  }

  fun set(value: CValue<DocIdsResult>) {
    // useContents exposes the value as a struct, letting the struct overload do the copy.
    value.useContents {
      this@DocIdsResult.set(this)
    }
  }

  /**
   * Dereferences the pointer and reuses the struct overload.
   */
  fun set(value: CPointer<DocIdsResult>) {
    set(value.pointed)
  }
}
