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

@JvmName("toBooleanArrayFromBoolean")
inline fun <SELF> SELF.toBooleanArray(): kotlin.BooleanArray where SELF: CVariable, SELF: CIterable<BooleanVarOf<kotlin.Boolean>> {
    // Each element is copied into a new Kotlin array, so the result stays valid after the native
    // memory is released; a size of zero gives an empty array.
    return this.withArrayAndSize { array, size -> kotlin.BooleanArray(size) { array[it] } }
}

@JvmName("toBooleanArrayFromBoolean")
inline fun <reified T> CValue<T>.toBooleanArray(): kotlin.BooleanArray where T: CStructVar, T: CIterable<BooleanVarOf<kotlin.Boolean>> {
    // The array is built inside useContents because the struct copy it reads from exists only for
    // the duration of that block.
    return this.useContents { toBooleanArray() }
}

@JvmName("toBooleanArrayFromBoolean")
inline fun <reified T> CPointer<T>.toBooleanArray(): kotlin.BooleanArray where T: CVariable, T: CIterable<BooleanVarOf<kotlin.Boolean>> {
    // The pointer must refer to a live value for the whole copy.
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
