/*
 * Wraps a native struct that pairs an erased pointer with a connection-handle vtable. It reads and
 * writes fields through a mirror struct in the jvm package that sits at the same raw address. The
 * companion takes its size and alignment from that mirror and builds values by filling a zeroed
 * buffer. All three set overloads lead to the struct-typed one, which copies one struct's worth of
 * bytes.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.NativePointed
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.typeOf
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.toNativePtr
import com.talveno.kotlinx.cinterop.interpretPointed
import com.talveno.kotlinx.cinterop.readValue

@CNaturalStruct(fieldNames = ["pointer", "vtable"])
@DittoFfiDeclaration
class VirtualPtr__Erased_ptr_IConnectionHandleVTable(rawPtr: Long) : CStructVar(rawPtr) {
    var pointer: CPointer<Erased>
        get() {
            // The same raw address is viewed as the jvm mirror, so field offsets come from the
            // mirror, not from this class.
            val _this = this.reinterpret<NativePointed>().rawPtr.interpretPointed<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IConnectionHandleVTable>()
            // The stored ptr is unwrapped before it is retyped, while the setter assigns the
            // retyped value directly.
            return _this.ptr.unwrap().reinterpret() 
        }
        set(value) {
            val _this = this.reinterpret<NativePointed>().rawPtr.interpretPointed<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IConnectionHandleVTable>()
            _this.ptr = value.reinterpret() 
        }
    val vtable: IConnectionHandleVTable
        get() {
            val _this = this.reinterpret<NativePointed>().rawPtr.interpretPointed<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IConnectionHandleVTable>()
            // Returns a view at the mirror's vtable field, so writes through it change this struct
            // in place.
            return _this.vtable.reinterpret<NativePointed>().rawPtr.interpretPointed<IConnectionHandleVTable>() 
        }


    companion object : CStructVar.Type(
            size = com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IConnectionHandleVTable.size.toLong(),
            align = com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IConnectionHandleVTable.align) {
                fun cValue(pointer: CPointer<Erased>, vtable: CValue<IConnectionHandleVTable>) : CValue<VirtualPtr__Erased_ptr_IConnectionHandleVTable> {
                    // Starts from a zeroed buffer of this struct's size and alignment, so any
                    // field left unset stays zero.
                    val __result = ZeroValue<VirtualPtr__Erased_ptr_IConnectionHandleVTable>(sizeOf<VirtualPtr__Erased_ptr_IConnectionHandleVTable>().toInt(), alignOf<VirtualPtr__Erased_ptr_IConnectionHandleVTable>())
                    return memScoped {
                        val _this = __result.placeTo(this).value.toNativePtr().interpretPointed<VirtualPtr__Erased_ptr_IConnectionHandleVTable>()
                        _this.pointer = pointer
                        // vtable has no setter, so the given value is copied into the field's
                        // view.
                        _this.vtable.set(vtable)
                        // The result is read out inside memScoped, before the arena that holds the
                        // filled copy is freed.
                        _this.readValue(typeOf<VirtualPtr__Erased_ptr_IConnectionHandleVTable>())
                    }
                }
            }

    fun set(value: CPointer<VirtualPtr__Erased_ptr_IConnectionHandleVTable>) {
        // Dereferences the pointer into a struct view and delegates to the struct-typed overload.
        val _value = value.value.toNativePtr().interpretPointed<VirtualPtr__Erased_ptr_IConnectionHandleVTable>()
        set(_value)
    }
    fun set(value: CValue<VirtualPtr__Erased_ptr_IConnectionHandleVTable>) {
        memScoped {
            // The placed copy lives only inside this memScoped block, so the copy must finish
            // here.
            val _result = value.placeTo(this).value.toNativePtr().interpretPointed<VirtualPtr__Erased_ptr_IConnectionHandleVTable>()
            set(_result)
        }
    }
    fun set(value: VirtualPtr__Erased_ptr_IConnectionHandleVTable) {
        val structSize = sizeOf<VirtualPtr__Erased_ptr_IConnectionHandleVTable>().toInt()
        // Passes this struct, its byte size and the source struct to copyMemory.
        copyMemory(this, structSize, value)
    }
}
