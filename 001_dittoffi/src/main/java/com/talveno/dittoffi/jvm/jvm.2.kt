@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.COpaquePointer
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue

@Suppress("INVISIBLE_MEMBER", "FunctionName")
fun ditto_add_subscription_bgmqB80(
    ditto: CValuesRef<CDitto>?,
    collection: String?,
    query: String?,
    query_args_cbor: CValue<slice_ref_uint8>,
    order_by: CValue<slice_ref_COrderByParam>,
    limit: Int,
    offset: Int
): Int {
    // Copies of the strings and structs made with memScope are freed when this block returns, so
    // their pointers are valid only during the bridge call.
    return memScoped {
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

@Suppress("INVISIBLE_MEMBER", "FunctionName")
fun ditto_add_subscription_with_easier_unregistering_bgmqB80(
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
        // The finally frees the heap struct even if the bridge call throws, so it never leaks.
        try {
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
            // The value must be copied out here, before the finally frees the struct it is read
            // from.
            `return`.readValue()
        } finally {
            nativeHeap.free(`return`)
        }
    }
}

@Suppress("INVISIBLE_MEMBER", "FunctionName")
fun ditto_add_wifi_aware_transport(
    ditto: CValuesRef<CDitto>?,
    client_callbacks: CValue<WifiAwareClientCallbacks>,
    server_callbacks: CValue<WifiAwareServerCallbacks>,
    ctx: CValuesRef<*>?,
    retain: CPointer<CFunction<(COpaquePointer) -> Unit>>?,
    release: CPointer<CFunction<(COpaquePointer) -> Unit>>?
): CPointer<TransportHandle_WifiAwarePlatformEvent>? {
    // Only ctx and the struct copies are scoped. The retain and release function pointers are
    // passed through as they are.
    return memScoped {
        val `return` = kniBridge22(
            ditto?.getPointer(memScope).rawValue,
            client_callbacks.getPointer(memScope).rawValue,
            server_callbacks.getPointer(memScope).rawValue,
            ctx?.getPointer(memScope).rawValue,
            retain.rawValue,
            release.rawValue,
        )
        // A null address from the bridge becomes a null pointer, not an exception.
        interpretCPointer(`return`)
    }
}

@Suppress("unused", "INVISIBLE_MEMBER", "FunctionName")
fun ditto_auth_client_get_app_id(
    ditto: CValuesRef<CDitto>?
): CPointer<ByteVarOf<Byte>>? {
    return memScoped {
        val `return` = kniBridge23(
            ditto?.getPointer(memScope).rawValue
        )
        // The returned string pointer is not freed here, so its memory stays live after this block
        // ends.
        interpretCPointer(`return`)
    }
}

@Suppress("unused", "INVISIBLE_MEMBER", "FunctionName")
fun ditto_auth_client_get_site_id(
    ditto: CValuesRef<CDitto>?
): Long {
    return memScoped {
        // The Long result is returned unchanged, with no conversion.
        val `return` = kniBridge24(
            ditto?.getPointer(memScope).rawValue
        )
        `return`
    }
}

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

@Suppress("unused", "INVISIBLE_MEMBER", "FunctionName")
fun ditto_auth_client_login_with_credentials(
    ditto: CValuesRef<CDitto>?,
    username: String?,
    password: String?,
    provider: String?
): Int {
    return memScoped {
        // The password is copied into scoped native memory, which is released when the block
        // returns.
        val `return` = kniBridge26(
            ditto?.getPointer(memScope).rawValue,
            username?.cstr?.getPointer(memScope).rawValue,
            password?.cstr?.getPointer(memScope).rawValue,
            provider?.cstr?.getPointer(memScope).rawValue,
        )
        `return`
    }
}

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
