/*
 * Wraps a native struct that pairs an integer status code with a documents field, and gives Kotlin
 * accessors over its raw memory. The companion takes size and alignment from the JVM layout and
 * builds struct values. The set overloads overwrite the whole struct from another instance, a
 * value or a pointer.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDocument
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePointed
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct(
    "status_code",
  "documents",
)
@DittoFfiDeclaration
public class DocumentsResult(rawPtr: NativePtr) : CStructVar(rawPtr) {
  // Fields are read and written through the JVM-side layout of the same struct.
  public var status_code: Int
    get() {
    return (this as NativePointed).reinterpret<
        com.talveno.dittoffi.jvm.DocumentsResult
    >().`status_code`
  }

    set(newValue) {
      (this as NativePointed).reinterpret<
          com.talveno.dittoffi.jvm.DocumentsResult
          >().`status_code` = newValue
    }

  /**
   * There is no setter; the field is changed through the returned view or by replacing the whole
   * struct with set.
   */
  public val documents: Vector<CPointerVarOf<CPointer<CDocument>>>
    get() {
    return (this as NativePointed).reinterpret<
        com.talveno.dittoffi.jvm.DocumentsResult
    >().`documents`.reinterpret<Vector<CPointerVarOf<CPointer<CDocument>>>>()
  }

  /**
   * Size and alignment come from the JVM-side struct, so both views agree on layout.
   */
  public companion object : CStructVar.Type(com.talveno.dittoffi.jvm.DocumentsResult.size.toLong(), com.talveno.dittoffi.jvm.DocumentsResult.align) {
    public fun cValue(
      status_code: Int,
      documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
    ): CValue<com.talveno.dittoffi.DocumentsResult> {
      return cValue<com.talveno.dittoffi.DocumentsResult> {
        this.`status_code` = status_code
        this.`documents`.set(documents)
      }
    }
  }

  /**
   * Copies the struct's full size from value, overwriting both fields at once.
   */
  public fun `set`(value: DocumentsResult) {
    val structSize = sizeOf<DocumentsResult>().toInt()
    (this as NativePointed).copyMemory(structSize, value)
  }

  public fun `set`(value: CValue<DocumentsResult>) {
    // self is kept because inside useContents, this refers to the temporary struct.
    val self = this
    value.useContents { self.`set`(this) }
  }

  public fun `set`(value: CPointer<DocumentsResult>) {
    // Hands the pointed struct to the instance overload.
    `set`(value.pointed)
  }
}
