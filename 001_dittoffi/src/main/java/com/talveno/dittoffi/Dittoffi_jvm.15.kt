package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.jvm
import com.talveno.dittoffi.jvm.slice_ref_uint8
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.readBytes
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import kotlin.UByte
import kotlin.Unit

// Exported wrappers that call into the native jvm bindings for subscriptions and
// license checks, and the helpers for reinterpreting C values, pointers and array sizes.
public fun dittoffi_try_register_store_observer(
    ditto: CValuesRef<CDitto>,
    coll_name: String,
    query: String,
    query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?,
    order_by: CValue<DynamicArray<COrderByParam>>,
    limit: UInt,
    offset: UInt,
    lq_availability: LiveQueryAvailability,
    ctx: CValuesRef<*>?,
    retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
    release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
    c_cb: CPointer<CFunction<(CPointer<out CPointed>?, CValue<c_cb_params>) -> Unit>>,
): CValue<dittoffi_result_int64> {
    return jvm.dittoffi_try_register_store_observer(
        ditto.reinterpretReference(),
        coll_name,
        query,
        query_args_cbor?.reinterpret<slice_ref_uint8>() ?: cValue<slice_ref_uint8>(),
        order_by.reinterpret(),
        limit,
        offset,
        lq_availability.let { com.talveno.dittoffi.jvm.LiveQueryAvailability.byValue(it.value) },
        ctx,
        retain?.reinterpret(),
        release?.reinterpret(),
        c_cb.reinterpret(),
    ).reinterpret()
}

public fun dittoffi_try_remove_subscription(
    ditto: CValuesRef<CDitto>,
    collection: String,
    query: String,
    query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?,
    order_by: CValue<DynamicArray<COrderByParam>>,
    limit: UInt,
    offset: UInt,
): CValue<dittoffi_result_void> {
    return jvm.dittoffi_try_remove_subscription(
        ditto.reinterpretReference(),
        collection,
        query,
        query_args_cbor?.reinterpret<slice_ref_uint8>() ?: cValue<slice_ref_uint8>(),
        order_by.reinterpret(),
        limit,
        offset,
    ).reinterpret()
}

public fun dittoffi_try_remove_sync_subscription(
    ditto: CValuesRef<CDitto>,
    query: String,
    query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?,
): CValue<dittoffi_result_void> {
    return jvm.dittoffi_try_remove_sync_subscription(
        ditto.reinterpretReference(),
        query,
        query_args_cbor?.reinterpret<slice_ref_uint8>() ?: cValue<slice_ref_uint8>(),
    ).reinterpret()
}

public fun dittoffi_try_verify_license(ditto: CValuesRef<CDitto>, license: String): CValue<dittoffi_result_void> {
    return jvm.dittoffi_try_verify_license(ditto.reinterpretReference(), license).reinterpret()
}

public inline fun <R> memScoped(block: MemScope.() -> R): R {
    val scopeImpl = MemScope()
    return try {
        block(scopeImpl)
    } finally {
        // Runs in finally so the scope's allocations are released even when the block throws.
        // Nothing allocated in the scope stays valid after return.
        scopeImpl.clearImpl()
    }
}

internal fun <T : CPointed> CPointer<T>?.unwrap(): CPointer<T> =
    this ?: throw NullPointerException("Non-optional pointer from Rust is not expected to be null.")

/**
 * Unchecked cast that only relabels the type, so both layouts must agree.
 */
private fun <T : CVariable> CValue<*>.reinterpret(): CValue<T> {
    return this as CValue<T>
}

private fun <T : CPointed> CValuesRef<*>.reinterpretReference(): CValuesRef<T> {
    return this as CValuesRef<T>
}

// Yields null when the first pointer-sized bytes of the value are all zero.
private inline fun <T : CVariable> CValue<T>.takeIfNotZeroed(): CValue<T>? {
    val isNotZeroed = memScoped {
        val pointerSize = sizeOf<CPointerVarOf<*>>().toInt()
        // Only the first pointer-sized bytes are checked, which is 8 on a 64-bit runtime. A value
        // whose leading pointer is zero counts as zeroed even if later fields are set.
        this@takeIfNotZeroed.ptr.readBytes(pointerSize).any { it != 0.toByte() }
    }

    return this.takeIf { isNotZeroed }
}

private fun ULong.toKotlinArraySizeOrError(
    originalArrayPointer: CPointer<*>?
): Int {
    // A null array pointer yields 0 whatever length was reported.
    if (originalArrayPointer == null) return 0
    // Sizes above 2147483647 fail with IllegalArgumentException instead of wrapping to a negative
    // value in toInt.
    require(this <= Int.MAX_VALUE.toUInt()) { "Arrays in Kotlin cannot be larger than '${Int.MAX_VALUE}'. Was: '$this'" }
    return this.toInt()
}

internal fun Int.toRustArraySizeOrError(): ULong {
    // Checked before widening, since a negative Int would become a huge ULong; for example, -1
    // turns into 18446744073709551615.
    require(this >= 0) { "Array size cannot be negative. Was: '$this'" }
    return this.toULong()
}
