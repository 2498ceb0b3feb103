package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.UIntVarOf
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

// Ditto FFI entry points that pass their arguments as raw pointers to the native bridge.
object jvm {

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
        // Each C string is allocated in memScope and freed when the block returns, so it stays
        // valid only for the bridge call. A null string is passed as a null pointer.
        val _working_dirString = _working_dir?.cstr?.getPointer(memScope).rawValue
        val _old_passphraseString = _old_passphrase?.cstr?.getPointer(memScope).rawValue
        val _new_passphraseString = _new_passphrase?.cstr?.getPointer(memScope).rawValue
        // The callback pointer is passed through unchanged. A null context, callback or error-code
        // reference becomes a null pointer.
        kniBridge40(_working_dirString, _old_passphraseString, _new_passphraseString, _ctx?.getPointer(memScope).rawValue, _c_cb.rawValue, _error_code?.getPointer(memScope).rawValue).let { kniRetVal ->
            interpretCPointer(kniRetVal)
        }
    }

    /**
     * Clears the presence callback of the given Ditto instance.
     */
    @JvmStatic
    fun ditto_clear_presence_callback(ditto: CValuesRef<CDitto>?) = memScoped {
        kniBridge41(ditto?.getPointer(memScope).rawValue)
    }

    @JvmStatic
    fun ditto_clear_presence_v3_callback(ditto: CValuesRef<CDitto>?) = memScoped {
        kniBridge42(ditto?.getPointer(memScope).rawValue)
    }

    /**
     * Looks up the collection with the given name in the Ditto instance and returns
     * the native call's result code.
     */
    @JvmStatic
    fun ditto_collection(ditto: CValuesRef<CDitto>?, name: String?): Int = memScoped {
        val _nameString = name?.cstr?.getPointer(memScope).rawValue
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
            // The by-value id is copied into memScope, so the bridge gets a pointer that lives
            // until the block returns.
            kniBridge44(ditto?.getPointer(memScope).rawValue, _coll_nameString, transaction?.getPointer(memScope).rawValue, id.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            // The value must be copied out here, before the finally block frees the struct it is
            // read from.
            val retVal = kniRetVal.readValue()
            retVal
        } finally {
            // This runs even if the bridge call throws, so the result struct is never leaked.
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
            // The by-value ids slice is copied into memScope, so its pointer lives only until the
            // block returns.
            kniBridge45(ditto?.getPointer(memScope).rawValue, _coll_nameString, transaction?.getPointer(memScope).rawValue, ids.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            // The value is copied out before the struct is freed below.
            val retVal = kniRetVal.readValue()
            retVal
        } finally {
            // This runs even if the bridge call throws, so the result struct is never leaked.
            nativeHeap.free(kniRetVal)
        }
    }

}
