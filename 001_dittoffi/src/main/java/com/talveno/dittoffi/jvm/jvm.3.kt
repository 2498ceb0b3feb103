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

import kotlin.UInt
import kotlin.Unit

/**
 * A null token or provider is passed as a null pointer. Non-null strings become C strings in the
 * scope's memory, released when memScoped returns, so native code must not keep them past this
 * call.
 */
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
            // readValue must run before the finally block frees the struct, and its result is what
            // memScoped returns.
            kniRetVal.readValue()
        } finally {
            // This runs even when the bridge throws, so the heap struct is freed on every path.
            nativeHeap.free(kniRetVal)
        }
    }
}

fun ditto_auth_client_logout(ditto: CValuesRef<CDitto>?): Int {
    return memScoped {
        kniBridge29(
            ditto?.getPointer(memScope).rawValue
        )
    }
}

/**
 * The callback pointers are passed as raw addresses, not scope memory, so unlike ctx they stay
 * valid after memScoped ends.
 */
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
 * The returned pointer comes from native code, not from the scope, so it stays usable after
 * memScoped releases its memory.
 */
fun ditto_auth_client_user_id(ditto: CValuesRef<CDitto>?): CPointer<ByteVarOf<Byte>>? {
    return memScoped {
        interpretCPointer(
            kniBridge31(
                ditto?.getPointer(memScope).rawValue
            )
        )
    }
}

fun ditto_auth_login_provider_free(login_provider: CValuesRef<CLoginProvider>?): Unit {
    memScoped {
        kniBridge32(
            login_provider?.getPointer(memScope).rawValue
        )
    }
}

fun ditto_auth_set_login_provider(ditto: CValuesRef<CDitto>?, login_provider: CValuesRef<CLoginProvider>?): Unit {
    memScoped {
        kniBridge33(
            ditto?.getPointer(memScope).rawValue,
            login_provider?.getPointer(memScope).rawValue
        )
    }
}

fun ditto_ble_transport_free_handle(handle: CValuesRef<TransportHandle_BlePlatformEvent>?): Unit {
    memScoped {
        kniBridge34(
            handle?.getPointer(memScope).rawValue
        )
    }
}

fun ditto_c_bytes_free(bytes: CValue<slice_boxed_uint8>): Unit {
    memScoped {
        kniBridge35(
            bytes.getPointer(memScope).rawValue
        )
    }
}

fun ditto_c_string_free(s: CValuesRef<ByteVarOf<Byte>>?): Unit {
    memScoped {
        kniBridge36(
            s?.getPointer(memScope).rawValue
        )
    }
}

fun ditto_cancel(_cancelable: CValuesRef<DittoCancellable>?): Unit {
    memScoped {
        kniBridge37(
            _cancelable?.getPointer(memScope).rawValue
        )
    }
}

fun ditto_cancel_resolve_attachment_aPcrCvc(
    ditto: CValuesRef<CDitto>?,
    id: CValue<slice_ref_uint8>,
    cancel_token: Long
): Int {
    return memScoped {
        kniBridge38(
            ditto?.getPointer(memScope).rawValue,
            id.getPointer(memScope).rawValue,
            cancel_token
        )
    }
}

fun ditto_cbor_get_cbor_with_path_type(cbor: CValue<slice_ref_uint8>, path: String?, path_type: PathAccessorType): CValue<CBORPathResult> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<CBORPathResult>()
        try {
            // The path type enum crosses the bridge as its Int value.
            kniBridge39(
                cbor.getPointer(memScope).rawValue,
                path?.cstr?.getPointer(memScope).rawValue,
                path_type.value.toInt(),
                kniRetVal.rawPtr
            )
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}
