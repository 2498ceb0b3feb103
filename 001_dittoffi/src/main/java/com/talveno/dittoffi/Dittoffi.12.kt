package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.value

// String decoders for C byte and unsigned-byte data:
// pointers, pointer variables and values are read and turned into a String.

@JvmName("decodeToStringFromByte")
inline fun <reified T> CPointerVarOf<CPointer<T>>.decodeToString(): String where T : CVariable, T : CIterable<ByteVarOf<Byte>> {
    try {
        val p = this.value
            ?: throw NullPointerException("Non-optional pointer is not expected to be null.")
        // Bytes are decoded as UTF-8; malformed sequences become replacement characters rather
        // than errors.
        return p.pointed.toByteArray().decodeToString()
    } catch (throwable: Throwable) {
        rethrow(throwable)
    }
}

@JvmName("decodeToStringFromByte")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.decodeToString(): String? where T : CVariable, T : CIterable<ByteVarOf<Byte>> {
    try {
        val p = this.value
        // A null pointer yields null here instead of throwing; any other failure still goes
        // through rethrow.
        return p?.pointed?.toByteArray()?.decodeToString()
    } catch (throwable: Throwable) {
        rethrow(throwable)
    }
}


@JvmName("decodeToStringFromUByte")
inline fun <SELF> SELF.decodeToString(): String where SELF : CVariable, SELF : CIterable<UByteVarOf<UByte>> {
    // Unlike the other decoders, failures here are not routed through rethrow.
    return this.toByteArray().decodeToString()
}

@JvmName("decodeToStringFromUByte")
inline fun <reified T> CValue<T>.decodeToString(): String where T : CStructVar, T : CIterable<UByteVarOf<UByte>> {
    try {
        return memScoped {
            // placeTo copies the struct into memory owned by memScope, so the pointer is only
            // valid inside this block; the String must be fully decoded before the scope frees it.
            this@decodeToString.placeTo(memScope).pointed.toByteArray().decodeToString()
        }
    } catch (throwable: Throwable) {
        rethrow(throwable)
    }
}

@JvmName("decodeToStringFromUByte")
inline fun <reified T> CPointer<T>.decodeToString(): String where T : CVariable, T : CIterable<UByteVarOf<UByte>> {
    try {
        return this.pointed.toByteArray().decodeToString()
    } catch (throwable: Throwable) {
        rethrow(throwable)
    }
}

@JvmName("decodeToStringFromUByte")
inline fun <reified T> CPointerVarOf<CPointer<T>>.decodeToString(): String where T : CVariable, T : CIterable<UByteVarOf<UByte>> {
    try {
        // A null pointer is reported as NullPointerException, which then passes through rethrow
        // like any other failure.
        val p = this.value
            ?: throw NullPointerException("Non-optional pointer is not expected to be null.")
        return p.pointed.toByteArray().decodeToString()
    } catch (throwable: Throwable) {
        rethrow(throwable)
    }
}

@JvmName("decodeToStringFromUByte")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.decodeToString(): String? where T : CVariable, T : CIterable<UByteVarOf<UByte>> {
    try {
        val p = this.value
        return p?.pointed?.toByteArray()?.decodeToString()
    } catch (throwable: Throwable) {
        rethrow(throwable)
    }
}
