/*
 * Extension functions turn a native iterable, a struct exposing an element pointer `array` and a
 * count `size`, into a Kotlin IntArray. The struct is reached through a pointer, through a
 * variable dereferenced twice, or from a struct value. Each overload only locates the struct and
 * passes its array and size to toUIntArrayBlock1 (int elements) or toUIntArrayBlock3 (unsigned int
 * elements), which build the result. Overloads returning IntArray dereference with !!, so a null
 * pointer at either level throws NullPointerException. Those returning IntArray? give null
 * instead.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.get
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.useContents
import android.content.Context
import com.talveno.kotlinx.cinterop.ByteVar
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CValues
import com.talveno.kotlinx.cinterop.DoubleVarOf
import com.talveno.kotlinx.cinterop.FloatVarOf
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.loadKonanLibrary
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value
import com.talveno.kotlinx.cinterop.writeBytes
import com.talveno.kotlinx.cinterop.zeroValue
import kotlin.UByte
import kotlin.UByteArray
import kotlin.UInt
import kotlin.ULong
import kotlin.ULongArray
import kotlin.UShort
import kotlin.UShortArray
import kotlin.jvm.JvmName
import com.talveno.dittoffi.jvm.jvm.rethrow

/**
 * Converts this iterable value to an array of kotlin [UInt]
 */
fun <T> CPointerVarOf<CPointer<T>?>.toUIntArrayFromInt(): IntArray where T : CVariable, T : CIterable<IntVarOf<Int>> = this.pointed!!.pointed!!.let { cPointedTo -> toUIntArrayBlock1(cPointedTo.array, cPointedTo.size) }

/**
 * Converts this iterable value to an array of kotlin [UInt]
 */
fun <T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>?>.toUIntArrayFromInt(): IntArray? where T : CVariable, T : CIterable<IntVarOf<Int>> = this.pointed?.pointed?.let { cPointedTo -> toUIntArrayBlock1(cPointedTo.array, cPointedTo.size) }

/**
 * Converts this iterable value to an array of kotlin [UInt]
 */
fun <T> CValue<T>.toUIntArrayFromUInt(): IntArray where T : CStructVar, T : CIterable<UIntVarOf<UInt>> {
    // memScoped opens a temporary arena; everything placed in it is freed when the block ends,
    // whether it returns or throws.
    memScoped {
        // A CValue is only a copy of bytes, so its fields cannot be read until it is written into
        // native memory. Inside this block `this` is the scope, and placeTo copies the value there
        // and returns its address.
        val cptr = placeTo(this)
        val cPointedTo = cptr.pointed!!
        // The placed copy is freed as soon as memScoped returns, so only the array that
        // toUIntArrayBlock3 returns outlives this call. Anything still holding cPointedTo.array
        // afterwards would point into released memory.
        return toUIntArrayBlock3(cPointedTo.array, cPointedTo.size)
    }
}

/**
 * Converts this iterable value to an array of kotlin [UInt]
 */
fun <T> CPointer<T>.toUIntArrayFromUInt(): IntArray where T : CVariable, T : CIterable<UIntVarOf<UInt>> = this.pointed!!.let { cPointedTo -> toUIntArrayBlock3(cPointedTo.array, cPointedTo.size) }

/**
 * Converts this iterable value to an array of kotlin [UInt]
 */
fun <T> CPointerVarOf<CPointer<T>?>.toUIntArrayFromUInt(): IntArray where T : CVariable, T : CIterable<UIntVarOf<UInt>> = this.pointed!!.pointed!!.let { cPointedTo -> toUIntArrayBlock3(cPointedTo.array, cPointedTo.size) }

/**
 * Converts this iterable value to an array of kotlin [UInt]
 */
fun <T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>?>.toUIntArrayFromUInt(): IntArray? where T : CVariable, T : CIterable<UIntVarOf<UInt>> = this.pointed?.pointed?.let { cPointedTo -> toUIntArrayBlock3(cPointedTo.array, cPointedTo.size) }
