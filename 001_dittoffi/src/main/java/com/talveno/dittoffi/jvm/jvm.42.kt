package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue

public fun dittoffi_sync_subscriptions(ditto: CValuesRef<CDitto>?): CValue<Vec_dittoffi_sync_subscription_ptr> {
    memScoped {
        // The native side writes the result into a heap struct that is copied out and then released.
        val __ret = nativeHeap.alloc<Vec_dittoffi_sync_subscription_ptr>()
        try {
            // A null ditto reaches the native side as a null pointer.
            kniBridge322(ditto?.getPointer(memScope).rawValue, __ret.rawPtr)
            // readValue copies the struct before the finally block runs, so the returned value
            // stays valid after the heap memory is freed.
            return __ret.readValue()
        } finally {
            nativeHeap.free(__ret)
        }
    }
}

public fun dittoffi_sync_subscriptions_free_sparse(vec: CValue<Vec_dittoffi_sync_subscription_ptr>): Unit = memScoped {
    // The vector is passed by pointer to a temporary scoped copy, not to the caller's value.
    kniBridge323(vec.getPointer(memScope).rawValue)
}

public fun dittoffi_topic_as_str(topic: CValuesRef<Topic>?): CValue<slice_ref_uint8> {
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

public fun dittoffi_transaction_complete_async_throws(transaction: CValuesRef<dittoffi_transaction>?, action: dittoffi_transaction_completion_action, continuation: CValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action>): Unit = memScoped {
    // The continuation is copied into scoped memory that is released when this function returns,
    // so its pointer is valid only for the duration of the bridge call.
    kniBridge325(transaction?.getPointer(memScope).rawValue, action.value_pVg5ArA, continuation.getPointer(memScope).rawValue)
}

public fun dittoffi_transaction_execute_async_throws(transaction: CValuesRef<dittoffi_transaction>?, query: String?, `query_args_cbor`: CValue<slice_ref_uint8>, continuation: CValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr>): Unit = memScoped {
    // A null query is passed as a null pointer; otherwise it is copied as a C string into scoped
    // memory that lives only until this call returns.
    kniBridge326(transaction?.getPointer(memScope).rawValue, query?.cstr?.getPointer(memScope).rawValue, `query_args_cbor`.getPointer(memScope).rawValue, continuation.getPointer(memScope).rawValue)
}

public fun dittoffi_transaction_free(_transaction: CValuesRef<dittoffi_transaction>?): Unit = memScoped {
    kniBridge327(_transaction?.getPointer(memScope).rawValue)
}

public fun dittoffi_transaction_info(transaction: CValuesRef<dittoffi_transaction>?): CValue<slice_boxed_uint8> {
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
