package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.DoubleVarOf
import kotlin.jvm.JvmName

@JvmName("toDoubleArrayFromDouble")
@Suppress("NOTHING_TO_INLINE")
public inline fun <reified T> CValue<T>.toDoubleArray(): DoubleArray
        where T : CStructVar, T : CIterable<DoubleVarOf<Double>> {
    // The struct is read only inside useContents; the return in the inlined block exits the whole
    // function with the built array.
    this.useContents {
        return this.toDoubleArray()
    }
}

@JvmName("toDoubleArrayFromDouble")
@Suppress("NOTHING_TO_INLINE")
public inline fun <reified T> CPointer<T>.toDoubleArray(): DoubleArray
        where T : CVariable, T : CIterable<DoubleVarOf<Double>> {
    // The pointer is dereferenced directly, so it must refer to valid memory.
    return this.pointed.toDoubleArray()
}

@JvmName("toDoubleArrayFromDouble")
@Suppress("NOTHING_TO_INLINE")
public inline fun <reified T> CPointerVarOf<CPointer<T>>.toDoubleArray(): DoubleArray
        where T : CVariable, T : CIterable<DoubleVarOf<Double>> {
    return this.pointed.toDoubleArray()
}

// The pointer held by this variable may be null; the result is then null as well.
@JvmName("toDoubleArrayFromDouble")
@Suppress("NOTHING_TO_INLINE")
public inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toDoubleArray(): DoubleArray?
        where T : CVariable, T : CIterable<DoubleVarOf<Double>> {
    return this.pointed?.toDoubleArray()
}

@JvmName("decodeToStringFromByte")
@Suppress("NOTHING_TO_INLINE")
inline fun <SELF> SELF.decodeToString(): String
        where SELF : CVariable, SELF : CIterable<ByteVarOf<Byte>> {
    // The standard library decodes as UTF-8: malformed bytes become U+FFFD, and zero bytes stay in
    // the string as characters rather than ending it.
    return this.toByteArray().decodeToString()
}

@JvmName("decodeToStringFromByte")
@Suppress("NOTHING_TO_INLINE")
inline fun <reified T> CValue<T>.decodeToString(): String
        where T : CStructVar, T : CIterable<ByteVarOf<Byte>> {
    this.useContents {
        return this.decodeToString()
    }
}

@JvmName("decodeToStringFromByte")
@Suppress("NOTHING_TO_INLINE")
inline fun <reified T> CPointer<T>.decodeToString(): String
        where T : CVariable, T : CIterable<ByteVarOf<Byte>> {
    return this.pointed.decodeToString()
}
