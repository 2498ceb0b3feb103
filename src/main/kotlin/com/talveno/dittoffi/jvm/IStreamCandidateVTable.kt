/*
 * Maps a native table of seven pointer-sized function-pointer slots onto the memory at rawPtr, and
 * exposes each slot as a nullable Kotlin property that reads or writes it in place. Every accessor
 * finds its byte offset through architectureDependent, which gives slot index times pointer width:
 * 8 bytes on arm64_v8a and x86_64, and 4 on armeabi_v7a and x86. No state is held beyond the
 * wrapped address, so writes go straight to native memory. Anything else sharing that table sees
 * them. The function types only describe the slots; calling a stored pointer is left to callers.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

/**
 * The name order in this annotation matches the offset order used by the accessors below;
 * reordering either side alone would pair names with the wrong slots.
 */
@CNaturalStruct("release_vptr", "retain_vptr", "peer_pubkey", "topic", "arguments", "open", "type_id")
class IStreamCandidateVTable(rawPtr: Long) : CStructVar(rawPtr) {
  /**
   * Size is seven slots times pointer width, 7 × 8 = 56 or 7 × 4 = 28, and alignment equals
   * pointer width, so no padding sits between or after slots.
   */
  @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
  companion object : CStructVar.Type(
      size = architectureDependent(arm64_v8a = 56L, armeabi_v7a = 28L, x86 = 28L, x86_64 = 56L),
      align = architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
  )

  // The size changes based on the Architecture the struct is used in!

  var release_vptr: CPointer<CFunction<(ptr: CPointer<Erased>?) -> Unit>>?
    get() = memberAt<CPointerVarOf<CPointer<CFunction<(ptr: CPointer<Erased>?) -> Unit>>>>(0).value
    set(value) {
      // Slot 0 sits at offset 0 on every architecture, so it needs no architectureDependent
      // lookup.
      memberAt<CPointerVarOf<CPointer<CFunction<(ptr: CPointer<Erased>?) -> Unit>>>>(0).value = value
    }

