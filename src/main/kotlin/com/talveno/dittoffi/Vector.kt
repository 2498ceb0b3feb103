/*
 * Gives a typed Kotlin view over native memory laid out like `Vec_slice_boxed_uint8`. Every
 * accessor reinterprets that same memory as the native struct. Length and capacity are converted
 * through `toKotlinArraySizeOrError` and `toRustArraySizeOrError`. The `set` overloads copy a
 * whole struct's bytes from another view, a `CValue` or a pointer, and the companion builds a
 * `CValue` from the three fields.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Vec_slice_boxed_uint8
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

/**
 * Typed view of a native `Vec_slice_boxed_uint8`: a pointer to the elements,
 * the number of elements and the allocated capacity.
 */
@CNaturalStruct(
    fieldNames = ["array","size","capacity"]
)
@DittoFfiDeclaration(prototypeCInteropTypeName = "Vec_slice_boxed_uint8")
public class Vector<T: CVariable>(
    rawPtr: NativePtr
): CStructVar(rawPtr), CIterable<T> {
  // Falls back to this struct's own address when the element pointer is null.
  public override var array: CPointer<T>
    get() = reinterpret<Vec_slice_boxed_uint8>().ptr?.reinterpret<T>() ?: this.ptr.reinterpret()

    set(value) {
        reinterpret<Vec_slice_boxed_uint8>().ptr = value.reinterpret()
    }

  public override var size: Int
    get() = reinterpret<Vec_slice_boxed_uint8>().len.toKotlinArraySizeOrError(reinterpret<Vec_slice_boxed_uint8>().ptr)

    set(value) {
        reinterpret<Vec_slice_boxed_uint8>().len = value.toRustArraySizeOrError()
    }

  public var capacity: Int
    get() = reinterpret<Vec_slice_boxed_uint8>().cap.toKotlinArraySizeOrError(reinterpret<Vec_slice_boxed_uint8>().ptr)

    set(value) {
        reinterpret<Vec_slice_boxed_uint8>().cap = value.toRustArraySizeOrError()
    }

  public fun `set`(value: Vector<T>): Unit {
    // `sizeOf` uses the companion's size, so the copy covers exactly the bytes of one native
    // struct.
    val structSize = sizeOf<Vector<T>>().toInt()
    copyMemory(this, structSize, value)
          }

  public fun `set`(value: CValue<Vector<T>>): Unit {
    // `useContents` exposes a temporary view that is valid only inside the block, so the copy must
    // happen there.
    value.useContents {
                    this@Vector.set(this)
                }
  }

  /**
   * The pointer must point to a live struct, because its bytes are copied directly into this one.
   */
  public fun `set`(value: CPointer<Vector<T>>): Unit = this.set(value.pointed)

  /**
   * Size and alignment come from the native struct, so allocations of this view match its layout.
   */
  public companion object : CStructVar.Type(Vec_slice_boxed_uint8.size, Vec_slice_boxed_uint8.align) {
    public fun <T: CVariable> cValue(
      array: CPointer<T>,
      size: Int,
      capacity: Int,
    ): CValue<Vector<T>> = cValue<Vector<T>> {
        // These assignments go through the property setters, so the sizes are converted before
        // they are stored.
        this.array = array
        this.size = size
        this.capacity = capacity
        }
  }
}
