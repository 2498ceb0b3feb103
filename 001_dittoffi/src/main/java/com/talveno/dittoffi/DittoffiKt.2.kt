package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.get
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.useContents
import kotlin.UIntArray
import kotlin.jvm.JvmName

// Overloads that convert C-interop values, pointers and pointer variables holding int
// elements into Kotlin arrays, with and without the unsigned variant.

@JvmName(name = "toIntArrayFromInt")
public inline fun <reified T> CValue<T>.toIntArray(): IntArray where T : CStructVar, T : CIterable<IntVarOf<Int>> {
    // The struct copy can only be read inside useContents, so the array has to be built within the
    // block.
    return useContents { toIntArray() }
}

/**
 * The JVM erases type arguments, so this name marks the Int element type. The different receiver
 * classes keep the overloads apart.
 */
@JvmName(name = "toIntArrayFromInt")
public inline fun <reified T> CPointer<T>.toIntArray(): IntArray where T : CVariable, T : CIterable<IntVarOf<Int>> {
    return pointed.toIntArray()
}

// Non-optional pointer variable: reading a null pointer throws.
@JvmName(name = "toIntArrayFromInt")
public inline fun <reified T> CPointerVarOf<CPointer<T>>.toIntArray(): IntArray where T : CVariable, T : CIterable<IntVarOf<Int>> {
    return pointed.toIntArray()
}

// Optional pointer variable: a null pointer yields null.
@JvmName(name = "toIntArrayFromInt")
public inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toIntArray(): IntArray? where T : CVariable, T : CIterable<IntVarOf<Int>> {
    return pointed?.toIntArray()
}

@JvmName(name = "toUIntArrayFromInt")
public inline fun <SELF> SELF.toUIntArray(): UIntArray where SELF : CVariable, SELF : CIterable<IntVarOf<Int>> {
    // toUInt keeps all 32 bits, so negative elements wrap: -1 becomes 4294967295 and Int.MIN_VALUE
    // becomes 2147483648. A size of zero gives an empty array.
    return withArrayAndSize { array, size -> UIntArray(size) { index -> array[index].toUInt() } }
}

@JvmName(name = "toUIntArrayFromInt")
public inline fun <reified T> CValue<T>.toUIntArray(): UIntArray where T : CStructVar, T : CIterable<IntVarOf<Int>> {
    return useContents { toUIntArray() }
}

@JvmName(name = "toUIntArrayFromInt")
public inline fun <reified T> CPointer<T>.toUIntArray(): UIntArray where T : CVariable, T : CIterable<IntVarOf<Int>> {
    return pointed.toUIntArray()
}
