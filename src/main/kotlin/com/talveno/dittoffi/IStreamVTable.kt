/*
 * Wraps a native table of nine C function pointers, each taking an erased object pointer as its
 * first argument. Every property reads and writes its slot through a view of the same memory as
 * the JVM-side IStreamVTable, converting between the stored pointer type and the typed function
 * pointer. The set overloads replace the whole table from a struct, a by-value copy or a pointer.
 * The companion takes its size and alignment from the JVM layout and builds by-value tables.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

/**
 * Names the nine fields in the same order as the properties declared below.
 */
@CNaturalStruct("release_vptr", "retain_vptr", "peer_pubkey", "topic", "send", "current_status", "add_on_close", "max_send_size", "type_id")
@DittoFfiDeclaration
public class IStreamVTable(rawPtr: NativePtr): CStructVar(rawPtr) {
  // Same memory viewed through the JVM-side struct layout.
  private fun table(): com.talveno.dittoffi.jvm.IStreamVTable {
          return reinterpret<com.talveno.dittoffi.jvm.IStreamVTable>()
  }
  /**
   * Each getter unwraps the stored slot and reinterprets it as this typed function pointer, and
   * each setter reinterprets back. Only the pointer value moves, and every access makes a fresh
   * view through table().
   */
  public var release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>
      get() = table().release_vptr.unwrap().reinterpret()
      set(value) { table().release_vptr = value.reinterpret() }
  public var retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>
      get() = table().retain_vptr.unwrap().reinterpret()
      set(value) { table().retain_vptr = value.reinterpret() }
  public var peer_pubkey: CPointer<CFunction<(CPointer<Erased>) -> CValue<OpaquePointerArray2>>>
      get() = table().peer_pubkey.unwrap().reinterpret()
      set(value) { table().peer_pubkey = value.reinterpret() }
  public var topic: CPointer<CFunction<(CPointer<Erased>) -> CValue<Topic>>>
      get() = table().topic.unwrap().reinterpret()
      set(value) { table().topic = value.reinterpret() }
  public var send: CPointer<CFunction<(CPointer<Erased>, CValue<Bytes>) -> CValue<VirtualPtr__Erased_ptr_ISendHandleVTable>>>
      get() = table().send.unwrap().reinterpret()
      set(value) { table().send = value.reinterpret() }
  public var current_status: CPointer<CFunction<(CPointer<Erased>) -> StreamStatus>>
      get() = table().current_status.unwrap().reinterpret()
      set(value) { table().current_status = value.reinterpret() }
  public var add_on_close: CPointer<CFunction<(CPointer<Erased>, CValue<BoxDynFnMut1_void_StreamStatus>) -> Unit>>
      get() = table().add_on_close.unwrap().reinterpret()
      set(value) { table().add_on_close = value.reinterpret() }
  public var max_send_size: CPointer<CFunction<(CPointer<Erased>) -> ULong>>
      get() = table().max_send_size.unwrap().reinterpret()
      set(value) { table().max_send_size = value.reinterpret() }
  public var type_id: CPointer<CFunction<(CPointer<Erased>) -> ULong>>
      get() = table().type_id.unwrap().reinterpret()
      set(value) { table().type_id = value.reinterpret() }

  /**
   * Overwrites all nine slots in one raw copy of sizeOf<IStreamVTable>() bytes, not field by
   * field.
   */
  public fun set(value: IStreamVTable) {
      copyMemory(this, sizeOf<IStreamVTable>().toInt(), value)
  }
  public fun set(value: CValue<IStreamVTable>) {
      // Inside useContents, `this` is the temporary struct, so the receiver is captured first to
      // copy into it.
      val self = this
      value.useContents { self.set(this) }
  }
  /**
   * Dereferences value, so it must point to a live table.
   */
  public fun set(value: CPointer<IStreamVTable>) {
      set(value.pointed)
  }

  /**
   * Size and alignment come from the JVM layout, so both views of a table span the same bytes.
   */
  public companion object: CStructVar.Type(
      	com.talveno.dittoffi.jvm.IStreamVTable.size,
      	com.talveno.dittoffi.jvm.IStreamVTable.align
      ) {
      /**
       * Every parameter is a non-null function pointer, so a table built here has no empty slots.
       */
      public fun cValue(
          release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>,
          retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>,
          peer_pubkey: CPointer<CFunction<(CPointer<Erased>) -> CValue<OpaquePointerArray2>>>,
          topic: CPointer<CFunction<(CPointer<Erased>) -> CValue<Topic>>>,
          send: CPointer<CFunction<(CPointer<Erased>, CValue<Bytes>) -> CValue<VirtualPtr__Erased_ptr_ISendHandleVTable>>>,
          current_status: CPointer<CFunction<(CPointer<Erased>) -> StreamStatus>>,
          add_on_close: CPointer<CFunction<(CPointer<Erased>, CValue<BoxDynFnMut1_void_StreamStatus>) -> Unit>>,
          max_send_size: CPointer<CFunction<(CPointer<Erased>) -> ULong>>,
          type_id: CPointer<CFunction<(CPointer<Erased>) -> ULong>>
      ): CValue<IStreamVTable> = com.talveno.kotlinx.cinterop.cValue<IStreamVTable> {
          // Inside the cValue block `this` is the new struct, and `this.` is what tells each field
          // apart from the same-named parameter.
          this.release_vptr = release_vptr
          this.retain_vptr = retain_vptr
          this.peer_pubkey = peer_pubkey
          this.topic = topic
          this.send = send
          this.current_status = current_status
          this.add_on_close = add_on_close
          this.max_send_size = max_send_size
          this.type_id = type_id
      }
  }
  
}
