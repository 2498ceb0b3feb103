@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVarOf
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
 * Gives null when the bridge returns address zero.
 */
fun ditto_error_message(): CPointer<ByteVarOf<Byte>>? = interpretCPointer(kniBridge71())

fun ditto_experimental_make_with_passphrase(working_dir: String?, identity_config: CValuesRef<CIdentityConfig>?, history_tracking: HistoryTracking, passphrase: String?, error_code: CValuesRef<UIntVarOf<UInt>>?): CPointer<CDitto>? = memScoped {
    // Strings are copied into C strings owned by memScope, so every pointer passed here is valid
    // only until this call returns. A null argument goes across as a null pointer.
    interpretCPointer(kniBridge72(working_dir?.cstr?.getPointer(memScope).rawValue, identity_config?.getPointer(memScope).rawValue, history_tracking.value.toInt(), passphrase?.cstr?.getPointer(memScope).rawValue, error_code?.getPointer(memScope).rawValue))
}

fun ditto_free(ditto: CValuesRef<CDitto>?) = memScoped { kniBridge73(ditto?.getPointer(memScope).rawValue) }

fun ditto_free_attachment_handle(handle: CValuesRef<AttachmentHandle>?) = memScoped { kniBridge74(handle?.getPointer(memScope).rawValue) }

fun ditto_free_indices(indices: CValue<slice_boxed_size>) {
    memScoped {
        // indices is copied into memScope for this call only.
        kniBridge75(indices.getPointer(memScope).rawValue)
    }
}

fun ditto_get_attachment_status(ditto: CValuesRef<CDitto>?, id: CValue<slice_ref_uint8>): CValue<AttachmentHandleResult> {
    memScoped {
        // The struct is released in finally even if the bridge throws; readValue copies it out
        // first.
        val kniRetVal = nativeHeap.alloc<AttachmentHandleResult>()
        try {
            kniBridge76(ditto?.getPointer(memScope).rawValue, id.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

fun ditto_get_collection_names(ditto: CValuesRef<CDitto>?): CValue<CollectionNamesResult> = memScoped {
    val kniRetVal = nativeHeap.alloc<CollectionNamesResult>()
    try {
        kniBridge77(ditto?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        // This copy becomes the block's result before finally frees the native struct.
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}
