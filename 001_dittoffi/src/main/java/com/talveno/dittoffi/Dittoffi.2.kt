package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.get
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.useContents

import kotlin.UByte
import kotlin.jvm.JvmName

@JvmName("toUByteArrayFromUByte")
inline fun <reified T> CValue<T>.toUByteArray(): UByteArray
    where T: CStructVar, T: CIterable<UByteVarOf<UByte>> {
    // The struct contents are only reachable inside useContents, so the copy must be made within
    // the block.
    return useContents {
        toUByteArray()
    }
}

@JvmName("toUByteArrayFromUByte")
inline fun <reified T> CPointer<T>.toUByteArray(): UByteArray
    where T: CVariable, T: CIterable<UByteVarOf<UByte>> {
    // Reads the pointed memory, so the pointer must be valid when called.
    return this.pointed.toUByteArray()
}

@JvmName("toUByteArrayFromUByte")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toUByteArray(): UByteArray
    where T: CVariable, T: CIterable<UByteVarOf<UByte>> {
    return this.pointed.toUByteArray()
}

@JvmName("toUByteArrayFromUByte")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toUByteArray(): UByteArray?
    where T: CVariable, T: CIterable<UByteVarOf<UByte>> {
    // Returns null when the variable holds a null pointer.
    return this.pointed?.toUByteArray()
}

// Copies the iterable's elements into a new ByteArray.
@JvmName("toByteArrayFromUByte")
inline fun <SELF> SELF.toByteArray(): ByteArray
    where SELF: CVariable, SELF: CIterable<UByteVarOf<UByte>> {
    // toByte keeps the bit pattern, so an element 200u becomes -56. The size comes from the
    // iterable, so an empty one gives an empty array.
    return withArrayAndSize { array, size -> ByteArray(size) { array[it].toByte() } }
}

@JvmName("toByteArrayFromUByte")
inline fun <reified T> CValue<T>.toByteArray(): ByteArray
        where T: CStructVar, T: CIterable<UByteVarOf<UByte>> {
    return useContents {
        toByteArray()
    }
}

@JvmName("toByteArrayFromUByte")
inline fun <reified T> CPointer<T>.toByteArray(): ByteArray
        where T: CVariable, T: CIterable<UByteVarOf<UByte>> {
    return this.pointed.toByteArray()
}
