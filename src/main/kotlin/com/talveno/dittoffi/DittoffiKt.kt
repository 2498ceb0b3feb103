/*
 * Converts C-interop storage that exposes its elements as a CIterable into new Kotlin arrays of
 * Boolean, Byte, Int or UInt values. The overloads on the variable itself copy the elements
 * through withArrayAndSize into an array of the reported size. The CValue overloads open the
 * struct with useContents and run that copy inside it, and the pointer overloads dereference with
 * pointed first. Each element-type family gets a fixed JVM method name, since the generic bounds
 * that tell the overloads apart are erased on the JVM.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.get
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.kotlinx.cinterop.IntVarOf
import kotlin.UIntArray
import kotlin.jvm.JvmName

@JvmName("toBooleanArrayFromBoolean")
inline fun <SELF> SELF.toBooleanArray(): kotlin.BooleanArray where SELF: CVariable, SELF: CIterable<BooleanVarOf<kotlin.Boolean>> {
    // Builds a fresh BooleanArray of exactly size entries, read from index 0 to size-1, so later
    // changes to native memory do not show in the result; a size of zero gives an empty array.
    return this.withArrayAndSize { array, size -> kotlin.BooleanArray(size) { array[it] } }
}

@JvmName("toBooleanArrayFromBoolean")
inline fun <reified T> CValue<T>.toBooleanArray(): kotlin.BooleanArray where T: CStructVar, T: CIterable<BooleanVarOf<kotlin.Boolean>> {
    // useContents exposes the struct value as a scoped T, so the copy happens inside that block
    // and only the Kotlin array escapes it.
    return this.useContents { toBooleanArray() }
}

@JvmName("toBooleanArrayFromBoolean")
inline fun <reified T> CPointer<T>.toBooleanArray(): kotlin.BooleanArray where T: CVariable, T: CIterable<BooleanVarOf<kotlin.Boolean>> {
    // Dereferences the pointer and reuses the receiver-level copy, so the pointer must address a
    // valid T when this runs.
    return this.pointed.toBooleanArray()
}

@JvmName("toBooleanArrayFromBoolean")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toBooleanArray(): kotlin.BooleanArray where T: CVariable, T: CIterable<BooleanVarOf<kotlin.Boolean>> {
    return this.pointed.toBooleanArray()
}

// Yields null when the stored pointer is null.
@JvmName("toBooleanArrayFromBoolean")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toBooleanArray(): kotlin.BooleanArray? where T: CVariable, T: CIterable<BooleanVarOf<kotlin.Boolean>> {
    return this.pointed?.toBooleanArray()
}

@JvmName("toByteArrayFromByte")
inline fun <SELF> SELF.toByteArray(): kotlin.ByteArray where SELF: CVariable, SELF: CIterable<ByteVarOf<kotlin.Byte>> {
    // Same copy as the Boolean variant: size bytes are read in index order into a new ByteArray.
    return this.withArrayAndSize { array, size -> kotlin.ByteArray(size) { array[it] } }
}

@JvmName("toByteArrayFromByte")
inline fun <reified T> CValue<T>.toByteArray(): kotlin.ByteArray where T: CStructVar, T: CIterable<ByteVarOf<kotlin.Byte>> {
    return this.useContents { toByteArray() }
}

@JvmName("toByteArrayFromByte")
inline fun <reified T> CPointer<T>.toByteArray(): kotlin.ByteArray where T: CVariable, T: CIterable<ByteVarOf<kotlin.Byte>> {
    return this.pointed.toByteArray()
}

// Overloads that convert C-interop values, pointers and pointer variables holding int
// elements into Kotlin arrays, with and without the unsigned variant.

@JvmName(name = "toIntArrayFromInt")
public inline fun <reified T> CValue<T>.toIntArray(): IntArray where T : CStructVar, T : CIterable<IntVarOf<Int>> {
    // Runs inside the temporary struct contents, so the returned IntArray holds its own copy of
    // the values.
    return useContents { toIntArray() }
}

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
    // Each Int is reinterpreted rather than range-checked: toUInt keeps the bit pattern, so -1
    // becomes 4294967295u and 7 stays 7u.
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
