/*
 * Kotlin view of a native struct whose one field, inner, is a virtual pointer to a
 * stream-candidate vtable; reads go through the JVM-side struct, whose size and alignment also
 * size this type, and every set overload ends in one byte copy.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("inner")
@DittoFfiDeclaration
public class StreamCandidate(rawPtr: NativePtr) :
    CStructVar(rawPtr) {
  // The field layout lives in the JVM-side struct; view this memory through it.
  public val inner: VirtualPtr__Erased_ptr_IStreamCandidateVTable
    get() = this.reinterpret<com.talveno.dittoffi.jvm.StreamCandidate>().inner.reinterpret()

  public fun set(`value`: StreamCandidate): Unit {
    // The byte count comes from the companion's declared size.
    val structSize = sizeOf<StreamCandidate>().toInt()
    copyMemory(this, structSize, `value`)
  }

  public fun set(`value`: CValue<StreamCandidate>): Unit {
    val self = this
    // useContents exposes the CValue as a temporary struct, so the copy must happen inside this
    // block.
    `value`.useContents {
      self.set(this)
    }
  }

  public fun set(`value`: CPointer<StreamCandidate>): Unit {
    set(`value`.pointed)
  }

  public companion object : CStructVar.Type(
    com.talveno.dittoffi.jvm.StreamCandidate.size,
    com.talveno.dittoffi.jvm.StreamCandidate.align,
  ) {
    public fun cValue(inner: CValue<VirtualPtr__Erased_ptr_IStreamCandidateVTable>):
        CValue<StreamCandidate> {
      // Builds the struct by value, filling inner through the getter's view.
      return com.talveno.kotlinx.cinterop.cValue<StreamCandidate> {
        this.inner.set(inner)
      }
    }
  }
}
