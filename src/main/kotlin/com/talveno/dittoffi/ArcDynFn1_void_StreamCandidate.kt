/*
 * Wraps a native struct holding an environment pointer plus call, release and retain function
 * pointers as a Kotlin cinterop struct. Every property reads and writes through the JVM-side
 * binding of the same memory, converting the function pointers to and from their typed signatures.
 * The set overloads copy a whole struct's bytes into this one. The companion builds a detached
 * value by filling a zeroed buffer.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.interpretPointed
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.typeOf
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.dittoffi.jvm.ArcDynFn1_void_StreamCandidate as JvmArcDynFn1_void_StreamCandidate

/**
 * Type-erased, reference-counted callback taking a `StreamCandidate`.
 */
@CNaturalStruct("env_ptr", "call", "release", "retain")
@DittoFfiDeclaration
public class ArcDynFn1_void_StreamCandidate(rawPtr: NativePtr) : CStructVar(rawPtr) {
  // The same memory viewed through the JVM-side struct binding.
  private inline val jvm: JvmArcDynFn1_void_StreamCandidate
    get() = this.rawPtr.interpretPointed()

  /**
   * Context pointer passed as the first argument to call, release and retain.
   */
  public var env_ptr: CPointer<out CPointed>
    get() = jvm.env_ptr.unwrap()
    set(value) {
      jvm.env_ptr = value
    }

  public var call: CPointer<CFunction<(env_ptr: CPointer<out CPointed>, candidate: CValue<StreamCandidate>)
      -> Unit>>
    get() = jvm.call.unwrap().reinterpret()
    set(value) {
      jvm.call = value.reinterpret()
    }

  public var release: CPointer<CFunction<(env_ptr: CPointer<out CPointed>) -> Unit>>
    get() = jvm.release.unwrap().reinterpret()
    set(value) {
      jvm.release = value.reinterpret()
    }

  /**
   * Only retain is nullable, and a null is stored as-is; the other three pointers are typed
   * non-null.
   */
  public var retain: CPointer<CFunction<(env_ptr: CPointer<out CPointed>) -> Unit>>?
    get() = jvm.retain.let { it?.reinterpret() }
    set(value) {
      jvm.retain = value?.reinterpret()
    }

  public fun set(`value`: ArcDynFn1_void_StreamCandidate): Unit {
    val structSize = sizeOf<ArcDynFn1_void_StreamCandidate>().toInt()
    // Copies the full struct size in one step, so all four fields are overwritten together.
    copyMemory(this, structSize, value)
  }

  public fun set(`value`: CValue<ArcDynFn1_void_StreamCandidate>): Unit {
    // useContents exposes the value as a temporary struct, which is then byte-copied into this
    // one.
    value.useContents { this@ArcDynFn1_void_StreamCandidate.set(this) }
  }

  public fun set(`value`: CPointer<ArcDynFn1_void_StreamCandidate>): Unit {
    set(value.pointed)
  }

  /**
   * Size and alignment come from the JVM binding, so both views of the memory share one layout.
   */
  public companion object : CStructVar.Type(JvmArcDynFn1_void_StreamCandidate.size,
      JvmArcDynFn1_void_StreamCandidate.align) {
    public fun cValue(
      env_ptr: CPointer<out CPointed>,
      call: CPointer<CFunction<(env_ptr: CPointer<out CPointed>, candidate: CValue<StreamCandidate>)
          -> Unit>>,
      release: CPointer<CFunction<(env_ptr: CPointer<out CPointed>) -> Unit>>,
      retain: CPointer<CFunction<(env_ptr: CPointer<out CPointed>) -> Unit>>?,
    ): CValue<ArcDynFn1_void_StreamCandidate> {
      val __size = sizeOf<ArcDynFn1_void_StreamCandidate>().toInt()
      val __align = alignOf<ArcDynFn1_void_StreamCandidate>()
      // Starting from zeroed memory leaves no stray bytes in the buffer before the four fields are
      // assigned.
      return ZeroValue<ArcDynFn1_void_StreamCandidate>(__size, __align).useContents { 
        this.env_ptr = env_ptr
        this.call = call
        this.release = release
        this.retain = retain
        // Snapshots the filled buffer as the returned value; the temporary struct is not kept.
        readValue(typeOf<ArcDynFn1_void_StreamCandidate>())
      }
    }
  }
}
