/*
 * Gives Kotlin code typed read and write access to a native struct that holds four nullable C
 * function pointers laid out back to back. Each property reads or writes one pointer slot at a
 * fixed byte offset from the struct's base address through memberAt. The Kotlin object keeps no
 * copy of the data, so every change lands directly in native memory. Offsets, size and alignment
 * are chosen per Android ABI, because a pointer takes 8 bytes on 64-bit targets and 4 on 32-bit
 * ones.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVar
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

/**
 * The annotation lists the fields in memory order, and the offsets used by the properties below
 * follow that same order.
 */
@CNaturalStruct("start_searching", "stop_searching", "create_network", "update_peer")
public class WifiAwareClientCallbacks(
  rawPtr: NativePtr
) : CStructVar(rawPtr) {
  @Deprecated(level = DeprecationLevel.WARNING, message =
      "Use sizeOf<T>() or alignOf<T>() instead.",
      replaceWith = ReplaceWith(""))
  /**
   * The size is four pointer slots: 4 × 8 = 32 bytes on arm64_v8a and x86_64, and 4 × 4 = 16 on
   * armeabi_v7a and x86. The alignment equals the size of one pointer.
   */
  public companion object : Type(
      size = architectureDependent(
        arm64_v8a = 32L,
        armeabi_v7a = 16L,
        x86 = 16L,
        x86_64 = 32L
      ),
      align = architectureDependent(
        arm64_v8a = 8,
        armeabi_v7a = 4,
        x86 = 4,
        x86_64 = 8
      )
  )

  /**
   * This is the first slot, at offset 0 on every ABI. A null value means that no function pointer
   * is stored there.
   */
  public var start_searching: CPointer<CFunction<(CPointer<out
      CPointed>?, CPointer<ByteVar>?, CPointer<ByteVar>?) -> Unit>>?
    inline get() {

      val interopTmpVar0 =
          memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out
          CPointed>?, CPointer<ByteVar>?, CPointer<ByteVar>?) -> Unit>>>>(0L).value
      return interopTmpVar0
    }
    inline set(value) {

      memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out
          CPointed>?, CPointer<ByteVar>?, CPointer<ByteVar>?) -> Unit>>>>(0L).value = value
    }

  /**
   * This is the second slot, one pointer past the start: offset 8 on 64-bit ABIs and 4 on 32-bit
   * ones. The getter and setter each repeat the offset, so a change to one must be mirrored in the
   * other.
   */
  public var stop_searching: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
    inline get() {

      val interopTmpVar2 =
          memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out
          CPointed>?) -> Unit>>>>(architectureDependent(
        arm64_v8a = 8L,
        armeabi_v7a = 4L,
        x86 = 4L,
        x86_64 = 8L
      )
          ).value
      return interopTmpVar2
    }
    inline set(value) {

      memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out
          CPointed>?) -> Unit>>>>(architectureDependent(
        arm64_v8a = 8L,
        armeabi_v7a = 4L,
        x86 = 4L,
        x86_64 = 8L
      )
      ).value = value
    }

  /**
   * This is the third slot, at 2 × pointer size: offset 16 on 64-bit ABIs or 8 on 32-bit ones.
   */
  public var create_network: CPointer<CFunction<(CPointer<out
      CPointed>?, CPointer<ByteVar>?) -> Unit>>?
    inline get() {

      val interopTmpVar4 =
          memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out
          CPointed>?, CPointer<ByteVar>?) -> Unit>>>>(architectureDependent(
        arm64_v8a = 16L,
        armeabi_v7a = 8L,
        x86 = 8L,
        x86_64 = 16L
      )
          ).value
      return interopTmpVar4
    }
    inline set(value) {

      memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out
          CPointed>?, CPointer<ByteVar>?) -> Unit>>>>(architectureDependent(
        arm64_v8a = 16L,
        armeabi_v7a = 8L,
        x86 = 8L,
        x86_64 = 16L
      )
      ).value = value
    }

  /**
   * This is the last slot, at 3 × pointer size: offset 24 or 12. It ends exactly at the struct
   * size, so the struct has no trailing padding.
   */
  public var update_peer: CPointer<CFunction<(CPointer<out
      CPointed>?, CPointer<ByteVar>?, ConnectState) -> Unit>>?
    inline get() {

      val interopTmpVar6 =
          memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out
          CPointed>?, CPointer<ByteVar>?, ConnectState) -> Unit>>>>(architectureDependent(
        arm64_v8a = 24L,
        armeabi_v7a = 12L,
        x86 = 12L,
        x86_64 = 24L
      )
          ).value
      return interopTmpVar6
    }
    inline set(value) {

      memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out
          CPointed>?, CPointer<ByteVar>?, ConnectState) -> Unit>>>>(architectureDependent(
        arm64_v8a = 24L,
        armeabi_v7a = 12L,
        x86 = 12L,
        x86_64 = 24L
      )
      ).value = value
    }
}
