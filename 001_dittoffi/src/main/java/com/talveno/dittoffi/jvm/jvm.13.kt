@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.toBoolean

	/**
	 * Builds a shared-key identity configuration.
	 *
	 * The result struct is allocated on the native heap, filled by the native call,
	 * copied out and then freed again.
	 */
	fun ditto_identity_config_make_shared_key_aPcrCvc(
		app_id: String?, key_der_b64: String?, site_id: Long
	): CValue<IdentityConfigResult> {
    return memScoped {
        // The result struct lives on the native heap, not in memScope, so the finally block must
        // free it even when the bridge call throws.
        val kniRetVal = nativeHeap.alloc<IdentityConfigResult>()
        try {
            // A null string stays null through the ?. chain. Otherwise its C copy lives in
            // memScope and is released when the block ends, so the pointer is only good for this
            // call.
            kniBridge86(app_id?.cstr?.getPointer(memScope).rawValue, key_der_b64?.cstr?.getPointer(memScope).rawValue, site_id, kniRetVal.rawPtr)
            // readValue copies the struct into a CValue before the free on line 35, so the
            // returned value stays usable.
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }

}

	/**
	 * Sets the version for this SDK.
	 * @param sdk_semver:
	 * UTF-8, NUL-terminated string representing the SDK version.
	 *
	 */
	fun ditto_init_sdk_version(
		platform: Platform, language: Language, sdk_semver: String?
	): Unit {
    memScoped {
        // The enum values are narrowed to Int to match the bridge signature.
        kniBridge87(platform.value.toInt(), language.value.toInt(), sdk_semver?.cstr?.getPointer(memScope).rawValue)
    }

}

	/**
	 * Inserts a timeseries event.
	 *
	 * - `ditto`: The `CDitto` instance.
	 * - `ts_name`: The timeseries name.
	 * - `cbor`: The event itself as CBOR.
	 * - `txn`: The optional transaction to use.
	 */
	fun ditto_insert_timeseries_event_9_Eitbk(
		ditto: CValuesRef<CDitto>?, timestamp: CValue<uint8_8_array_t>, nanos: Int, ts_name: String?, cbor: CValue<slice_ref_uint8>, txn: CValuesRef<CWriteTransaction>?
	): Int {
    return memScoped {
        // timestamp and cbor are copied into memScope to get pointers, and those pointers are
        // released once the block returns.
        kniBridge88(ditto?.getPointer(memScope).rawValue, timestamp.getPointer(memScope).rawValue, nanos, ts_name?.cstr?.getPointer(memScope).rawValue, cbor.getPointer(memScope).rawValue, txn?.getPointer(memScope).rawValue)
    }

}

	/**
	 * Invalidates the TCP listener sockets.
	 */
	fun ditto_invalidate_tcp_listeners(
		ditto: CValuesRef<CDitto>?
	): Unit {
    memScoped {
        kniBridge89(ditto?.getPointer(memScope).rawValue)
    }

}

	/**
	 * Returns whether the given Ditto instance is encrypted.
	 */
	fun ditto_is_encrypted(
		ditto: CValuesRef<CDitto>?
	): Boolean {
    return memScoped {
        // toBoolean turns the native integer result into a Boolean.
        kniBridge90(ditto?.getPointer(memScope).rawValue).toBoolean()
    }

}

	/**
	 * Registers a new live query.
	 *
	 * - `ditto`: The `CDitto` instance.
	 * - `query`: The query string.
	 * - `ctx`: The callback context.
	 * - `retain`: Callback used to retain the callback context.
	 * - `release`: Callback used to release the callback context.
	 * - `c_cb`: The callback of the live query.
	 */
	fun ditto_live_query_register_str_qtx7rzY(
		ditto: CValuesRef<CDitto>?, coll_name: String?, query: String?, query_args_cbor: CValue<slice_ref_uint8>, order_by: CValue<slice_ref_COrderByParam>, limit: Int, offset: Int, lq_availability: LiveQueryAvailability, ctx: CValuesRef<*>?, retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?, release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?, c_cb: CPointer<CFunction<(CPointer<out CPointed>?, CValue<c_cb_params>) -> Unit>>?
	): CValue<I64Result> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<I64Result>()
        try {
            // This follows the same allocate, read and free pattern as line 30. ctx, retain,
            // release and c_cb go across as raw pointers without being wrapped.
            kniBridge91(ditto?.getPointer(memScope).rawValue, coll_name?.cstr?.getPointer(memScope).rawValue, query?.cstr?.getPointer(memScope).rawValue, query_args_cbor.getPointer(memScope).rawValue, order_by.getPointer(memScope).rawValue, limit, offset, lq_availability.value.toInt(), ctx?.getPointer(memScope).rawValue, retain.rawValue, release.rawValue, c_cb.rawValue, kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }

}

	/**
	 * Signals that the live query with the given [id] is ready for its next notification.
	 */
	fun ditto_live_query_signal_available_next(
		ditto: CValuesRef<CDitto>?, id: Long
	): Unit {
    memScoped {
        kniBridge92(ditto?.getPointer(memScope).rawValue, id)
    }

}

	/**
	 * Starts the live query with the given legacy id.
	 */
	fun ditto_live_query_start(
		ditto: CValuesRef<CDitto>?, legacy_id: Long
	): Int {
    return memScoped {
        kniBridge93(ditto?.getPointer(memScope).rawValue, legacy_id)
    }

}

	/**
	 * Stops the live query with the given legacy id.
	 */
	fun ditto_live_query_stop(
		ditto: CValuesRef<CDitto>?, legacy_id: Long
	): Unit {
    memScoped {
        kniBridge94(ditto?.getPointer(memScope).rawValue, legacy_id)
    }

}

	/**
	 * Logs the given message at the given level.
	 * @param msg:
	 * UTF-8, NUL-terminated string to be logged.
	 *
	 */
	fun ditto_log_qim9Vi0(
		level: Int, msg: String?
	): Unit {
    memScoped {
        kniBridge95(level, msg?.cstr?.getPointer(memScope).rawValue)
    }

}
