package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.useContents
import kotlin.ULong
import kotlin.ULongArray
import kotlin.jvm.JvmName

object Unsafe

object P

/**
 * The element type appears only in the erased bound on T, so the JVM name carries it. Overloads
 * for other element types would otherwise clash on the JVM.
 */
@JvmName("toULongArrayFromULong")
inline fun <reified T> CValue<T>.toULongArray(): ULongArray where  T : CStructVar, T : CIterable<ULongVarOf<ULong>> =
    useContents { toULongArray() }

@JvmName("toULongArrayFromULong")
inline fun <reified T> CPointer<T>.toULongArray(): ULongArray where T : CVariable, T : CIterable<ULongVarOf<ULong>> =
    pointed.toULongArray()

@JvmName("toULongArrayFromULong")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toULongArray(): ULongArray where T : CVariable, T : CIterable<ULongVarOf<ULong>> {
    return pointed.toULongArray()
}

@JvmName("toULongArrayFromULong")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toULongArray(): ULongArray? where T : CVariable,T:CIterable<ULongVarOf<ULong>> {
    // A null target yields null instead of throwing.
    return pointed?.toULongArray()
}


@JvmName("toLongArrayFromULong")
inline fun <reified T> CValue<T>.toLongArray(): LongArray where  T : CStructVar, T : CIterable<ULongVarOf<ULong>> =
    useContents { toLongArray() }

@JvmName("toLongArrayFromULong")
inline fun <reified T> CPointer<T>.toLongArray(): LongArray where T : CVariable, T : CIterable<ULongVarOf<ULong>> =
    pointed.toLongArray()

@JvmName("toLongArrayFromULong")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toLongArray(): LongArray where T : CVariable, T : CIterable<ULongVarOf<ULong>> =
    pointed.toLongArray()

@JvmName("toLongArrayFromULong")
inline fun <SELF> SELF.toLongArray(): LongArray where SELF : CVariable, SELF : CIterable<ULongVarOf<ULong>> =
    withArrayAndSize { array, size -> array.toLongArray(size) }
