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

// Copies a native byte or unsigned byte array out of a pointer, a struct value or a variable,
// by way of the array and size of its CIterable.

@JvmName(name = "toByteArrayFromByte")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toByteArray(): ByteArray where T : CVariable, T : CIterable<ByteVarOf<Byte>> {
    val pointed = this.pointed
    return pointed.toByteArray()
}

@JvmName(name = "toByteArrayFromByte")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toByteArray(): ByteArray? where T : CVariable, T : CIterable<ByteVarOf<Byte>> {
    // When nothing is pointed to, this returns null rather than an empty array.
    return (this.pointed)?.let {
        it.toByteArray()
    }
}

@OptIn(ExperimentalUnsignedTypes::class)
@JvmName(name = "toUByteArrayFromByte")
inline fun <SELF> SELF.toUByteArray(): UByteArray where SELF : CVariable, SELF : CIterable<ByteVarOf<Byte>> {
    // Each signed byte keeps its bit pattern as an unsigned byte, so -1 becomes 255 and 127 stays
    // 127. A size of zero gives an empty array.
    return withArrayAndSize { array, size -> UByteArray(size) { array[it].toUByte() } }
}

@OptIn(ExperimentalUnsignedTypes::class)
@JvmName(name = "toUByteArrayFromByte")
inline fun <reified T> CValue<T>.toUByteArray(): UByteArray where T : CStructVar, T : CIterable<ByteVarOf<Byte>> {
    // The struct is only reachable inside the useContents block, so the copy has to be made there
    // rather than after it returns.
    return useContents { toUByteArray() }
}

@OptIn(ExperimentalUnsignedTypes::class)
@JvmName(name = "toUByteArrayFromByte")
inline fun <reified T> CPointer<T>.toUByteArray(): UByteArray where T : CVariable, T : CIterable<ByteVarOf<Byte>> {
    val pointed = this.pointed
    return pointed.toUByteArray()
}

@OptIn(ExperimentalUnsignedTypes::class)
@JvmName(name = "toUByteArrayFromByte")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toUByteArray(): UByteArray where T : CVariable, T : CIterable<ByteVarOf<Byte>> {
    val pointed = this.pointed
    return pointed.toUByteArray()
}

@OptIn(ExperimentalUnsignedTypes::class)
@JvmName(name = "toUByteArrayFromByte")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toUByteArray(): UByteArray? where T : CVariable, T : CIterable<ByteVarOf<Byte>> {
    // When nothing is pointed to, this returns null rather than an empty array.
    return (this.pointed)?.let {
        it.toUByteArray()
    }
}

@OptIn(ExperimentalUnsignedTypes::class)
@JvmName(name = "toUByteArrayFromUByte")
inline fun <SELF> SELF.toUByteArray(): UByteArray where SELF : CVariable, SELF : CIterable<UByteVarOf<UByte>> {
    // The elements are already unsigned, so they are copied without conversion.
    return withArrayAndSize { array, size -> UByteArray(size) { array[it] } }
}
