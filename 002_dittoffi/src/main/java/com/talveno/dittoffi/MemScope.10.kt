package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr

/**
 * Every struct built here is allocated from this arena, so the returned values and pointers stay
 * valid only until the arena is freed.
 */
public class MemScope internal constructor() : ArenaBase() {
  /**
   * Fills a boxed callback for SendStatus; env_ptr must be non-null, while call and free may be
   * null.
   */
  public fun BoxDynFnMut1_void_SendStatus.Companion.alloc(
    env_ptr: CPointer<out CPointed>,
    call: CPointer<CFunction<(CPointer<out CPointed>?, SendStatus) -> Unit>>?,
    free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  ): BoxDynFnMut1_void_SendStatus {
    val ret = alloc<BoxDynFnMut1_void_SendStatus>()
    ret.env_ptr = env_ptr
    ret.call = call
    ret.free = free
    return ret
  }

  /**
   * Same fields as alloc, but returns the struct's address for C parameters that take a pointer.
   */
  public fun BoxDynFnMut1_void_SendStatus.Companion.allocPointer(
    env_ptr: CPointer<out CPointed>,
    call: CPointer<CFunction<(CPointer<out CPointed>?, SendStatus) -> Unit>>?,
    free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  ): CPointer<BoxDynFnMut1_void_SendStatus> {
    val v = alloc<BoxDynFnMut1_void_SendStatus>()
    v.env_ptr = env_ptr
    v.call = call
    v.free = free
    return v.ptr
  }

  /**
   * Every vtable slot is non-null, so a vtable built here always has all five functions set.
   */
  public fun ISendHandleVTable.Companion.alloc(
    release_vptr: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>,
    retain_vptr: CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>,
    cancel: CPointer<CFunction<(CPointer<Erased>?) -> CValue<CancellationResult_Layout>>>,
    poll: CPointer<CFunction<(CPointer<Erased>?) -> SendStatus>>,
    set_on_change: CPointer<CFunction<(CPointer<Erased>?,
        CValue<BoxDynFnMut1_void_SendStatus>, Boolean) -> Unit>>,
  ): ISendHandleVTable {
    val ret = alloc<ISendHandleVTable>()
    ret.release_vptr = release_vptr
    ret.retain_vptr = retain_vptr
    ret.cancel = cancel
    ret.poll = poll
    ret.set_on_change = set_on_change
    return ret
  }

  public fun ISendHandleVTable.Companion.allocPointer(
    release_vptr: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>,
    retain_vptr: CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>,
    cancel: CPointer<CFunction<(CPointer<Erased>?) -> CValue<CancellationResult_Layout>>>,
    poll: CPointer<CFunction<(CPointer<Erased>?) -> SendStatus>>,
    set_on_change: CPointer<CFunction<(CPointer<Erased>?,
        CValue<BoxDynFnMut1_void_SendStatus>, Boolean) -> Unit>>,
  ): CPointer<ISendHandleVTable> {
    val v = alloc<ISendHandleVTable>()
    v.release_vptr = release_vptr
    v.retain_vptr = retain_vptr
    v.cancel = cancel
    v.poll = poll
    v.set_on_change = set_on_change
    return v.ptr
  }

  /**
   * Pairs an erased object pointer with its vtable, which is stored inline rather than behind a
   * pointer.
   */
  public fun VirtualPtr__Erased_ptr_ISendHandleVTable.Companion.alloc(
    pointer: CPointer<Erased>,
    vtable: CValue<ISendHandleVTable>,
  ): VirtualPtr__Erased_ptr_ISendHandleVTable {
    val ret = alloc<VirtualPtr__Erased_ptr_ISendHandleVTable>()
    ret.pointer = pointer
    // The vtable is a struct field, not a pointer, so set copies the CValue's contents into this
    // struct.
    ret.vtable.set(vtable)
    return ret
  }

  public fun VirtualPtr__Erased_ptr_ISendHandleVTable.Companion.allocPointer(
    pointer: CPointer<Erased>,
    vtable: CValue<ISendHandleVTable>,
  ): CPointer<VirtualPtr__Erased_ptr_ISendHandleVTable> {
    val v = alloc<VirtualPtr__Erased_ptr_ISendHandleVTable>()
    v.pointer = pointer
    v.vtable.set(vtable)
    return v.ptr
  }

  /**
   * Same layout as the SendStatus box, with the callback taking StreamStatus instead.
   */
  public fun BoxDynFnMut1_void_StreamStatus.Companion.alloc(
    env_ptr: CPointer<out CPointed>,
    call: CPointer<CFunction<(CPointer<out CPointed>?, StreamStatus) -> Unit>>?,
    free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  ): BoxDynFnMut1_void_StreamStatus {
    val ret = alloc<BoxDynFnMut1_void_StreamStatus>()
    ret.env_ptr = env_ptr
    ret.call = call
    ret.free = free
    return ret
  }

  public fun BoxDynFnMut1_void_StreamStatus.Companion.allocPointer(
    env_ptr: CPointer<out CPointed>,
    call: CPointer<CFunction<(CPointer<out CPointed>?, StreamStatus) -> Unit>>?,
    free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  ): CPointer<BoxDynFnMut1_void_StreamStatus> {
    val v = alloc<BoxDynFnMut1_void_StreamStatus>()
    v.env_ptr = env_ptr
    v.call = call
    v.free = free
    return v.ptr
  }

}
