package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.get
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed

// Optional pointer variable: a null value yields null instead of an array.
@JvmName("toLongArrayFromLong")
internal inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toLongArrayFromLong(): LongArray? where T: CVariable, T: CIterable<LongVarOf<Long>> = this.pointed?.let { pointed ->
    pointed.toLongArrayFromLong()
}

// Non-optional pointer variable: dereferencing a null value throws.
@JvmName("toLongArrayFromLong")
internal inline fun <reified T> CPointerVarOf<CPointer<T>>.toLongArrayFromLong(): LongArray where T: CVariable, T: CIterable<LongVarOf<Long>> = this.pointed.let { pointed ->
    pointed.toLongArrayFromLong()
}

/**
 * Copies every element into a new Kotlin array, so the result stays valid after the native buffer
 * is released.
 */
@JvmName("toLongArrayFromLong")
internal inline fun <SELF> SELF.toLongArrayFromLong(): LongArray where SELF: CVariable, SELF: CIterable<LongVarOf<Long>> = withArrayAndSize { array, size ->
    LongArray(size.toInt()) { index -> array[index] }
}

@JvmName("toLongArrayFromLong")
internal inline fun <reified T> CValue<T>.toLongArrayFromLong(): LongArray where T: CStructVar, T: CIterable<LongVarOf<Long>> = memScoped {
    // placeTo copies the struct into memory owned by this scope and freed when it ends; the array
    // built here is a Kotlin copy and outlives it.
    this@toLongArrayFromLong.placeTo(this).pointed.let { pointed ->
        pointed.toLongArrayFromLong()
    }
}

@JvmName("toLongArrayFromLong")
internal inline fun <reified T> CPointer<T>.toLongArrayFromLong(): LongArray where T: CVariable, T: CIterable<LongVarOf<Long>> = this.pointed.let { pointed ->
    pointed.toLongArrayFromLong()
}

/**
 * toULong keeps the bits as they are, so -1 becomes 18446744073709551615 and nonnegative values
 * stay the same.
 */
@JvmName("toULongArrayFromLong")
internal inline fun <SELF> SELF.toULongArrayFromLong(): ULongArray where SELF: CVariable, SELF: CIterable<LongVarOf<Long>> = withArrayAndSize { array, size ->
    ULongArray(size.toInt()) { index -> array[index].toULong() }
}

@JvmName("toULongArrayFromLong")
internal inline fun <reified T> CValue<T>.toULongArrayFromLong(): ULongArray where T: CStructVar, T: CIterable<LongVarOf<Long>> = memScoped {
    // The scoped copy is freed on return; only the converted array escapes.
    this@toULongArrayFromLong.placeTo(this).pointed.let { pointed ->
        pointed.toULongArrayFromLong()
    }
}

@JvmName("toULongArrayFromLong")
internal inline fun <reified T> CPointer<T>.toULongArrayFromLong(): ULongArray where T: CVariable, T: CIterable<LongVarOf<Long>> = this.pointed.let { pointed ->
    pointed.toULongArrayFromLong()
}

/**
 * A null pointer value yields null instead of an array.
 */
@JvmName("toULongArrayFromLong")
internal inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toULongArrayFromLong(): ULongArray? where T: CVariable, T: CIterable<LongVarOf<Long>> = this.pointed?.let { pointed ->
    pointed.toULongArrayFromLong()
}

/**
 * Dereferencing a null pointer value here throws.
 */
@JvmName("toULongArrayFromLong")
internal inline fun <reified T> CPointerVarOf<CPointer<T>>.toULongArrayFromLong(): ULongArray where T: CVariable, T: CIterable<LongVarOf<Long>> = this.pointed.let { pointed ->
    pointed.toULongArrayFromLong()
}

/**
 * Elements are already unsigned, so they are copied with no conversion.
 */
@JvmName("toULongArrayFromULong")
internal inline fun <SELF> SELF.toULongArrayFromULong(): ULongArray where SELF: CVariable, SELF: CIterable<ULongVarOf<ULong>> = withArrayAndSize { array, size ->
    ULongArray(size.toInt()) { index -> array[index] }
}
