/*
 * Wraps a native struct pairing an erased object pointer with an IAcceptorVTable. Each field
 * access reinterprets this memory as the generated JVM view and goes through it, so both views
 * must share one layout. All set overloads end in a whole-struct byte copy, and the companion
 * supplies size, alignment and a by-value builder.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("pointer", "vtable")
@DittoFfiDeclaration
class VirtualPtr__Erased_ptr_IAcceptorVTable(
  rawPtr: NativePtr,
) : CStructVar(rawPtr) {

  // Fields are read and written through the generated JVM view of the same memory.
  public var pointer: CPointer<Erased>
    get() = this.reinterpret<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IAcceptorVTable>().ptr.unwrap().reinterpret()
    set(newValue) {
      this.reinterpret<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IAcceptorVTable>().ptr = newValue.reinterpret()
    }

  val vtable: IAcceptorVTable
    get() {
      val v = this.reinterpret<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IAcceptorVTable>().vtable
      val inner = v.reinterpret<IAcceptorVTable>()
      return inner
    }

  fun set(other: VirtualPtr__Erased_ptr_IAcceptorVTable) {
    // Copies sizeOf bytes, so pointer and vtable are replaced together.
    copyMemory(this, sizeOf<VirtualPtr__Erased_ptr_IAcceptorVTable>().toInt(), other)
  }
  fun set(other: CValue<VirtualPtr__Erased_ptr_IAcceptorVTable>) {
    val self = this
    other.useContents {
      // Inside useContents, this is the temporary struct, hence the captured self.
      self.set(this)
    }

  }
  fun set(other: CPointer<VirtualPtr__Erased_ptr_IAcceptorVTable>) {
    set(other.pointed)
  }

  companion object : CStructVar.Type(com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IAcceptorVTable.size, com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IAcceptorVTable.align) {
    fun cValue(pointer: CPointer<Erased>, vtable: CValue<IAcceptorVTable>): CValue<VirtualPtr__Erased_ptr_IAcceptorVTable> {
      return com.talveno.kotlinx.cinterop.cValue<VirtualPtr__Erased_ptr_IAcceptorVTable> {
        this.pointer = pointer
        // The vtable is copied in by value because the property has no setter.
        this.vtable.set(vtable)
      }
    }

  }


}