  /**
   * Slot 1, one pointer width past the start.
   */
  var retain_vptr: CPointer<CFunction<(ptr: CPointer<Erased>?) -> CPointer<Erased>?>>?
    get() = memberAt<CPointerVarOf<CPointer<CFunction<(ptr: CPointer<Erased>?) -> CPointer<Erased>?>>>>(
        architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)
    ).value
    set(value) {
      // This setter's offset must stay identical to the getter's; otherwise a value written here
      // would be read back from a different slot.
      memberAt<CPointerVarOf<CPointer<CFunction<(ptr: CPointer<Erased>?) -> CPointer<Erased>?>>>>(
          architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)
      ).value = value
    }

  /**
   * Slot 2 sits at 2 × 8 = 16 bytes on 64-bit targets and 2 × 4 = 8 on 32-bit ones. The stored
   * function's declared return is a struct value, not a pointer.
   */
  var peer_pubkey: CPointer<CFunction<(peer_obj_ptr: CPointer<Erased>?) -> CValue<void_const_ptr_2_array_t>>>?
    get() = memberAt<
            CPointerVarOf<
                CPointer<CFunction<(peer_obj_ptr: CPointer<Erased>?) -> CValue<void_const_ptr_2_array_t>>>>>(
        architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L)
    )
        .value
    set(value) {
      memberAt<
              CPointerVarOf<
                  CPointer<CFunction<(peer_obj_ptr: CPointer<Erased>?) -> CValue<void_const_ptr_2_array_t>>>>>(
          architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L)
      )
          .value = value
    }

  /**
   * Slot 3, for example at 3 × 8 = 24 on x86_64 and 3 × 4 = 12 on x86.
   */
  var topic: CPointer<CFunction<(peer_obj_ptr: CPointer<Erased>?) -> CValue<Topic>>>?
    get() = memberAt<CPointerVarOf<CPointer<CFunction<(peer_obj_ptr: CPointer<Erased>?) -> CValue<Topic>>>>>(
        architectureDependent(arm64_v8a = 24L, armeabi_v7a = 12L, x86 = 12L, x86_64 = 24L)
    ).value
    set(value) {
      memberAt<CPointerVarOf<CPointer<CFunction<(peer_obj_ptr: CPointer<Erased>?) -> CValue<Topic>>>>>(
          architectureDependent(arm64_v8a = 24L, armeabi_v7a = 12L, x86 = 12L, x86_64 = 24L)
      ).value = value
    }

  /**
   * Slot 4, at 32 or 16 bytes.
   */
  var arguments: CPointer<CFunction<(peer_obj_ptr: CPointer<Erased>?) -> CValue<Bytes>>>?
    get() = memberAt<CPointerVarOf<CPointer<CFunction<(peer_obj_ptr: CPointer<Erased>?) -> CValue<Bytes>>>>>(
        architectureDependent(arm64_v8a = 32L, armeabi_v7a = 16L, x86 = 16L, x86_64 = 32L)
    ).value
    set(value) {
      memberAt<CPointerVarOf<CPointer<CFunction<(peer_obj_ptr: CPointer<Erased>?) -> CValue<Bytes>>>>>(
          architectureDependent(arm64_v8a = 32L, armeabi_v7a = 16L, x86 = 16L, x86_64 = 32L)
      ).value = value
    }

  /**
   * Slot 5, at 40 or 20 bytes. It is the only slot whose function type takes more than one
   * argument; the callback tuple and a Bytes value are passed by value.
   */
  var open: CPointer<
      CFunction<
          (
              peer_obj_ptr: CPointer<Erased>?,
              on_inbound: CValue<Tuple2_bool_BoxDynFnMut1_void_Inbound>,
              arguments: CValue<Bytes>
          ) -> CValue<Tuple2_bool_Stream>
          >
      >?
    get() = memberAt<
            CPointerVarOf<
                CPointer<
                    CFunction<
                        (
                            peer_obj_ptr: CPointer<Erased>?,
                            on_inbound: CValue<Tuple2_bool_BoxDynFnMut1_void_Inbound>,
                            arguments: CValue<Bytes>
                        ) -> CValue<Tuple2_bool_Stream>
                        >
                    >
                >>(
        architectureDependent(arm64_v8a = 40L, armeabi_v7a = 20L, x86 = 20L, x86_64 = 40L)
    )
        .value
    set(value) {
      memberAt<
              CPointerVarOf<
                  CPointer<
                      CFunction<
                          (
                              peer_obj_ptr: CPointer<Erased>?,
                              on_inbound: CValue<Tuple2_bool_BoxDynFnMut1_void_Inbound>,
                              arguments: CValue<Bytes>
                          ) -> CValue<Tuple2_bool_Stream>
                          >
                      >
                  >>(
          architectureDependent(arm64_v8a = 40L, armeabi_v7a = 20L, x86 = 20L, x86_64 = 40L)
      )
          .value = value
    }

  /**
   * Last slot, index 6, at 48 or 24 bytes; adding one pointer width ends exactly at the
   * companion's size of 56 or 28.
   */
  var type_id: CPointer<CFunction<(peer_obj_ptr: CPointer<Erased>?) -> ULong>>?
    get() = memberAt<CPointerVarOf<CPointer<CFunction<(peer_obj_ptr: CPointer<Erased>?) -> ULong>>>>(
        architectureDependent(arm64_v8a = 48L, armeabi_v7a = 24L, x86 = 24L, x86_64 = 48L)
    ).value
    set(value) {
      // Assigning null stores a null pointer in the slot; every slot's property type allows it.
      memberAt<CPointerVarOf<CPointer<CFunction<(peer_obj_ptr: CPointer<Erased>?) -> ULong>>>>(
          architectureDependent(arm64_v8a = 48L, armeabi_v7a = 24L, x86 = 24L, x86_64 = 48L)
      ).value = value
    }
}
