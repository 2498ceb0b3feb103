package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.BooleanVar
import com.talveno.kotlinx.cinterop.ByteVar
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.DoubleVar
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi
import com.talveno.kotlinx.cinterop.FloatVar
import com.talveno.kotlinx.cinterop.FloatVarOf
import com.talveno.kotlinx.cinterop.IntVar
import com.talveno.kotlinx.cinterop.LongVar
import com.talveno.kotlinx.cinterop.NativePlacement
import com.talveno.kotlinx.cinterop.ShortVar
import com.talveno.kotlinx.cinterop.UByteVar
import com.talveno.kotlinx.cinterop.UIntVar
import com.talveno.kotlinx.cinterop.ULongVar
import com.talveno.kotlinx.cinterop.UShortVar
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArrayOf
import com.talveno.kotlinx.cinterop.get
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.typeOf

// cinterop の NativePlacement の別名
@ExperimentalForeignApi
typealias NativePlacement = com.talveno.kotlinx.cinterop.NativePlacement

/**
 * Widens an Int size to Long so Int-based call sites reach the Long-size alloc. align is passed
 * unchanged.
 */
fun NativePlacement.alloc(size: Int, align: Int) = alloc(size = size.toLong(), align = align)


/**
 * Each overload delegates to the library alloc for that primitive, which returns the matching Var
 * holding the value.
 */
fun NativePlacement.unsafeAlloc(value: Boolean): BooleanVar = this.alloc(value)
fun NativePlacement.unsafeAlloc(value: Byte): ByteVar = this.alloc(value)
fun NativePlacement.unsafeAlloc(value: Short): ShortVar = this.alloc(value)
fun NativePlacement.unsafeAlloc(value: Int): IntVar = this.alloc(value)
fun NativePlacement.unsafeAlloc(value: Long): LongVar = this.alloc(value)
fun NativePlacement.unsafeAlloc(value: UByte): UByteVar = this.alloc(value)
fun NativePlacement.unsafeAlloc(value: UShort): UShortVar = this.alloc(value)
fun NativePlacement.unsafeAlloc(value: UInt): UIntVar = this.alloc(value)
fun NativePlacement.unsafeAlloc(value: ULong): ULongVar = this.alloc(value)
fun NativePlacement.unsafeAlloc(value: Float): FloatVar = this.alloc(value)
fun NativePlacement.unsafeAlloc(value: Double): DoubleVar = this.alloc(value)


/** [this] が allocate するサイズは、 `[sizeOf] T` 分になります。
 * T は [sizeOf] が分かるそれに関してのデータ型なら何でも構わない
 * */
@ExperimentalForeignApi
inline fun <reified T : CVariable> NativePlacement.unsafeAlloc(): T {
    // [this](NativePlacement) に対して [T] の型で `allocate` し、それを [T] に `reinterpret` して返す
    return this.alloc(typeOf<T>()).reinterpret<T>()
}


/**     * NativePlacement に対して `unsafeAlloc` し、それを [T] に `reinterpret` して返す
 *     [T] は `CVariable` ( ユーザーデータ ) を表す
 *     [initialize] は allocate した [T] に対して呼ばれる
 * */
@ExperimentalForeignApi
inline fun <reified T : CVariable> NativePlacement.unsafeAlloc(initialize: T.() -> Unit): T {
    val res = this.alloc(typeOf<T>()).reinterpret<T>()
    // initialize runs before the value is returned, so callers never see the uninitialized
    // variable. If it throws, the exception propagates and nothing is released here.
    initialize(res)
    return res
}


/**
 * [this] に対して配列を allocate して ( 指定置数だけの [sizeOf] [T] の size のサイズを allocate して )、その
 * `address` に `reinterpret` した型 `[T]` の `CPointer` を返す
 * */
@ExperimentalForeignApi
inline fun <reified T : CVariable> NativePlacement.unsafeAllocArray(length: Long): CPointer<T> =
    this.alloc(sizeOf<T>() * length, alignOf<T>()).reinterpret<T>().ptr

/**
 * [this] に対して配列を allocate して ( 指定置数だけの [sizeOf] [T] の size のサイズを allocate して )、その
 * `address` に `reinterpret` した型 `[T]` の `CPointer` を返す
 * */
@ExperimentalForeignApi
inline fun <reified T : CVariable> NativePlacement.unsafeAllocArray(length: Int): CPointer<T> =
    this.alloc(sizeOf<T>() * length, alignOf<T>()).reinterpret<T>().ptr

/**
 * [this] に対して配列を allocate して ( 指定置数だけの [sizeOf] [T] の size のサイズを allocate して )、その
 * `address` に `reinterpret` した型 `[T]` の `CPointer` を返す
 *
 * [initializer] に allocate した 配列内に要素を初期化する
 * `[initializer]` に allocateした配列内に初期化さたい値を `set` していく
 * */
@ExperimentalForeignApi
inline fun <reified T : CVariable> NativePlacement.unsafeAllocArray(length: Long, initializer: T.(index: Long) -> Unit): CPointer<T> {
    // Size is sizeOf<T>() times length at T's alignment, so a 4-byte T with length 10 takes 40
    // bytes. With length 0, nothing is written and the loop never runs.
    val res = this.alloc(sizeOf<T>() * length, alignOf<T>()).reinterpret<T>().ptr
    (0..<length).forEach { index ->
        val cpointed = res[index]
        // res[index] addresses the element inside the allocated block, so the initializer writes
        // in place. Indices run in ascending order from 0 to length - 1, each once.
        initializer(cpointed, index)
    }
    return res
}

/**
 * [this] に対して配列を allocate して ( 指定置数だけの [sizeOf] [T] の size のサイズを allocate して )、その
 * `address` に `reinterpret` した型 `[T]` の `CPointer` を返す
 *
 * [initializer] に allocate した 配列内に要素を初期化する
 * `[initializer]` に allocateした配列内に初期化さたい値を `set` していく
 * */
@ExperimentalForeignApi
inline fun <reified T : CVariable> NativePlacement.unsafeAllocArray(length: Int, initializer: T.(index: Int) -> Unit): CPointer<T> {
    // Same layout as the Long overload. The size is computed from sizeOf<T>() times the Int
    // length.
    val res = this.alloc(sizeOf<T>() * length, alignOf<T>()).reinterpret<T>().ptr
    (0..<length).forEach { index ->
        val cpointed = res[index]
        initializer(cpointed, index.toInt())
    }
    return res
}

//  [Primitive型に関しては上書き]--------------------------------------------------------------------------------------------

@ExperimentalForeignApi
fun NativePlacement.unsafeAllocArrayOf(elements: ByteArray): CPointer<ByteVarOf<Byte>> =
    this.allocArrayOf(elements)

/**
 * Unlike the ByteArray overload, this takes vararg, so floats can be listed directly or spread
 * from a FloatArray.
 */
@ExperimentalForeignApi
fun NativePlacement.unsafeAllocArrayOf(vararg elements: Float): CPointer<FloatVarOf<Float>> =
    this.allocArrayOf(*elements)
