/*
 * Adds C-style arithmetic and indexing to pointers to unsigned 64-bit cells. plus turns an element
 * index into a byte offset. get and set first step the pointer with plus, then read or write the
 * value of the cell it lands on. The Int and Long overloads behave the same.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.value
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

// Delegates to the cinterop accessor, which the explicit import resolves ahead of this declaration.
@ExperimentalForeignApi
public var ULongVar.`value`: ULong
    inline
    get() = this.`value`
    inline
    set(value: ULong) {
        this.`value` = value
    }

/**
 * The byte offset is index times 8, and 8L widens the Int before the multiply. For example, index
 * 3 on address 1000 gives 1024, and index -1 gives 992.
 */
@JvmName("plus\$ULong")
@ExperimentalForeignApi
public operator fun <T : ULongVarOf<*>> CPointer<T>?.plus(index: Int): CPointer<T>? = interpretCPointer(rawValue + index * 8L)

/**
 * Steps with plus, then reads through pointed; the !! throws if plus yields a null pointer.
 */
@JvmName("get\$ULong")
@ExperimentalForeignApi
public operator fun CPointer<ULongVar>.get(index: Int): ULong =
        (this + index)!!.pointed.`value` // TODO: add bounds check?

@JvmName("set\$ULong")
@ExperimentalForeignApi
public operator fun CPointer<ULongVar>.set(index: Int, value: ULong) {
    (this + index)!!.pointed.`value` = value // TODO: add bounds check?
}

/**
 * Uses the same eight-byte scaling as the Int overload, but the index is already a Long.
 */
@JvmName("plus\$ULong")
@ExperimentalForeignApi
public operator fun <T : ULongVarOf<*>> CPointer<T>?.plus(index: Long): CPointer<T>? = interpretCPointer(rawValue + index * 8L)

@JvmName("get\$ULong")
@ExperimentalForeignApi
public operator fun CPointer<ULongVar>.get(index: Long): ULong =
        (this + index)!!.pointed.`value` // TODO: add bounds check?

@JvmName("set\$ULong")
@ExperimentalForeignApi
public operator fun CPointer<ULongVar>.set(index: Long, value: ULong) {
    (this + index)!!.pointed.`value` = value // TODO: add bounds check?
}
