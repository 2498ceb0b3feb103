package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.useContents
import kotlin.UInt
import kotlin.jvm.JvmName

/**
 * Overloads sharing this JvmName have receivers of different classes, so their JVM signatures
 * still differ.
 */
@JvmName("toIntArrayFromUInt")
public inline fun <reified T> CValue<T>.toIntArray(): IntArray where T : CStructVar, T : CIterable<UIntVarOf<UInt>> {
    // useContents frees its temporary copy once the lambda returns, but the result is a Kotlin
    // IntArray, so it stays valid afterwards.
    return useContents { toIntArray() }
}

@JvmName("toIntArrayFromUInt")
public inline fun <reified T> CPointer<T>.toIntArray(): IntArray where T : CVariable, T : CIterable<UIntVarOf<UInt>> {
    // The pointer must point to live memory while the elements are read.
    return this.pointed.toIntArray()
}

// Fails with a NullPointerException when the stored pointer is null.
@JvmName("toIntArrayFromUInt")
public inline fun <reified T> com.talveno.dittoffi.CPointerVarOf<CPointer<T>>.toIntArray(): IntArray where T : CVariable, T : CIterable<UIntVarOf<UInt>> {
    return this.pointed.toIntArray()
}

@JvmName("toIntArrayFromUInt")
public inline fun <reified T> CPointerVarOf<CPointer<T>>.toIntArray(): IntArray? where T : CVariable, T : CIterable<UIntVarOf<UInt>> {
    // Returns null when the stored pointer is null, while the overload above on the other
    // CPointerVarOf type throws instead.
    return this.pointed?.toIntArray()
}

@JvmName("toLongArrayFromLong")
public inline fun <SELF> SELF.toLongArray(): LongArray where SELF : CVariable, SELF : CIterable<LongVarOf<Long>> =
    withArrayAndSize { array, size -> array.toLongArray(size) }

@JvmName("toLongArrayFromLong")
public inline fun <reified T> CValue<T>.toLongArray(): LongArray where T : CStructVar, T : CIterable<LongVarOf<Long>> {
    return useContents { toLongArray() }
}

@JvmName("toLongArrayFromLong")
public inline fun <reified T> CPointer<T>.toLongArray(): LongArray where T : CVariable, T : CIterable<LongVarOf<Long>> {
    return this.pointed.toLongArray()
}
