@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.toBoolean

// The result struct lives on the native heap and is released once its value has been copied out.
fun dittoffi_peer_pubkey_to_cstr(peer_pubkey: CValuesRef<void_const_ptr_2_array_t>?): CValue<slice_boxed_uint8> = memScoped {
    val _result = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge256(
            peer_pubkey?.getPointer(memScope).rawValue,
            _result.rawPtr
        )
        // readValue copies the struct out of native memory, so the returned value stays valid
        // after the finally block frees the buffer.
        _result.readValue()
    } finally {
        // Runs whether the bridge call returns or throws, so the native buffer never outlives this
        // function.
        nativeHeap.free(_result)
    }
}

/**
 * Same pattern as above: the bridge writes its result into a native-heap buffer that is copied
 * out, then freed.
 */
fun dittoffi_presence_graph(ditto: CValuesRef<CDitto>?): CValue<slice_boxed_uint8> = memScoped {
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

/**
 * The pointer from memScope is valid only inside this block, so the bridge call must stay inside
 * it.
 */
fun dittoffi_presence_observer_cancel(observer: CValuesRef<dittoffi_presence_observer>?): Unit = memScoped {
    @Suppress("NAME_SHADOWING")
    val observer = observer?.getPointer(memScope)
    kniBridge258(
        observer.rawValue
    )
}

fun dittoffi_presence_observer_free(observer: CValuesRef<dittoffi_presence_observer>?): Unit = memScoped {
    @Suppress("NAME_SHADOWING")
    val observer = observer?.getPointer(memScope)
    kniBridge259(
        observer.rawValue
    )
}

fun dittoffi_presence_observer_id(observer: CValuesRef<dittoffi_presence_observer>?): CValue<slice_boxed_uint8> = memScoped {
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

fun dittoffi_presence_observer_is_cancelled(observer: CValuesRef<dittoffi_presence_observer>?): Boolean = memScoped {
    @Suppress("NAME_SHADOWING")
    val observer = observer?.getPointer(memScope)
    val _result = kniBridge261(
        observer.rawValue
    )
    _result.toBoolean()
}
