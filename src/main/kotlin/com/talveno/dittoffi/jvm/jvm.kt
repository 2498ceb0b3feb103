/*
 * Exposes native entry points to JVM callers as static methods of the jvm object. Each method
 * converts its Kotlin arguments into raw 64-bit addresses or Int, Byte, Short, Float and Double
 * values and forwards them to a private external kniBridge function. Strings become C strings and
 * CValue structs are copied into temporary memory inside a memScoped block, so every address
 * handed over is valid only until the wrapper returns. Where the native side produces a struct,
 * the wrapper allocates a slot on nativeHeap, passes its address as the last bridge argument,
 * copies the slot out with readValue and frees it in a finally block. Pointer results come back as
 * Long and are rebuilt with interpretCPointer. The native library is loaded during class
 * initialization, which precedes every bridge call, and trailing getters expose fixed constants.
 */
@file:Suppress(
    "NON_PUBLIC_CALL_FROM_PUBLIC_INLINE",
    "NOTHING_TO_INLINE",
    "CANNOT_OVERRIDE_INVISIBLE_MEMBER",
    "INVISIBLE_MEMBER",
    "VIRTUAL_MEMBER_HIDDEN",
    "EXTERNAL_TYPE_EXTENDS_NON_EXTERNAL_TYPE",
)
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.AutofreeScope
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.COpaquePointer
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.MemScope
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.loadKonanLibrary
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.toBoolean
import com.talveno.kotlinx.cinterop.toByte
import com.talveno.kotlinx.cinterop.toNativePtr
import kotlin.UInt
import kotlin.ULong
import kotlin.Unit

/**
 * Holds every wrapper, bridge and constant in one object, so each JvmStatic member compiles to a
 * static method of a class named jvm; Kotlin callers write jvm.name and Java callers call the
 * statics directly.
 */
