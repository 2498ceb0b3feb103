/*
 * Wraps a native struct that pairs a vector of document pointers with a vector of byte arrays used
 * as ids. The field getters reinterpret the same memory first as the JVM-side layout, then as the
 * typed vectors. The set overloads overwrite this struct's bytes with another struct's, and the
 * CValue and pointer overloads both end in the struct overload. The companion builds a CValue by
 * filling zeroed memory one field at a time.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDocument
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents
import kotlin.UByte

@CNaturalStruct(
  "documents", 
  "ids", 
)
@DittoFfiDeclaration
public class docs_and_ids(rawPtr: NativePtr) : CStructVar(rawPtr) {
  // Field access goes through the JVM-side struct layout.
  public val documents: Vector<CPointerVarOf<CPointer<CDocument>>>
    get() = this.reinterpret<com.talveno.dittoffi.jvm.docs_and_ids>().documents.reinterpret<Vector<CPointerVarOf<CPointer<CDocument>>>>()

  public val ids: Vector<DynamicArray<UByteVarOf<UByte>>>
    get() = this.reinterpret<com.talveno.dittoffi.jvm.docs_and_ids>().ids.reinterpret<Vector<DynamicArray<UByteVarOf<UByte>>>>()

  /**
   * Copies sizeOf<docs_and_ids>() bytes from value over this struct, so both fields are replaced
   * in one step.
   */
  public final fun set(`value`: docs_and_ids) {
    copyMemory(this, sizeOf<docs_and_ids>().toInt(), `value`)
  }

  /**
   * useContents exposes the CValue as a struct only inside the block, so the copy has to happen
   * there.
   */
  public final fun set(`value`: CValue<docs_and_ids>) {
    `value`.useContents {
      this@docs_and_ids.set(this)
    }
  }

  public final fun set(`value`: CPointer<docs_and_ids>) {
    this.set(`value`.pointed)
  }

  /**
   * Size and alignment are taken from the JVM-side struct, so both views agree on the layout.
   */
  public companion object : Type(
    size = com.talveno.dittoffi.jvm.docs_and_ids.Companion.size,
    align = com.talveno.dittoffi.jvm.docs_and_ids.Companion.align,
  ) {
    public fun cValue(
      documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
      ids: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>,
    ): CValue<docs_and_ids> {
      val byteSize = sizeOf<docs_and_ids>().toInt()
      val byteAlign = alignOf<docs_and_ids>()
      // Starts from zeroed memory, so any bytes the two field sets leave untouched stay zero, and
      // readValue captures the filled struct before the useContents block ends.
      val `$ret`: CValue<docs_and_ids> = ZeroValue<docs_and_ids>(
          byteSize, byteAlign).useContents {
              this.documents.set(documents)
              this.ids.set(ids)
              readValue()
          }
      return `$ret`
    }
  }
}
