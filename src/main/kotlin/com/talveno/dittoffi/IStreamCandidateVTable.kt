/*
 * Models a native vtable struct of seven function pointers, each taking the erased object pointer
 * as its first argument. The companion factory builds a filled-in struct passed by value. Each
 * property reads or writes its own slot by reinterpreting this memory as the JVM-side layout of
 * the same struct, so the two views must agree on fields and size. The set overloads take a
 * struct, a by-value CValue or a pointer, and all three end in one raw copy of the whole struct.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents
import kotlin.ULong

/**
 * The seven names listed here are the same slots the properties below expose, in the same order.
 */
@CNaturalStruct("release_vptr", "retain_vptr", "peer_pubkey", "topic", "arguments", "open", "type_id")
@DittoFfiDeclaration
class IStreamCandidateVTable(rawPtr: NativePtr) : CStructVar(rawPtr) {

  /**
   * Size and alignment come from the JVM-side layout, so sizeOf and by-value allocation use that
   * layout's byte count.
   */
  companion object : CStructVar.Type(
      size = com.talveno.dittoffi.jvm.IStreamCandidateVTable.size.toLong(),
      align = com.talveno.dittoffi.jvm.IStreamCandidateVTable.align
    ) {
    /**
     * Every slot must be given and none is nullable, so a struct built here never has an empty
     * entry.
     */
    fun cValue(release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>, retain_vptr:
        CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>, peer_pubkey: CPointer<CFunction<(CPointer<Erased>) -> CValue<OpaquePointerArray2>>>, topic: CPointer<CFunction<(CPointer<Erased>) -> CValue<Topic>>>, arguments: CPointer<CFunction<(CPointer<Erased>) -> CValue<Bytes>>>,
        open: CPointer<CFunction<(CPointer<Erased>, CValue<Tuple2_bool_BoxDynFnMut1_void_Inbound>, CValue<Bytes>) ->
        CValue<Tuple2_bool_Stream>>>, type_id: CPointer<CFunction<(CPointer<Erased>) -> ULong>>): CValue<IStreamCandidateVTable> {
      return cValue<IStreamCandidateVTable> {
        this.release_vptr = release_vptr
        this.retain_vptr = retain_vptr
        this.peer_pubkey = peer_pubkey
        this.topic = topic
        this.arguments = arguments
        this.open = open
        this.type_id = type_id
      }
    }
  }

  // Fields are read and written through the JVM-side layout of the same struct.
  var release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>
    get() = reinterpret<com.talveno.dittoffi.jvm.IStreamCandidateVTable>().release_vptr.unwrap().reinterpret()
    set(value) { reinterpret<com.talveno.dittoffi.jvm.IStreamCandidateVTable>().release_vptr = value.reinterpret() }

  var retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>
    get() = reinterpret<com.talveno.dittoffi.jvm.IStreamCandidateVTable>().retain_vptr.unwrap().reinterpret()
    set(value) { reinterpret<com.talveno.dittoffi.jvm.IStreamCandidateVTable>().retain_vptr = value.reinterpret() }

  var peer_pubkey: CPointer<CFunction<(CPointer<Erased>) -> CValue<OpaquePointerArray2>>>
    get() = reinterpret<com.talveno.dittoffi.jvm.IStreamCandidateVTable>().peer_pubkey.unwrap().reinterpret()
    set(value) { reinterpret<com.talveno.dittoffi.jvm.IStreamCandidateVTable>().peer_pubkey = value.reinterpret() }

  var topic: CPointer<CFunction<(CPointer<Erased>) -> CValue<Topic>>>
    get() = reinterpret<com.talveno.dittoffi.jvm.IStreamCandidateVTable>().topic.unwrap().reinterpret()
    set(value) { reinterpret<com.talveno.dittoffi.jvm.IStreamCandidateVTable>().topic = value.reinterpret() }

  var arguments: CPointer<CFunction<(CPointer<Erased>) -> CValue<Bytes>>>
    get() = reinterpret<com.talveno.dittoffi.jvm.IStreamCandidateVTable>().arguments.unwrap().reinterpret()
    set(value) { reinterpret<com.talveno.dittoffi.jvm.IStreamCandidateVTable>().arguments = value.reinterpret() }

  /**
   * This is the only slot with more than one parameter: besides the object, it takes a
   * Tuple2_bool_BoxDynFnMut1_void_Inbound and a Bytes, both by value, and returns a
   * Tuple2_bool_Stream by value.
   */
  var open: CPointer<CFunction<(CPointer<Erased>,
      CValue<Tuple2_bool_BoxDynFnMut1_void_Inbound>, CValue<Bytes>) ->
      CValue<Tuple2_bool_Stream>>>
    get() = reinterpret<com.talveno.dittoffi.jvm.IStreamCandidateVTable>().open.unwrap().reinterpret()
    set(value) { reinterpret<com.talveno.dittoffi.jvm.IStreamCandidateVTable>().open = value.reinterpret() }

  /**
   * This slot returns a plain ULong, not a struct or a pointer.
   */
  var type_id: CPointer<CFunction<(CPointer<Erased>) -> ULong>>
    get() = reinterpret<com.talveno.dittoffi.jvm.IStreamCandidateVTable>().type_id.unwrap().reinterpret()
    set(value) { reinterpret<com.talveno.dittoffi.jvm.IStreamCandidateVTable>().type_id = value.reinterpret() }

  /**
   * copyMemory is given this struct, its byte size from sizeOf and value, so all seven pointers
   * are handled in one call rather than slot by slot.
   */
  fun set(value: IStreamCandidateVTable) {
    val structSize = sizeOf<IStreamCandidateVTable>().toInt()
    copyMemory(this, structSize, value)
  }

  /**
   * Inside useContents, this refers to the temporary struct that holds the value's contents, so
   * the outer struct is captured first as self.
   */
  fun set(value: CValue<IStreamCandidateVTable>) {
    val self = this
    value.useContents { self.set(this) }
  }

  /**
   * Dereferences the pointer and reuses the struct overload, so the pointer must address a full
   * struct of this size.
   */
  fun set(value: CPointer<IStreamCandidateVTable>) {
    set(value.pointed)
  }
}
