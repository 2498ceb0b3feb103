/*
 * Maps a native struct of three pointer-sized slots onto Kotlin properties, reading and writing
 * raw memory at fixed offsets from rawPtr. Slot 0 holds an opaque environment pointer, slot 1 a
 * function pointer that takes that environment and a UByte, and slot 2 a function pointer that
 * takes only the environment. Offsets, size and alignment all scale with pointer width.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.UByte

@CNaturalStruct("env_ptr", "call", "free")
@Suppress("RemoveExplicitTypeArguments", "ClassName", "unused")
class BoxDynFnMut1_void_SendStatus(rawPtr: NativePtr) : CStructVar(rawPtr) {

   /**
    * Size is three pointers: 3 × 8 = 24 on arm64_v8a and x86_64, and 3 × 4 = 12 on armeabi_v7a and
    * x86. Alignment equals one pointer.
    */
   @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", level = DeprecationLevel.WARNING, replaceWith = ReplaceWith(""))
   companion object : CStructVar.Type(
      architectureDependent(arm64_v8a = 24L, armeabi_v7a = 12L, x86 = 12L, x86_64 = 24L),
      architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
   ) {
   }

   var env_ptr: CPointer<out CPointed>?
      get() {
         val offset = 0L
         return memberAt<CPointerVarOf<CPointer<out CPointed>>>(offset).value
      }
      set(value) {
         val offset = 0L
         memberAt<CPointerVarOf<CPointer<out CPointed>>>(offset).value = value
      }

   var `call`: CPointer<CFunction<(CPointer<out CPointed>?, UByte) -> Unit>>?
      get() {
         // This slot follows env_ptr directly, so its offset is one pointer width, and the setter
         // must use the same offset.
         val offset = architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)
         return memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, UByte) -> Unit>>>>(offset).value
      }
      set(value) {
         val offset = architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)
         memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, UByte) -> Unit>>>>(offset).value = value
      }

   var `free`: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
      get() {
         // The slot sits two pointer widths in, for example 16 on x86_64, and it ends exactly at
         // the declared struct size.
         val offset = architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L)
         return memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(offset).value
      }
      set(value) {
         val offset = architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L)
         memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(offset).value = value
      }
}