object jvm {
// Loads the native stubs library once, when this file's class is initialized.
@JvmStatic
private val loadLibrary: Unit = run {
    // Invoking any static member of this class first triggers class initialization, so this load
    // runs before any kniBridge external can be reached, and it runs at most once per class
    // loader.
    loadKonanLibrary("comdittodittoffijvmstubs")
}

/**
 * Sends an error reply for an auth request. req becomes its raw address, and a null req becomes
 * the null pointer because rawValue is read from the nullable result of the safe call. _error_code
 * is reinterpreted bit for bit as Int, so 4000000000u arrives as -294967296 with the same 32 bits.
 */
@JvmStatic
fun auth_server_auth_submit_with_error(
    req: CValuesRef<CAuthServerAuthRequest>?,
    _error_code: UInt,
) {
    // The scope exists so that getPointer has an arena to place any temporary copy in; whatever it
    // allocates is released when the block exits, right after the bridge returns.
    memScoped {
        // A return inside the inline memScoped lambda leaves the whole function; kniBridge0
        // returns Unit, so nothing is produced.
        return kniBridge0(req?.getPointer(memScope).rawValue, _error_code.toInt())
    }
}

/**
 * Unlike the error variant, the CBOR reply arrives as a slice struct passed by value. getPointer
 * copies only that struct (its address and length fields) into scope memory, not the bytes it
 * describes, and the bridge receives the copy's address.
 */
@JvmStatic
fun auth_server_auth_submit_with_success(
    req: CValuesRef<CAuthServerAuthRequest>?,
    success_cbor: CValue<slice_ref_uint8>,
) {
    memScoped {
        return kniBridge1(req?.getPointer(memScope).rawValue, success_cbor.getPointer(memScope).rawValue)
    }
}

/**
 * Uses the same marshalling as auth_server_auth_submit_with_error, but takes a refresh request
 * handle and calls kniBridge2.
 */
@JvmStatic
fun auth_server_refresh_submit_with_error(
    req: CValuesRef<CAuthServerRefreshRequest>?,
    _error_code: UInt,
) {
    memScoped {
        return kniBridge2(req?.getPointer(memScope).rawValue, _error_code.toInt())
    }
}

/**
 * Mirrors auth_server_auth_submit_with_success for refresh requests. The scoped copy of the
 * success_cbor struct is freed when memScoped ends, and the underlying bytes are never copied by
 * this wrapper.
 */
@JvmStatic
fun auth_server_refresh_submit_with_success(
    req: CValuesRef<CAuthServerRefreshRequest>?,
    success_cbor: CValue<slice_ref_uint8>,
) {
    memScoped {
        return kniBridge3(req?.getPointer(memScope).rawValue, success_cbor.getPointer(memScope).rawValue)
    }
}

/**
 * Reports an advertising state change. Each enum argument is reduced to its numeric value and
 * narrowed with toInt, so kniBridge4 receives one address and two Int codes.
 */
@JvmStatic
fun ble_advertising_state_changed(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    state: OnlineState,
    result: TransportCondition,
) {
    memScoped {
        return kniBridge4(handle?.getPointer(memScope).rawValue, state.value.toInt(), result.value.toInt())
    }
}

/**
 * Passes five values: the handle and the uuid array by address, the announce slice as a scoped
 * copy of its struct, and l2cap_available and mtu as bit-reinterpreted Ints. l2cap_available is
 * typed UInt rather than Boolean, so it crosses as a number, not as the 1/0 byte used by the
 * Boolean wrappers.
 */
@JvmStatic
fun ble_central_finished_connecting(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    uuid: CValuesRef<uint8_16_array_t>?,
    announce: CValue<slice_ref_uint8>,
    l2cap_available: UInt,
    mtu: UInt,
) {
    memScoped {
        // The argument order here must match the kniBridge5 declaration exactly: three Long
        // addresses followed by two Ints. Swapping mtu and l2cap_available would still compile and
        // would silently exchange the values.
        return kniBridge5(handle?.getPointer(memScope).rawValue, uuid?.getPointer(memScope).rawValue, announce.getPointer(memScope).rawValue, l2cap_available.toInt(), mtu.toInt())
    }
}

/**
 * An address-only notification: the handle and uuid addresses go to kniBridge6 and nothing else. A
 * null uuid reaches native code as the null pointer.
 */
@JvmStatic
fun ble_central_l2cap_data_available(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    uuid: CValuesRef<uint8_16_array_t>?,
) {
    memScoped {
        return kniBridge6(handle?.getPointer(memScope).rawValue, uuid?.getPointer(memScope).rawValue)
    }
}

/**
 * Has the same shape as ble_central_l2cap_data_available and differs only in the bridge it calls,
 * kniBridge7.
 */
@JvmStatic
fun ble_central_l2cap_ready_to_send(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    uuid: CValuesRef<uint8_16_array_t>?,
) {
    memScoped {
        return kniBridge7(handle?.getPointer(memScope).rawValue, uuid?.getPointer(memScope).rawValue)
    }
}

/**
 * The MTU update carries a UInt mtu reinterpreted as Int; realistic MTU values such as 185u or
 * 517u fit in an Int and keep their value.
 */
@JvmStatic
fun ble_central_mtu_updated(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    uuid: CValuesRef<uint8_16_array_t>?,
    mtu: UInt,
) {
    memScoped {
        return kniBridge8(handle?.getPointer(memScope).rawValue, uuid?.getPointer(memScope).rawValue, mtu.toInt())
    }
}

/**
 * This ready-to-send signal for the central role has no L2CAP qualifier, unlike
 * ble_central_l2cap_ready_to_send; both pass only two addresses.
 */
@JvmStatic
fun ble_central_ready_to_send(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    uuid: CValuesRef<uint8_16_array_t>?,
) {
    memScoped {
        return kniBridge9(handle?.getPointer(memScope).rawValue, uuid?.getPointer(memScope).rawValue)
    }
}

/**
 * The uuid parameter is named central_uuid here, but it is marshalled exactly like the uuid
 * parameters of the neighbouring wrappers.
 */
@JvmStatic
fun ble_central_unsubscribed(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    central_uuid: CValuesRef<uint8_16_array_t>?,
) {
    memScoped {
        return kniBridge10(handle?.getPointer(memScope).rawValue, central_uuid?.getPointer(memScope).rawValue)
    }
}

/**
 * Combines the handle, a peripheral uuid address, the ConnectState numeric value and two UInts.
 * kniBridge11 receives the three numbers as Ints in parameter order.
 */
@JvmStatic
fun ble_connection_state_changed(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    peripheral_uuid: CValuesRef<uint8_16_array_t>?,
    state: ConnectState,
    l2cap_available: UInt,
    mtu: UInt,
) {
    // Each value is converted inline, so an exception thrown while converting any argument happens
    // before the bridge is entered and memScoped still releases its arena.
    memScoped {
        return kniBridge11(handle?.getPointer(memScope).rawValue, peripheral_uuid?.getPointer(memScope).rawValue, state.value.toInt(), l2cap_available.toInt(), mtu.toInt())
    }
}

/**
 * The peripheral-side counterpart of ble_central_l2cap_data_available, routed through kniBridge12.
 */
@JvmStatic
fun ble_peripheral_l2cap_data_available(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    uuid: CValuesRef<uint8_16_array_t>?,
) {
    memScoped {
        return kniBridge12(handle?.getPointer(memScope).rawValue, uuid?.getPointer(memScope).rawValue)
    }
}

/**
 * The peripheral-side counterpart of ble_central_l2cap_ready_to_send, routed through kniBridge13.
 */
@JvmStatic
fun ble_peripheral_l2cap_ready_to_send(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    uuid: CValuesRef<uint8_16_array_t>?,
) {
    memScoped {
        return kniBridge13(handle?.getPointer(memScope).rawValue, uuid?.getPointer(memScope).rawValue)
    }
}

/**
 * The peripheral-side counterpart of ble_central_mtu_updated; mtu is reinterpreted from UInt to
 * Int in the same way.
 */
@JvmStatic
fun ble_peripheral_mtu_updated(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    uuid: CValuesRef<uint8_16_array_t>?,
    mtu: UInt,
) {
    memScoped {
        return kniBridge14(handle?.getPointer(memScope).rawValue, uuid?.getPointer(memScope).rawValue, mtu.toInt())
    }
}

/**
 * The peripheral-side counterpart of ble_central_ready_to_send, routed through kniBridge15.
 */
@JvmStatic
fun ble_peripheral_ready_to_send(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    uuid: CValuesRef<uint8_16_array_t>?,
) {
    memScoped {
        return kniBridge15(handle?.getPointer(memScope).rawValue, uuid?.getPointer(memScope).rawValue)
    }
}

/**
 * Delivers bytes received from a central. data_type is a UInt narrowed to Int, and data is a slice
 * struct copied into scope memory; the payload bytes are referenced by that copy, not duplicated.
 */
@JvmStatic
fun ble_received_from_central(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    central_uuid: CValuesRef<uint8_16_array_t>?,
    data_type: UInt,
    data: CValue<slice_ref_uint8>,
) {
    memScoped {
        return kniBridge16(handle?.getPointer(memScope).rawValue, central_uuid?.getPointer(memScope).rawValue, data_type.toInt(), data.getPointer(memScope).rawValue)
    }
}

/**
 * Identical to ble_received_from_central except for the peer role named in the uuid parameter and
 * the bridge, kniBridge17.
 */
@JvmStatic
fun ble_received_from_peripheral(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    peripheral_uuid: CValuesRef<uint8_16_array_t>?,
    data_type: UInt,
    data: CValue<slice_ref_uint8>,
) {
    memScoped {
        return kniBridge17(handle?.getPointer(memScope).rawValue, peripheral_uuid?.getPointer(memScope).rawValue, data_type.toInt(), data.getPointer(memScope).rawValue)
    }
}

/**
 * Scanning-state twin of ble_advertising_state_changed; both enum values go across as Ints.
 */
@JvmStatic
fun ble_scanning_state_changed(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    state: OnlineState,
    result: TransportCondition,
) {
    memScoped {
        return kniBridge18(handle?.getPointer(memScope).rawValue, state.value.toInt(), result.value.toInt())
    }
}

/**
 * Installs BLE callbacks and returns the transport handle. Both callback tables are CValue structs
 * copied into scope memory for the duration of the call, and the two contexts pass by address.
 * retain and release are function pointers whose rawValue is passed even when null.
 */
@JvmStatic
fun ditto_add_ble_transport(
    ditto: CValuesRef<CDitto>?,
    client_callbacks: CValue<BleClientCallbacks>,
    client_ctx: CValuesRef<*>?,
    server_callbacks: CValue<BleServerCallbacks>,
    server_ctx: CValuesRef<*>?,
    retain: CPointer<CFunction<(COpaquePointer) -> Unit>>?,
    release: CPointer<CFunction<(COpaquePointer) -> Unit>>?,
): CPointer<TransportHandle_BlePlatformEvent>? {
    memScoped {
        // kniBridge19 returns a Long address; interpretCPointer rebuilds it as a typed pointer and
        // yields null when the address is zero.
        return interpretCPointer<TransportHandle_BlePlatformEvent>(kniBridge19(
            ditto?.getPointer(memScope).rawValue,
            client_callbacks.getPointer(memScope).rawValue,
            client_ctx?.getPointer(memScope).rawValue,
            server_callbacks.getPointer(memScope).rawValue,
            server_ctx?.getPointer(memScope).rawValue,
            retain.rawValue,
            release.rawValue
        ))
    }
}

/**
 * collection and query are encoded with cstr into NUL-terminated copies owned by the scope. A null
 * string is sent as the null pointer, not as any string. limit and offset are already Int and pass
 * unchanged, unlike ditto_remove_subscription, which converts UInt values with toInt.
 */
@JvmStatic
@Suppress("INVISIBLE_MEMBER", "FunctionName")
fun ditto_add_subscription(
    ditto: CValuesRef<CDitto>?,
    collection: String?,
    query: String?,
    query_args_cbor: CValue<slice_ref_uint8>,
    order_by: CValue<slice_ref_COrderByParam>,
    limit: Int,
    offset: Int
): Int {
    return memScoped {
        // The value of kniBridge20 is the last expression of the memScoped lambda and therefore
        // becomes the function's Int result.
        kniBridge20(
            ditto?.getPointer(memScope).rawValue,
            collection?.cstr?.getPointer(memScope).rawValue,
            query?.cstr?.getPointer(memScope).rawValue,
            query_args_cbor.getPointer(memScope).rawValue,
            order_by.getPointer(memScope).rawValue,
            limit,
            offset,
        )
    }
}

/**
 * Takes the same arguments as ditto_add_subscription but has a different result path: kniBridge21
 * returns Unit and writes a LegacySubscriptionHandleResult through the address passed last.
 */
@JvmStatic
@Suppress("INVISIBLE_MEMBER", "FunctionName")
fun ditto_add_subscription_with_easier_unregistering(
    ditto: CValuesRef<CDitto>?,
    collection: String?,
    query: String?,
    query_args_cbor: CValue<slice_ref_uint8>,
    order_bys: CValue<slice_ref_COrderByParam>,
    limit: Int,
    offset: Int
): CValue<LegacySubscriptionHandleResult> {
    return memScoped {
        // The result struct lives on the native heap and is copied out before being freed.
        val `return` = nativeHeap.alloc<LegacySubscriptionHandleResult>()
        try {
            // The out-slot address is passed as a trailing Long. The native side writes into that
            // heap slot, never into scope memory, so the slot outlives the scoped argument copies
            // until the finally runs.
            kniBridge21(
                ditto?.getPointer(memScope).rawValue,
                collection?.cstr?.getPointer(memScope).rawValue,
                query?.cstr?.getPointer(memScope).rawValue,
                query_args_cbor.getPointer(memScope).rawValue,
                order_bys.getPointer(memScope).rawValue,
                limit,
                offset,
                `return`.rawPtr,
            )
            // readValue copies the struct's bytes into a JVM-side CValue, so the returned value
            // stays usable after the slot is freed. Any pointer fields inside are copied as plain
            // addresses and are not followed.
            `return`.readValue()
        } finally {
            // Runs whether kniBridge21 returns or throws, so the heap slot never outlives this
            // call.
            nativeHeap.free(`return`)
        }
    }
}

/**
 * A single ctx serves both the client and server callback tables here, unlike
 * ditto_add_ble_transport, which takes one context per side. The Long result becomes the transport
 * handle, or null when it is zero.
 */
@JvmStatic
@Suppress("INVISIBLE_MEMBER", "FunctionName")
fun ditto_add_wifi_aware_transport(
    ditto: CValuesRef<CDitto>?,
    client_callbacks: CValue<WifiAwareClientCallbacks>,
    server_callbacks: CValue<WifiAwareServerCallbacks>,
    ctx: CValuesRef<*>?,
    retain: CPointer<CFunction<(COpaquePointer) -> Unit>>?,
    release: CPointer<CFunction<(COpaquePointer) -> Unit>>?
): CPointer<TransportHandle_WifiAwarePlatformEvent>? {
    return memScoped {
        val `return` = kniBridge22(
            ditto?.getPointer(memScope).rawValue,
            client_callbacks.getPointer(memScope).rawValue,
            server_callbacks.getPointer(memScope).rawValue,
            ctx?.getPointer(memScope).rawValue,
            retain.rawValue,
            release.rawValue,
        )
        // The type argument of interpretCPointer is inferred from the declared return type,
        // CPointer<TransportHandle_WifiAwarePlatformEvent>.
        interpretCPointer(`return`)
    }
}

/**
 * Returns the address of a native C string as a typed pointer. This wrapper copies nothing and
 * frees nothing, so the string's lifetime is left to the caller.
 */
@JvmStatic
@Suppress("unused", "INVISIBLE_MEMBER", "FunctionName")
fun ditto_auth_client_get_app_id(
    ditto: CValuesRef<CDitto>?
): CPointer<ByteVarOf<Byte>>? {
    return memScoped {
        val `return` = kniBridge23(
            ditto?.getPointer(memScope).rawValue
        )
        interpretCPointer(`return`)
    }
}

/**
 * Reads the site id as the Long produced by kniBridge24 and widens it to ULong.
 */
@JvmStatic
@Suppress("unused", "INVISIBLE_MEMBER", "FunctionName")
fun ditto_auth_client_get_site_id(
    ditto: CValuesRef<CDitto>?
): ULong {
    return memScoped {
        // The 64 bits of the Long result are returned as the site id, with no other conversion.
        val `return` = kniBridge24(
            ditto?.getPointer(memScope).rawValue
        )
        // toULong keeps all 64 bits, so a bridge result of -1 becomes 18446744073709551615.
        `return`.toULong()
    }
}

/**
 * The Int from kniBridge25 is returned as is. No Boolean conversion happens here, unlike
 * ditto_is_encrypted, which maps its Byte with toBoolean.
 */
@JvmStatic
@Suppress("unused", "INVISIBLE_MEMBER", "FunctionName")
fun ditto_auth_client_is_web_valid(
    ditto: CValuesRef<CDitto>?
): Int {
    return memScoped {
        val `return` = kniBridge25(
            ditto?.getPointer(memScope).rawValue
        )
        `return`
    }
}

/**
 * Three nullable strings become scoped C strings, and each copy is valid only until memScoped
 * returns. A null username, password or provider is sent as the null pointer.
 */
@JvmStatic
@Suppress("unused", "INVISIBLE_MEMBER", "FunctionName")
fun ditto_auth_client_login_with_credentials(
    ditto: CValuesRef<CDitto>?,
    username: String?,
    password: String?,
    provider: String?
): Int {
    return memScoped {
        val `return` = kniBridge26(
            ditto?.getPointer(memScope).rawValue,
            username?.cstr?.getPointer(memScope).rawValue,
            password?.cstr?.getPointer(memScope).rawValue,
            provider?.cstr?.getPointer(memScope).rawValue,
        )
        `return`
    }
}

/**
 * Uses the same conversion as ditto_auth_client_login_with_credentials, but with a token and a
 * provider only; the Int status is returned unchanged.
 */
@JvmStatic
@Suppress("unused", "INVISIBLE_MEMBER", "FunctionName")
fun ditto_auth_client_login_with_token(
    ditto: CValuesRef<CDitto>?,
    token: String?,
    provider: String?
): Int {
    return memScoped {
        val `return` = kniBridge27(
            ditto?.getPointer(memScope).rawValue,
            token?.cstr?.getPointer(memScope).rawValue,
            provider?.cstr?.getPointer(memScope).rawValue,
        )
        `return`
    }
}

/**
 * Like ditto_auth_client_login_with_token, but the outcome is a BoxedCharPtrResult struct written
 * through kniRetVal.rawPtr instead of an Int return code.
 */
@JvmStatic
fun ditto_auth_client_login_with_token_and_feedback(ditto: CValuesRef<CDitto>?, token: String?, provider: String?): CValue<BoxedCharPtrResult> {
    return memScoped {
        // The native call writes its result into a heap struct that is copied out and then freed.
        val kniRetVal = nativeHeap.alloc<BoxedCharPtrResult>()
        try {
            kniBridge28(
                ditto?.getPointer(memScope).rawValue,
                token?.cstr?.getPointer(memScope).rawValue,
                provider?.cstr?.getPointer(memScope).rawValue,
                kniRetVal.rawPtr
            )
            // The copy returned to the caller still carries whatever character pointer the struct
            // holds; only the heap slot that held the struct is freed below.
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

/**
 * Returns the Int status from kniBridge29 without interpreting it.
 */
@JvmStatic
fun ditto_auth_client_logout(ditto: CValuesRef<CDitto>?): Int {
    return memScoped {
        kniBridge29(
            ditto?.getPointer(memScope).rawValue
        )
    }
}

/**
 * Builds a login provider from a context and three function pointers: retain and release take a
 * nullable opaque pointer, and expiring_cb also receives a UInt. Only ctx is resolved through the
 * scope; the function pointers cross as their raw addresses.
 */
@JvmStatic
fun ditto_auth_client_make_login_provider(ctx: CValuesRef<*>?, retain: CPointer<CFunction<(COpaquePointer?) -> Unit>>?, release: CPointer<CFunction<(COpaquePointer?) -> Unit>>?, expiring_cb: CPointer<CFunction<(COpaquePointer?, UInt) -> Unit>>?): CPointer<CLoginProvider>? {
    return memScoped {
        interpretCPointer(
            kniBridge30(
                ctx?.getPointer(memScope).rawValue,
                retain.rawValue,
                release.rawValue,
                expiring_cb.rawValue
            )
        )
    }
}

/**
 * Returns the user id as a C string pointer, or null when kniBridge31 returns zero; this wrapper
 * does not free the string.
 */
@JvmStatic
fun ditto_auth_client_user_id(ditto: CValuesRef<CDitto>?): CPointer<ByteVarOf<Byte>>? {
    return memScoped {
        interpretCPointer(
            kniBridge31(
                ditto?.getPointer(memScope).rawValue
            )
        )
    }
}

/**
 * Forwards the provider address to kniBridge32; nothing on the JVM side tracks whether the
 * provider is still in use.
 */
@JvmStatic
fun ditto_auth_login_provider_free(login_provider: CValuesRef<CLoginProvider>?): Unit {
    memScoped {
        kniBridge32(
            login_provider?.getPointer(memScope).rawValue
        )
    }
}

/**
 * Passes the CDitto handle address and the provider address. This wrapper neither frees nor
 * retains login_provider.
 */
@JvmStatic
fun ditto_auth_set_login_provider(ditto: CValuesRef<CDitto>?, login_provider: CValuesRef<CLoginProvider>?): Unit {
    memScoped {
        kniBridge33(
            ditto?.getPointer(memScope).rawValue,
            login_provider?.getPointer(memScope).rawValue
        )
    }
}

/**
 * Hands the BLE transport handle address to kniBridge34; the pointer is typed for handles obtained
 * from ditto_add_ble_transport.
 */
@JvmStatic
fun ditto_ble_transport_free_handle(handle: CValuesRef<TransportHandle_BlePlatformEvent>?): Unit {
    memScoped {
        kniBridge34(
            handle?.getPointer(memScope).rawValue
        )
    }
}

/**
 * Takes the boxed slice by value. The bridge receives the address of a scoped copy of the slice
 * struct, whose fields still point at the original buffer.
 */
@JvmStatic
fun ditto_c_bytes_free(bytes: CValue<slice_boxed_uint8>): Unit {
    memScoped {
        kniBridge35(
            bytes.getPointer(memScope).rawValue
        )
    }
}

/**
 * Forwards a C string address. A null s crosses as the null pointer.
 */
@JvmStatic
fun ditto_c_string_free(s: CValuesRef<ByteVarOf<Byte>>?): Unit {
    memScoped {
        kniBridge36(
            s?.getPointer(memScope).rawValue
        )
    }
}

/**
 * Forwards the cancellable address only; the type matches what ditto_change_passphrase returns.
 */
@JvmStatic
fun ditto_cancel(_cancelable: CValuesRef<DittoCancellable>?): Unit {
    memScoped {
        kniBridge37(
            _cancelable?.getPointer(memScope).rawValue
        )
    }
}

/**
 * cancel_token is a ULong reinterpreted as Long, so 9223372036854775808uL arrives as
 * Long.MIN_VALUE with identical bits.
 */
@JvmStatic
fun ditto_cancel_resolve_attachment(
    ditto: CValuesRef<CDitto>?,
    id: CValue<slice_ref_uint8>,
    cancel_token: ULong
): Int {
    return memScoped {
        kniBridge38(
            ditto?.getPointer(memScope).rawValue,
            id.getPointer(memScope).rawValue,
            cancel_token.toLong()
        )
    }
}

/**
 * Walks a CBOR buffer by path without a document handle. The path string becomes a scoped C
 * string, path_type's numeric value becomes an Int, and the CBORPathResult is written into a heap
 * slot.
 */
@JvmStatic
fun ditto_cbor_get_cbor_with_path_type(cbor: CValue<slice_ref_uint8>, path: String?, path_type: PathAccessorType): CValue<CBORPathResult> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<CBORPathResult>()
        try {
            kniBridge39(
                cbor.getPointer(memScope).rawValue,
                path?.cstr?.getPointer(memScope).rawValue,
                path_type.value.toInt(),
                kniRetVal.rawPtr
            )
            // The copy is made before the finally frees the slot; reading kniRetVal after the free
            // would touch released native memory.
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

// Ditto FFI entry points that pass their arguments as raw pointers to the native bridge.

    /**
     * Changes the passphrase of an encrypted store.
     *
     * ### Parameters:
     *
     * - `_working_dir`: Directory of the existing store
     * - `_old_passphrase`: Old passphrase
     * - `_new_passphrase`: New passphrase to use for the store
     * - `_ctx`: Context handed to the callback
     * - `_c_cb`: Callback to call after the passphrase change is complete or failed
     * - `_error_code`: Receives the native error code
     *
     * ### Return value
     *
     * The [`DittoCancellable`] handle returned by the native call, or `null`.
     */
    @JvmStatic
    fun ditto_change_passphrase(_working_dir: String?, _old_passphrase: String?, _new_passphrase: String?, _ctx: CValuesRef<*>?, _c_cb: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?, _error_code: CValuesRef<UIntVarOf<UInt>>?): CPointer<DittoCancellable>? = memScoped {
        // The three path and passphrase strings are turned into scoped C strings before the bridge
        // call, and together with _ctx and _error_code their addresses are valid only until this
        // expression body ends.
        val _working_dirString = _working_dir?.cstr?.getPointer(memScope).rawValue
        val _old_passphraseString = _old_passphrase?.cstr?.getPointer(memScope).rawValue
        val _new_passphraseString = _new_passphrase?.cstr?.getPointer(memScope).rawValue
        // _c_cb crosses as a raw function address, and the Long result goes through
        // interpretCPointer inside let, so a zero result yields a null DittoCancellable pointer.
        kniBridge40(_working_dirString, _old_passphraseString, _new_passphraseString, _ctx?.getPointer(memScope).rawValue, _c_cb.rawValue, _error_code?.getPointer(memScope).rawValue).let { kniRetVal ->
            interpretCPointer(kniRetVal)
        }
    }

    /**
     * Clears the presence callback of the given Ditto instance.
     */
    @JvmStatic
    fun ditto_clear_presence_callback(ditto: CValuesRef<CDitto>?) = memScoped {
        // The return type is inferred from memScoped and thus from kniBridge41, which returns
        // Unit.
        kniBridge41(ditto?.getPointer(memScope).rawValue)
    }

    @JvmStatic
    fun ditto_clear_presence_v3_callback(ditto: CValuesRef<CDitto>?) = memScoped {
        // Same as ditto_clear_presence_callback, but routed through kniBridge42.
        kniBridge42(ditto?.getPointer(memScope).rawValue)
    }

    /**
     * Looks up the collection with the given name in the Ditto instance and returns
     * the native call's result code.
     */
    @JvmStatic
    fun ditto_collection(ditto: CValuesRef<CDitto>?, name: String?): Int = memScoped {
        // The name copy lives in the scope, and a null name becomes the null pointer.
        val _nameString = name?.cstr?.getPointer(memScope).rawValue
        // The Int result code from kniBridge43 is the lambda's last value and is returned
        // unchanged.
        kniBridge43(ditto?.getPointer(memScope).rawValue, _nameString)
    }

    /**
     * Evicts the document with the given `id` from the named collection, within the
     * given write transaction.
     *
     * To evict several documents by their IDs, use
     * [`ditto_collection_evict_by_ids`](/ditto_collection_evict_by_ids)
     *
     * ### Parameters
     *
     * - `ditto`: The handle of the Ditto Instance
     * - `coll_name`: The name of the collection of documents to evict from
     * - `transaction`: The write transaction to use
     * - `id`: ID of the document to evict
     *
     * ### Return value
     *
     * The [`BoolResult`] written by the native call.
     */
    @JvmStatic
    fun ditto_collection_evict(ditto: CValuesRef<CDitto>?, coll_name: String?, transaction: CValuesRef<CWriteTransaction>?, id: CValue<slice_ref_uint8>): CValue<BoolResult> = memScoped {
        val _coll_nameString = coll_name?.cstr?.getPointer(memScope).rawValue
        // The result struct lives on the native heap and is released once its value is copied out.
        val kniRetVal = nativeHeap.alloc<BoolResult>()
        try {
            // id is a borrowed slice copied by value into scope memory; the document id bytes it
            // references are not duplicated.
            kniBridge44(ditto?.getPointer(memScope).rawValue, _coll_nameString, transaction?.getPointer(memScope).rawValue, id.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            val retVal = kniRetVal.readValue()
            retVal
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }

    /**
     * Like [`ditto_collection_evict`](/ditto_collection_evict), but for multiple IDs.
     */
    @JvmStatic
    fun ditto_collection_evict_by_ids(ditto: CValuesRef<CDitto>?, coll_name: String?, transaction: CValuesRef<CWriteTransaction>?, ids: CValue<slice_ref_slice_boxed_uint8>): CValue<DocIdsResult> = memScoped {
        val _coll_nameString = coll_name?.cstr?.getPointer(memScope).rawValue
        // The result struct lives on the native heap and is released once its value is copied out.
        val kniRetVal = nativeHeap.alloc<DocIdsResult>()
        try {
            // ids is a slice of boxed slices. Only the outer slice struct is copied into scope
            // memory; the inner slices and their bytes stay where the caller put them.
            kniBridge45(ditto?.getPointer(memScope).rawValue, _coll_nameString, transaction?.getPointer(memScope).rawValue, ids.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            val retVal = kniRetVal.readValue()
            retVal
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }

// Each wrapper allocates its result struct on the native heap, calls the native bridge,
// copies the struct out and frees the native allocation.
@JvmStatic
public fun ditto_collection_evict_query_str(
  ditto: CValuesRef<CDitto>?,
  coll_name: String?,
  transaction: CValuesRef<CWriteTransaction>?,
  query: String?,
  query_args_cbor: CValue<slice_ref_uint8>,
  order_by_params: CValue<slice_ref_COrderByParam>,
  limit: UInt,
  offset: UInt
): CValue<DocIdsResult> {
  // limit and offset are UInt narrowed with toInt, so values above Int.MAX_VALUE arrive negative
  // with the same bits; 3000000000u, for example, becomes -1294967296.
  memScoped {
    val kniRetVal = nativeHeap.alloc<DocIdsResult>()
    try {
      kniBridge46(
        ditto?.getPointer(memScope).rawValue, 
        coll_name?.cstr?.getPointer(memScope).rawValue, 
        transaction?.getPointer(memScope).rawValue, 
        query?.cstr?.getPointer(memScope).rawValue, 
        query_args_cbor.getPointer(memScope).rawValue, 
        order_by_params.getPointer(memScope).rawValue, 
        limit.toInt(), 
        offset.toInt(), 
        kniRetVal.rawPtr
      )
      // A return from inside the try hands back the copy, and the finally still frees the heap
      // slot before control reaches the caller.
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  }
}

/**
 * Runs a query string against a collection inside a write transaction named txn. Arguments are
 * converted exactly as in ditto_collection_evict_query_str, but kniBridge47 writes a
 * DocumentsResult.
 */
@JvmStatic
public fun ditto_collection_exec_query_str(
  ditto: CValuesRef<CDitto>?,
  coll_name: String?,
  txn: CValuesRef<CWriteTransaction>?,
  query: String?,
  query_args_cbor: CValue<slice_ref_uint8>,
  order_by_params: CValue<slice_ref_COrderByParam>,
  limit: UInt,
  offset: UInt
): CValue<DocumentsResult> {
  memScoped {
    val kniRetVal = nativeHeap.alloc<DocumentsResult>()
    try {
      kniBridge47(
        ditto?.getPointer(memScope).rawValue, 
        coll_name?.cstr?.getPointer(memScope).rawValue, 
        txn?.getPointer(memScope).rawValue, 
        query?.cstr?.getPointer(memScope).rawValue, 
        query_args_cbor.getPointer(memScope).rawValue, 
        order_by_params.getPointer(memScope).rawValue, 
        limit.toInt(), 
        offset.toInt(), 
        kniRetVal.rawPtr
      )
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  }
}

/**
 * The argument order differs from the remove and evict wrappers: ids comes before the transaction,
 * which here is a read transaction.
 */
@JvmStatic
public fun ditto_collection_find_by_ids(
  ditto: CValuesRef<CDitto>?,
  coll_name: String?,
  ids: CValue<slice_ref_slice_boxed_uint8>,
  transaction: CValuesRef<CReadTransaction>?
): CValue<DocumentsIdsResult> {
  memScoped {
    val kniRetVal = nativeHeap.alloc<DocumentsIdsResult>()
    try {
      kniBridge48(
        ditto?.getPointer(memScope).rawValue, 
        coll_name?.cstr?.getPointer(memScope).rawValue, 
        ids.getPointer(memScope).rawValue, 
        transaction?.getPointer(memScope).rawValue, 
        kniRetVal.rawPtr
      )
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  }
}

// The native side writes its result into a heap-allocated struct, which is copied out and then freed.
@JvmStatic
fun ditto_collection_get(_ditto: CValuesRef<CDitto>?, coll_name: String?, id: CValue<slice_ref_uint8>, transaction: CValuesRef<CReadTransaction>?): CValue<DocumentResult> {
    // Takes a read transaction, unlike ditto_collection_get_with_write_transaction, which accepts
    // a CWriteTransaction and calls kniBridge50.
    return memScoped {
        val kniRetVal = nativeHeap.alloc<DocumentResult>()
        try {
            kniBridge49(_ditto?.getPointer(memScope).rawValue, coll_name?.cstr?.getPointer(memScope).rawValue, id.getPointer(memScope).rawValue, transaction?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

@JvmStatic
fun ditto_collection_get_with_write_transaction(_ditto: CValuesRef<CDitto>?, coll_name: String?, id: CValue<slice_ref_uint8>, transaction: CValuesRef<CWriteTransaction>?): CValue<DocumentResult> {
    // Has the same body as ditto_collection_get; only the transaction's pointer type and the
    // bridge differ.
    return memScoped {
        val kniRetVal = nativeHeap.alloc<DocumentResult>()
        try {
            kniBridge50(_ditto?.getPointer(memScope).rawValue, coll_name?.cstr?.getPointer(memScope).rawValue, id.getPointer(memScope).rawValue, transaction?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

/**
 * write_strategy's numeric value is narrowed to Int and log_hint becomes an optional scoped C
 * string. kniBridge51 receives the out-slot address last and writes a DocIdResult into it.
 */
@JvmStatic
fun ditto_collection_insert_value(ditto: CValuesRef<CDitto>?, coll_name: String?, doc_cbor: CValue<slice_ref_uint8>, write_strategy: WriteStrategyRs, log_hint: String?, txn: CValuesRef<CWriteTransaction>?): CValue<DocIdResult> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<DocIdResult>()
        try {
            kniBridge51(ditto?.getPointer(memScope).rawValue, coll_name?.cstr?.getPointer(memScope).rawValue, doc_cbor.getPointer(memScope).rawValue, write_strategy.value.toInt(), log_hint?.cstr?.getPointer(memScope).rawValue, txn?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

/**
 * Removes by a single id. The BoolResult struct is filled natively and returned by value after the
 * slot is freed.
 */
@JvmStatic
fun ditto_collection_remove(
    _ditto: CValuesRef<CDitto>?,
    coll_name: String?,
    transaction: CValuesRef<CWriteTransaction>?,
    id: CValue<slice_ref_uint8>
): CValue<BoolResult> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<BoolResult>()
        try {
            kniBridge52(
                _ditto?.getPointer(memScope).rawValue,
                coll_name?.cstr?.getPointer(memScope).rawValue,
                transaction?.getPointer(memScope).rawValue,
                id.getPointer(memScope).rawValue,
                kniRetVal.rawPtr
            )
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

/**
 * The multi-id form of ditto_collection_remove; only the outer ids slice struct is copied into
 * scope memory.
 */
@JvmStatic
fun ditto_collection_remove_by_ids(
    ditto: CValuesRef<CDitto>?,
    coll_name: String?,
    transaction: CValuesRef<CWriteTransaction>?,
    ids: CValue<slice_ref_slice_boxed_uint8>
): CValue<DocIdsResult> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<DocIdsResult>()
        try {
            kniBridge53(
                ditto?.getPointer(memScope).rawValue,
                coll_name?.cstr?.getPointer(memScope).rawValue,
                transaction?.getPointer(memScope).rawValue,
                ids.getPointer(memScope).rawValue,
                kniRetVal.rawPtr
            )
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

/**
 * Converts its arguments the same way as ditto_collection_evict_query_str, but calls kniBridge54;
 * both return a DocIdsResult.
 */
@JvmStatic
fun ditto_collection_remove_query_str(
    ditto: CValuesRef<CDitto>?,
    coll_name: String?,
    transaction: CValuesRef<CWriteTransaction>?,
    query: String?,
    query_args_cbor: CValue<slice_ref_uint8>,
    order_by_params: CValue<slice_ref_COrderByParam>,
    limit: UInt,
    offset: UInt
): CValue<DocIdsResult> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<DocIdsResult>()
        try {
            kniBridge54(
                ditto?.getPointer(memScope).rawValue,
                coll_name?.cstr?.getPointer(memScope).rawValue,
                transaction?.getPointer(memScope).rawValue,
                query?.cstr?.getPointer(memScope).rawValue,
                query_args_cbor.getPointer(memScope).rawValue,
                order_by_params.getPointer(memScope).rawValue,
                limit.toInt(),
                offset.toInt(),
                kniRetVal.rawPtr
            )
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

/**
 * Passes the document by address and returns the Int status directly, with no out-struct.
 */
@JvmStatic
fun ditto_collection_update(
    _ditto: CValuesRef<CDitto>?,
    coll_name: String?,
    transaction: CValuesRef<CWriteTransaction>?,
    document: CValuesRef<CDocument>?
): Int {
    memScoped {
        return kniBridge55(_ditto?.getPointer(memScope).rawValue, coll_name?.cstr?.getPointer(memScope).rawValue,
            transaction?.getPointer(memScope).rawValue, document?.getPointer(memScope).rawValue)
    }
}

/**
 * documents is a Vec struct passed by value. Its scoped copy carries the vector's pointer fields
 * unchanged, so the CDocument pointers themselves are not copied.
 */
@JvmStatic
public fun ditto_collection_update_multiple(
    _ditto: CValuesRef<CDitto>?,
    coll_name: String?,
    transaction: CValuesRef<CWriteTransaction>?,
    documents: CValue<Vec_CDocument_ptr>,
): Int = memScoped {
    kniBridge56(
        _ditto?.getPointer(memScope).rawValue,
        coll_name?.cstr?.getPointer(memScope).rawValue,
        transaction?.getPointer(memScope).rawValue,
        documents.getPointer(memScope).rawValue
    )
}
/**
 * Forwards only the CDitto handle and returns kniBridge57's Int status.
 */
@JvmStatic
public fun ditto_disable_sync_with_v3(ditto: CValuesRef<CDitto>?): Int = memScoped {
    kniBridge57(ditto?.getPointer(memScope).rawValue)
}
/**
 * Returns a boxed byte slice describing disk usage. path is a UByte reinterpreted as Byte, so 255u
 * reaches kniBridge58 as -1.
 */
@JvmStatic
public fun ditto_disk_usage(ditto: CValuesRef<CDitto>?, path: UByte): CValue<slice_boxed_uint8> = memScoped {
    // The native side fills a struct on the native heap; it is copied out and then freed.
    var __retVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge58(ditto?.getPointer(memScope).rawValue, path.toByte(), __retVal.rawPtr)
        __retVal.readValue()
    } finally {
        nativeHeap.free(__retVal)
    }
}
/**
 * kniBridge59 writes the document's CBOR as a boxed slice into the heap slot, and the struct is
 * copied out. The bytes it points to stay in native memory, and ditto_c_bytes_free accepts that
 * slice type.
 */
@JvmStatic
public fun ditto_document_cbor(document: CValuesRef<CDocument>?): CValue<slice_boxed_uint8> = memScoped {
    var __retVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge59(document?.getPointer(memScope).rawValue, __retVal.rawPtr)
        __retVal.readValue()
    } finally {
        nativeHeap.free(__retVal)
    }
}
/**
 * Forwards the document address for release; the caller must not use that CDocument pointer
 * through the other document wrappers afterwards.
 */
@JvmStatic
public fun ditto_document_free(document: CValuesRef<CDocument>?): Unit = memScoped {
    kniBridge60(document?.getPointer(memScope).rawValue)
}
/**
 * Is the document-based form of ditto_cbor_get_cbor_with_path_type. pointer is a path string
 * converted to a scoped C string, not a memory address.
 */
@JvmStatic
public fun ditto_document_get_cbor_with_path_type(
    document: CValuesRef<CDocument>?,
    pointer: String?,
    path_type: PathAccessorType,
): CValue<CBORPathResult> = memScoped {
    var __retVal = nativeHeap.alloc<CBORPathResult>()
    try {
        // The path_type value is split across two lines only for formatting; it is the same
        // value.toInt() conversion used elsewhere.
        kniBridge61(document?.getPointer(memScope).rawValue, pointer?.cstr?.getPointer(memScope).rawValue, path_type.value
                .toInt(), __retVal.rawPtr)
        __retVal.readValue()
    } finally {
        nativeHeap.free(__retVal)
    }
}

@JvmStatic
public fun ditto_document_id(
    document: CValuesRef<CDocument>?,
): CValue<slice_boxed_uint8> {
    memScoped {
        // The bridge writes the struct result into a heap slot, which is copied out and freed.
        val result = nativeHeap.alloc<slice_boxed_uint8>()
        try {
            kniBridge62(document?.getPointer(memScope).rawValue, result.rawPtr)
            return result.readValue()
        } finally {
            nativeHeap.free(result)
        }
    }
}

/**
 * The id slice struct is copied into scope memory before the call, and string_primitive_format's
 * numeric value crosses as Int. The Long result is rebuilt as a C string pointer, or null when it
 * is zero.
 */
@JvmStatic
public fun ditto_document_id_query_compatible(
    id: CValue<slice_ref_uint8>,
    string_primitive_format: StringPrimitiveFormat,
): CPointer<ByteVarOf<Byte>>? {
    memScoped {
        val idPointer = id.getPointer(memScope)
        return interpretCPointer<ByteVarOf<Byte>>(
            kniBridge63(idPointer.rawValue, string_primitive_format.value.toInt())
        )
    }
}

/**
 * amount crosses as a Double unchanged. pointer names a path inside the document and is copied to
 * a scoped C string; the Int status is returned.
 */
@JvmStatic
public fun ditto_document_increment_counter(
    document: CValuesRef<CDocument>?,
    pointer: String?,
    amount: Double,
): Int {
    memScoped {
        return kniBridge64(
            document?.getPointer(memScope).rawValue,
            pointer?.cstr?.getPointer(memScope).rawValue,
            amount,
        )
    }
}

/**
 * Removes the value at the path string pointer and returns kniBridge65's Int status.
 */
@JvmStatic
public fun ditto_document_remove(
    document: CValuesRef<CDocument>?,
    pointer: String?,
): Int {
    memScoped {
        return kniBridge65(
            document?.getPointer(memScope).rawValue,
            pointer?.cstr?.getPointer(memScope).rawValue,
        )
    }
}

/**
 * Sets CBOR at a path. cbor is a slice struct copied into scope memory whose bytes remain the
 * caller's.
 */
@JvmStatic
public fun ditto_document_set_cbor(
    document: CValuesRef<CDocument>?,
    pointer: String?,
    cbor: CValue<slice_ref_uint8>,
): Int {
    memScoped {
        return kniBridge66(
            document?.getPointer(memScope).rawValue,
            pointer?.cstr?.getPointer(memScope).rawValue,
            cbor.getPointer(memScope).rawValue,
        )
    }
}

/**
 * Like ditto_document_set_cbor, with a UInt _timestamp reinterpreted as Int; 4294967295u, for
 * example, crosses as -1.
 */
@JvmStatic
public fun ditto_document_set_cbor_with_timestamp(
    document: CValuesRef<CDocument>?,
    pointer: String?,
    cbor: CValue<slice_ref_uint8>,
    _timestamp: UInt,
): Int {
    memScoped {
        return kniBridge67(
            document?.getPointer(memScope).rawValue,
            pointer?.cstr?.getPointer(memScope).rawValue,
            cbor.getPointer(memScope).rawValue,
            _timestamp.toInt(),
        )
    }
}

/**
 * Replaces the document contents from CBOR without a path and returns the Int status.
 */
@JvmStatic
public fun ditto_document_update(
    document: CValuesRef<CDocument>?,
    cbor: CValue<slice_ref_uint8>,
): Int {
    memScoped {
        return kniBridge68(
            document?.getPointer(memScope).rawValue,
            cbor.getPointer(memScope).rawValue,
        )
    }
}

/**
 * Hashes a slice of document pointers. The slice struct is copied into scope memory and a
 * U64Result comes back through the heap slot.
 */
@JvmStatic
public fun ditto_documents_hash(
    documents: CValue<slice_ref_CDocument_ptr>,
): CValue<U64Result> {
    memScoped {
        val result = nativeHeap.alloc<U64Result>()
        try {
            kniBridge69(documents.getPointer(memScope).rawValue, result.rawPtr)
            return result.readValue()
        } finally {
            nativeHeap.free(result)
        }
    }
}

/**
 * Is the mnemonic counterpart of ditto_documents_hash; it returns a BoxedCharPtrResult instead of
 * a U64Result.
 */
@JvmStatic
fun ditto_documents_hash_mnemonic(documents: CValue<slice_ref_CDocument_ptr>): CValue<BoxedCharPtrResult> {
    memScoped {
        // The native side writes the result into this struct; it is copied out and then freed.
        val kniRetVal = nativeHeap.alloc<BoxedCharPtrResult>()
        try {
            kniBridge70(documents.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

/**
 * Needs no scope: there are no arguments to marshal, only the Long result to reinterpret as a C
 * string pointer.
 */
@JvmStatic
fun ditto_error_message(): CPointer<ByteVarOf<Byte>>? = interpretCPointer(kniBridge71())

/**
 * Converts working_dir and passphrase to scoped C strings and history_tracking's value to Int.
 * error_code is forwarded by address and never read here; the result is a CDitto pointer or null.
 */
@JvmStatic
fun ditto_experimental_make_with_passphrase(working_dir: String?, identity_config: CValuesRef<CIdentityConfig>?, history_tracking: HistoryTracking, passphrase: String?, error_code: CValuesRef<UIntVarOf<UInt>>?): CPointer<CDitto>? = memScoped {
    interpretCPointer(kniBridge72(working_dir?.cstr?.getPointer(memScope).rawValue, identity_config?.getPointer(memScope).rawValue, history_tracking.value.toInt(), passphrase?.cstr?.getPointer(memScope).rawValue, error_code?.getPointer(memScope).rawValue))
}

/**
 * The expression body returns whatever kniBridge73 returns, which is Unit.
 */
@JvmStatic
fun ditto_free(ditto: CValuesRef<CDitto>?) = memScoped { kniBridge73(ditto?.getPointer(memScope).rawValue) }

/**
 * Forwards the attachment handle address to kniBridge74.
 */
@JvmStatic
fun ditto_free_attachment_handle(handle: CValuesRef<AttachmentHandle>?) = memScoped { kniBridge74(handle?.getPointer(memScope).rawValue) }

/**
 * indices is a boxed size slice taken by value; the bridge receives the address of its scoped
 * copy.
 */
@JvmStatic
fun ditto_free_indices(indices: CValue<slice_boxed_size>) {
    memScoped {
        kniBridge75(indices.getPointer(memScope).rawValue)
    }
}

/**
 * Looks up an attachment's status by id. The AttachmentHandleResult is written into the heap slot
 * and returned after the free.
 */
@JvmStatic
fun ditto_get_attachment_status(ditto: CValuesRef<CDitto>?, id: CValue<slice_ref_uint8>): CValue<AttachmentHandleResult> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<AttachmentHandleResult>()
        try {
            kniBridge76(ditto?.getPointer(memScope).rawValue, id.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

/**
 * kniBridge77 fills a CollectionNamesResult. The expression-bodied memScoped returns readValue's
 * copy as the try expression's value.
 */
@JvmStatic
fun ditto_get_collection_names(ditto: CValuesRef<CDitto>?): CValue<CollectionNamesResult> = memScoped {
    val kniRetVal = nativeHeap.alloc<CollectionNamesResult>()
    try {
        kniBridge77(ditto?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

    /**
     * Fetches the complete attachment data. The result struct is allocated on the native heap,
     * copied out by value and freed again before returning.
     */
    @JvmStatic
    public fun ditto_get_complete_attachment_data(ditto: CValuesRef<CDitto>?, handle: CValuesRef<AttachmentHandle>?):
            CValue<AttachmentDataResult> = memScoped  {
        val _result = nativeHeap.alloc< AttachmentDataResult>()
        try {
            // The extra parentheses around ditto and handle do not change evaluation; each still
            // resolves to the null pointer when it is absent.
            kniBridge78((ditto)?.getPointer(memScope).rawValue, (handle)?.getPointer(memScope).rawValue,
                    _result.rawPtr)
            _result.readValue()
        } finally {
            nativeHeap.free(_result)
        }
    }

    /**
     * Returns the path of the complete attachment as a C string pointer, or null.
     */
    @JvmStatic
    public fun ditto_get_complete_attachment_path(ditto: CValuesRef<CDitto>?, handle: CValuesRef<AttachmentHandle>?):
            CPointer<ByteVarOf<Byte>>? = memScoped  {
        // Returns a C string pointer from the two addresses, or null when kniBridge79 yields zero.
        interpretCPointer<ByteVarOf<Byte>>(kniBridge79((ditto)?.getPointer(memScope).rawValue,
                (handle)?.getPointer(memScope).rawValue))
    }

    /**
     * Returns the SDK version as a C string pointer, or null.
     */
    @JvmStatic
    public fun ditto_get_sdk_version(): CPointer<ByteVarOf<Byte>>? {
        // No memScoped is used here because nothing needs temporary native memory.
        return interpretCPointer<ByteVarOf<Byte>>(kniBridge80())
    }

    /**
     * Constructs a "manual" identity config from the given string.
     */
    @JvmStatic
    public fun ditto_identity_config_make_manual(manual_identity_str: String?):
            CValue<IdentityConfigResult> = memScoped  {
        // The manual identity string becomes a scoped C string before kniBridge81 fills the
        // IdentityConfigResult slot.
        val _result = nativeHeap.alloc< IdentityConfigResult>()
        try {
            kniBridge81(manual_identity_str?.cstr?.getPointer(memScope).rawValue, _result.rawPtr)
            _result.readValue()
        } finally {
            nativeHeap.free(_result)
        }
    }

    /**
     * Constructs a "manual" identity config from a base64 encoded CBOR config.
     */
    @JvmStatic
    public fun ditto_identity_config_make_manual_v0(_config_cbor_b64: String?):
            CValue<IdentityConfigResult> = memScoped  {
        // The same steps as ditto_identity_config_make_manual, routed through kniBridge82.
        val _result = nativeHeap.alloc< IdentityConfigResult>()
        try {
            kniBridge82(_config_cbor_b64?.cstr?.getPointer(memScope).rawValue, _result.rawPtr)
            _result.readValue()
        } finally {
            nativeHeap.free(_result)
        }
    }

/**
 * site_id is a ULong sent as Long with identical bits, and app_id is copied to a scoped C string.
 */
@JvmStatic
fun ditto_identity_config_make_offline_playground(app_id: String?, site_id: ULong): CValue<IdentityConfigResult> {
    memScoped {
        // The result struct is written by the native side into heap memory, then copied out.
        val kniRetVal = nativeHeap.alloc<IdentityConfigResult>()
        try {
            kniBridge83(app_id?.cstr?.getPointer(memScope).rawValue, site_id.toLong(), kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

/**
 * All three strings are optional and each becomes a scoped C string or the null pointer before
 * kniBridge84 fills the result slot.
 */
@JvmStatic
fun ditto_identity_config_make_online_playground(app_id: String?, shared_token: String?, base_url: String?): CValue<IdentityConfigResult> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<IdentityConfigResult>()
        try {
            kniBridge84(
                app_id?.cstr?.getPointer(memScope).rawValue,
                shared_token?.cstr?.getPointer(memScope).rawValue,
                base_url?.cstr?.getPointer(memScope).rawValue,
                kniRetVal.rawPtr
            )
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

/**
 * Has the same shape as ditto_identity_config_make_online_playground but without a shared token.
 */
@JvmStatic
fun ditto_identity_config_make_online_with_authentication(app_id: String?, base_url: String?): CValue<IdentityConfigResult> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<IdentityConfigResult>()
        try {
            kniBridge85(
                app_id?.cstr?.getPointer(memScope).rawValue,
                base_url?.cstr?.getPointer(memScope).rawValue,
                kniRetVal.rawPtr
            )
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

	/**
	 * Builds a shared-key identity configuration.
	 *
	 * The result struct is allocated on the native heap, filled by the native call,
	 * copied out and then freed again.
	 */
	@JvmStatic
	fun ditto_identity_config_make_shared_key(
		app_id: String?, key_der_b64: String?, site_id: ULong
	): CValue<IdentityConfigResult> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<IdentityConfigResult>()
        try {
            // key_der_b64 is passed as text; this wrapper does no base64 decoding, only the
            // C-string conversion, and site_id keeps its bits as Long.
            kniBridge86(app_id?.cstr?.getPointer(memScope).rawValue, key_der_b64?.cstr?.getPointer(memScope).rawValue, site_id.toLong(), kniRetVal.rawPtr)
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
	@JvmStatic
	fun ditto_init_sdk_version(
		platform: Platform, language: Language, sdk_semver: String?
	): Unit {
    // The platform and language enums are reduced to Int values, and the sdk_semver copy is freed
    // when the block exits.
    memScoped {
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
	@JvmStatic
	fun ditto_insert_timeseries_event(
		ditto: CValuesRef<CDitto>?, timestamp: CValue<uint8_8_array_t>, nanos: UInt, ts_name: String?, cbor: CValue<slice_ref_uint8>, txn: CValuesRef<CWriteTransaction>?
	): Int {
    return memScoped {
        // timestamp is an array struct passed as a scoped copy, while nanos is a UInt
        // reinterpreted as Int; the order of arguments to kniBridge88 follows the parameter list.
        kniBridge88(ditto?.getPointer(memScope).rawValue, timestamp.getPointer(memScope).rawValue, nanos.toInt(), ts_name?.cstr?.getPointer(memScope).rawValue, cbor.getPointer(memScope).rawValue, txn?.getPointer(memScope).rawValue)
    }

}

	/**
	 * Invalidates the TCP listener sockets.
	 */
	@JvmStatic
	fun ditto_invalidate_tcp_listeners(
		ditto: CValuesRef<CDitto>?
	): Unit {
    memScoped {
        // Forwards the handle only; there is nothing to return.
        kniBridge89(ditto?.getPointer(memScope).rawValue)
    }

}

	/**
	 * Returns whether the given Ditto instance is encrypted.
	 */
	@JvmStatic
	fun ditto_is_encrypted(
		ditto: CValuesRef<CDitto>?
	): Boolean {
    return memScoped {
        // toBoolean treats any nonzero byte as true, so 1 and 2 both map to true and only 0 maps
        // to false.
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
	@JvmStatic
	fun ditto_live_query_register_str(
		ditto: CValuesRef<CDitto>?, coll_name: String?, query: String?, query_args_cbor: CValue<slice_ref_uint8>, order_by: CValue<slice_ref_COrderByParam>, limit: Int, offset: Int, lq_availability: LiveQueryAvailability, ctx: CValuesRef<*>?, retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?, release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?, c_cb: CPointer<CFunction<(CPointer<out CPointed>?, CValue<c_cb_params>) -> Unit>>?
	): CValue<I64Result> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<I64Result>()
        try {
            // Thirteen arguments reach kniBridge91: five addresses, limit, offset and the
            // availability value as Ints, the context address, three function addresses and
            // finally the I64Result slot.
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
	@JvmStatic
	fun ditto_live_query_signal_available_next(
		ditto: CValuesRef<CDitto>?, id: Long
	): Unit {
    memScoped {
        // id crosses unchanged as Long.
        kniBridge92(ditto?.getPointer(memScope).rawValue, id)
    }

}

	/**
	 * Starts the live query with the given legacy id.
	 */
	@JvmStatic
	fun ditto_live_query_start(
		ditto: CValuesRef<CDitto>?, legacy_id: Long
	): Int {
    return memScoped {
        // Passes legacy_id unchanged and returns the Int status from kniBridge93.
        kniBridge93(ditto?.getPointer(memScope).rawValue, legacy_id)
    }

}

	/**
	 * Stops the live query with the given legacy id.
	 */
	@JvmStatic
	fun ditto_live_query_stop(
		ditto: CValuesRef<CDitto>?, legacy_id: Long
	): Unit {
    memScoped {
        // Stop returns nothing, unlike ditto_live_query_start, which returns an Int status.
        kniBridge94(ditto?.getPointer(memScope).rawValue, legacy_id)
    }

}

	/**
	 * Logs the given message at the given level.
	 * @param msg:
	 * UTF-8, NUL-terminated string to be logged.
	 *
	 */
	@JvmStatic
	fun ditto_log(
		level: UInt, msg: String?
	): Unit {
    memScoped {
        // level is a UInt reinterpreted as Int, and a null msg becomes the null pointer.
        kniBridge95(level.toInt(), msg?.cstr?.getPointer(memScope).rawValue)
    }

}

/**
 * The Boolean becomes a Byte through toByte before crossing: true is 1 and false is 0.
 */
@JvmStatic
fun ditto_logger_emoji_headings_enabled(enabled: Boolean) = kniBridge96(enabled.toByte())

/**
 * Reads the emoji-heading setting back; any nonzero Byte from kniBridge97 maps to true.
 */
@JvmStatic
fun ditto_logger_emoji_headings_enabled_get(): Boolean = kniBridge97().toBoolean()

/**
 * Uses the same Boolean-to-Byte conversion as ditto_logger_emoji_headings_enabled, routed through
 * kniBridge98.
 */
@JvmStatic
fun ditto_logger_enabled(enabled: Boolean) = kniBridge98(enabled.toByte())

/**
 * Returns true for any nonzero Byte from kniBridge99.
 */
@JvmStatic
fun ditto_logger_enabled_get(): Boolean = kniBridge99().toBoolean()

/**
 * Calls kniBridge100 with no arguments and no scope.
 */
@JvmStatic
fun ditto_logger_init() = kniBridge100()

/**
 * log_level is a UInt reinterpreted as Int.
 */
@JvmStatic
fun ditto_logger_minimum_log_level(log_level: UInt) = kniBridge101(log_level.toInt())

/**
 * The level comes back as a raw Int; no conversion to UInt is applied.
 */
@JvmStatic
fun ditto_logger_minimum_log_level_get(): Int = kniBridge102()

/**
 * Only the callback's raw address crosses, and a null callback is passed as the null pointer.
 */
@JvmStatic
fun ditto_logger_set_custom_log_cb(
    custom_log_cb: CPointer<CFunction<(UInt, CPointer<ByteVarOf<Byte>>?) -> Unit>>?
) = kniBridge103(custom_log_cb.rawValue)

/**
 * Returns kniBridge104's raw Byte without toBoolean, unlike the logger getters above.
 */
@JvmStatic
fun ditto_logger_set_log_file(log_file: String?): Byte {
    return memScoped {
        val logFile = log_file?.cstr
        // The parentheses make rawValue apply to the nullable pointer, so a null log_file yields
        // the null pointer.
        val logFilePtr = (logFile?.getPointer(memScope)).rawValue
        kniBridge104(logFilePtr)
    }
}

/**
 * Returns a new CDitto pointer, or null when the native side returns zero. The working_dir copy is
 * freed once this call returns.
 */
@JvmStatic
fun ditto_make(
    working_dir: String?,
    identity_config: CValuesRef<CIdentityConfig>?,
    history_tracking: HistoryTracking,
): CPointer<CDitto>? {
    return memScoped {
        val nativeWorkingDir = working_dir?.cstr
        val nativeWorkingDirPtr = (nativeWorkingDir?.getPointer(memScope)).rawValue
        val nativeIdentityConfigPtr = (identity_config?.getPointer(memScope)).rawValue
        // The enum's numeric value is narrowed once and kept in a local before the call.
        val nativeHistoryTracking = history_tracking.value.toInt()

        // interpretCPointer is given CDitto explicitly, which matches the declared return type.
        interpretCPointer<CDitto>(
            kniBridge105(
                nativeWorkingDirPtr,
                nativeIdentityConfigPtr,
                nativeHistoryTracking
            )
        )
    }
}

/**
 * bytes is a slice struct copied into scope memory. out_attachment is passed only as an address
 * and this wrapper never reads it back, so any result lands in the caller's memory.
 */
@JvmStatic
fun ditto_new_attachment_from_bytes(
    ditto: CValuesRef<CDitto>?,
    bytes: CValue<slice_ref_uint8>,
    out_attachment: CValuesRef<CAttachment>?,
): Int {
    return memScoped {
        val nativeDittoPtr = (ditto?.getPointer(memScope)).rawValue
        val nativeBytesPtr = bytes.getPointer(memScope).rawValue
        val nativeOutAttachmentPtr = (out_attachment?.getPointer(memScope)).rawValue

        kniBridge106(
            nativeDittoPtr,
            nativeBytesPtr,
            nativeOutAttachmentPtr
        )
    }
}

/**
 * source_path becomes a scoped C string and file_operation a bit-reinterpreted Int. out_attachment
 * is handled the same way as in ditto_new_attachment_from_bytes.
 */
@JvmStatic
fun ditto_new_attachment_from_file(
    ditto: CValuesRef<CDitto>?,
    source_path: String?,
    file_operation: UInt,
    out_attachment: CValuesRef<CAttachment>?,
): Int {
    return memScoped {
        val nativeDittoPtr = (ditto?.getPointer(memScope)).rawValue
        val nativeSourcePath = source_path?.cstr
        val nativeSourcePathPtr = (nativeSourcePath?.getPointer(memScope)).rawValue
        val nativeFileOperation = file_operation.toInt()
        val nativeOutAttachmentPtr = (out_attachment?.getPointer(memScope)).rawValue

        kniBridge107(
            nativeDittoPtr,
            nativeSourcePathPtr,
            nativeFileOperation,
            nativeOutAttachmentPtr
        )
    }
}

/**
 * Returns the presence data as a C string pointer, or null when kniBridge108 returns zero.
 */
@JvmStatic
fun ditto_presence_v3(
    ditto: CValuesRef<CDitto>?
): CPointer<ByteVarOf<Byte>>? = memScoped {
    val nativeDittoPtr = (ditto?.getPointer(memScope)).rawValue
    val nativePresenceV3Res = kniBridge108(nativeDittoPtr)
    interpretCPointer<ByteVarOf<Byte>>(nativePresenceV3Res)
}

/**
 * coll_names and queries are slices of C-string pointers. Only the slice structs are copied into
 * scope memory; the strings they point to remain the caller's.
 */
@JvmStatic
fun ditto_queries_hash(
    ditto: CValuesRef<CDitto>?,
    coll_names: CValue<slice_ref_char_const_ptr>,
    queries: CValue<slice_ref_char_const_ptr>,
): CValue<U64Result> {
    return memScoped {
        // The native call writes the result struct into this native heap
        // allocation; it is freed once its value has been copied out.
        val kniRetVal = nativeHeap.alloc<U64Result>()
        try {
            // The argument pointers are taken inside the try, after the heap slot exists, so a
            // failure in getPointer still reaches the finally and frees the slot.
            val nativeDittoPtr = (ditto?.getPointer(memScope)).rawValue
            val nativeCollNamesPtr = coll_names.getPointer(memScope).rawValue
            val nativeQueriesPtr = queries.getPointer(memScope).rawValue

            kniBridge109(
                nativeDittoPtr,
                nativeCollNamesPtr,
                nativeQueriesPtr,
                kniRetVal.rawPtr
            )
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

/**
 * Is the mnemonic variant of ditto_queries_hash, with the same argument handling and a
 * BoxedCharPtrResult.
 */
@JvmStatic
fun ditto_queries_hash_mnemonic(
    ditto: CValuesRef<CDitto>?,
    coll_names: CValue<slice_ref_char_const_ptr>,
    queries: CValue<slice_ref_char_const_ptr>,
): CValue<BoxedCharPtrResult> {
    return memScoped {
        // The native call writes the result struct into this native heap
        // allocation; it is freed once its value has been copied out.
        val kniRetVal = nativeHeap.alloc<BoxedCharPtrResult>()
        try {
            val nativeDittoPtr = (ditto?.getPointer(memScope)).rawValue
            val nativeCollNamesPtr = coll_names.getPointer(memScope).rawValue
            val nativeQueriesPtr = queries.getPointer(memScope).rawValue

            kniBridge110(
                nativeDittoPtr,
                nativeCollNamesPtr,
                nativeQueriesPtr,
                kniRetVal.rawPtr
            )
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

@JvmStatic
fun ditto_read_transaction(ditto: CValuesRef<CDitto>?): CValue<CReadTransactionResult> {
  return memScoped {
      // The native call writes its result struct into this heap buffer.
      val kniRetVal = nativeHeap.alloc<CReadTransactionResult>()
      try {
          kniBridge111(ditto?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
          kniRetVal.readValue()
      } finally {
          nativeHeap.free(kniRetVal)
      }
  }
}

/**
 * Releases a read transaction by address through kniBridge112.
 */
@JvmStatic
fun ditto_read_transaction_free(transaction: CValuesRef<CReadTransaction>?): Unit {
  memScoped {
      kniBridge112(transaction?.getPointer(memScope).rawValue)
  }
}

/**
 * component is a UByte narrowed to Byte, and c_cb receives the context and a slice by value. The
 * observer pointer returned, null when zero, has the type ditto_release_disk_usage_callback
 * accepts.
 */
@JvmStatic
fun ditto_register_disk_usage_callback(
  ditto: CValuesRef<CDitto>?,
  component: UByte,
  ctx: CValuesRef<*>?,
  retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  c_cb: CPointer<CFunction<(CPointer<out CPointed>?, CValue<slice_ref_uint8>) -> Unit>>?,
): CPointer<DiskUsageObserver>? {
  return memScoped {
      interpretCPointer<DiskUsageObserver>(kniBridge113(ditto?.getPointer(memScope).rawValue, component.toByte(), ctx?.getPointer(memScope).rawValue, retain.rawValue, release.rawValue, c_cb.rawValue))
  }
}

/**
 * Registers a presence callback whose c_cb receives the context and a C string pointer. Nothing is
 * returned, so there is no handle to cancel through this wrapper.
 */
@JvmStatic
fun ditto_register_presence_callback_v3(
  ditto: CValuesRef<CDitto>?,
  ctx: CValuesRef<*>?,
  retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  c_cb: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<ByteVarOf<Byte>>?) -> Unit>>?,
): Unit {
  return memScoped {
      kniBridge114(ditto?.getPointer(memScope).rawValue, ctx?.getPointer(memScope).rawValue, retain.rawValue, release.rawValue, c_cb.rawValue)
  }
}

/**
 * Has the same signature and marshalling as ditto_register_presence_callback_v3; only the bridge,
 * kniBridge115, differs.
 */
@JvmStatic
fun ditto_register_presence_callback_v3_owned(
  ditto: CValuesRef<CDitto>?,
  ctx: CValuesRef<*>?,
  retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  c_cb: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<ByteVarOf<Byte>>?) -> Unit>>?,
): Unit {
  return memScoped {
      kniBridge115(ditto?.getPointer(memScope).rawValue, ctx?.getPointer(memScope).rawValue, retain.rawValue, release.rawValue, c_cb.rawValue)
  }
}

/**
 * c_cb's parameters include ConditionSource and TransportCondition, but this wrapper only forwards
 * the function address and converts neither enum.
 */
@JvmStatic
fun ditto_register_transport_condition_changed_callback(
  ditto: CValuesRef<CDitto>?,
  ctx: CValuesRef<*>?,
  retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  c_cb: CPointer<CFunction<(CPointer<out CPointed>?, ConditionSource, TransportCondition) -> Unit>>?,
): Unit {
  return memScoped {
      kniBridge116(ditto?.getPointer(memScope).rawValue, ctx?.getPointer(memScope).rawValue, retain.rawValue, release.rawValue, c_cb.rawValue)
  }
}

/**
 * Forwards the observer address to kniBridge117.
 */
@JvmStatic
fun ditto_release_disk_usage_callback(_handle: CValuesRef<DiskUsageObserver>?): Unit {
  return memScoped {
      kniBridge117(_handle?.getPointer(memScope).rawValue)
  }
}

/**
 * Unlike ditto_add_subscription, limit and offset are UInt here and are narrowed with toInt before
 * kniBridge118.
 */
@JvmStatic
fun ditto_remove_subscription(
  ditto: CValuesRef<CDitto>?,
  collection: String?,
  query: String?,
  query_args_cbor: CValue<slice_ref_uint8>,
  order_by: CValue<slice_ref_COrderByParam>,
  limit: UInt,
  offset: UInt,
): Int {
  return memScoped {
      kniBridge118(ditto?.getPointer(memScope).rawValue, collection?.cstr?.getPointer(memScope).rawValue, query?.cstr?.getPointer(memScope).rawValue, query_args_cbor.getPointer(memScope).rawValue, order_by.getPointer(memScope).rawValue, limit.toInt(), offset.toInt())
  }
}

/**
 * Three callbacks are involved: on_complete_cb receives an AttachmentHandle pointer,
 * on_progress_cb two ULong values and on_deleted_cb only the context. The CancelTokenResult is
 * copied out of the heap slot.
 */
@JvmStatic
fun ditto_resolve_attachment(
  ditto: CValuesRef<CDitto>?,
  id: CValue<slice_ref_uint8>,
  ctx: CValuesRef<*>?,
  retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  on_complete_cb: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<AttachmentHandle>?) -> Unit>>?,
  on_progress_cb: CPointer<CFunction<(CPointer<out CPointed>?, ULong, ULong) -> Unit>>?,
  on_deleted_cb: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
): CValue<CancelTokenResult> {
  return memScoped {
      // The native call writes its result struct into this heap buffer.
      val kniRetVal = nativeHeap.alloc<CancelTokenResult>()
      try {
          kniBridge119(ditto?.getPointer(memScope).rawValue, id.getPointer(memScope).rawValue, ctx?.getPointer(memScope).rawValue, retain.rawValue, release.rawValue, on_complete_cb.rawValue, on_progress_cb.rawValue, on_deleted_cb.rawValue, kniRetVal.rawPtr)
          kniRetVal.readValue()
      } finally {
          nativeHeap.free(kniRetVal)
      }
  }
}

// Thin wrappers that pass pointers, strings and values to native bridge calls
// and return pointers or flags back to callers.

@JvmStatic
fun ditto_run_garbage_collection(
    ditto: CValuesRef<CDitto>?,
): Int = memScoped {
    // Returns kniBridge120's Int status for the handle.
    kniBridge120(ditto?.getPointer(memScope).rawValue)
}

/**
 * Calls the bridge without a scope; any nonzero byte means true.
 */
@JvmStatic
fun ditto_sdk_transports_android_is_inited(): Boolean = kniBridge121().toBoolean()

/**
 * Returns a C string pointer with no arguments to marshal.
 */
@JvmStatic
fun ditto_sdk_transports_android_missing_permissions(): CPointer<ByteVarOf<Byte>>? =
    interpretCPointer(kniBridge122())

/**
 * The pointer is typed only as CPointer<out CPointed>, so callers must know its real layout.
 */
@JvmStatic
fun ditto_sdk_transports_android_missing_permissions_jni_array(): CPointer<out CPointed>? =
    interpretCPointer(kniBridge123())

/**
 * A direct Unit call with no arguments.
 */
@JvmStatic
fun ditto_sdk_transports_android_shutdown(): Unit = kniBridge124()

/**
 * error is a UInt reinterpreted as Int; the description comes back as a C string pointer.
 */
@JvmStatic
fun ditto_sdk_transports_error_description(
    error: UInt,
): CPointer<ByteVarOf<Byte>>? =
    interpretCPointer(kniBridge125(error.toInt()))

/**
 * Passes the error cell's address; the parameter name it is used as is.
 */
@JvmStatic
fun ditto_sdk_transports_error_free(
    it: CValuesRef<UIntVarOf<UInt>>?,
): Unit = memScoped {
    kniBridge126(it?.getPointer(memScope).rawValue)
}

/**
 * Returns a pointer to a UInt cell, or null when kniBridge127 yields zero.
 */
@JvmStatic
fun ditto_sdk_transports_error_new(): CPointer<UIntVarOf<UInt>>? =
    interpretCPointer(kniBridge127())

/**
 * Reads the cell's value as a raw Int through kniBridge128.
 */
@JvmStatic
fun ditto_sdk_transports_error_value(
    it: CValuesRef<UIntVarOf<UInt>>?,
): Int = memScoped {
    kniBridge128(it?.getPointer(memScope).rawValue)
}

/**
 * out_error is forwarded by address only; any nonzero Byte result maps to true.
 */
@JvmStatic
fun ditto_sdk_transports_init(
    out_error: CValuesRef<UIntVarOf<UInt>>?,
): Boolean = memScoped {
    kniBridge129(out_error?.getPointer(memScope).rawValue).toBoolean()
}

/**
 * env and context are untyped references passed by address. The Byte result becomes true when
 * nonzero.
 */
@JvmStatic
fun ditto_sdk_transports_set_android_context(
    env: CValuesRef<*>?,
    context: CValuesRef<*>?,
): Boolean = memScoped {
    kniBridge130(
        env?.getPointer(memScope).rawValue,
        context?.getPointer(memScope).rawValue,
    ).toBoolean()
}

/**
 * device_name becomes a scoped C string, and the Long result becomes a C string pointer or null.
 */
@JvmStatic
fun ditto_set_device_name(
    ditto: CValuesRef<CDitto>?,
    device_name: String?,
): CPointer<ByteVarOf<Byte>>? = memScoped {
    interpretCPointer(
        kniBridge131(
            ditto?.getPointer(memScope).rawValue,
            device_name?.cstr?.getPointer(memScope).rawValue,
        )
    )
}

/**
 * Forwards the handle to kniBridge132 and returns Unit.
 */
@JvmStatic
fun ditto_shutdown(
    ditto: CValuesRef<CDitto>?,
): Unit = memScoped {
    kniBridge132(ditto?.getPointer(memScope).rawValue)
}

/**
 * Any nonzero Byte from kniBridge133 maps to true.
 */
@JvmStatic
fun ditto_small_peer_info_get_is_enabled(
    ditto: CValuesRef<CDitto>?,
): Boolean = memScoped {
    kniBridge133(ditto?.getPointer(memScope).rawValue).toBoolean()
}

/**
 * Returns the metadata as a C string pointer, or null when the bridge returns zero.
 */
@JvmStatic
fun ditto_small_peer_info_get_metadata(
    ditto: CValuesRef<CDitto>?,
): CPointer<ByteVarOf<Byte>>? = memScoped {
    interpretCPointer(kniBridge134(ditto?.getPointer(memScope).rawValue))
}

@JvmStatic
fun ditto_small_peer_info_get_sync_scope(
    ditto: CValuesRef<CDitto>?,
): DittoSmallPeerInfoSyncScope = memScoped {
    // The Int from kniBridge135 is reinterpreted as UInt and passed to byValue to obtain the enum
    // constant.
    DittoSmallPeerInfoSyncScope.byValue(
        kniBridge135(ditto?.getPointer(memScope).rawValue).toUInt(),
    )
}

@JvmStatic
fun ditto_small_peer_info_set_enabled(
    ditto: CValuesRef<CDitto>?,
    set_enabled: Boolean,
): Unit = memScoped {
    // set_enabled becomes 1 or 0 as a Byte.
    kniBridge136(
        ditto?.getPointer(memScope).rawValue,
        set_enabled.toByte(),
    )
}

@JvmStatic
fun ditto_small_peer_info_set_metadata(
    ditto: CValuesRef<CDitto>?,
    metadata: String?,
): Int = memScoped {
    // metadata becomes a scoped C string, and the Int status is returned.
    kniBridge137(
        ditto?.getPointer(memScope).rawValue,
        metadata?.cstr?.getPointer(memScope).rawValue,
    )
}

@JvmStatic
fun ditto_small_peer_info_set_sync_scope(
    ditto: CValuesRef<CDitto>?,
    scope: DittoSmallPeerInfoSyncScope,
): Unit = memScoped {
    // scope's numeric value is narrowed to Int.
    kniBridge138(
        ditto?.getPointer(memScope).rawValue,
        scope.value.toInt(),
    )
}

@JvmStatic
fun ditto_sparse_vec_documents_free(
    docs: CValue<Vec_CDocument_ptr>,
): Unit = memScoped {
    // docs is copied by value into scope memory, and the bridge receives that copy's address.
    kniBridge139(
        docs.getPointer(memScope).rawValue,
    )
}

@JvmStatic
fun ditto_transports_ble_advertisement_heard(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    peripheral_uuid: CValuesRef<uint8_16_array_t>?,
    manufacturer_data: CValue<slice_ref_uint8>,
    manufacturer_data_includes_id: Boolean,
    name: CValue<slice_ref_uint8>,
    rssi: Float,
): Unit = memScoped {
    // manufacturer_data_includes_id becomes 1 or 0, rssi crosses as an unchanged Float, and both
    // data slices are scoped copies of their structs.
    kniBridge140(
        handle?.getPointer(memScope).rawValue,
        peripheral_uuid?.getPointer(memScope).rawValue,
        manufacturer_data.getPointer(memScope).rawValue,
        manufacturer_data_includes_id.toByte(),
        name.getPointer(memScope).rawValue,
        rssi,
    )
}

@JvmStatic
fun ditto_transports_diagnostics(
    ditto: CValuesRef<CDitto>?,
): CPointer<ByteVarOf<Byte>>? = memScoped {
    // Returns a C string pointer, or null when kniBridge141 returns zero.
    interpretCPointer(kniBridge141(ditto?.getPointer(memScope).rawValue))
}

@JvmStatic
fun ditto_unregister_and_free_legacy_subscription(
    ditto: CValuesRef<CDitto>?,
    handle: CValuesRef<LegacySubscriptionHandle>?,
): Int = memScoped {
    // Forwards both addresses and returns the Int status.
    kniBridge142(
        ditto?.getPointer(memScope).rawValue,
        handle?.getPointer(memScope).rawValue,
    )
}

@JvmStatic
fun ditto_validate_document_id(
    cbor: CValue<slice_ref_uint8>,
    out_cbor: CValuesRef<slice_boxed_uint8>?,
): Int = memScoped {
    // out_cbor is passed by address and is never read by this wrapper, which returns only the Int
    // status.
    kniBridge143(
        cbor.getPointer(memScope).rawValue,
        out_cbor?.getPointer(memScope).rawValue,
    )
}

@JvmStatic
fun ditto_vec_char_ptr_free(
    char_p: CValue<Vec_char_ptr>,
): Unit = memScoped {
    // The Vec struct is copied into scope memory and its address is forwarded.
    kniBridge144(
        char_p.getPointer(memScope).rawValue,
    )
}

@JvmStatic
fun ditto_vec_slice_boxed_uint8_t_free(
    slice_boxed: CValue<Vec_slice_boxed_uint8>,
): Unit = memScoped {
    // Takes the same approach as ditto_vec_char_ptr_free, for a vector of boxed byte slices.
    kniBridge145(
        slice_boxed.getPointer(memScope).rawValue,
    )
}

@JvmStatic
fun ditto_verify_license(
    ditto: CValuesRef<CDitto>?,
    license: String?,
    out_err_msg: CValuesRef<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>?,
): Int = memScoped {
    // out_err_msg is the address of a pointer variable; the wrapper forwards it untouched and
    // returns the Int status.
    kniBridge146(
        ditto?.getPointer(memScope).rawValue,
        license?.cstr?.getPointer(memScope).rawValue,
        out_err_msg?.getPointer(memScope).rawValue,
    )
}

@JvmStatic
fun ditto_wifi_aware_client_go_offline_request(
    handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
): Unit = memScoped {
    // Forwards the Wi-Fi Aware handle address only.
    kniBridge147(handle?.getPointer(memScope).rawValue)
}

@JvmStatic
fun ditto_wifi_aware_client_go_online_request(
    handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
): Unit = memScoped {
    // The online counterpart of ditto_wifi_aware_client_go_offline_request, routed through
    // kniBridge148.
    kniBridge148(handle?.getPointer(memScope).rawValue)
}

// Native entry points of the Wi-Fi Aware client and server transport, the
// write-transaction calls, and the acceptor and constant accessors. Each function
// marshals its Kotlin arguments into raw pointers and hands them to the matching
// kniBridge function.
@JvmStatic
public fun ditto_wifi_aware_client_network_did_create(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
  announce_string: kotlin.String?,
  scope_id: UInt,
  peer_host_address: kotlin.String?,
  port: UShort,
  protocol: Int,
): Unit = memScoped {
  // port is a UShort reinterpreted as Short, so 8080u stays 8080 while 50000u arrives as -15536.
  // protocol is already an Int. The bridge returns Unit, so _result_raw holds Unit and the
  // lambda's value is Unit.
  val _result_raw =
      kniBridge149(
    handle?.getPointer(memScope).rawValue,
    announce_string?.cstr?.getPointer(memScope).rawValue,
    scope_id.toInt(),
    peer_host_address?.cstr?.getPointer(memScope).rawValue,
    port.toShort(),
    protocol
  )
}

@JvmStatic
public fun ditto_wifi_aware_client_peer_appeared(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
  announce_string: kotlin.String?,
): Unit = memScoped {
  // announce_string becomes a scoped C string, or the null pointer when absent.
  val _result_raw =
      kniBridge150(
    handle?.getPointer(memScope).rawValue,
    announce_string?.cstr?.getPointer(memScope).rawValue
  )
}

@JvmStatic
public fun ditto_wifi_aware_client_peer_did_not_connect(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
  announce_string: kotlin.String?,
): Unit = memScoped {
  // Has the same shape as ditto_wifi_aware_client_peer_appeared, routed through kniBridge151.
  val _result_raw =
      kniBridge151(
    handle?.getPointer(memScope).rawValue,
    announce_string?.cstr?.getPointer(memScope).rawValue
  )
}

@JvmStatic
public fun ditto_wifi_aware_client_peer_disappeared(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
  announce_string: kotlin.String?,
): Unit = memScoped {
  // Has the same shape as ditto_wifi_aware_client_peer_appeared, routed through kniBridge152.
  val _result_raw =
      kniBridge152(
    handle?.getPointer(memScope).rawValue,
    announce_string?.cstr?.getPointer(memScope).rawValue
  )
}

@JvmStatic
public fun ditto_wifi_aware_client_scanning_state_changed(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
  state: OnlineState,
  condition: TransportCondition,
): Unit = memScoped {
  // state and condition cross as their numeric values narrowed to Int.
  val _result_raw = kniBridge153(
    handle?.getPointer(memScope).rawValue,
    state.value.toInt(),
    condition.value.toInt()
  )
}

@JvmStatic
public fun ditto_wifi_aware_server_advertising_state_changed(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
  state: OnlineState,
  condition: TransportCondition,
): Unit = memScoped {
  // The server-side twin of ditto_wifi_aware_client_scanning_state_changed.
  val _result_raw = kniBridge154(
    handle?.getPointer(memScope).rawValue,
    state.value.toInt(),
    condition.value.toInt()
  )
}

@JvmStatic
public fun ditto_wifi_aware_server_go_offline_request(handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?): Unit = memScoped {
  // Forwards only the handle address.
  val _result_raw = kniBridge155(
    handle?.getPointer(memScope).rawValue
  )
}

@JvmStatic
public fun ditto_wifi_aware_server_go_online_request(handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?): Unit = memScoped {
  // The online counterpart of ditto_wifi_aware_server_go_offline_request.
  val _result_raw = kniBridge156(
    handle?.getPointer(memScope).rawValue
  )
}

@JvmStatic
public fun ditto_wifi_aware_server_network_scope_id_added(handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
    scope_id: UInt): Unit = memScoped {
  // scope_id is a UInt reinterpreted as Int.
  val _result_raw = kniBridge157(
    handle?.getPointer(memScope).rawValue,
    scope_id.toInt()
  )
}

@JvmStatic
public fun ditto_wifi_aware_server_network_scope_id_removed(handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
    scope_id: UInt): Unit = memScoped {
  // The removal counterpart of ditto_wifi_aware_server_network_scope_id_added.
  val _result_raw = kniBridge158(
    handle?.getPointer(memScope).rawValue,
    scope_id.toInt()
  )
}

@JvmStatic
public fun ditto_wifi_aware_transport_free_handle(handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?): Unit = memScoped {
  // Forwards the handle address to kniBridge159; the pointer type matches what
  // ditto_add_wifi_aware_transport returns.
  val _result_raw = kniBridge159(
    handle?.getPointer(memScope).rawValue
  )
}

@JvmStatic
public fun ditto_write_transaction(ditto: CValuesRef<CDitto>?, log_hint: kotlin.String?):
    CValue<CWriteTransactionResult> = memScoped {
  // The result struct lives on the native heap and is released once copied out.
  val _result = nativeHeap.alloc<CWriteTransactionResult>()
  try {
    // return@memScoped leaves only the lambda, so the finally first frees the heap slot and
    // memScoped then releases the log_hint copy.
    val _result_raw =
        kniBridge160(ditto?.getPointer(memScope).rawValue,
    log_hint?.cstr?.getPointer(memScope).rawValue,
    _result.rawPtr)
    return@memScoped _result.readValue()
  } finally {
    nativeHeap.free(_result)
  }
}

@JvmStatic
public fun ditto_write_transaction_add_metadata(transaction: CValuesRef<CWriteTransaction>?,
    metadata_cbor: CValue<slice_ref_uint8>): Int = memScoped {
  // metadata_cbor is copied into scope memory, and kniBridge161's Int is returned.
  val _result_raw =
      kniBridge161(transaction?.getPointer(memScope).rawValue,
  metadata_cbor.getPointer(memScope).rawValue)
  return@memScoped _result_raw
}

@JvmStatic
public fun ditto_write_transaction_commit(`_ditto`: CValuesRef<CDitto>?,
    transaction: CValuesRef<CWriteTransaction>?): Int = memScoped {
  // The commit passes both the CDitto handle and the transaction address, and returns the Int
  // status.
  val _result_raw = kniBridge162(
    `_ditto`?.getPointer(memScope).rawValue,
    transaction?.getPointer(memScope).rawValue
  )
  return@memScoped _result_raw
}

@JvmStatic
public fun ditto_write_transaction_free(transaction: CValuesRef<CWriteTransaction>?): Unit =
    memScoped {
  // Forwards the transaction address; the caller must not reuse the pointer afterwards.
  val _result_raw = kniBridge163(
    transaction?.getPointer(memScope).rawValue
  )
}

@JvmStatic
public fun ditto_write_transaction_rollback(`_ditto`: CValuesRef<CDitto>?,
    transaction: CValuesRef<CWriteTransaction>?): Int = memScoped {
  // The rollback has the same argument shape as ditto_write_transaction_commit, routed through
  // kniBridge164.
  val _result_raw = kniBridge164(
    `_ditto`?.getPointer(memScope).rawValue,
    transaction?.getPointer(memScope).rawValue
  )
  return@memScoped _result_raw
}

@JvmStatic
public fun dittoffi_DEFAULT_DATABASE_ID(): CPointer<ByteVarOf<Byte>>? {
  // This is a function, not a property, so each call asks kniBridge165 for the address again.
  val _result_raw = kniBridge165()
  return interpretCPointer<ByteVarOf<Byte>>(_result_raw)
}

@JvmStatic
public fun dittoffi_DITTO_DEVELOPMENT_PROVIDER(): CPointer<ByteVarOf<Byte>>? {
  // Rebuilds the Long from kniBridge166 as a C string pointer, or null.
  val _result_raw = kniBridge166()
  return interpretCPointer<ByteVarOf<Byte>>(_result_raw)
}

@JvmStatic
public fun dittoffi_acceptor_release(acceptor: CValuesRef<Acceptor>?): Unit = memScoped {
  // Forwards the acceptor address to kniBridge167.
  val _result_raw = kniBridge167(
    acceptor?.getPointer(memScope).rawValue
  )
}

@JvmStatic
public fun dittoffi_acceptor_reliability(acceptor: CValuesRef<Acceptor>?): Byte = memScoped {
  // The Byte from kniBridge168 is returned raw, with no Boolean or enum mapping.
  val _result_raw = kniBridge168(
    acceptor?.getPointer(memScope).rawValue
  )
  return@memScoped _result_raw
}

// Struct results are written by the native side into a heap buffer, copied out, then freed.
@JvmStatic
fun dittoffi_acceptor_retain(acceptor: CValuesRef<Acceptor>?): CValue<Acceptor> {
    // Produces a new Acceptor struct by value from the heap slot filled by kniBridge169.
    memScoped {
        val kniRetVal = nativeHeap.alloc<Acceptor>()
        try {
            kniBridge169(acceptor?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

@JvmStatic
fun dittoffi_acceptor_topic(acceptor: CValuesRef<Acceptor>?): CValue<Topic> {
    // The Topic struct is copied out before its heap slot is freed.
    memScoped {
        val kniRetVal = nativeHeap.alloc<Topic>()
        try {
            kniBridge170(acceptor?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

@JvmStatic
fun dittoffi_alloc_tracking_start() {
    // Takes no scope and no arguments; it only calls kniBridge171.
    kniBridge171()
}

@JvmStatic
fun dittoffi_alloc_tracking_stop(): CPointer<ByteVarOf<Byte>>? {
    // Returns a C string pointer, or null when kniBridge172 yields zero.
    return interpretCPointer<ByteVarOf<Byte>>(kniBridge172())
}

@JvmStatic
fun dittoffi_auth_client_login_with_token_v2(
    ditto: CValuesRef<CDitto>?,
    token: String?,
    provider: String?
): CValue<dittoffi_result_char_ptr> {
    // Unlike ditto_auth_client_login_with_token_and_feedback, the result type here is
    // dittoffi_result_char_ptr, filled by kniBridge173.
    memScoped {
        val kniRetVal = nativeHeap.alloc<dittoffi_result_char_ptr>()
        try {
            kniBridge173(
                ditto?.getPointer(memScope).rawValue,
                token?.cstr?.getPointer(memScope).rawValue,
                provider?.cstr?.getPointer(memScope).rawValue,
                kniRetVal.rawPtr
            )
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

@JvmStatic
fun dittoffi_authentication_register_local_server_backend(
    ditto: CValuesRef<CDitto>?,
    ctx: CValuesRef<*>?,
    retain: CPointer<CFunction<(COpaquePointer?) -> Unit>>?,
    release: CPointer<CFunction<(COpaquePointer?) -> Unit>>?,
    auth_cb: CPointer<CFunction<(COpaquePointer?, CPointer<CAuthServerAuthRequest>?, CValue<slice_ref_uint8>) -> Unit>>?,
    refresh_cb: CPointer<CFunction<(COpaquePointer?, CPointer<CAuthServerRefreshRequest>?, CValue<slice_ref_uint8>) -> Unit>>?
) {
    // auth_cb and refresh_cb receive request pointers of the same types that
    // auth_server_auth_submit_with_success and auth_server_refresh_submit_with_success accept;
    // this wrapper only forwards their addresses.
    memScoped {
        kniBridge174(
            ditto?.getPointer(memScope).rawValue,
            ctx?.getPointer(memScope).rawValue,
            retain.rawValue,
            release.rawValue,
            auth_cb.rawValue,
            refresh_cb.rawValue
        )
    }
}

@JvmStatic
fun dittoffi_authentication_status_free(__arg_0: CValuesRef<dittoffi_authentication_status>?) {
    memScoped {
        // Forwards the status address to kniBridge175.
        kniBridge175(__arg_0?.getPointer(memScope).rawValue)
    }
}

@JvmStatic
fun dittoffi_authentication_status_is_authenticated(auth_status: CValuesRef<dittoffi_authentication_status>?): Boolean {
    memScoped {
        // toBoolean maps any nonzero byte to true.
        return kniBridge176(auth_status?.getPointer(memScope).rawValue).toBoolean()
    }
}

@JvmStatic
fun dittoffi_authentication_status_user_id(auth_status: CValuesRef<dittoffi_authentication_status>?): CPointer<ByteVarOf<Byte>>? {
    memScoped {
        // Returns the user id as a C string pointer, or null.
        return interpretCPointer<ByteVarOf<Byte>>(kniBridge177(auth_status?.getPointer(memScope).rawValue))
    }
}

@JvmStatic
fun dittoffi_base64_encode(bytes: CValue<slice_ref_uint8>, padding_mode: UInt): CPointer<ByteVarOf<Byte>>? {
    memScoped {
        // padding_mode is a UInt reinterpreted as Int, and bytes is a scoped copy of the slice
        // struct.
        return interpretCPointer<ByteVarOf<Byte>>(kniBridge178(bytes.getPointer(memScope).rawValue, padding_mode.toInt()))
    }
}

// Bridge functions that wrap bind results and byte buffers. Struct results are
// written by the native bridge into a heap buffer, copied out as a value and
// the buffer is freed again.
@JvmStatic
public fun dittoffi_bind_result_is_ok(result: CValuesRef<BindResult_Layout>?): Boolean {
    // memScoped yields the Byte from kniBridge179, and toInt() != 0 is evaluated after the scope
    // has closed. this, the scope receiver, is used in place of memScope.
    return memScoped { kniBridge179(result?.getPointer(this).rawValue) }.toInt() != 0
}

/**
 * Converts the bind result to a boxed byte slice and copies the struct out of the heap slot.
 */
@JvmStatic
public fun dittoffi_bind_result_to_cstr(result: CValuesRef<BindResult_Layout>?): CValue<slice_boxed_uint8> = memScoped {
    val __kniResult = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge180(result?.getPointer(this).rawValue, __kniResult.rawPtr)
        __kniResult.readValue()
    } finally {
        nativeHeap.free(__kniResult)
    }
}

/**
 * Takes result by value, so getPointer places a scoped copy of BindResult_Layout, and kniBridge181
 * writes an Acceptor.
 */
@JvmStatic
public fun dittoffi_bind_result_unwrap(result: CValue<BindResult_Layout>): CValue<Acceptor> = memScoped {
    val __kniResult = nativeHeap.alloc<Acceptor>()
    try {
        kniBridge181(result.getPointer(this).rawValue, __kniResult.rawPtr)
        __kniResult.readValue()
    } finally {
        nativeHeap.free(__kniResult)
    }
}

/**
 * The returned slice is a borrowed view: its pointer field refers to memory held by the Bytes
 * value, not to a copy.
 */
@JvmStatic
public fun dittoffi_bytes_as_slice(bytes: CValuesRef<Bytes>?): CValue<slice_ref_uint8> = memScoped {
    val __kniResult = nativeHeap.alloc<slice_ref_uint8>()
    try {
        kniBridge182(bytes?.getPointer(this).rawValue, __kniResult.rawPtr)
        __kniResult.readValue()
    } finally {
        nativeHeap.free(__kniResult)
    }
}

/**
 * Returns a new Bytes struct copied out of the heap slot.
 */
@JvmStatic
public fun dittoffi_bytes_clone(bytes: CValuesRef<Bytes>?): CValue<Bytes> = memScoped {
    val __kniResult = nativeHeap.alloc<Bytes>()
    try {
        kniBridge183(bytes?.getPointer(this).rawValue, __kniResult.rawPtr)
        __kniResult.readValue()
    } finally {
        nativeHeap.free(__kniResult)
    }
}

// Struct results are written by the native bridge into a temporary native-heap
// allocation, copied out as a CValue and then freed.

@JvmStatic
public fun dittoffi_bytes_copied_from_slice(slice: CValue<slice_ref_uint8>): CValue<Bytes> {
    // slice is a scoped copy of the slice struct, and kniBridge184 writes the resulting Bytes into
    // the heap slot.
    memScoped {
        val kniRetVal = nativeHeap.alloc<Bytes>()
        try {
            kniBridge184(slice.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

@JvmStatic
public fun dittoffi_bytes_double_box_byte_slice(slice: CValue<slice_boxed_uint8>): CPointer<slice_boxed_uint8>? {
    memScoped {
        // Returns a pointer to a slice_boxed_uint8, or null. The input struct's scoped copy is
        // gone once this call returns.
        return interpretCPointer<slice_boxed_uint8>(kniBridge185(slice.getPointer(memScope).rawValue))
    }
}

@JvmStatic
public fun dittoffi_bytes_double_boxed_byte_slice_free(boxed: CValuesRef<slice_boxed_uint8>?) {
    memScoped {
        // Forwards the double-boxed pointer; the type matches what
        // dittoffi_bytes_double_box_byte_slice returns.
        kniBridge186(boxed?.getPointer(memScope).rawValue)
    }
}

@JvmStatic
public fun dittoffi_bytes_drop(bytes: CValuesRef<Bytes>?) {
    memScoped {
        // Forwards the Bytes address to kniBridge187.
        kniBridge187(bytes?.getPointer(memScope).rawValue)
    }
}

@JvmStatic
public fun dittoffi_bytes_option_none(): CValue<Bytes> {
    // No memScoped is used because there are no arguments; the heap slot alone receives the Bytes
    // value.
    val kniRetVal = nativeHeap.alloc<Bytes>()
    try {
        kniBridge188(kniRetVal.rawPtr)
        return kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

@JvmStatic
public fun dittoffi_bytes_option_some(bytes: CValue<Bytes>): CValue<Bytes> {
    memScoped {
        // bytes is copied by value into scope memory before kniBridge189 writes the resulting
        // Bytes.
        val kniRetVal = nativeHeap.alloc<Bytes>()
        try {
            kniBridge189(bytes.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

  @JvmStatic
  fun dittoffi_cbor_round_trip(ty: String?, bytes: CValue<slice_ref_uint8>): CValue<dittoffi_result_slice_boxed_uint8> = memScoped {
    // The native side writes the result struct into this heap buffer.
    val kniRetVal0 = nativeHeap.alloc<dittoffi_result_slice_boxed_uint8>()
    try {
      // ty becomes a scoped C string, or the null pointer.
      kniBridge190(ty?.cstr?.getPointer(memScope).rawValue, bytes.getPointer(memScope).rawValue, kniRetVal0.rawPtr)
      kniRetVal0.readValue()
    } finally {
      nativeHeap.free(kniRetVal0)
    }
  }

  @JvmStatic
  fun dittoffi_check_doc_cbor_against_provided_cbor(document_cbor: CValue<slice_ref_uint8>, provided_cbor: CValue<slice_ref_uint8>): CValue<BoolResult> = memScoped {
    // Both CBOR slices are scoped copies of their structs, and a BoolResult comes back.
    val kniRetVal0 = nativeHeap.alloc<BoolResult>()
    try {
      kniBridge191(document_cbor.getPointer(memScope).rawValue, provided_cbor.getPointer(memScope).rawValue, kniRetVal0.rawPtr)
      kniRetVal0.readValue()
    } finally {
      nativeHeap.free(kniRetVal0)
    }
  }

  @JvmStatic
  fun dittoffi_connection_handle_cancel(handle: CValuesRef<ConnectionHandle>?) {
    memScoped {
      // Forwards the connection handle address.
      kniBridge192(handle?.getPointer(memScope).rawValue)
    }
  }

  @JvmStatic
  fun dittoffi_connection_handle_release(handle: CValuesRef<ConnectionHandle>?) {
    memScoped {
      // Releases by address through kniBridge193.
      kniBridge193(handle?.getPointer(memScope).rawValue)
    }
  }

  @JvmStatic
  fun dittoffi_connection_handle_retain(handle: CValuesRef<ConnectionHandle>?): CValue<ConnectionHandle> = memScoped {
    // Returns a ConnectionHandle struct by value, copied from the heap slot.
    val kniRetVal0 = nativeHeap.alloc<ConnectionHandle>()
    try {
      kniBridge194(handle?.getPointer(memScope).rawValue, kniRetVal0.rawPtr)
      kniRetVal0.readValue()
    } finally {
      nativeHeap.free(kniRetVal0)
    }
  }

  @JvmStatic
  fun dittoffi_connection_request_authorize(r: CValuesRef<dittoffi_connection_request>?, authorized: dittoffi_connection_request_authorization) {
    memScoped {
      // authorized's numeric value is narrowed to Int.
      kniBridge195(r?.getPointer(memScope).rawValue, authorized.value.toInt())
    }
  }

  @JvmStatic
  fun dittoffi_connection_request_connection_type(r: CValuesRef<dittoffi_connection_request>?): dittoffi_connection_type {
    memScoped {
      // The Int code is reinterpreted as UInt and mapped with byValue.
      return dittoffi_connection_type.byValue(kniBridge196(r?.getPointer(memScope).rawValue).toUInt())
    }
  }

  @JvmStatic
  fun dittoffi_connection_request_free(__arg_0: CValuesRef<dittoffi_connection_request>?) {
    memScoped {
      // Forwards the request address to kniBridge197.
      kniBridge197(__arg_0?.getPointer(memScope).rawValue)
    }
  }

@JvmStatic
public fun dittoffi_connection_request_identity_service_metadata_json(r: CValuesRef<dittoffi_connection_request>?): CValue<slice_ref_uint8> = memScoped {
    // The native call writes its struct result into a heap slot that is copied out and freed.
    val kniRetVal = nativeHeap.alloc<slice_ref_uint8>()
    try {
        kniBridge198(r?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

/**
 * Returns the peer key as a C string pointer, or null.
 */
@JvmStatic
public fun dittoffi_connection_request_peer_key_string(r: CValuesRef<dittoffi_connection_request>?): CPointer<ByteVarOf<Byte>>? = memScoped {
    interpretCPointer<ByteVarOf<Byte>>(kniBridge199(r?.getPointer(memScope).rawValue))
}

/**
 * Has the same steps as dittoffi_connection_request_identity_service_metadata_json, routed through
 * kniBridge200.
 */
@JvmStatic
public fun dittoffi_connection_request_peer_metadata_json(r: CValuesRef<dittoffi_connection_request>?): CValue<slice_ref_uint8> = memScoped {
    val kniRetVal = nativeHeap.alloc<slice_ref_uint8>()
    try {
        kniBridge200(r?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

/**
 * Compares the Byte with zero directly, so any nonzero value is ok.
 */
@JvmStatic
public fun dittoffi_connection_result_is_ok(result: CValuesRef<ConnectionResult_Layout>?): Boolean = memScoped {
    (kniBridge201(result?.getPointer(memScope).rawValue) != 0.toByte())
}

/**
 * Converts the result to a boxed slice through the heap slot.
 */
@JvmStatic
public fun dittoffi_connection_result_to_cstr(result: CValuesRef<ConnectionResult_Layout>?): CValue<slice_boxed_uint8> = memScoped {
    val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge202(result?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

/**
 * Unwraps the stream candidate held by a connection result.
 */
@JvmStatic
fun dittoffi_connection_result_unwrap(result: CValue<ConnectionResult_Layout>): CValue<StreamCandidate> {
    return memScoped {
        // The native side writes the struct into a heap buffer that is copied out and then freed.
        val kniRetVal = nativeHeap.alloc<StreamCandidate>()
        try {
            // result is passed by value, so the bridge sees the address of a scoped copy of
            // ConnectionResult_Layout.
            kniBridge203(result.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

/**
 * Generates a secure random token.
 */
@JvmStatic
fun dittoffi_crypto_generate_secure_random_token(): CPointer<ByteVarOf<Byte>>? =
    interpretCPointer(kniBridge204())

/**
 * Diffs the given query result items with the differ.
 */
@JvmStatic
fun dittoffi_differ_diff(
    differ: CValuesRef<dittoffi_differ>?,
    items: CValue<slice_ref_dittoffi_query_result_item_ptr>
): CValue<slice_boxed_uint8> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
        try {
            // Both the differ address and the address of the scoped items slice copy are passed,
            // and a boxed slice comes back.
            kniBridge205(differ?.getPointer(memScope).rawValue, items.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

/**
 * Frees the `dittoffi_differ`.
 */
@JvmStatic
fun dittoffi_differ_free(differ: CValuesRef<dittoffi_differ>?) {
    return memScoped {
        // Returns memScoped's Unit value.
        kniBridge206(differ?.getPointer(memScope).rawValue)
    }
}

/**
 * Gets the identifier path at the given index
 */
@JvmStatic
fun dittoffi_differ_identity_key_path_at(differ: CValuesRef<dittoffi_differ>?, idx: ULong): CPointer<ByteVarOf<Byte>>? {
    return memScoped {
        // idx is a ULong reinterpreted as Long, and the pointer is null when the bridge returns
        // zero.
        interpretCPointer(kniBridge207(differ?.getPointer(memScope).rawValue, idx.toLong()))
    }
}

/**
 * Gets the count of paths to check for identity
 */
@JvmStatic
fun dittoffi_differ_identity_key_path_count(differ: CValuesRef<dittoffi_differ>?): Long {
    return memScoped {
        // Returns the count as a signed Long, unlike dittoffi_query_result_item_count, which
        // converts to ULong.
        kniBridge208(differ?.getPointer(memScope).rawValue)
    }
}

/**
 * Allocates a differ
 */
@JvmStatic
fun dittoffi_differ_new(): CPointer<dittoffi_differ>? = interpretCPointer(kniBridge209())

/**
 * Allocates a differ with the given identity key paths
 */
@JvmStatic
fun dittoffi_differ_new_with_identity_key_paths_throws(
    identity_key_paths: CValue<slice_ref_char_const_ptr>
): CValue<dittoffi_result_dittoffi_differ_ptr> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<dittoffi_result_dittoffi_differ_ptr>()
        try {
            // The slice of path string pointers is copied as a struct only; the strings stay with
            // the caller.
            kniBridge210(identity_key_paths.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

/**
 * Gets the absolute persistence directory for this Ditto.
 */
@JvmStatic
fun dittoffi_ditto_absolute_persistence_directory(ditto: CValuesRef<CDitto>?): CPointer<ByteVarOf<Byte>>? {
    return memScoped {
        // Returns the directory path as a C string pointer, or null.
        interpretCPointer(kniBridge211(ditto?.getPointer(memScope).rawValue))
    }
}

/**
 * Captures the current stack trace
 * # Returns
 * pointer to c string
 */
@JvmStatic
fun dittoffi_ditto_capture_stack_trace_string_internal(): CPointer<ByteVarOf<Byte>>? =
    interpretCPointer(kniBridge212())

@JvmStatic
fun dittoffi_ditto_config(ditto: CValuesRef<CDitto>?): CValue<slice_boxed_uint8> = memScoped {
    val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge213(ditto?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        // return@memScoped yields the copy from the lambda while the finally still frees the slot.
        return@memScoped kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

@JvmStatic
fun dittoffi_ditto_config_default(): CValue<slice_boxed_uint8> {
    // No scope is opened; the heap slot is the only native allocation.
    val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge214(kniRetVal.rawPtr)
        return kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

@JvmStatic
fun dittoffi_ditto_get_system_parameter_bool(ditto: CValuesRef<CDitto>?, parameter_name: String?):
        CValue<dittoffi_result_bool> = memScoped {
    val kniRetVal = nativeHeap.alloc<dittoffi_result_bool>()
    try {
        // parameter_name becomes a scoped C string, and a dittoffi_result_bool comes back.
        kniBridge215(ditto?.getPointer(memScope).rawValue,
            parameter_name?.cstr?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        return@memScoped kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

@JvmStatic
fun dittoffi_ditto_get_system_parameter_u64(ditto: CValuesRef<CDitto>?, parameter_name: String?):
        CValue<dittoffi_result_uint64> = memScoped {
    val kniRetVal = nativeHeap.alloc<dittoffi_result_uint64>()
    try {
        // Has the same steps as dittoffi_ditto_get_system_parameter_bool, with a
        // dittoffi_result_uint64.
        kniBridge216(ditto?.getPointer(memScope).rawValue,
            parameter_name?.cstr?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        return@memScoped kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

@JvmStatic
fun dittoffi_ditto_is_activated(ditto: CValuesRef<CDitto>?): Boolean {
    return memScoped {
        val res = kniBridge217(ditto?.getPointer(memScope).rawValue)
        // Comparing with 0.toByte() gives the same outcome as toBoolean used elsewhere.
        res != 0.toByte()
    }
}

@JvmStatic
fun dittoffi_ditto_is_sync_active(ditto: CValuesRef<CDitto>?): Boolean {
    return memScoped {
        // Any nonzero Byte means true.
        val res = kniBridge218(ditto?.getPointer(memScope).rawValue)
        res != 0.toByte()
    }
}

@JvmStatic
fun dittoffi_ditto_open_throws(
    config_cbor: CValue<slice_ref_uint8>,
    transport_config_mode: TransportConfigMode,
    default_root_directory: String?
): CValue<dittoffi_result_CDitto_ptr> {
    return memScoped {
        // The result struct is allocated on the native heap and freed once its value has been copied out.
        val extendedResult__christened = nativeHeap.alloc<dittoffi_result_CDitto_ptr>()
        try {
            // config_cbor is a scoped copy of the slice struct, and transport_config_mode crosses
            // as Int. default_root_directory may be null and then becomes the null pointer.
            kniBridge220(config_cbor.getPointer(memScope).rawValue, transport_config_mode.value.toInt(), default_root_directory?.cstr?.getPointer(memScope).rawValue,
                extendedResult__christened.rawPtr)
            extendedResult__christened.readValue()
        } finally {
            nativeHeap.free(extendedResult__christened)
        }
    }
}

@JvmStatic
fun dittoffi_ditto_open_async_throws(
    config_cbor: CValue<slice_ref_uint8>,
    transport_config_mode: TransportConfigMode,
    default_root_directory: String?,
    continuation: CValue<BoxDynFnMut1_void_dittoffi_result_CDitto_ptr>
) {
    return memScoped {
        // The continuation struct is copied into scope memory and its address passed; the wrapper
        // returns as soon as kniBridge219 returns and reads no result.
        kniBridge219(config_cbor.getPointer(memScope).rawValue, transport_config_mode.value.toInt(), default_root_directory?.cstr?.getPointer(memScope).rawValue,
            continuation.getPointer(memScope).rawValue)
    }
}

@JvmStatic
fun dittoffi_ditto_set_authentication_status_handler(
    ditto: CValuesRef<CDitto>?,
    handler: CValue<BoxDynFnMut1_void_dittoffi_authentication_status_ptr>
) {
    return memScoped {
        // The handler struct is copied into scope memory for this call only.
        kniBridge221(ditto?.getPointer(memScope).rawValue, handler.getPointer(memScope).rawValue)
    }
}

@JvmStatic
fun dittoffi_ditto_set_cloud_sync_enabled(ditto: CValuesRef<CDitto>?, enabled: Boolean) {
    return memScoped {
        // true is sent as 1 and false as 0.
        kniBridge222(ditto?.getPointer(memScope).rawValue, if (enabled) 1 else 0)
    }
}

@JvmStatic
fun dittoffi_ditto_set_offline_only_license_token_throws(ditto: CValuesRef<CDitto>?, license: String?): CValue<dittoffi_result_void> {
    return memScoped {
        // The result struct is allocated on the native heap and freed once its value has been copied out.
        val extendedResult__christened = nativeHeap.alloc<dittoffi_result_void>()
        try {
            // The license string becomes a scoped C string, and the void result struct is copied
            // out.
            kniBridge223(ditto?.getPointer(memScope).rawValue, license?.cstr?.getPointer(memScope).rawValue,
                extendedResult__christened.rawPtr)
            extendedResult__christened.readValue()
        } finally {
            nativeHeap.free(extendedResult__christened)
        }
    }
}

@JvmStatic
fun dittoffi_ditto_set_panic_handler(panic_handler: CValue<BoxDynFnMut1_void_dittoffi_panic_ptr>) {
    return memScoped {
        // Only the scoped copy's address is forwarded; no result is read.
        kniBridge224(panic_handler.getPointer(memScope).rawValue)
    }
}

@JvmStatic
fun dittoffi_ditto_stop_sync(ditto: CValuesRef<CDitto>?): Unit {
    return memScoped {
        // Forwards the handle and returns Unit.
        kniBridge225(ditto?.getPointer(memScope).rawValue)
    }
}

// The native result struct lives on the native heap only until its value has been copied out.
@JvmStatic
fun dittoffi_ditto_transport_config(ditto: CValuesRef<CDitto>?): CValue<slice_boxed_uint8> {
    memScoped {
        // Returns a boxed slice copied from the heap slot.
        val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
        try {
            kniBridge226(ditto?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

@JvmStatic
fun dittoffi_ditto_trigger_test_panic(): Int {
    // Returns kniBridge227's Int directly with no scope.
    return kniBridge227()
}

@JvmStatic
fun dittoffi_ditto_trigger_test_panic_in_background() {
    // A direct Unit call.
    kniBridge228()
}

@JvmStatic
fun dittoffi_ditto_try_new_blocking(
    working_dir: String?,
    identity_config: CValuesRef<CIdentityConfig>?,
    history_tracking: HistoryTracking,
    experimental_passphrase: String?,
    transport_config_mode: TransportConfigMode
): CValue<dittoffi_result_CDitto_ptr> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<dittoffi_result_CDitto_ptr>()
        try {
            // The two enum values, history_tracking and transport_config_mode, cross as Ints, and
            // a null experimental_passphrase becomes the null pointer.
            kniBridge229(
                working_dir?.cstr?.getPointer(memScope).rawValue,
                identity_config?.getPointer(memScope).rawValue,
                history_tracking.value.toInt(),
                experimental_passphrase?.cstr?.getPointer(memScope).rawValue,
                transport_config_mode.value.toInt(),
                kniRetVal.rawPtr
            )
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

@JvmStatic
fun dittoffi_ditto_try_set_transport_config(
    ditto: CValuesRef<CDitto>?,
    transport_config_cbor: CValue<slice_ref_uint8>,
    should_validate: Boolean
): CValue<dittoffi_result_void> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<dittoffi_result_void>()
        try {
            // should_validate becomes 1 or 0 as a Byte.
            kniBridge230(
                ditto?.getPointer(memScope).rawValue,
                transport_config_cbor.getPointer(memScope).rawValue,
                should_validate.toByte(),
                kniRetVal.rawPtr
            )
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

@JvmStatic
public fun dittoffi_ditto_try_start_sync(ditto: CValuesRef<CDitto>?): CValue<
        dittoffi_result_void> {
    memScoped {
        // let binds the heap slot so that try can read it and finally can free it; readValue is
        // the value the let returns.
        return nativeHeap.alloc<dittoffi_result_void>().let { kniRetVal ->
            try {
                kniBridge231(ditto?.getPointer(memScope).rawValue,
                    kniRetVal.rawPtr)
                kniRetVal.readValue()
            } finally {
                nativeHeap.free(kniRetVal)
            }
        }
    }
}

@JvmStatic
public fun dittoffi_ditto_use_helper_thread_for_panic_handler_internal(`value`: Boolean) {
    // The Boolean becomes a Byte directly, with no scope.
    kniBridge232(value.toByte())
}

@JvmStatic
public
fun dittoffi_endpoint_bind_topic(
    endpoint: CValuesRef<Endpoint>?,
    topic: CValue<slice_ref_uint8>,
    reliability: UByte,
    on_accept: CValue<ArcDynFn1_void_StreamCandidate>,
): CValue<BindResult_Layout> {
    // reliability is a UByte narrowed to Byte, so 1u stays 1 and 200u becomes -56. on_accept is
    // copied into scope memory.
    memScoped {
        return nativeHeap.alloc<BindResult_Layout>().let { kniRetVal ->
            try {
                kniBridge233(endpoint?.getPointer(memScope).rawValue,
                    topic.getPointer(memScope).rawValue,
                    reliability.toByte(),
                    on_accept.getPointer(memScope).rawValue,
                    kniRetVal.rawPtr)
                kniRetVal.readValue()
            } finally {
                nativeHeap.free(kniRetVal)
            }
        }
    }
}

@JvmStatic
public
fun dittoffi_endpoint_connect(
    endpoint: CValuesRef<Endpoint>?,
    to: CValue<slice_ref_uint8>,
    topic: CValue<slice_ref_uint8>,
    reliability: UByte,
    request_compression: Boolean,
    timeout_ms: UInt,
    arguments: CValue<Bytes>,
    then: CValue<BoxDynFnMut1_void_ConnectionResult_Layout>,
): CValue<ConnectionHandle> {
    // timeout_ms keeps its bits as Int and request_compression becomes a 1/0 Byte. arguments and
    // then are scoped struct copies whose addresses are valid only during kniBridge234.
    memScoped {
        return nativeHeap.alloc<ConnectionHandle>().let { kniRetVal ->
            try {
                kniBridge234(endpoint?.getPointer(memScope).rawValue,
                    to.getPointer(memScope).rawValue,
                    topic.getPointer(memScope).rawValue,
                    reliability.toByte(),
                    request_compression.toByte(),
                    timeout_ms.toInt(),
                    arguments.getPointer(memScope).rawValue,
                    then.getPointer(memScope).rawValue,
                    kniRetVal.rawPtr)
                kniRetVal.readValue()
            } finally {
                nativeHeap.free(kniRetVal)
            }
        }
    }
}

@JvmStatic
public fun dittoffi_endpoint_release(endpoint: CValuesRef<Endpoint>?) {
    memScoped {
        // Forwards the endpoint address.
        kniBridge235(endpoint?.getPointer(memScope).rawValue)
    }
}

// Struct results are written by the native side into a heap buffer,
// copied out as a CValue and the buffer is freed afterwards.
@JvmStatic
@SuppressWarnings("unchecked")
public fun dittoffi_endpoint_retain(endpoint: CValuesRef<Endpoint>?):
    CValue<Endpoint> {
  // Builds the scope by hand instead of calling memScoped. The outer finally calls clearImpl after
  // the inner finally has freed the heap slot, which gives the same cleanup order as memScoped.
  val _memScope: MemScope = MemScope()
  try {
    // The local is named memScope and typed AutofreeScope so the getPointer calls read the same as
    // in memScoped-based wrappers.
    val memScope: AutofreeScope = _memScope
    val kniRetVal: Endpoint = nativeHeap.alloc<Endpoint>()
    try {
      kniBridge236(
        endpoint?.getPointer(memScope).rawValue,
        kniRetVal.rawPtr
      )
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  } finally {
    _memScope.clearImpl()
  }
}

@JvmStatic
@SuppressWarnings("unchecked")
public fun dittoffi_error_authentication_login_client_info_json(error: CValuesRef<dittoffi_error>?):
    CPointer<ByteVarOf<Byte>>? {
  // A hand-built scope serves the single getPointer call, and the Long result becomes a C string
  // pointer or null.
  val _memScope: MemScope = MemScope()
  try {
    val memScope: AutofreeScope = _memScope
    val kniRetVal: kotlin.Long = kniBridge237(
      error?.getPointer(memScope).rawValue
    )
    return interpretCPointer<ByteVarOf<Byte>>(kniRetVal)
  } finally {
    _memScope.clearImpl()
  }
}

@JvmStatic
@SuppressWarnings("unchecked")
public fun dittoffi_error_code(error: CValuesRef<dittoffi_error>?):
    dittoffi_error_code {
  // kniBridge238's Int is reinterpreted as UInt and mapped with Companion.byValue.
  val _memScope: MemScope = MemScope()
  try {
    val memScope: AutofreeScope = _memScope
    val kniRetVal: kotlin.Int = kniBridge238(
      error?.getPointer(memScope).rawValue
    )
    return dittoffi_error_code.Companion.byValue(kniRetVal.toUInt())
  } finally {
    _memScope.clearImpl()
  }
}

@JvmStatic
@SuppressWarnings("unchecked")
public fun dittoffi_error_description(error: CValuesRef<dittoffi_error>?):
    CPointer<ByteVarOf<Byte>>? {
  // Uses the same scope pattern as dittoffi_error_authentication_login_client_info_json, routed
  // through kniBridge239.
  val _memScope: MemScope = MemScope()
  try {
    val memScope: AutofreeScope = _memScope
    val kniRetVal: kotlin.Long = kniBridge239(
      error?.getPointer(memScope).rawValue
    )
    return interpretCPointer<ByteVarOf<Byte>>(kniRetVal)
  } finally {
    _memScope.clearImpl()
  }
}

@JvmStatic
@SuppressWarnings("unchecked")
public fun dittoffi_error_free(error: CValuesRef<dittoffi_error>?): Unit {
  // Releases the error by address, and the scope is cleared in the finally.
  val _memScope: MemScope = MemScope()
  try {
    val memScope: AutofreeScope = _memScope
    kniBridge240(
      error?.getPointer(memScope).rawValue
    )
  } finally {
    _memScope.clearImpl()
  }
}

@JvmStatic
@SuppressWarnings("unchecked")
public fun dittoffi_error_internal_get_legacy_error_code(error: CValuesRef<dittoffi_error>?):
    kotlin.Int {
  // The return sits inside the try, so clearImpl still runs after the Int is produced.
  val _memScope: MemScope = MemScope()
  try {
    val memScope: AutofreeScope = _memScope
    return kniBridge241(
      error?.getPointer(memScope).rawValue
    )
  } finally {
    _memScope.clearImpl()
  }
}

@JvmStatic
@SuppressWarnings("unchecked")
public
    /**
     * No scope is needed; the Long becomes a function pointer taking a nullable opaque pointer, or
     * null.
     */
    fun dittoffi_get_noop_void_ptr_fn(): CPointer<CFunction<(CPointer<out CPointed>?) -> kotlin.Unit>>? {
  val kniRetVal: kotlin.Long = kniBridge242()
  return interpretCPointer<CFunction<(CPointer<out CPointed>?) -> kotlin.Unit>>(kniRetVal)
}

@JvmStatic
@SuppressWarnings("unchecked")
public fun dittoffi_get_preview_datastreams(ditto: CValuesRef<CDitto>?):
    CValue<Endpoint> {
  // Follows the same manual scope and heap slot pattern as dittoffi_endpoint_retain, returning an
  // Endpoint by value.
  val _memScope: MemScope = MemScope()
  try {
    val memScope: AutofreeScope = _memScope
    val kniRetVal: Endpoint = nativeHeap.alloc<Endpoint>()
    try {
      kniBridge243(
        ditto?.getPointer(memScope).rawValue,
        kniRetVal.rawPtr
      )
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  } finally {
    _memScope.clearImpl()
  }
}

@JvmStatic
@SuppressWarnings("unchecked")
public fun dittoffi_get_sdk_semver(): CPointer<ByteVarOf<Byte>>? {
  // Returns the version text as a C string pointer with no scope.
  val kniRetVal: kotlin.Long = kniBridge244()
  return interpretCPointer<ByteVarOf<Byte>>(kniRetVal)
}

@JvmStatic
@SuppressWarnings("unchecked")
public fun dittoffi_inbound_payload(inbound: CValuesRef<Inbound>?): CValue<Bytes> {
  // The heap slot receives a Bytes struct, which is copied out before both cleanups run.
  val _memScope: MemScope = MemScope()
  try {
    val memScope: AutofreeScope = _memScope
    val kniRetVal: Bytes = nativeHeap.alloc<Bytes>()
    try {
      kniBridge245(
        inbound?.getPointer(memScope).rawValue,
        kniRetVal.rawPtr
      )
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  } finally {
    _memScope.clearImpl()
  }
}

@JvmStatic
@SuppressWarnings("unchecked")
public fun dittoffi_inbound_release(inbound: CValuesRef<Inbound>?): Unit {
  // Releases the inbound value by address.
  val _memScope: MemScope = MemScope()
  try {
    val memScope: AutofreeScope = _memScope
    kniBridge246(
      inbound?.getPointer(memScope).rawValue
    )
  } finally {
    _memScope.clearImpl()
  }
}

/**
 * Returns a new Inbound struct by value from the heap slot.
 */
@JvmStatic
public fun dittoffi_inbound_retain(inbound: CValuesRef<Inbound>?): CValue<Inbound> = memScoped {
    // The native call writes its result into a heap struct, which is copied out and then freed.
    val kniRetVal = nativeHeap.alloc<Inbound>()
    try {
        kniBridge247(inbound?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

@JvmStatic
public fun dittoffi_logger_try_export_to_file_async(dest_path: String?, continuation: CValue<BoxDynFnMut1_void_dittoffi_result_uint64>): Unit = memScoped {
    // dest_path becomes a scoped C string, and the continuation struct is a scoped copy.
    kniBridge248(dest_path?.cstr?.getPointer(memScope).rawValue, continuation.getPointer(memScope).rawValue)
}

@JvmStatic
public fun dittoffi_make_with_transport_config_mode(working_dir: String?, identity_config: CValuesRef<CIdentityConfig>?, history_tracking: HistoryTracking, transport_config_mode: TransportConfigMode): CPointer<com.talveno.dittoffi.jvm.CDitto>? = memScoped {
    // Three conversions happen here: the string to a scoped C string and two enums to Ints. The
    // result is a CDitto pointer, or null.
    interpretCPointer<CDitto>(kniBridge249(working_dir?.cstr?.getPointer(memScope).rawValue, identity_config?.getPointer(memScope).rawValue, history_tracking.value.toInt(), transport_config_mode.value.toInt()))
}

@JvmStatic
public fun dittoffi_panic_free(__arg_0: CValuesRef<dittoffi_panic>?): Unit = memScoped {
    // Forwards the panic address.
    kniBridge250(__arg_0?.getPointer(memScope).rawValue)
}

@JvmStatic
public fun dittoffi_panic_message(panic: CValuesRef<dittoffi_panic>?): CPointer<ByteVarOf<Byte>>? = memScoped {
    // Returns the panic message as a C string pointer, or null.
    interpretCPointer<ByteVarOf<Byte>>(kniBridge251(panic?.getPointer(memScope).rawValue))
}

@JvmStatic
public fun dittoffi_panic_stack_trace_string(panic: CValuesRef<dittoffi_panic>?): CPointer<ByteVarOf<Byte>>? = memScoped {
    // Returns the stack trace text as a C string pointer, or null.
    interpretCPointer<ByteVarOf<Byte>>(kniBridge252(panic?.getPointer(memScope).rawValue))
}

@JvmStatic
public fun dittoffi_peer_pubkey_clone(peer_pubkey: CValuesRef<void_const_ptr_2_array_t>?): CValue<void_const_ptr_2_array_t> = memScoped {
    // The clone is copied out by value before the slot is freed.
    val kniRetVal = nativeHeap.alloc<void_const_ptr_2_array_t>()
    try {
        kniBridge253(peer_pubkey?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

@JvmStatic
public fun dittoffi_peer_pubkey_delete(key: CValue<void_const_ptr_2_array_t>): Unit = memScoped {
    // key is passed by value as a scoped copy, and this wrapper does not touch the caller's struct
    // after the call.
    kniBridge254(key.getPointer(memScope).rawValue)
}

@JvmStatic
public fun dittoffi_peer_pubkey_from_str(s: CValue<slice_ref_uint8>): CValue<Tuple2_bool_void_const_ptr_2_array> = memScoped {
    // s is a scoped copy of the slice struct, and the tuple result is copied out of the heap slot.
    val kniRetVal = nativeHeap.alloc<Tuple2_bool_void_const_ptr_2_array>()
    try {
        kniBridge255(s.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

// The result struct lives on the native heap and is released once its value has been copied out.
@JvmStatic
fun dittoffi_peer_pubkey_to_cstr(peer_pubkey: CValuesRef<void_const_ptr_2_array_t>?): CValue<slice_boxed_uint8> = memScoped {
    // Converts the pubkey to a boxed slice through the heap slot.
    val _result = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge256(
            peer_pubkey?.getPointer(memScope).rawValue,
            _result.rawPtr
        )
        _result.readValue()
    } finally {
        nativeHeap.free(_result)
    }
}

@JvmStatic
fun dittoffi_presence_graph(ditto: CValuesRef<CDitto>?): CValue<slice_boxed_uint8> = memScoped {
    // Returns the presence graph as a boxed slice.
    val _result = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge257(
            ditto?.getPointer(memScope).rawValue,
            _result.rawPtr
        )
        _result.readValue()
    } finally {
        nativeHeap.free(_result)
    }
}

@JvmStatic
fun dittoffi_presence_observer_cancel(observer: CValuesRef<dittoffi_presence_observer>?): Unit = memScoped {
    // Shadows the parameter with its resolved pointer, and rawValue of a null pointer gives the
    // null address.
    @Suppress("NAME_SHADOWING")
    val observer = observer?.getPointer(memScope)
    kniBridge258(
        observer.rawValue
    )
}

@JvmStatic
fun dittoffi_presence_observer_free(observer: CValuesRef<dittoffi_presence_observer>?): Unit = memScoped {
    // Has the same shape as dittoffi_presence_observer_cancel, routed through kniBridge259.
    @Suppress("NAME_SHADOWING")
    val observer = observer?.getPointer(memScope)
    kniBridge259(
        observer.rawValue
    )
}

@JvmStatic
fun dittoffi_presence_observer_id(observer: CValuesRef<dittoffi_presence_observer>?): CValue<slice_boxed_uint8> = memScoped {
    // Returns the observer id as a boxed slice.
    val _result = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge260(
            observer?.getPointer(memScope).rawValue,
            _result.rawPtr
        )
        _result.readValue()
    } finally {
        nativeHeap.free(_result)
    }
}

@JvmStatic
fun dittoffi_presence_observer_is_cancelled(observer: CValuesRef<dittoffi_presence_observer>?): Boolean = memScoped {
    @Suppress("NAME_SHADOWING")
    val observer = observer?.getPointer(memScope)
    // Any nonzero Byte result maps to true.
    val _result = kniBridge261(
        observer.rawValue
    )
    _result.toBoolean()
}

@JvmStatic
public fun dittoffi_presence_peer_metadata_json(ditto: CValuesRef<CDitto>?): CValue<slice_boxed_uint8> = memScoped {
  // Returns peer metadata as a boxed slice.
  val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
  try {
    kniBridge262(ditto?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
    kniRetVal.readValue()
  } finally {
    nativeHeap.free(kniRetVal)
  }
}

@JvmStatic
public fun dittoffi_presence_register_observer_throws(ditto: CValuesRef<CDitto>?, callback: CValue<BoxDynFnMut1_void_slice_boxed_uint8>): CValue<dittoffi_result_dittoffi_presence_observer_ptr> = memScoped {
  // callback is a scoped struct copy, and the result struct holds the observer outcome.
  val kniRetVal = nativeHeap.alloc<dittoffi_result_dittoffi_presence_observer_ptr>()
  try {
    kniBridge263(ditto?.getPointer(memScope).rawValue, callback.getPointer(memScope).rawValue, kniRetVal.rawPtr)
    kniRetVal.readValue()
  } finally {
    nativeHeap.free(kniRetVal)
  }
}

@JvmStatic
public fun dittoffi_presence_set_connection_request_handler(ditto: CValuesRef<CDitto>?, ffi_handler: CValue<VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable>): Unit {
  memScoped {
    // The handler struct is copied into scope memory and only its address is forwarded.
    kniBridge264(ditto?.getPointer(memScope).rawValue, ffi_handler.getPointer(memScope).rawValue)
  }
}

@JvmStatic
public fun dittoffi_presence_set_peer_metadata_json_throws(ditto: CValuesRef<CDitto>?, peer_info: CValue<slice_ref_uint8>): CValue<dittoffi_result_void> = memScoped {
  // peer_info is copied as a struct only; its bytes stay with the caller.
  val kniRetVal = nativeHeap.alloc<dittoffi_result_void>()
  try {
    kniBridge265(ditto?.getPointer(memScope).rawValue, peer_info.getPointer(memScope).rawValue, kniRetVal.rawPtr)
    kniRetVal.readValue()
  } finally {
    nativeHeap.free(kniRetVal)
  }
}

// Wrappers around the native Ditto presence and query-result calls, converting
// arguments and results between Kotlin values and native pointers.

@JvmStatic
public fun dittoffi_presence_try_set_peer_metadata_json(ditto: CValuesRef<CDitto>?, peer_info: CValue<slice_ref_uint8>): CValue<dittoffi_result_void> = memScoped {
    // Uses the same marshalling as dittoffi_presence_set_peer_metadata_json_throws, routed through
    // kniBridge266. No size check against DITTOFFI_PRESENCE_PEER_METADATA_MAX_SIZE_IN_BYTES
    // happens on the JVM side.
    val kniRetVal = nativeHeap.alloc<dittoffi_result_void>()
    try {
        kniBridge266(ditto?.getPointer(memScope).rawValue, peer_info.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

@JvmStatic
public fun dittoffi_query_result_commit_id(result: CValuesRef<dittoffi_query_result>?): ULong = memScoped {
    // Reinterprets the Long as ULong, so -1 becomes 18446744073709551615.
    kniBridge267(result?.getPointer(memScope).rawValue).toULong()
}

@JvmStatic
public fun dittoffi_query_result_free(result: CValuesRef<dittoffi_query_result>?): Unit = memScoped {
    // Forwards the query result address.
    kniBridge268(result?.getPointer(memScope).rawValue)
}

@JvmStatic
public fun dittoffi_query_result_has_commit_id(result: CValuesRef<dittoffi_query_result>?): Boolean = memScoped {
    // Any nonzero Byte means true.
    kniBridge269(result?.getPointer(memScope).rawValue).toBoolean()
}

@JvmStatic
public fun dittoffi_query_result_item_at(result: CValuesRef<dittoffi_query_result>?, idx: ULong): CPointer<dittoffi_query_result_item>? = memScoped {
    // idx is a ULong reinterpreted as Long, and a zero result yields null.
    interpretCPointer<dittoffi_query_result_item>(kniBridge270(result?.getPointer(memScope).rawValue, idx.toLong()))
}

@JvmStatic
public fun dittoffi_query_result_item_cbor(item: CValuesRef<dittoffi_query_result_item>?): CValue<slice_boxed_uint8> = memScoped {
    // Returns the item's CBOR as a boxed slice.
    val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge271(item?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

@JvmStatic
public fun dittoffi_query_result_item_count(result: CValuesRef<dittoffi_query_result>?): ULong = memScoped {
    // Widens the Long count to ULong with identical bits.
    kniBridge272(result?.getPointer(memScope).rawValue).toULong()
}

@JvmStatic
public fun dittoffi_query_result_item_free(item: CValuesRef<dittoffi_query_result_item>?): Unit = memScoped {
    // Forwards the item address.
    kniBridge273(item?.getPointer(memScope).rawValue)
}

@JvmStatic
public fun dittoffi_query_result_item_json(item: CValuesRef<dittoffi_query_result_item>?): CPointer<ByteVarOf<Byte>>? = memScoped {
    // Returns the item's JSON as a C string pointer, or null.
    interpretCPointer<ByteVarOf<Byte>>(kniBridge274(item?.getPointer(memScope).rawValue))
}

@JvmStatic
public fun dittoffi_query_result_item_new(query_result_item: CValue<slice_ref_uint8>): CValue<dittoffi_result_dittoffi_query_result_item_ptr> = memScoped {
    // query_result_item is a scoped slice copy, and the result struct wraps the new item.
    val kniRetVal = nativeHeap.alloc<dittoffi_result_dittoffi_query_result_item_ptr>()
    try {
        kniBridge275(query_result_item.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

// Struct results are written by the native side into a heap buffer, copied out and then freed.
@JvmStatic
fun dittoffi_query_result_mutated_document_id_at(result: CValuesRef<dittoffi_query_result>?, idx: ULong): CValue<slice_boxed_uint8> {
  // idx is reinterpreted as Long, and the boxed id slice is copied out.
  memScoped {
    val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
      kniBridge276(result?.getPointer(memScope).rawValue, idx.toLong(), kniRetVal.rawPtr)
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  }
}

@JvmStatic
fun dittoffi_query_result_mutated_document_id_count(result: CValuesRef<dittoffi_query_result>?): ULong {
  memScoped {
    // Widens the Long count to ULong.
    return kniBridge277(result?.getPointer(memScope).rawValue).toULong()
  }
}

@JvmStatic
fun dittoffi_send_handle_cancel(handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>?): CValue<CancellationResult_Layout> {
  memScoped {
    // Returns a CancellationResult_Layout copied from the heap slot.
    val kniRetVal = nativeHeap.alloc<CancellationResult_Layout>()
    try {
      kniBridge278(handle?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  }
}

@JvmStatic
fun dittoffi_send_handle_poll(handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>?): Byte {
  memScoped {
    // Returns the raw Byte from kniBridge279 with no mapping.
    return kniBridge279(handle?.getPointer(memScope).rawValue)
  }
}

@JvmStatic
fun dittoffi_send_handle_release(handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>?): Unit {
  memScoped {
    // Releases the send handle by address.
    kniBridge280(handle?.getPointer(memScope).rawValue)
  }
}

@JvmStatic
fun dittoffi_send_handle_retain(handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>?): CValue<VirtualPtr__Erased_ptr_ISendHandleVTable> {
  memScoped {
    // Returns a new send handle struct by value.
    val kniRetVal = nativeHeap.alloc<VirtualPtr__Erased_ptr_ISendHandleVTable>()
    try {
      kniBridge281(handle?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  }
}

@JvmStatic
fun dittoffi_send_handle_set_on_change(
  handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>?,
  callback: CValue<BoxDynFnMut1_void_SendStatus>,
  keep_previous: Boolean
): Unit {
  memScoped {
    // callback is a scoped copy, and keep_previous becomes 1 or 0.
    kniBridge282(handle?.getPointer(memScope).rawValue, callback.getPointer(memScope).rawValue, keep_previous.toByte())
  }
}

@JvmStatic
fun dittoffi_store_begin_transaction_async_throws(
  store: CValuesRef<CDitto>?,
  options: CValue<dittoffi_store_begin_transaction_options>,
  continuation: CValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr>
): Unit {
  memScoped {
    // options and continuation are both scoped struct copies; no result is read.
    kniBridge283(store?.getPointer(memScope).rawValue, options.getPointer(memScope).rawValue, continuation.getPointer(memScope).rawValue)
  }
}

// Struct results are written by the native side into a heap buffer, copied out, then freed.
@JvmStatic
public fun dittoffi_store_begin_transaction_options_make(): CValue<dittoffi_store_begin_transaction_options> {
  // No scope is opened; kniBridge284 fills the options struct.
  val retval = nativeHeap.alloc<dittoffi_store_begin_transaction_options>()
  try {
    kniBridge284(retval.rawPtr)
    return retval.readValue()
  } finally {
    nativeHeap.free(retval)
  }
}
@JvmStatic
public fun dittoffi_store_observer_cancel(observer: CValuesRef<dittoffi_store_observer>?): Unit = memScoped {
  // The observer address is resolved once and kept in a local.
  val _observer = observer?.getPointer(memScope).rawValue
  kniBridge285(_observer)
}
@JvmStatic
public fun dittoffi_store_observer_free(_observer: CValuesRef<dittoffi_store_observer>?): Unit = memScoped {
  // Frees the observer by address.
  kniBridge286(_observer?.getPointer(memScope).rawValue)
}
@JvmStatic
public fun dittoffi_store_observer_id(observer: CValuesRef<dittoffi_store_observer>?): CValue<slice_boxed_uint8> = memScoped {
  // Returns the observer id as a boxed slice.
  val retval = nativeHeap.alloc<slice_boxed_uint8>()
  try {
    val _observer = observer?.getPointer(memScope).rawValue
    kniBridge287(_observer, retval.rawPtr)
    retval.readValue()
  } finally {
    nativeHeap.free(retval)
  }
}
@JvmStatic
public fun dittoffi_store_observer_is_cancelled(observer: CValuesRef<dittoffi_store_observer>?): Boolean = memScoped {
  val _observer = observer?.getPointer(memScope).rawValue
  // The Byte is compared with zero, so any nonzero value is true.
  val _result = kniBridge288(_observer)
  (_result).toInt() != 0
}
@JvmStatic
public fun dittoffi_store_observer_query_arguments(observer: CValuesRef<dittoffi_store_observer>?): CValue<slice_boxed_uint8> = memScoped {
  // Returns the query arguments as a boxed slice.
  val retval = nativeHeap.alloc<slice_boxed_uint8>()
  try {
    val _observer = observer?.getPointer(memScope).rawValue
    kniBridge289(_observer, retval.rawPtr)
    retval.readValue()
  } finally {
    nativeHeap.free(retval)
  }
}

// The native call writes its struct result into a heap buffer, which is copied out and freed.
@JvmStatic
fun dittoffi_store_observer_query_arguments_cbor(observer: CValuesRef<dittoffi_store_observer>?): CValue<slice_boxed_uint8> {
    // Returns the CBOR form through kniBridge290.
    memScoped {
        val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
        try {
            kniBridge290(observer?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

@JvmStatic
fun dittoffi_store_observer_query_arguments_json(observer: CValuesRef<dittoffi_store_observer>?): CValue<slice_boxed_uint8> {
    // Returns the JSON form through kniBridge291.
    memScoped {
        val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
        try {
            kniBridge291(observer?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

@JvmStatic
fun dittoffi_store_observer_query_string(observer: CValuesRef<dittoffi_store_observer>?): CPointer<ByteVarOf<Byte>>? {
    // Returns the query string as a C string pointer, or null.
    memScoped {
        return interpretCPointer<ByteVarOf<Byte>>(kniBridge292(observer?.getPointer(memScope).rawValue))
    }
}

@JvmStatic
fun dittoffi_store_observers(ditto: CValuesRef<CDitto>?): CValue<Vec_dittoffi_store_observer_ptr> {
    // Returns a vector struct of observer pointers.
    memScoped {
        val kniRetVal = nativeHeap.alloc<Vec_dittoffi_store_observer_ptr>()
        try {
            kniBridge293(ditto?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

@JvmStatic
fun dittoffi_store_observers_free_sparse(vec: CValue<Vec_dittoffi_store_observer_ptr>) {
    // vec is copied by value into scope memory.
    memScoped {
        kniBridge294(vec.getPointer(memScope).rawValue)
    }
}

@JvmStatic
public fun dittoffi_store_register_observer_throws(
  ditto: CValuesRef<CDitto /* = cty.ditto */>?,
  query: kotlin.String?,
  query_args_cbor: CValue<slice_ref_uint8>,
  handler: CValue<BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void>,
): CValue<dittoffi_result_dittoffi_store_observer_ptr> = memScoped {
  // The native side writes its result into this heap slot, which is copied out and freed afterwards.
  val kniRetVal = nativeHeap.alloc<dittoffi_result_dittoffi_store_observer_ptr>()
  try {
    // The slice and handler addresses come from value.toNativePtr() on non-null pointers rather
    // than from the nullable rawValue used elsewhere; both arguments are CValues and are never
    // null.
    kniBridge295(ditto?.getPointer(memScope).rawValue, query?.cstr?.getPointer(memScope).rawValue, query_args_cbor.getPointer(memScope).value.toNativePtr(), handler.getPointer(memScope).value.toNativePtr(), kniRetVal.rawPtr)
    kniRetVal.readValue()
  } finally {
    nativeHeap.free(kniRetVal)
  }
}

@JvmStatic
public fun dittoffi_store_register_observer_via_dart_port(
  ditto: CValuesRef<CDitto /* = cty.ditto */>?,
  query: kotlin.String?,
  query_args_cbor: CValue<slice_ref_uint8>,
  lq_availability: LiveQueryAvailability,
  port: kotlin.Long,
  post_cobject: CValuesRef<*>?,
): CValue<dittoffi_result_int64> = memScoped {
  // port is a Long passed unchanged, and post_cobject is an untyped reference passed by address.
  val kniRetVal = nativeHeap.alloc<dittoffi_result_int64>()
  try {
    kniBridge296(ditto?.getPointer(memScope).rawValue, query?.cstr?.getPointer(memScope).rawValue, query_args_cbor.getPointer(memScope).value.toNativePtr(), lq_availability.value.toInt(), port, post_cobject?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
    kniRetVal.readValue()
  } finally {
    nativeHeap.free(kniRetVal)
  }
}

@JvmStatic
public fun dittoffi_store_transactions(ffi_store: CValuesRef<CDitto /* = cty.ditto */>?): CValue<slice_boxed_uint8> = memScoped {
  // Returns the transactions listing as a boxed slice.
  val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
  try {
    kniBridge297(ffi_store?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
    kniRetVal.readValue()
  } finally {
    nativeHeap.free(kniRetVal)
  }
}

@JvmStatic
public fun dittoffi_stream_add_on_close(stream: CValuesRef<Stream /* = cty.Stream */>?,
    continuation: CValue<BoxDynFnMut1_void_StreamStatus>): Unit = memScoped {
  // The continuation's scoped copy is passed through value.toNativePtr().
  kniBridge298(stream?.getPointer(memScope).rawValue, continuation.getPointer(memScope).value.toNativePtr())
}

@JvmStatic
fun dittoffi_stream_candidate_arguments(candidate: CValuesRef<StreamCandidate>?): CValue<Bytes> {
    memScoped {
        // The native bridge writes its result into this heap struct.
        val kniRetVal = nativeHeap.alloc<Bytes>()
        try {
            // Uses this, the scope receiver, instead of memScope; both name the same scope.
            kniBridge299(candidate?.getPointer(this).rawValue, kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

@JvmStatic
fun dittoffi_stream_candidate_open(candidate: CValuesRef<StreamCandidate>?,
                                   on_recv: CValue<BoxDynFnMut1_void_Inbound>,
                                   arguments: CValue<Bytes>): CValue<Tuple2_bool_Stream> {
    memScoped {
        // The native bridge writes its result into this heap struct.
        val kniRetVal = nativeHeap.alloc<Tuple2_bool_Stream>()
        try {
            kniBridge300(candidate?.getPointer(this).rawValue, on_recv.getPointer(this).value.toNativePtr(), arguments.getPointer(this).value.toNativePtr(), kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

@JvmStatic
fun dittoffi_stream_candidate_open_write_only(candidate: CValuesRef<StreamCandidate>?,
                                              arguments: CValue<Bytes>): CValue<Tuple2_bool_Stream> {
    memScoped {
        // The native bridge writes its result into this heap struct.
        val kniRetVal = nativeHeap.alloc<Tuple2_bool_Stream>()
        try {
            kniBridge301(candidate?.getPointer(this).rawValue, arguments.getPointer(this).value.toNativePtr(), kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

@JvmStatic
@Throws()
public fun dittoffi_stream_candidate_peer_pubkey(candidate: CValuesRef<com.talveno.dittoffi.jvm.StreamCandidate>?): CValue<com.talveno.dittoffi.jvm.void_const_ptr_2_array_t> {
    return memScoped {
        // The native side writes the result into this heap-allocated struct.
        val __result = nativeHeap.alloc<com.talveno.dittoffi.jvm.void_const_ptr_2_array_t>()
        try {
            kniBridge302(candidate?.getPointer(memScope).rawValue,
                    __result.rawPtr)

            // A return inside the inline lambda exits the function directly.
            return __result.readValue()
        } finally {
            nativeHeap.free(__result)
        }
    }

}

@JvmStatic
@Throws()
public fun dittoffi_stream_candidate_release(candidate: CValuesRef<com.talveno.dittoffi.jvm.StreamCandidate>?) {
    // Releases the candidate by address.
    memScoped {
        kniBridge303(candidate?.getPointer(memScope).rawValue)
    }

}

@JvmStatic
@Throws()
public fun dittoffi_stream_candidate_retain(candidate: CValuesRef<com.talveno.dittoffi.jvm.StreamCandidate>?): CValue<com.talveno.dittoffi.jvm.StreamCandidate> {
    // Returns a new StreamCandidate struct by value.
    return memScoped {
        // The native side writes the result into this heap-allocated struct.
        val __result = nativeHeap.alloc<com.talveno.dittoffi.jvm.StreamCandidate>()
        try {
            kniBridge304(candidate?.getPointer(memScope).rawValue,
                    __result.rawPtr)

            return __result.readValue()
        } finally {
            nativeHeap.free(__result)
        }
    }

}

@JvmStatic
@Throws()
public fun dittoffi_stream_candidate_topic(candidate: CValuesRef<com.talveno.dittoffi.jvm.StreamCandidate>?): CValue<com.talveno.dittoffi.jvm.Topic> {
    // Returns the Topic struct copied from the heap slot.
    return memScoped {
        // The native side writes the result into this heap-allocated struct.
        val __result = nativeHeap.alloc<com.talveno.dittoffi.jvm.Topic>()
        try {
            kniBridge305(candidate?.getPointer(memScope).rawValue,
                    __result.rawPtr)

            return __result.readValue()
        } finally {
            nativeHeap.free(__result)
        }
    }

}

@JvmStatic
@Throws()
public fun dittoffi_stream_current_status(stream: CValuesRef<com.talveno.dittoffi.jvm.Stream>?): Byte {
    // Returns the raw status Byte.
    return memScoped {
        kniBridge306(stream?.getPointer(memScope).rawValue) }
}

@JvmStatic
@Throws()
public fun dittoffi_stream_max_send_size(stream: CValuesRef<com.talveno.dittoffi.jvm.Stream>?): Long {
    // Returns the Long size as is.
    return memScoped {
        kniBridge307(stream?.getPointer(memScope).rawValue) }
}

@JvmStatic
public fun dittoffi_stream_peer_pubkey(stream: CValuesRef<Stream>?): CValue<void_const_ptr_2_array_t> {
  // Returns the peer pubkey struct copied out of the heap slot.
  memScoped {
    val kniRetVal = nativeHeap.alloc<void_const_ptr_2_array_t>()
    try {
      kniBridge308(stream?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  }
}

@JvmStatic
public fun dittoffi_stream_release(stream: CValuesRef<Stream>?): Unit {
  memScoped {
    kniBridge309(stream?.getPointer(memScope).rawValue)
    // An explicit return inside the lambda leaves the function after the release.
    return
  }
}

@JvmStatic
public fun dittoffi_stream_retain(stream: CValuesRef<Stream>?): CValue<Stream> {
  // Returns a new Stream struct by value.
  memScoped {
    val kniRetVal = nativeHeap.alloc<Stream>()
    try {
      kniBridge310(stream?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  }
}

@JvmStatic
public fun dittoffi_stream_send(stream: CValuesRef<Stream>?, payload: CValuesRef<Bytes>?):
    CValue<VirtualPtr__Erased_ptr_ISendHandleVTable> {
  // payload is passed by address, not copied, and a send handle struct comes back.
  memScoped {
    val kniRetVal = nativeHeap.alloc<VirtualPtr__Erased_ptr_ISendHandleVTable>()
    try {
      kniBridge311(stream?.getPointer(memScope).rawValue, payload?.getPointer(memScope).rawValue,
          kniRetVal.rawPtr)
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  }
}

/**
 * Any throwable from getPointer, allocation, the bridge or readValue is caught and passed to
 * rethrow, which throws the original object; the outer throw is never reached.
 */
@JvmStatic
fun dittoffi_stream_send_slice(stream: CValuesRef<Stream>?, slice: CValue<slice_ref_uint8>): CValue<VirtualPtr__Erased_ptr_ISendHandleVTable> = memScoped {
    return try {
      // slicePtr is taken before the heap slot is allocated, so a failure here leaves nothing to
      // free.
      val slicePtr = slice.getPointer(memScope)
      val kniRetVal = nativeHeap.alloc<VirtualPtr__Erased_ptr_ISendHandleVTable>()
      try {
        kniBridge312(stream?.getPointer(memScope).rawValue, slicePtr.rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
      }finally{
        nativeHeap.free(kniRetVal)
      }
    } catch (thrown : Throwable) {
      throw rethrow<RuntimeException>(thrown)
    }
}

@JvmStatic
fun dittoffi_stream_topic(stream: CValuesRef<Stream>?): CValue<Topic> = memScoped {
    // Uses the same catch-and-rethrow wrapping as dittoffi_stream_send_slice around the Topic
    // copy.
    return try {
      val kniRetVal = nativeHeap.alloc<Topic>()
      try {
        kniBridge313(stream?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
      }finally{
        nativeHeap.free(kniRetVal)
      }
    } catch (thrown : Throwable) {
      throw rethrow<RuntimeException>(thrown)
    }
}

@JvmStatic
fun dittoffi_sync_register_subscription_throws(ditto: CValuesRef<CDitto>?, query: String?, query_args_cbor: CValue<slice_ref_uint8>): CValue<dittoffi_result_dittoffi_sync_subscription_ptr> = memScoped {
    // The query and query_args_cbor pointers are resolved before the heap slot is allocated, and
    // any failure is rethrown unchanged.
    return try {
      val queryPtr = query?.cstr?.getPointer(memScope)
      val query_args_cborPtr = query_args_cbor.getPointer(memScope)
      val kniRetVal = nativeHeap.alloc<dittoffi_result_dittoffi_sync_subscription_ptr>()
      try {
        kniBridge314(ditto?.getPointer(memScope).rawValue, queryPtr.rawValue, query_args_cborPtr.rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
      }finally{
        nativeHeap.free(kniRetVal)
      }
    } catch (thrown : Throwable) {
      throw rethrow<RuntimeException>(thrown)
    }
}

@JvmStatic
fun dittoffi_sync_subscription_cancel(sync_subscription: CValuesRef<dittoffi_sync_subscription>?): Unit = memScoped {
  // Cancels by address.
  kniBridge315(sync_subscription?.getPointer(memScope).rawValue)
}

@JvmStatic
fun dittoffi_sync_subscription_free(__arg_0: CValuesRef<dittoffi_sync_subscription>?): Unit = memScoped {
  // Frees by address.
  kniBridge316(__arg_0?.getPointer(memScope).rawValue)
}

// The struct result is written by the bridge into a heap slot, copied out, and the slot is freed.
@JvmStatic
fun dittoffi_sync_subscription_id(sync_subscription: CValuesRef<dittoffi_sync_subscription>?): CValue<slice_boxed_uint8> = memScoped {
    // Returns the subscription id as a boxed slice.
    val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge317(sync_subscription?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}
@JvmStatic
fun dittoffi_sync_subscription_is_cancelled(sync_subscription: CValuesRef<dittoffi_sync_subscription>?): Boolean = memScoped {
    // Any nonzero Byte means true.
    kniBridge318(sync_subscription?.getPointer(memScope).rawValue).toBoolean()
}
@JvmStatic
fun dittoffi_sync_subscription_query_arguments_cbor(sync_subscription: CValuesRef<dittoffi_sync_subscription>?): CValue<slice_boxed_uint8> = memScoped {
    // Returns the query arguments in CBOR form.
    val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge319(sync_subscription?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}
@JvmStatic
fun dittoffi_sync_subscription_query_arguments_json(sync_subscription: CValuesRef<dittoffi_sync_subscription>?): CValue<slice_boxed_uint8> = memScoped {
    // Returns the query arguments in JSON form.
    val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge320(sync_subscription?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}
@JvmStatic
fun dittoffi_sync_subscription_query_string(sync_subscription: CValuesRef<dittoffi_sync_subscription>?): CPointer<ByteVarOf<Byte>>? = memScoped {
    // Returns the query string as a C string pointer, or null.
    interpretCPointer<ByteVarOf<Byte>>(kniBridge321(sync_subscription?.getPointer(memScope).rawValue))
}

@JvmStatic
public fun dittoffi_sync_subscriptions(ditto: CValuesRef<CDitto>?): CValue<Vec_dittoffi_sync_subscription_ptr> {
    // Returns a vector struct of subscription pointers.
    memScoped {
        // The native side writes the result into a heap struct that is copied out and then released.
        val __ret = nativeHeap.alloc<Vec_dittoffi_sync_subscription_ptr>()
        try {
            kniBridge322(ditto?.getPointer(memScope).rawValue, __ret.rawPtr)
            return __ret.readValue()
        } finally {
            nativeHeap.free(__ret)
        }
    }
}

@JvmStatic
public fun dittoffi_sync_subscriptions_free_sparse(vec: CValue<Vec_dittoffi_sync_subscription_ptr>): Unit = memScoped {
    // vec is a scoped copy.
    kniBridge323(vec.getPointer(memScope).rawValue)
}

@JvmStatic
public fun dittoffi_topic_as_str(topic: CValuesRef<Topic>?): CValue<slice_ref_uint8> {
    // Returns a borrowed slice view of the topic.
    memScoped {
        // The native side writes the result into a heap struct that is copied out and then released.
        val __ret = nativeHeap.alloc<slice_ref_uint8>()
        try {
            kniBridge324(topic?.getPointer(memScope).rawValue, __ret.rawPtr)
            return __ret.readValue()
        } finally {
            nativeHeap.free(__ret)
        }
    }
}

@JvmStatic
public fun dittoffi_transaction_complete_async_throws(transaction: CValuesRef<dittoffi_transaction>?, action: dittoffi_transaction_completion_action, continuation: CValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action>): Unit = memScoped {
    // action's numeric value is narrowed to Int, and the continuation is a scoped copy.
    kniBridge325(transaction?.getPointer(memScope).rawValue, action.value.toInt(), continuation.getPointer(memScope).rawValue)
}

@JvmStatic
public fun dittoffi_transaction_execute_async_throws(transaction: CValuesRef<dittoffi_transaction>?, query: String?, `query_args_cbor`: CValue<slice_ref_uint8>, continuation: CValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr>): Unit = memScoped {
    // query becomes a scoped C string, and query_args_cbor and continuation are scoped struct
    // copies.
    kniBridge326(transaction?.getPointer(memScope).rawValue, query?.cstr?.getPointer(memScope).rawValue, `query_args_cbor`.getPointer(memScope).rawValue, continuation.getPointer(memScope).rawValue)
}

@JvmStatic
public fun dittoffi_transaction_free(_transaction: CValuesRef<dittoffi_transaction>?): Unit = memScoped {
    // Frees the transaction by address.
    kniBridge327(_transaction?.getPointer(memScope).rawValue)
}

@JvmStatic
public fun dittoffi_transaction_info(transaction: CValuesRef<dittoffi_transaction>?): CValue<slice_boxed_uint8> {
    // Returns transaction info as a boxed slice.
    memScoped {
        // The native side writes the result into a heap struct that is copied out and then released.
        val __ret = nativeHeap.alloc<slice_boxed_uint8>()
        try {
            kniBridge328(transaction?.getPointer(memScope).rawValue, __ret.rawPtr)
            return __ret.readValue()
        } finally {
            nativeHeap.free(__ret)
        }
    }
}

@JvmStatic
public fun dittoffi_transport_config_new(): CValue<slice_boxed_uint8> {
    // The local is named rawPtr but holds the struct; its own rawPtr property is what the bridge
    // receives.
    val rawPtr = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge329(rawPtr.rawPtr)
        return rawPtr.readValue()
    } finally {
        nativeHeap.free(rawPtr)
    }
}

@JvmStatic
public fun dittoffi_transports_refresh_permissions(ditto: CValuesRef<CDitto>?): Unit =
        memScoped {
    // Forwards the handle only.
    kniBridge330(ditto?.getPointer(memScope).rawValue)
}

@JvmStatic
public fun dittoffi_transports_update_app_in_foreground(ditto: CValuesRef<CDitto>?, in_foreground: Boolean): Unit =
        memScoped {
    // in_foreground becomes 1 or 0.
    kniBridge331(ditto?.getPointer(memScope).rawValue, in_foreground.toByte())
}

@JvmStatic
public fun dittoffi_try_add_subscription(
    ditto: CValuesRef<CDitto>?,
    collection: String?,
    query: String?,
    query_args_cbor: CValue<slice_ref_uint8>,
    order_by: CValue<slice_ref_COrderByParam>,
    limit: UInt,
    offset: UInt
): CValue<dittoffi_result_void> = memScoped {
    // limit and offset are UInt narrowed to Int, and the void result struct is copied out.
    val rawPtr = nativeHeap.alloc<dittoffi_result_void>()
    try {
        kniBridge332(ditto?.getPointer(memScope).rawValue, collection?.cstr?.getPointer(memScope).rawValue,
                query?.cstr?.getPointer(memScope).rawValue,
                query_args_cbor.getPointer(memScope).rawValue,
                order_by.getPointer(memScope).rawValue, limit.toInt(), offset.toInt(), rawPtr.rawPtr)
        rawPtr.readValue()
    } finally {
        nativeHeap.free(rawPtr)
    }
}

@JvmStatic
public fun dittoffi_try_add_sync_subscription(
    ditto: CValuesRef<CDitto>?,
    query: String?,
    query_args_cbor: CValue<slice_ref_uint8>
): CValue<dittoffi_result_void> = memScoped {
    // The sync-subscription form takes only a query and its arguments, with no collection or
    // paging.
    val rawPtr = nativeHeap.alloc<dittoffi_result_void>()
    try {
        kniBridge333(ditto?.getPointer(memScope).rawValue, query?.cstr?.getPointer(memScope).rawValue,
                query_args_cbor.getPointer(memScope).rawValue, rawPtr.rawPtr)
        rawPtr.readValue()
    } finally {
        nativeHeap.free(rawPtr)
    }
}

// Top-level functions that call into the native base64 decoder and the collection
// functions and read their results back. Each result struct is allocated on the
// native heap, filled by the bridge call, copied out and then freed.
@JvmStatic
public fun dittoffi_try_base64_decode(str: String?, padding_mode: UInt): CValue<dittoffi_result_slice_boxed_uint8> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<dittoffi_result_slice_boxed_uint8>()
        // _result captures the value of the try expression; the finally frees the slot before
        // _result becomes the lambda's value.
        val _result = try {
            val cstr = str?.cstr
            kniBridge334(cstr?.getPointer(memScope).rawValue, padding_mode.toInt(), kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
        _result
    }
}

@JvmStatic
public fun dittoffi_try_collection(ditto: CValuesRef<CDitto>?, name: String?): CValue<dittoffi_result_void> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<dittoffi_result_void>()
        // Has the same shape as dittoffi_try_base64_decode, with the name converted to a C string.
        val _result = try {
            val cstr = name?.cstr
            kniBridge335(ditto?.getPointer(memScope).rawValue, cstr?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
        _result
    }
}

@JvmStatic
public fun dittoffi_try_collection_evict(
    ditto: CValuesRef<CDitto>?,
    coll_name: String?,
    transaction: CValuesRef<CWriteTransaction>?,
    id: CValue<slice_ref_uint8>,
): CValue<dittoffi_result_bool> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<dittoffi_result_bool>()
        // The collection name is the only string, and the id slice is a scoped copy.
        val _result = try {
            val cstr = coll_name?.cstr
            kniBridge336(ditto?.getPointer(memScope).rawValue, cstr?.getPointer(memScope).rawValue, transaction?.getPointer(memScope).rawValue, id.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
        _result
    }
}

/*
 * Wrappers that allocate a result struct on the native heap, call a native
 * Ditto collection function inside a memory scope and read the result back.
 */

@JvmStatic
fun dittoffi_try_collection_evict_by_ids(ditto: CValuesRef<CDitto>?, coll_name: kotlin.String?, transaction: CValuesRef<CWriteTransaction>?, ids: CValue<slice_ref_slice_boxed_uint8>): CValue<dittoffi_result_Vec_slice_boxed_uint8>
        {
            return memScoped {
                val _result = nativeHeap.alloc<dittoffi_result_Vec_slice_boxed_uint8>()
                try {
// Each argument is resolved step by step against this, the scope receiver. The pointer locals are
// null for null inputs, and rawValue then gives the null address.
val ditto_ = ditto?.getPointer(this).rawValue
val coll_name_cstr = coll_name?.cstr
val coll_name_pointer = coll_name_cstr?.getPointer(this)
val coll_name_ = coll_name_pointer.rawValue
val transaction_ = transaction?.getPointer(this).rawValue
val ids_ = ids.getPointer(this).rawValue
 kniBridge337(ditto_,coll_name_,transaction_,ids_,_result.rawPtr)
        _result.readValue()
                } finally {
                    nativeHeap.free(_result)
                }
            }


}
@JvmStatic
fun dittoffi_try_collection_evict_query_str(ditto: CValuesRef<CDitto>?, coll_name: kotlin.String?, transaction: CValuesRef<CWriteTransaction>?, query: kotlin.String?, query_args_cbor: CValue<slice_ref_uint8>, order_by_params: CValue<slice_ref_COrderByParam>, limit: kotlin.Int, offset: kotlin.Int): CValue<dittoffi_result_Vec_slice_boxed_uint8>
        {
            return memScoped {
                val _result = nativeHeap.alloc<dittoffi_result_Vec_slice_boxed_uint8>()
                try {
// limit and offset are Int here and are passed unchanged, unlike the UInt-typed
// ditto_collection_evict_query_str.
val ditto_ = ditto?.getPointer(this).rawValue
val coll_name_cstr = coll_name?.cstr
val coll_name_pointer = coll_name_cstr?.getPointer(this)
val coll_name_ = coll_name_pointer.rawValue
val transaction_ = transaction?.getPointer(this).rawValue
val query_cstr = query?.cstr
val query_pointer = query_cstr?.getPointer(this)
val query_ = query_pointer.rawValue
val query_args_cbor_ = query_args_cbor.getPointer(this).rawValue
val order_by_params_ = order_by_params.getPointer(this).rawValue
 kniBridge338(ditto_,coll_name_,transaction_,query_,query_args_cbor_,order_by_params_,limit,offset,_result.rawPtr)
        _result.readValue()
                } finally {
                    nativeHeap.free(_result)
                }
            }


}
@JvmStatic
fun dittoffi_try_collection_find_by_ids(ditto: CValuesRef<CDitto>?, coll_name: kotlin.String?, ids: CValue<slice_ref_slice_boxed_uint8>, transaction: CValuesRef<CReadTransaction>?): CValue<dittoffi_result_docs_and_ids>
        {
            return memScoped {
                val _result = nativeHeap.alloc<dittoffi_result_docs_and_ids>()
                try {
// As in dittoffi_try_collection_evict_by_ids, ids precedes the read transaction in the bridge
// argument order.
val ditto_ = ditto?.getPointer(this).rawValue
val coll_name_cstr = coll_name?.cstr
val coll_name_pointer = coll_name_cstr?.getPointer(this)
val coll_name_ = coll_name_pointer.rawValue
val ids_ = ids.getPointer(this).rawValue
val transaction_ = transaction?.getPointer(this).rawValue
 kniBridge339(ditto_,coll_name_,ids_,transaction_,_result.rawPtr)
        _result.readValue()
                } finally {
                    nativeHeap.free(_result)
                }
            }


}

@JvmStatic
fun dittoffi_try_collection_get(_ditto: CValuesRef<CDitto>?,
        coll_name: String?,
        id: CValue<slice_ref_uint8>,
        transaction: CValuesRef<CReadTransaction>?): CValue<dittoffi_result_CDocument_ptr> {
    return memScoped {
        // The result struct lives on the native heap until it has been copied out.
        val kniRetVal = nativeHeap.alloc<dittoffi_result_CDocument_ptr>()
        try  {
            // A null transaction address is forwarded as is.
            kniBridge340(_ditto?.getPointer(memScope).rawValue,
                coll_name?.cstr?.getPointer(memScope).rawValue,
                id.getPointer(memScope).rawValue,
                transaction?.getPointer(memScope).rawValue,
                kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

@JvmStatic
fun dittoffi_try_collection_insert_value(ditto: CValuesRef<CDitto>?,
        coll_name: String?,
        doc_cbor: CValue<slice_ref_uint8>,
        write_strategy: WriteStrategyRs,
        log_hint: String?,
        txn: CValuesRef<CWriteTransaction>?): CValue<dittoffi_result_slice_boxed_uint8> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<dittoffi_result_slice_boxed_uint8>()
        try  {
            // Matches ditto_collection_insert_value's marshalling but returns a
            // dittoffi_result_slice_boxed_uint8.
            kniBridge341(ditto?.getPointer(memScope).rawValue,
                coll_name?.cstr?.getPointer(memScope).rawValue,
                doc_cbor.getPointer(memScope).rawValue,
                write_strategy.value.toInt(),
                log_hint?.cstr?.getPointer(memScope).rawValue,
                txn?.getPointer(memScope).rawValue,
                kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

@JvmStatic
fun dittoffi_try_collection_remove(_ditto: CValuesRef<CDitto>?,
        coll_name: String?,
        transaction: CValuesRef<CWriteTransaction>?,
        id: CValue<slice_ref_uint8>): CValue<dittoffi_result_bool> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<dittoffi_result_bool>()
        try  {
            // Matches ditto_collection_remove but returns a dittoffi_result_bool.
            kniBridge342(_ditto?.getPointer(memScope).rawValue,
                coll_name?.cstr?.getPointer(memScope).rawValue,
                transaction?.getPointer(memScope).rawValue,
                id.getPointer(memScope).rawValue,
                kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

// Wrappers that call the native dittoffi entry points and copy each result
// out of native memory before freeing it.

@JvmStatic
fun dittoffi_try_document_get_cbor_with_path_type(document: CValuesRef<CDocument>?, pointer: String?, path_type: PathAccessorType): CValue<dittoffi_result_slice_boxed_uint8> {
    return memScoped {
        val _result = nativeHeap.alloc<dittoffi_result_slice_boxed_uint8>()
        try {
            // The path string becomes a scoped C string, and path_type crosses as Int.
            kniBridge343(document?.getPointer(memScope).rawValue, pointer?.cstr?.getPointer(memScope).rawValue, path_type.value.toInt(), _result.rawPtr)
            _result.readValue()
        } finally {
            nativeHeap.free(_result)
        }
    }
}

@JvmStatic
fun dittoffi_try_exec_statement(ditto: CValuesRef<CDitto>?, statement: String?, args_cbor: CValue<slice_ref_uint8>): CValue<dittoffi_result_dittoffi_query_result_ptr> {
    return memScoped {
        val _result = nativeHeap.alloc<dittoffi_result_dittoffi_query_result_ptr>()
        try {
            // The args pointer is taken inside the try, so the slot is freed even if that step
            // fails.
            val args_cbor_ptr = args_cbor.getPointer(memScope)
            kniBridge344(ditto?.getPointer(memScope).rawValue, statement?.cstr?.getPointer(memScope).rawValue, args_cbor_ptr.rawValue, _result.rawPtr)
            _result.readValue()
        } finally {
            nativeHeap.free(_result)
        }
    }
}

@JvmStatic
fun dittoffi_try_experimental_register_change_observer_str(ditto: CValuesRef<CDitto>?, query: String?, query_args_cbor: CValue<slice_ref_uint8>, lq_availability: LiveQueryAvailability, ctx: CValuesRef<*>?, retain: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?, release: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?, c_cb: CPointer<CFunction<(CPointer<out CPointed>, CValue<ChangeHandlerWithQueryResult>) -> Unit>>?): CValue<dittoffi_result_int64> {
    return memScoped {
        val _result = nativeHeap.alloc<dittoffi_result_int64>()
        try {
            // retain and release are non-nullable pointer callbacks in this signature, and their
            // addresses cross raw.
            val query_args_cbor_ptr = query_args_cbor.getPointer(memScope)
            kniBridge345(ditto?.getPointer(memScope).rawValue, query?.cstr?.getPointer(memScope).rawValue, query_args_cbor_ptr.rawValue, lq_availability.value.toInt(), ctx?.getPointer(memScope).rawValue, retain.rawValue, release.rawValue, c_cb.rawValue, _result.rawPtr)
            _result.readValue()
        } finally {
            nativeHeap.free(_result)
        }
    }
}

@JvmStatic
fun dittoffi_try_queries_hash(
    ditto: CValuesRef<CDitto>?,
    coll_names: CValue<slice_ref_char_const_ptr>,
    queries: CValue<slice_ref_char_const_ptr>,
): CValue<dittoffi_result_uint64> = memScoped {
    // A return inside the inline lambda exits the function with the copy after the finally has
    // run.
    val kniRetVal = nativeHeap.alloc<dittoffi_result_uint64>()
    try {
        kniBridge346(
             ditto?.getPointer(memScope).rawValue,
             coll_names.getPointer(memScope).rawValue,
             queries.getPointer(memScope).rawValue,
            kniRetVal.rawPtr,
        )
        return kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

@JvmStatic
fun dittoffi_try_queries_hash_mnemonic(
    ditto: CValuesRef<CDitto>?,
    coll_names: CValue<slice_ref_char_const_ptr>,
    queries: CValue<slice_ref_char_const_ptr>,
): CValue<dittoffi_result_char_ptr> = memScoped {
    // Is the mnemonic counterpart of dittoffi_try_queries_hash, routed through kniBridge347.
    val kniRetVal = nativeHeap.alloc<dittoffi_result_char_ptr>()
    try {
        kniBridge347(
             ditto?.getPointer(memScope).rawValue,
             coll_names.getPointer(memScope).rawValue,
             queries.getPointer(memScope).rawValue,
            kniRetVal.rawPtr,
        )
        return kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

@JvmStatic
fun dittoffi_try_register_store_observer(
    ditto: CValuesRef<CDitto>?,
    coll_name: String?,
    query: String?,
    query_args_cbor: CValue<slice_ref_uint8>,
    order_by: CValue<slice_ref_COrderByParam>,
    limit: UInt,
    offset: UInt,
    lq_availability: LiveQueryAvailability,
    ctx: CValuesRef<*>?,
    retain: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?,
    release: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?,
    c_cb: CPointer<CFunction<(CPointer<out CPointed>, CValue<c_cb_params>) -> Unit>>?,
): CValue<dittoffi_result_int64> = memScoped {
    // Thirteen bridge arguments in total: limit and offset are narrowed from UInt, and
    // lq_availability crosses as Int.
    val kniRetVal = nativeHeap.alloc<dittoffi_result_int64>()
    try {
        kniBridge348(
             ditto?.getPointer(memScope).rawValue,
            coll_name?.cstr?.getPointer(memScope).rawValue,
            query?.cstr?.getPointer(memScope).rawValue,
             query_args_cbor.getPointer(memScope).rawValue,
             order_by.getPointer(memScope).rawValue,
             limit.toInt(),
             offset.toInt(),
             lq_availability.value.toInt(),
            ctx?.getPointer(memScope).rawValue,
             retain.rawValue,
             release.rawValue,
             c_cb.rawValue,
            kniRetVal.rawPtr,
        )
        return kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

@JvmStatic
public fun dittoffi_try_remove_subscription(
    ditto: CValuesRef<CDitto>?,
    collection: String?,
    query: String?,
    query_args_cbor: CValue<slice_ref_uint8>,
    order_by: CValue<slice_ref_COrderByParam>,
    limit: UInt,
    offset: UInt
): CValue<dittoffi_result_void> {
    return memScoped {
        // The result struct lives on the native heap until its value has been copied out.
        val __result_ = nativeHeap.alloc<dittoffi_result_void>()
        try {
            // limit and offset lose no bits when narrowed from UInt to Int.
            kniBridge349(ditto?.getPointer(memScope).rawValue,
                    collection?.cstr?.getPointer(memScope).rawValue, query?.cstr?.getPointer(memScope).rawValue,
                    query_args_cbor.getPointer(memScope).rawValue,
                    order_by.getPointer(memScope).rawValue, limit.toInt(), offset.toInt(),
                    __result_.rawPtr)
            __result_.readValue()
        } finally {
            nativeHeap.free(__result_)
        }
    }
}

@JvmStatic
public fun dittoffi_try_remove_sync_subscription(
    ditto: CValuesRef<CDitto>?,
    query: String?,
    query_args_cbor: CValue<slice_ref_uint8>
): CValue<dittoffi_result_void> {
    return memScoped {
        // The result struct lives on the native heap until its value has been copied out.
        val __result_ = nativeHeap.alloc<dittoffi_result_void>()
        try {
            // The sync form omits the collection and paging arguments.
            kniBridge350(ditto?.getPointer(memScope).rawValue,
                    query?.cstr?.getPointer(memScope).rawValue, query_args_cbor.getPointer(memScope).rawValue,
                    __result_.rawPtr)
            __result_.readValue()
        } finally {
            nativeHeap.free(__result_)
        }
    }
}

@JvmStatic
public fun dittoffi_try_verify_license(ditto: CValuesRef<CDitto>?, license: String?):
        CValue<dittoffi_result_void> {
    return memScoped {
        // The result struct lives on the native heap until its value has been copied out.
        val __result_ = nativeHeap.alloc<dittoffi_result_void>()
        try {
            // The license becomes a scoped C string.
            kniBridge351(ditto?.getPointer(memScope).rawValue,
                    license?.cstr?.getPointer(memScope).rawValue, __result_.rawPtr)
            __result_.readValue()
        } finally {
            nativeHeap.free(__result_)
        }
    }
}

/**
 * The constants are getter-only properties with no backing field, so each read evaluates the
 * literal; Java callers reach them as static get methods.
 */
@JvmStatic
public val DITTOFFI_PRESENCE_PEER_METADATA_MAX_SIZE_IN_BYTES: Int
    get() = 4096

/**
 * The value here is 0.
 */
@JvmStatic
public val DITTOFFI_TRANSPORTS_BLE_COMPANY_ID: Int
    get() = 0

/**
 * The string constants carry fixed parameter names, and each getter returns the same literal on
 * every read.
 */
@JvmStatic
public val DITTOFFI_TRANSPORTS_WIFI_AWARE_BACKGROUND_MODE_NAME: String
    get() = "transports_wifi_aware_background_mode"

@JvmStatic
public val DITTOFFI_TRANSPORTS_WIFI_AWARE_MAX_DATA_PATHS_OLDER_DEVICES_NAME: String
    get() = "transports_wifi_aware_max_data_paths_older_devices"

@JvmStatic
public val DITTOFFI_TRANSPORTS_WIFI_AWARE_MAX_ERROR_COUNT_NAME: String
    get() = "transports_wifi_aware_max_error_count"

/**
 * The literal differs in wording from the property name; callers get the literal, not the name.
 */
@JvmStatic
public val DITTOFFI_TRANSPORTS_WIFI_AWARE_RECENT_ERROR_DURATION_MS_NAME: String
    get() = "transports_wifi_aware_max_recent_error_duration_ms"

@JvmStatic
public val DITTOFFI_TRANSPORTS_WIFI_AWARE_WIFI_SUBSYSTEM_RESET_ENABLED_NAME: String
    get() = "transports_wifi_aware_enable_wifi_subsystem_reset_enabled"

/**
 * The CRDT type values run 0 through 6 with no gaps.
 */
@JvmStatic
public val DITTO_CRDT_TYPE_COUNTER: Int
    get() = 0

@JvmStatic
public val DITTO_CRDT_TYPE_REGISTER: Int
    get() = 1

@JvmStatic
public val DITTO_CRDT_TYPE_ATTACHMENT: Int
    get() = 2

@JvmStatic
public val DITTO_CRDT_TYPE_RGA: Int
    get() = 3

@JvmStatic
public val DITTO_CRDT_TYPE_R_W_MAP: Int
    get() = 4

@JvmStatic
public val DITTO_CRDT_TYPE_ST_COUNTER: Int
    get() = 5

@JvmStatic
public val DITTO_CRDT_TYPE_A_W_SET: Int
    get() = 6

/**
 * The background mode values are 0, 1 and 2.
 */
@JvmStatic
public val DITTOFFI_TRANSPORT_WIFI_AWARE_BACKGROUND_MODE_BEST_EFFORT_ON: Int
    get() = 0

@JvmStatic
public val DITTOFFI_TRANSPORT_WIFI_AWARE_BACKGROUND_MODE_OFF_ON_BATTERY_ONLY: Int
    get() = 1

@JvmStatic
public val DITTOFFI_TRANSPORT_WIFI_AWARE_BACKGROUND_MODE_OFF: Int
    get() = 2

/**
 * The BLE data type values are 0, 1 and 2.
 */
@JvmStatic
public val BLE_DATA_TYPE_ANNOUNCE: Int
    get() = 0

@JvmStatic
public val BLE_DATA_TYPE_MESH_DATA: Int
    get() = 1

@JvmStatic
public val BLE_DATA_TYPE_CONTROL: Int
  get() = 2

/**
 * The sort directions start at 1, and no constant has the value 0.
 */
@JvmStatic
public val QUERY_SORT_DIRECTION_ASCENDING: Int
  get() = 1

@JvmStatic
public val QUERY_SORT_DIRECTION_DESCENDING: Int
  get() = 2

/**
 * The error code constants: 0 means ok, and the larger values form consecutive runs, 33554433
 * through 33554439 and 50331649 through 50331653.
 */
@JvmStatic
public val DITTO_ERROR_CODE_OK: Int
  get() = 0

@JvmStatic
public val DITTO_ERROR_CODE_UNKNOWN: Int
  get() = 1

@JvmStatic
public val DITTO_ERROR_CODE_NOT_IMPLEMENTED: Int
  get() = 2

@JvmStatic
public val DITTO_ERROR_CODE_UNREACHABLE: Int
  get() = 2989

@JvmStatic
public val DITTO_ERROR_CODE_FAILED_TO_ACQUIRE_LOCK_FILE: Int
  get() = 16777217

@JvmStatic
public val DITTO_ERROR_CODE_INVALID_PASSPHRASE: Int
  get() = 33554433

@JvmStatic
public val DITTO_ERROR_CODE_EXTRANEOUS_PASSPHRASE_GIVEN: Int
  get() = 33554434

@JvmStatic
public val DITTO_ERROR_CODE_PASSPHRASE_NOT_GIVEN: Int
  get() = 33554435

@JvmStatic
public val DITTO_ERROR_CODE_ALREADY_ENCRYPTED: Int
  get() = 33554436

@JvmStatic
public val DITTO_ERROR_CODE_ENCRYPTION_FAILED: Int
  get() = 33554437

@JvmStatic
public val DITTO_ERROR_CODE_CANNOT_BE_ENCRYPTED: Int
  get() = 33554438

@JvmStatic
public val DITTO_ERROR_CODE_NOT_INITIALIZED: Int
  get() = 33554439

@JvmStatic
public val DITTO_ERROR_CODE_SORT_FAILED: Int
  get() = 50331649

@JvmStatic
public val DITTO_ERROR_CODE_DQL_FAILED_TO_COMPILE_QUERY: Int
  get() = 50331650

@JvmStatic
public val DITTO_ERROR_CODE_DQL_UNSUPPORTED: Int
  get() = 50331651

@JvmStatic
public val DITTO_ERROR_CODE_DQL_EXECUTION_FAILED: Int
  get() = 50331652

@JvmStatic
public val DITTO_ERROR_CODE_PARAMETER_QUERY_FAILED: Int
  get() = 50331653

/**
 * The file system component values run 0 through 7.
 */
@JvmStatic
public val FS_COMPONENT_ROOT: Int
  get() = 0

@JvmStatic
public val FS_COMPONENT_STORE: Int
  get() = 1

@JvmStatic
public val FS_COMPONENT_AUTH: Int
  get() = 2

@JvmStatic
public val FS_COMPONENT_REPLICATION: Int
  get() = 3

@JvmStatic
public val FS_COMPONENT_ATTACHMENT: Int
  get() = 4

@JvmStatic
public val FS_COMPONENT_STORE_DB_SQL: Int
  get() = 5

@JvmStatic
public val FS_COMPONENT_STORE_DB_SQL_WAL: Int
  get() = 6

@JvmStatic
public val FS_COMPONENT_STORE_DB_SQL_SHM: Int
  get() = 7

/**
 * The log levels run 1 through 5, and no constant has the value 0.
 */
@JvmStatic
public val C_LOG_LEVEL_ERROR: Int
  get() = 1

@JvmStatic
public val C_LOG_LEVEL_WARNING: Int
  get() = 2

@JvmStatic
public val C_LOG_LEVEL_INFO: Int
  get() = 3

@JvmStatic
public val C_LOG_LEVEL_DEBUG: Int
  get() = 4

@JvmStatic
public val C_LOG_LEVEL_VERBOSE: Int
  get() = 5

/**
 * The file operation values are 1 and 2.
 */
@JvmStatic
public val ATTACHMENT_FILE_OPERATION_COPY: Int
  get() = 1

@JvmStatic
public val ATTACHMENT_FILE_OPERATION_MOVE: Int
  get() = 2

/**
 * The transport error values run 0 through 4.
 */
@JvmStatic
public val DITTO_SDK_TRANSPORTS_ERROR_NONE: Int
  get() = 0

@JvmStatic
public val DITTO_SDK_TRANSPORTS_ERROR_GENERIC: Int
  get() = 1

@JvmStatic
public val DITTO_SDK_TRANSPORTS_ERROR_UNAVAILABLE: Int
  get() = 2

@JvmStatic
public val DITTO_SDK_TRANSPORTS_ERROR_MISSING_BLUETOOTH_INFO_PLIST_ENTRY: Int
  get() = 3

@JvmStatic
public val DITTO_SDK_TRANSPORTS_ERROR_MISSING_BLUETOOTH_U_I_BACKGROUND_MODES_INFO_PLIST_ENTRY:
    Int
  get() = 4

/**
 * The license results use 0 for success and negative values for the other outcomes.
 */
@JvmStatic
public val LICENSE_VERIFICATION_RESULT_LICENSE_OK: Int
  get() = 0

@JvmStatic
public val LICENSE_VERIFICATION_RESULT_VERIFICATION_FAILED: Int
  get() = -1

@JvmStatic
public val LICENSE_VERIFICATION_RESULT_LICENSE_EXPIRED: Int
  get() = -2

@JvmStatic
public val LICENSE_VERIFICATION_RESULT_UNSUPPORTED_FUTURE_VERSION: Int
  get() = -3

/**
 * The padding modes are 1 and 2.
 */
@JvmStatic
public val BASE64_PADDING_MODE_PADDED: Int
  get() = 1

@JvmStatic
public val BASE64_PADDING_MODE_UNPADDED: Int
  get() = 2

/**
 * The send status values run 0 through 4.
 */
@JvmStatic
public val SEND_STATUS_UNKNOWN: Int
  get() = 0

@JvmStatic
public val SEND_STATUS_PENDING: Int
  get() = 1

@JvmStatic
public val SEND_STATUS_SENT: Int
  get() = 2

@JvmStatic
public val SEND_STATUS_FAILED: Int
  get() = 3

@JvmStatic
public val SEND_STATUS_CANCELLED: Int
  get() = 4

// Bridges implemented in the native FFI library.

@JvmStatic
@JvmName("kniBridge0")
private external fun kniBridge0(handle0: Long, code1: Int): Unit

/**
 * In the bridge declarations, Long parameters carry addresses and Int parameters carry numeric
 * codes; a Unit return means only side effects or writes through an out-slot.
 */
@JvmStatic
@JvmName("kniBridge1")
private external fun kniBridge1(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge2")
private external fun kniBridge2(handle0: Long, code1: Int): Unit

@JvmStatic
@JvmName("kniBridge3")
private external fun kniBridge3(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge4")
private external fun kniBridge4(handle0: Long, code1: Int, code2: Int): Unit

@JvmStatic
@JvmName("kniBridge5")
private external fun kniBridge5(handle0: Long, handle1: Long, handle2: Long, code3: Int, code4: Int): Unit

@JvmStatic
@JvmName("kniBridge6")
private external fun kniBridge6(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge7")
private external fun kniBridge7(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge8")
private external fun kniBridge8(handle0: Long, handle1: Long, code2: Int): Unit

@JvmStatic
@JvmName("kniBridge9")
private external fun kniBridge9(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge10")
private external fun kniBridge10(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge11")
private external fun kniBridge11(handle0: Long, handle1: Long, code2: Int, code3: Int, code4: Int): Unit

@JvmStatic
@JvmName("kniBridge12")
private external fun kniBridge12(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge13")
private external fun kniBridge13(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge14")
private external fun kniBridge14(handle0: Long, handle1: Long, code2: Int): Unit

@JvmStatic
@JvmName("kniBridge15")
private external fun kniBridge15(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge16")
private external fun kniBridge16(handle0: Long, handle1: Long, code2: Int, handle3: Long): Unit

@JvmStatic
@JvmName("kniBridge17")
private external fun kniBridge17(handle0: Long, handle1: Long, code2: Int, handle3: Long): Unit

@JvmStatic
@JvmName("kniBridge18")
private external fun kniBridge18(handle0: Long, code1: Int, code2: Int): Unit

/**
 * Returns a Long address that ditto_add_ble_transport turns into a handle pointer.
 */
@JvmStatic
@JvmName("kniBridge19")
private external fun kniBridge19(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, handle5: Long, handle6: Long): Long

@JvmStatic
@JvmName("kniBridge20")
private external fun kniBridge20(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, code5: Int, code6: Int): Int

/**
 * The last Long is the address of the result slot written by the native side.
 */
@JvmStatic
@JvmName("kniBridge21")
private external fun kniBridge21(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, code5: Int, code6: Int, handle7: Long): Unit

@JvmStatic
@JvmName("kniBridge22")
private external fun kniBridge22(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, handle5: Long): Long

@JvmStatic
@JvmName("kniBridge23")
private external fun kniBridge23(handle0: Long): Long

/**
 * The Long result is widened to ULong by ditto_auth_client_get_site_id.
 */
@JvmStatic
@JvmName("kniBridge24")
private external fun kniBridge24(handle0: Long): Long

@JvmStatic
@JvmName("kniBridge25")
private external fun kniBridge25(handle0: Long): Int

@JvmStatic
@JvmName("kniBridge26")
private external fun kniBridge26(handle0: Long, handle1: Long, handle2: Long, handle3: Long): Int

@JvmStatic
@JvmName("kniBridge27")
private external fun kniBridge27(handle0: Long, handle1: Long, handle2: Long): Int

@JvmStatic
@JvmName("kniBridge28")
private external fun kniBridge28(handle0: Long, handle1: Long, handle2: Long, handle3: Long): Unit

@JvmStatic
@JvmName("kniBridge29")
private external fun kniBridge29(handle0: Long): Int

@JvmStatic
@JvmName("kniBridge30")
private external fun kniBridge30(handle0: Long, handle1: Long, handle2: Long, handle3: Long): Long

@JvmStatic
@JvmName("kniBridge31")
private external fun kniBridge31(handle0: Long): Long

@JvmStatic
@JvmName("kniBridge32")
private external fun kniBridge32(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge33")
private external fun kniBridge33(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge34")
private external fun kniBridge34(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge35")
private external fun kniBridge35(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge36")
private external fun kniBridge36(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge37")
private external fun kniBridge37(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge38")
private external fun kniBridge38(handle0: Long, handle1: Long, handle2: Long): Int

@JvmStatic
@JvmName("kniBridge39")
private external fun kniBridge39(handle0: Long, handle1: Long, code2: Int, handle3: Long): Unit

@JvmStatic
@JvmName("kniBridge40")
private external fun kniBridge40(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, handle5: Long): Long

@JvmStatic
@JvmName("kniBridge41")
private external fun kniBridge41(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge42")
private external fun kniBridge42(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge43")
private external fun kniBridge43(handle0: Long, handle1: Long): Int

@JvmStatic
@JvmName("kniBridge44")
private external fun kniBridge44(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmStatic
@JvmName("kniBridge45")
private external fun kniBridge45(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmStatic
@JvmName("kniBridge46")
private external fun kniBridge46(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, handle5: Long, code6: Int, code7: Int, handle8: Long): Unit

@JvmStatic
@JvmName("kniBridge47")
private external fun kniBridge47(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, handle5: Long, code6: Int, code7: Int, handle8: Long): Unit

@JvmStatic
@JvmName("kniBridge48")
private external fun kniBridge48(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmStatic
@JvmName("kniBridge49")
private external fun kniBridge49(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmStatic
@JvmName("kniBridge50")
private external fun kniBridge50(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmStatic
@JvmName("kniBridge51")
private external fun kniBridge51(handle0: Long, handle1: Long, handle2: Long, code3: Int, handle4: Long, handle5: Long, handle6: Long): Unit

@JvmStatic
@JvmName("kniBridge52")
private external fun kniBridge52(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmStatic
@JvmName("kniBridge53")
private external fun kniBridge53(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmStatic
@JvmName("kniBridge54")
private external fun kniBridge54(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, handle5: Long, code6: Int, code7: Int, handle8: Long): Unit

@JvmStatic
@JvmName("kniBridge55")
private external fun kniBridge55(handle0: Long, handle1: Long, handle2: Long, handle3: Long): Int

@JvmStatic
@JvmName("kniBridge56")
private external fun kniBridge56(handle0: Long, handle1: Long, handle2: Long, handle3: Long): Int

@JvmStatic
@JvmName("kniBridge57")
private external fun kniBridge57(handle0: Long): Int

/**
 * The Byte parameter receives the UByte path narrowed by ditto_disk_usage.
 */
@JvmStatic
@JvmName("kniBridge58")
private external fun kniBridge58(handle0: Long, flag1: Byte, handle2: Long): Unit

@JvmStatic
@JvmName("kniBridge59")
private external fun kniBridge59(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge60")
private external fun kniBridge60(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge61")
private external fun kniBridge61(handle0: Long, handle1: Long, code2: Int, handle3: Long): Unit

@JvmStatic
@JvmName("kniBridge62")
private external fun kniBridge62(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge63")
private external fun kniBridge63(handle0: Long, code1: Int): Long

/**
 * The Double parameter receives the counter amount unchanged.
 */
@JvmStatic
@JvmName("kniBridge64")
private external fun kniBridge64(handle0: Long, handle1: Long, value2: Double): Int

@JvmStatic
@JvmName("kniBridge65")
private external fun kniBridge65(handle0: Long, handle1: Long): Int

@JvmStatic
@JvmName("kniBridge66")
private external fun kniBridge66(handle0: Long, handle1: Long, handle2: Long): Int

@JvmStatic
@JvmName("kniBridge67")
private external fun kniBridge67(handle0: Long, handle1: Long, handle2: Long, code3: Int): Int

@JvmStatic
@JvmName("kniBridge68")
private external fun kniBridge68(handle0: Long, handle1: Long): Int

@JvmStatic
@JvmName("kniBridge69")
private external fun kniBridge69(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge70")
private external fun kniBridge70(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge71")
private external fun kniBridge71(): Long

@JvmStatic
@JvmName("kniBridge72")
private external fun kniBridge72(handle0: Long, handle1: Long, code2: Int, handle3: Long, handle4: Long): Long

@JvmStatic
@JvmName("kniBridge73")
private external fun kniBridge73(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge74")
private external fun kniBridge74(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge75")
private external fun kniBridge75(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge76")
private external fun kniBridge76(handle0: Long, handle1: Long, handle2: Long): Unit

@JvmStatic
@JvmName("kniBridge77")
private external fun kniBridge77(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge78")
private external fun kniBridge78(handle0: Long, handle1: Long, handle2: Long): Unit

@JvmStatic
@JvmName("kniBridge79")
private external fun kniBridge79(handle0: Long, handle1: Long): Long

@JvmStatic
@JvmName("kniBridge80")
private external fun kniBridge80(): Long

@JvmStatic
@JvmName("kniBridge81")
private external fun kniBridge81(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge82")
private external fun kniBridge82(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge83")
private external fun kniBridge83(handle0: Long, handle1: Long, handle2: Long): Unit

@JvmStatic
@JvmName("kniBridge84")
private external fun kniBridge84(handle0: Long, handle1: Long, handle2: Long, handle3: Long): Unit

@JvmStatic
@JvmName("kniBridge85")
private external fun kniBridge85(handle0: Long, handle1: Long, handle2: Long): Unit

@JvmStatic
@JvmName("kniBridge86")
private external fun kniBridge86(handle0: Long, handle1: Long, handle2: Long, handle3: Long): Unit

@JvmStatic
@JvmName("kniBridge87")
private external fun kniBridge87(code0: Int, code1: Int, handle2: Long): Unit

@JvmStatic
@JvmName("kniBridge88")
private external fun kniBridge88(handle0: Long, handle1: Long, code2: Int, handle3: Long, handle4: Long, handle5: Long): Int

@JvmStatic
@JvmName("kniBridge89")
private external fun kniBridge89(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge90")
private external fun kniBridge90(handle0: Long): Byte

/**
 * This bridge takes thirteen parameters, ending with the I64Result slot address.
 */
@JvmStatic
@JvmName("kniBridge91")
private external fun kniBridge91(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, code5: Int, code6: Int, code7: Int, handle8: Long, handle9: Long, handle10: Long, handle11: Long, handle12: Long): Unit

@JvmStatic
@JvmName("kniBridge92")
private external fun kniBridge92(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge93")
private external fun kniBridge93(handle0: Long, handle1: Long): Int

@JvmStatic
@JvmName("kniBridge94")
private external fun kniBridge94(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge95")
private external fun kniBridge95(code0: Int, handle1: Long): Unit

/**
 * The Byte parameter carries the Boolean as 1 or 0.
 */
@JvmStatic
@JvmName("kniBridge96")
private external fun kniBridge96(flag0: Byte): Unit

@JvmStatic
@JvmName("kniBridge97")
private external fun kniBridge97(): Byte

@JvmStatic
@JvmName("kniBridge98")
private external fun kniBridge98(flag0: Byte): Unit

@JvmStatic
@JvmName("kniBridge99")
private external fun kniBridge99(): Byte

@JvmStatic
@JvmName("kniBridge100")
private external fun kniBridge100(): Unit

@JvmStatic
@JvmName("kniBridge101")
private external fun kniBridge101(code0: Int): Unit

@JvmStatic
@JvmName("kniBridge102")
private external fun kniBridge102(): Int

@JvmStatic
@JvmName("kniBridge103")
private external fun kniBridge103(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge104")
private external fun kniBridge104(handle0: Long): Byte

@JvmStatic
@JvmName("kniBridge105")
private external fun kniBridge105(handle0: Long, handle1: Long, code2: Int): Long

@JvmStatic
@JvmName("kniBridge106")
private external fun kniBridge106(handle0: Long, handle1: Long, handle2: Long): Int

@JvmStatic
@JvmName("kniBridge107")
private external fun kniBridge107(handle0: Long, handle1: Long, code2: Int, handle3: Long): Int

@JvmStatic
@JvmName("kniBridge108")
private external fun kniBridge108(handle0: Long): Long

@JvmStatic
@JvmName("kniBridge109")
private external fun kniBridge109(handle0: Long, handle1: Long, handle2: Long, handle3: Long): Unit

@JvmStatic
@JvmName("kniBridge110")
private external fun kniBridge110(handle0: Long, handle1: Long, handle2: Long, handle3: Long): Unit

@JvmStatic
@JvmName("kniBridge111")
private external fun kniBridge111(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge112")
private external fun kniBridge112(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge113")
private external fun kniBridge113(handle0: Long, flag1: Byte, handle2: Long, handle3: Long, handle4: Long, handle5: Long): Long

@JvmStatic
@JvmName("kniBridge114")
private external fun kniBridge114(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmStatic
@JvmName("kniBridge115")
private external fun kniBridge115(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmStatic
@JvmName("kniBridge116")
private external fun kniBridge116(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmStatic
@JvmName("kniBridge117")
private external fun kniBridge117(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge118")
private external fun kniBridge118(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, code5: Int, code6: Int): Int

@JvmStatic
@JvmName("kniBridge119")
private external fun kniBridge119(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, handle5: Long, handle6: Long, handle7: Long, handle8: Long): Unit

@JvmStatic
@JvmName("kniBridge120")
private external fun kniBridge120(handle0: Long): Int

@JvmStatic
@JvmName("kniBridge121")
private external fun kniBridge121(): Byte

@JvmStatic
@JvmName("kniBridge122")
private external fun kniBridge122(): Long

@JvmStatic
@JvmName("kniBridge123")
private external fun kniBridge123(): Long

@JvmStatic
@JvmName("kniBridge124")
private external fun kniBridge124(): Unit

@JvmStatic
@JvmName("kniBridge125")
private external fun kniBridge125(code0: Int): Long

@JvmStatic
@JvmName("kniBridge126")
private external fun kniBridge126(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge127")
private external fun kniBridge127(): Long

@JvmStatic
@JvmName("kniBridge128")
private external fun kniBridge128(handle0: Long): Int

@JvmStatic
@JvmName("kniBridge129")
private external fun kniBridge129(handle0: Long): Byte

@JvmStatic
@JvmName("kniBridge130")
private external fun kniBridge130(handle0: Long, handle1: Long): Byte

@JvmStatic
@JvmName("kniBridge131")
private external fun kniBridge131(handle0: Long, handle1: Long): Long

@JvmStatic
@JvmName("kniBridge132")
private external fun kniBridge132(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge133")
private external fun kniBridge133(handle0: Long): Byte

@JvmStatic
@JvmName("kniBridge134")
private external fun kniBridge134(handle0: Long): Long

@JvmStatic
@JvmName("kniBridge135")
private external fun kniBridge135(handle0: Long): Int

@JvmStatic
@JvmName("kniBridge136")
private external fun kniBridge136(handle0: Long, flag1: Byte): Unit

@JvmStatic
@JvmName("kniBridge137")
private external fun kniBridge137(handle0: Long, handle1: Long): Int

@JvmStatic
@JvmName("kniBridge138")
private external fun kniBridge138(handle0: Long, code1: Int): Unit

@JvmStatic
@JvmName("kniBridge139")
private external fun kniBridge139(handle0: Long): Unit

/**
 * The Float parameter receives rssi unchanged.
 */
@JvmStatic
@JvmName("kniBridge140")
private external fun kniBridge140(handle0: Long, handle1: Long, handle2: Long, flag3: Byte, handle4: Long, ratio5: Float): Unit

@JvmStatic
@JvmName("kniBridge141")
private external fun kniBridge141(handle0: Long): Long

@JvmStatic
@JvmName("kniBridge142")
private external fun kniBridge142(handle0: Long, handle1: Long): Int

@JvmStatic
@JvmName("kniBridge143")
private external fun kniBridge143(handle0: Long, handle1: Long): Int

@JvmStatic
@JvmName("kniBridge144")
private external fun kniBridge144(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge145")
private external fun kniBridge145(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge146")
private external fun kniBridge146(handle0: Long, handle1: Long, handle2: Long): Int

@JvmStatic
@JvmName("kniBridge147")
private external fun kniBridge147(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge148")
private external fun kniBridge148(handle0: Long): Unit

/**
 * The Short parameter receives the port reinterpreted from UShort.
 */
@JvmStatic
@JvmName("kniBridge149")
private external fun kniBridge149(handle0: Long, handle1: Long, code2: Int, handle3: Long, value4: Short, code5: Int): Unit

@JvmStatic
@JvmName("kniBridge150")
private external fun kniBridge150(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge151")
private external fun kniBridge151(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge152")
private external fun kniBridge152(handle0: Long, handle1: Long): Unit

@JvmStatic
@JvmName("kniBridge153")
private external fun kniBridge153(handle0: Long, code1: Int, code2: Int): Unit

@JvmStatic
@JvmName("kniBridge154")
private external fun kniBridge154(handle0: Long, code1: Int, code2: Int): Unit

@JvmStatic
@JvmName("kniBridge155")
private external fun kniBridge155(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge156")
private external fun kniBridge156(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge157")
private external fun kniBridge157(handle0: Long, code1: Int): Unit

@JvmStatic
@JvmName("kniBridge158")
private external fun kniBridge158(handle0: Long, code1: Int): Unit

@JvmStatic
@JvmName("kniBridge159")
private external fun kniBridge159(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge160")
private external fun kniBridge160(handle0: Long, handle1: Long, handle2: Long): Unit

@JvmStatic
@JvmName("kniBridge161")
private external fun kniBridge161(handle0: Long, handle1: Long): Int

@JvmStatic
@JvmName("kniBridge162")
private external fun kniBridge162(handle0: Long, handle1: Long): Int

@JvmStatic
@JvmName("kniBridge163")
private external fun kniBridge163(handle0: Long): Unit

@JvmStatic
@JvmName("kniBridge164")
private external fun kniBridge164(handle0: Long, handle1: Long): Int

@JvmStatic
@JvmName("kniBridge165")
private external fun kniBridge165(): Long

// Private native bridge functions kniBridge166 to kniBridge351, plus a helper that rethrows a throwable unchecked.

@JvmStatic
private external fun kniBridge166(): Long

@JvmStatic
private external fun kniBridge167(handle0: Long)

@JvmStatic
private external fun kniBridge168(handle0: Long): Byte

@JvmStatic
private external fun kniBridge169(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge170(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge171()

@JvmStatic
private external fun kniBridge172(): Long

@JvmStatic
private external fun kniBridge173(handle0: Long, handle1: Long, handle2: Long, handle3: Long)

@JvmStatic
private external fun kniBridge174(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, handle5: Long)

@JvmStatic
private external fun kniBridge175(handle0: Long)

@JvmStatic
private external fun kniBridge176(handle0: Long): Byte

@JvmStatic
private external fun kniBridge177(handle0: Long): Long

/**
 * The numbering of parameter names restarts for each kind, so value0 follows handle0.
 */
@JvmStatic
private external fun kniBridge178(handle0: Long, value0: Int): Long

@JvmStatic
private external fun kniBridge179(handle0: Long): Byte

@JvmStatic
private external fun kniBridge180(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge181(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge182(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge183(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge184(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge185(handle0: Long): Long

@JvmStatic
private external fun kniBridge186(handle0: Long)

@JvmStatic
private external fun kniBridge187(handle0: Long)

@JvmStatic
private external fun kniBridge188(handle0: Long)

@JvmStatic
private external fun kniBridge189(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge190(handle0: Long, handle1: Long, handle2: Long)

@JvmStatic
private external fun kniBridge191(handle0: Long, handle1: Long, handle2: Long)

@JvmStatic
private external fun kniBridge192(handle0: Long)

@JvmStatic
private external fun kniBridge193(handle0: Long)

@JvmStatic
private external fun kniBridge194(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge195(handle0: Long, value0: Int)

@JvmStatic
private external fun kniBridge196(handle0: Long): Int

@JvmStatic
private external fun kniBridge197(handle0: Long)

@JvmStatic
private external fun kniBridge198(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge199(handle0: Long): Long

@JvmStatic
private external fun kniBridge200(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge201(handle0: Long): Byte

@JvmStatic
private external fun kniBridge202(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge203(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge204(): Long

@JvmStatic
private external fun kniBridge205(handle0: Long, handle1: Long, handle2: Long)

@JvmStatic
private external fun kniBridge206(handle0: Long)

@JvmStatic
private external fun kniBridge207(handle0: Long, handle1: Long): Long

@JvmStatic
private external fun kniBridge208(handle0: Long): Long

@JvmStatic
private external fun kniBridge209(): Long

@JvmStatic
private external fun kniBridge210(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge211(handle0: Long): Long

@JvmStatic
private external fun kniBridge212(): Long

@JvmStatic
private external fun kniBridge213(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge214(handle0: Long)

@JvmStatic
private external fun kniBridge215(handle0: Long, handle1: Long, handle2: Long)

@JvmStatic
private external fun kniBridge216(handle0: Long, handle1: Long, handle2: Long)

@JvmStatic
private external fun kniBridge217(handle0: Long): Byte

@JvmStatic
private external fun kniBridge218(handle0: Long): Byte

@JvmStatic
private external fun kniBridge219(handle0: Long, value0: Int, handle1: Long, handle2: Long)

@JvmStatic
private external fun kniBridge220(handle0: Long, value0: Int, handle1: Long, handle2: Long)

@JvmStatic
private external fun kniBridge221(handle0: Long, handle1: Long)

/**
 * The Byte flag receives the 1 or 0 chosen by dittoffi_ditto_set_cloud_sync_enabled.
 */
@JvmStatic
private external fun kniBridge222(handle0: Long, flag0: Byte)

@JvmStatic
private external fun kniBridge223(handle0: Long, handle1: Long, handle2: Long)

@JvmStatic
private external fun kniBridge224(handle0: Long)

@JvmStatic
private external fun kniBridge225(handle0: Long)

@JvmStatic
private external fun kniBridge226(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge227(): Int

@JvmStatic
private external fun kniBridge228()

@JvmStatic
private external fun kniBridge229(handle0: Long, handle1: Long, value0: Int, handle2: Long, value1: Int, handle3: Long)

@JvmStatic
private external fun kniBridge230(handle0: Long, handle1: Long, flag0: Byte, handle2: Long)

@JvmStatic
private external fun kniBridge231(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge232(flag0: Byte)

@JvmStatic
private external fun kniBridge233(handle0: Long, handle1: Long, flag0: Byte, handle2: Long, handle3: Long)

/**
 * Nine parameters: three addresses, two Byte flags, the Int timeout and three more addresses
 * ending with the result slot.
 */
@JvmStatic
private external fun kniBridge234(handle0: Long, handle1: Long, handle2: Long, flag0: Byte, flag1: Byte, value0: Int, handle3: Long, handle4: Long, handle5: Long)

@JvmStatic
private external fun kniBridge235(handle0: Long)

@JvmStatic
private external fun kniBridge236(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge237(handle0: Long): Long

@JvmStatic
private external fun kniBridge238(handle0: Long): Int

@JvmStatic
private external fun kniBridge239(handle0: Long): Long

@JvmStatic
private external fun kniBridge240(handle0: Long)

@JvmStatic
private external fun kniBridge241(handle0: Long): Int

@JvmStatic
private external fun kniBridge242(): Long

@JvmStatic
private external fun kniBridge243(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge244(): Long

@JvmStatic
private external fun kniBridge245(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge246(handle0: Long)

@JvmStatic
private external fun kniBridge247(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge248(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge249(handle0: Long, handle1: Long, value0: Int, value1: Int): Long

@JvmStatic
private external fun kniBridge250(handle0: Long)

@JvmStatic
private external fun kniBridge251(handle0: Long): Long

@JvmStatic
private external fun kniBridge252(handle0: Long): Long

@JvmStatic
private external fun kniBridge253(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge254(handle0: Long)

@JvmStatic
private external fun kniBridge255(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge256(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge257(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge258(handle0: Long)

@JvmStatic
private external fun kniBridge259(handle0: Long)

@JvmStatic
private external fun kniBridge260(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge261(handle0: Long): Byte

@JvmStatic
private external fun kniBridge262(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge263(handle0: Long, handle1: Long, handle2: Long)

@JvmStatic
private external fun kniBridge264(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge265(handle0: Long, handle1: Long, handle2: Long)

@JvmStatic
private external fun kniBridge266(handle0: Long, handle1: Long, handle2: Long)

@JvmStatic
private external fun kniBridge267(handle0: Long): Long

@JvmStatic
private external fun kniBridge268(handle0: Long)

@JvmStatic
private external fun kniBridge269(handle0: Long): Byte

@JvmStatic
private external fun kniBridge270(handle0: Long, handle1: Long): Long

@JvmStatic
private external fun kniBridge271(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge272(handle0: Long): Long

@JvmStatic
private external fun kniBridge273(handle0: Long)

@JvmStatic
private external fun kniBridge274(handle0: Long): Long

@JvmStatic
private external fun kniBridge275(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge276(handle0: Long, handle1: Long, handle2: Long)

@JvmStatic
private external fun kniBridge277(handle0: Long): Long

@JvmStatic
private external fun kniBridge278(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge279(handle0: Long): Byte

@JvmStatic
private external fun kniBridge280(handle0: Long)

@JvmStatic
private external fun kniBridge281(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge282(handle0: Long, handle1: Long, flag0: Byte)

@JvmStatic
private external fun kniBridge283(handle0: Long, handle1: Long, handle2: Long)

@JvmStatic
private external fun kniBridge284(handle0: Long)

@JvmStatic
private external fun kniBridge285(handle0: Long)

@JvmStatic
private external fun kniBridge286(handle0: Long)

@JvmStatic
private external fun kniBridge287(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge288(handle0: Long): Byte

@JvmStatic
private external fun kniBridge289(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge290(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge291(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge292(handle0: Long): Long

@JvmStatic
private external fun kniBridge293(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge294(handle0: Long)

@JvmStatic
private external fun kniBridge295(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long)

@JvmStatic
private external fun kniBridge296(handle0: Long, handle1: Long, handle2: Long, value0: Int, handle3: Long, handle4: Long, handle5: Long)

@JvmStatic
private external fun kniBridge297(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge298(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge299(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge300(handle0: Long, handle1: Long, handle2: Long, handle3: Long)

@JvmStatic
private external fun kniBridge301(handle0: Long, handle1: Long, handle2: Long)

@JvmStatic
private external fun kniBridge302(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge303(handle0: Long)

@JvmStatic
private external fun kniBridge304(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge305(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge306(handle0: Long): Byte

@JvmStatic
private external fun kniBridge307(handle0: Long): Long

@JvmStatic
private external fun kniBridge308(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge309(handle0: Long)

@JvmStatic
private external fun kniBridge310(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge311(handle0: Long, handle1: Long, handle2: Long)

@JvmStatic
private external fun kniBridge312(handle0: Long, handle1: Long, handle2: Long)

@JvmStatic
private external fun kniBridge313(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge314(handle0: Long, handle1: Long, handle2: Long, handle3: Long)

@JvmStatic
private external fun kniBridge315(handle0: Long)

@JvmStatic
private external fun kniBridge316(handle0: Long)

@JvmStatic
private external fun kniBridge317(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge318(handle0: Long): Byte

@JvmStatic
private external fun kniBridge319(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge320(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge321(handle0: Long): Long

@JvmStatic
private external fun kniBridge322(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge323(handle0: Long)

@JvmStatic
private external fun kniBridge324(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge325(handle0: Long, value0: Int, handle1: Long)

@JvmStatic
private external fun kniBridge326(handle0: Long, handle1: Long, handle2: Long, handle3: Long)

@JvmStatic
private external fun kniBridge327(handle0: Long)

@JvmStatic
private external fun kniBridge328(handle0: Long, handle1: Long)

@JvmStatic
private external fun kniBridge329(handle0: Long)

@JvmStatic
private external fun kniBridge330(handle0: Long)

@JvmStatic
private external fun kniBridge331(handle0: Long, flag0: Byte)

@JvmStatic
private external fun kniBridge332(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, value0: Int, value1: Int, handle5: Long)

@JvmStatic
private external fun kniBridge333(handle0: Long, handle1: Long, handle2: Long, handle3: Long)

@JvmStatic
private external fun kniBridge334(handle0: Long, value0: Int, handle1: Long)

@JvmStatic
private external fun kniBridge335(handle0: Long, handle1: Long, handle2: Long)

@JvmStatic
private external fun kniBridge336(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long)

@JvmStatic
private external fun kniBridge337(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long)

@JvmStatic
private external fun kniBridge338(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, handle5: Long, value0: Int, value1: Int, handle6: Long)

@JvmStatic
private external fun kniBridge339(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long)

@JvmStatic
private external fun kniBridge340(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long)

@JvmStatic
private external fun kniBridge341(handle0: Long, handle1: Long, handle2: Long, value0: Int, handle3: Long, handle4: Long, handle5: Long)

@JvmStatic
private external fun kniBridge342(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long)

@JvmStatic
private external fun kniBridge343(handle0: Long, handle1: Long, value0: Int, handle2: Long)

@JvmStatic
private external fun kniBridge344(handle0: Long, handle1: Long, handle2: Long, handle3: Long)

@JvmStatic
private external fun kniBridge345(handle0: Long, handle1: Long, handle2: Long, value0: Int, handle3: Long, handle4: Long, handle5: Long, handle6: Long, handle7: Long)

@JvmStatic
private external fun kniBridge346(handle0: Long, handle1: Long, handle2: Long, handle3: Long)

@JvmStatic
private external fun kniBridge347(handle0: Long, handle1: Long, handle2: Long, handle3: Long)

/**
 * Thirteen parameters, mirroring the call in dittoffi_try_register_store_observer.
 */
@JvmStatic
private external fun kniBridge348(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, value0: Int, value1: Int, value2: Int, handle5: Long, handle6: Long, handle7: Long, handle8: Long, handle9: Long)

@JvmStatic
private external fun kniBridge349(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, value0: Int, value1: Int, handle5: Long)

@JvmStatic
private external fun kniBridge350(handle0: Long, handle1: Long, handle2: Long, handle3: Long)

@JvmStatic
private external fun kniBridge351(handle0: Long, handle1: Long, handle2: Long)

/**
 * Throws its argument cast to T. Because T is erased, the cast never fails and the original
 * throwable propagates unchanged, checked or not. The declared RuntimeException return only lets
 * callers write throw rethrow(...), which never returns. PublishedApi allows use from public
 * inline code.
 */
@JvmStatic
@Suppress("UNCHECKED_CAST")
@PublishedApi
internal fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException {
    throw thrown as T
}

}
