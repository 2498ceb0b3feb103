package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.cPointer
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.interpretPointed
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.pointerSize
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.toCPointer
import com.talveno.kotlinx.cinterop.toLong
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

/**
 * Returns the [CPointer] to given [C structure][com.talveno.dittoffi.CStructVar]
 *
 * No copy occurs here, so resulting pointer addresses original data.
 */
@ExperimentalForeignApi
public inline val <T : CPointed> T.ptr: CPointer<T>
    get() = this.ptr

/**
 * Returns the [CPointer] to given [C structure][com.talveno.dittoffi.CStructVar]
 *
 * No copy occurs here, so resulting pointer addresses original data.
 */
public inline val <T : CPointed> T.cPointer: CPointer<T>
    get() = this.cPointer

/**
 * Returns the value of type `T` this pointer points to.
 */
@ExperimentalForeignApi
public inline val <reified T : CPointed> CPointer<T>.pointed: T
    get() = interpretPointed<T>(this.rawValue)

/**
 * Reinterpret this pointer as a pointer of different type.
 */
@ExperimentalForeignApi
public inline fun <reified T : CPointed> CPointer<*>.reinterpret(): CPointer<T> = this.reinterpret()

/**
 * If this pointer is a `CPointer<T>`, returns the corresponding `Long`.
 *
 * It may be used for storing a raw pointer in Kotlin data structures.
 */
@ExperimentalForeignApi
public inline fun <reified T : CPointed> CPointer<T>?.toLong(): Long = this.toLong()

/**
 * Converts this `Long` to a `CPointer<T>` where `T` is inferred.
 *
 * NOTE: interaction between pointers of different types is completely unchecked,
 * so please make sure that result is used according to the type [T].
 */
@ExperimentalForeignApi
public inline fun <reified T : CPointed> Long.toCPointer(): CPointer<T>? = this.toCPointer()

/**
 * Returns a value stored in this pointed variable.
 */
@ExperimentalForeignApi
public inline var <P : CPointer<*>> CPointerVarOf<P>.value: P
    get() = (interpretCPointer<CPointed>(nativeMemUtils.getNativePtr(this))
            ?: throw NullPointerException("Non-optional pointer is not expected to be null.")) as P
    set(value) {
        // Writes the raw address of value into this variable's pointer-sized slot. Because P is
        // non-nullable, this setter never stores a null pointer, and the getter throws
        // NullPointerException if it reads one.
        nativeMemUtils.putNativePtr(this, value.rawValue)
    }

/**
 * The value pointed to by the pointer stored in this variable.
 */
@ExperimentalForeignApi
public inline var <reified T : CPointed, reified P : CPointer<T>> CPointerVarOf<P>.pointed: T
    get() = this.value.pointed
    set(value) {
        // Stores the address of value, not a copy of it, so later reads through pointed reach the
        // same memory. That memory must stay valid for as long as this variable is read. The cast
        // to P is unchecked and relies on P being CPointer<T>.
        this.value = value.ptr as P
    }

/**
 * Returns the element at [index] of the array starting at this pointer.
 */
@ExperimentalForeignApi
public inline operator fun <reified T : CVariable> CPointer<T>.get(index: Long): T =
        interpretPointed<T>(this.rawValue + if (index == 0L) 0L else index * sizeOf<T>())

/**
 * Returns the element at [index] of the array starting at this pointer.
 */
@ExperimentalForeignApi
public inline operator fun <reified T : CVariable> CPointer<T>.get(index: Int): T = get(index.toLong())

/**
 * Returns a pointer [index] pointer-sized elements past this one.
 */
@ExperimentalForeignApi
@JvmName("plus\$CPointer")
public inline operator fun <T : CPointerVarOf<*>> CPointer<T>.plus(index: Long): CPointer<T> =
        interpretCPointer<T>(this.rawValue + index * pointerSize).unwrap()

/**
 * Unlike plus, offset is a raw byte count that is not scaled by any element size, so an offset of
 * 8 moves exactly 8 bytes whatever T is. No bounds are checked. A result that interprets as a null
 * pointer throws IllegalStateException rather than returning null.
 */
internal inline fun <T : CPointed> CPointer<T>.unsafePlus(offset: Long): CPointer<T> =
        interpretCPointer(this.rawValue + offset) ?: error("unsafePlus does not expect null pointers.")

/**
 * Returns a pointer [index] pointer-sized elements past this one.
 */
@ExperimentalForeignApi
@JvmName("plus\$CPointer")
public inline operator fun <T : CPointerVarOf<*>> CPointer<T>.plus(index: Int): CPointer<T> =
        this + index.toLong()

/**
 * Returns the pointer stored at [index] of this pointer array.
 */
@ExperimentalForeignApi
public inline operator fun <T : CPointer<out CPointed>> CPointer<CPointerVarOf<T>>.get(index: Int): T =
        (this + index).pointed.value

/**
 * Stores [value] at [index] of this pointer array.
 */
@ExperimentalForeignApi
public inline operator fun <T : CPointer<out CPointed>> CPointer<CPointerVarOf<T>>.set(index: Int, value: T) {
    (this + index).pointed.value = value
}

/**
 * Returns the pointer stored at [index] of this pointer array.
 */
@ExperimentalForeignApi
public inline operator fun <T : CPointer<out CPointed>> CPointer<CPointerVarOf<T>>.get(index: Long): T =
        (this + index).pointed.value

/**
 * Stores [value] at [index] of this pointer array.
 */
@ExperimentalForeignApi
public inline operator fun <T : CPointer<out CPointed>> CPointer<CPointerVarOf<T>>.set(index: Long, value: T) {
    (this + index).pointed.value = value
}
