@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVarOf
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

public fun ditto_document_id(
    document: CValuesRef<CDocument>?,
): CValue<slice_boxed_uint8> {
    // The pointers made with getPointer(memScope) and cstr live only until this block ends, so the
    // bridge call has to finish inside it.
    memScoped {
        // The bridge writes the struct result into a heap slot, which is copied out and freed.
        val result = nativeHeap.alloc<slice_boxed_uint8>()
        try {
            kniBridge62(document?.getPointer(memScope).rawValue, result.rawPtr)
            // readValue copies the struct out of the heap slot, so the returned value stays valid
            // after the finally block frees it.
            return result.readValue()
        } finally {
            // Freeing in finally releases the slot even if the bridge call throws.
            nativeHeap.free(result)
        }
    }
}

public fun ditto_document_id_query_compatible(
    id: CValue<slice_ref_uint8>,
    string_primitive_format: StringPrimitiveFormat,
): CPointer<ByteVarOf<Byte>>? {
    memScoped {
        val idPointer = id.getPointer(memScope)
        // A zero address from the bridge comes back as null.
        return interpretCPointer<ByteVarOf<Byte>>(
            kniBridge63(idPointer.rawValue, string_primitive_format.value.toInt())
        )
    }
}

public fun ditto_document_increment_counter(
    document: CValuesRef<CDocument>?,
    pointer: String?,
    amount: Double,
): Int {
    memScoped {
        // A null document or pointer is passed on as a null native address.
        return kniBridge64(
            document?.getPointer(memScope).rawValue,
            pointer?.cstr?.getPointer(memScope).rawValue,
            amount,
        )
    }
}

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

public fun ditto_document_set_cbor_with_timestamp(
    document: CValuesRef<CDocument>?,
    pointer: String?,
    cbor: CValue<slice_ref_uint8>,
    _timestamp: UInt,
): Int {
    memScoped {
        // toInt keeps the same 32 bits, so timestamps above Int.MAX_VALUE arrive negative; for
        // example, 4294967295u becomes -1.
        return kniBridge67(
            document?.getPointer(memScope).rawValue,
            pointer?.cstr?.getPointer(memScope).rawValue,
            cbor.getPointer(memScope).rawValue,
            _timestamp.toInt(),
        )
    }
}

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

public fun ditto_documents_hash(
    documents: CValue<slice_ref_CDocument_ptr>,
): CValue<U64Result> {
    memScoped {
        // The result is read out and freed in the same way as in ditto_document_id.
        val result = nativeHeap.alloc<U64Result>()
        try {
            kniBridge69(documents.getPointer(memScope).rawValue, result.rawPtr)
            return result.readValue()
        } finally {
            nativeHeap.free(result)
        }
    }
}
