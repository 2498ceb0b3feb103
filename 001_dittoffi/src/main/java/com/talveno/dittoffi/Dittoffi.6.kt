package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed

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
fun <SELF> SELF.toUIntArrayFromUInt(): IntArray where SELF : CVariable, SELF : CIterable<UIntVarOf<UInt>> = toUIntArrayBlock3(this.array, this.size)

/**
 * Converts this iterable value to an array of kotlin [UInt]
 */
fun <T> CValue<T>.toUIntArrayFromUInt(): IntArray where T : CStructVar, T : CIterable<UIntVarOf<UInt>> {
    // The struct has no address of its own, so it is copied into memory owned by this scope. That
    // memory is released when the block ends, so the conversion must run inside it.
    memScoped {
        // placeTo writes the value into scope-allocated storage and returns a pointer to that
        // copy, not to any caller-owned memory.
        val cptr = placeTo(this)
        // A null here fails with NullPointerException rather than returning null.
        val cPointedTo = cptr.pointed!!
        // The return leaves the function from inside the scope, after the conversion has finished
        // reading the placed copy.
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

/**
 * Converts this iterable value to an array of kotlin [Int]
 */
fun <SELF> SELF.toIntArrayFromUInt(): IntArray where SELF : CVariable, SELF : CIterable<UIntVarOf<UInt>> = toIntArrayBlock3(this.array, this.size)
