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
import com.talveno.kotlinx.cinterop.toBoolean

// Struct results are written by the native side into a heap buffer, copied out, then freed.
fun dittoffi_acceptor_retain(acceptor: CValuesRef<Acceptor>?): CValue<Acceptor> {
    // Pointers taken with getPointer(memScope) are valid only until this block ends, so the native
    // call must not keep them.
    memScoped {
        val kniRetVal = nativeHeap.alloc<Acceptor>()
        try {
            kniBridge169(acceptor?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            // This runs in finally, so the buffer is freed even when the bridge or readValue
            // throws, and the returned value is already a copy.
            nativeHeap.free(kniRetVal)
        }
    }
}

fun dittoffi_acceptor_topic(acceptor: CValuesRef<Acceptor>?): CValue<Topic> {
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

fun dittoffi_alloc_tracking_start() {
    kniBridge171()
}

fun dittoffi_alloc_tracking_stop(): CPointer<ByteVarOf<Byte>>? {
    // interpretCPointer yields null when the bridge returns address zero.
    return interpretCPointer<ByteVarOf<Byte>>(kniBridge172())
}

fun dittoffi_auth_client_login_with_token_v2(
    ditto: CValuesRef<CDitto>?,
    token: String?,
    provider: String?
): CValue<dittoffi_result_char_ptr> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<dittoffi_result_char_ptr>()
        try {
            // A null token or provider is passed as a null pointer. Otherwise each string is
            // copied into scope memory as UTF-8 with a terminating zero.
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

fun dittoffi_authentication_register_local_server_backend(
    ditto: CValuesRef<CDitto>?,
    ctx: CValuesRef<*>?,
    retain: CPointer<CFunction<(COpaquePointer?) -> Unit>>?,
    release: CPointer<CFunction<(COpaquePointer?) -> Unit>>?,
    auth_cb: CPointer<CFunction<(COpaquePointer?, CPointer<CAuthServerAuthRequest>?, CValue<slice_ref_uint8>) -> Unit>>?,
    refresh_cb: CPointer<CFunction<(COpaquePointer?, CPointer<CAuthServerRefreshRequest>?, CValue<slice_ref_uint8>) -> Unit>>?
) {
    memScoped {
        // Callback pointers are passed through unchanged, but a ctx given as CValues is copied
        // into scope memory that is released when this block ends.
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

fun dittoffi_authentication_status_free(__arg_0: CValuesRef<dittoffi_authentication_status>?) {
    memScoped {
        kniBridge175(__arg_0?.getPointer(memScope).rawValue)
    }
}

fun dittoffi_authentication_status_is_authenticated(auth_status: CValuesRef<dittoffi_authentication_status>?): Boolean {
    memScoped {
        // Any nonzero value from the bridge reads as true.
        return kniBridge176(auth_status?.getPointer(memScope).rawValue).toBoolean()
    }
}

fun dittoffi_authentication_status_user_id(auth_status: CValuesRef<dittoffi_authentication_status>?): CPointer<ByteVarOf<Byte>>? {
    memScoped {
        return interpretCPointer<ByteVarOf<Byte>>(kniBridge177(auth_status?.getPointer(memScope).rawValue))
    }
}

fun dittoffi_base64_encode(bytes: CValue<slice_ref_uint8>, padding_mode: UInt): CPointer<ByteVarOf<Byte>>? {
    memScoped {
        // toInt keeps the bits, so a mode above Int.MAX_VALUE arrives negative; for example,
        // 4294967295u becomes -1.
        return interpretCPointer<ByteVarOf<Byte>>(kniBridge178(bytes.getPointer(memScope).rawValue, padding_mode.toInt()))
    }
}
