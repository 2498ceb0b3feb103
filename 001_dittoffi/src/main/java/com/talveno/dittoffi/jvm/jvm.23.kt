@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue

/**
 * Unwraps the stream candidate held by a connection result.
 */
fun dittoffi_connection_result_unwrap(result: CValue<ConnectionResult_Layout>): CValue<StreamCandidate> {
    return memScoped {
        // The native side writes the struct into a heap buffer that is copied out and then freed.
        val kniRetVal = nativeHeap.alloc<StreamCandidate>()
        try {
            kniBridge203(result.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            // readValue copies the struct out before the finally block frees the buffer, so the
            // returned value never points into freed memory.
            kniRetVal.readValue()
        } finally {
            // This runs even if the bridge call throws, so the heap buffer is released on every
            // path.
            nativeHeap.free(kniRetVal)
        }
    }
}

/**
 * Generates a secure random token.
 */
fun dittoffi_crypto_generate_secure_random_token(): CPointer<ByteVarOf<Byte>>? =
    interpretCPointer(kniBridge204())

/**
 * Diffs the given query result items with the differ.
 */
fun dittoffi_differ_diff(
    differ: CValuesRef<dittoffi_differ>?,
    items: CValue<slice_ref_dittoffi_query_result_item_ptr>
): CValue<slice_boxed_uint8> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
        try {
            // Pointers from getPointer(memScope) are valid only until memScoped returns, so the
            // native call must finish inside this block.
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
fun dittoffi_differ_free(differ: CValuesRef<dittoffi_differ>?) {
    return memScoped {
        kniBridge206(differ?.getPointer(memScope).rawValue)
    }
}

/**
 * Gets the identifier path at the given index
 */
fun dittoffi_differ_identity_key_path_at_2TYgG_w(differ: CValuesRef<dittoffi_differ>?, idx: Long): CPointer<ByteVarOf<Byte>>? {
    return memScoped {
        // The raw address is only wrapped here. memScoped releases its own temporary allocations,
        // not the memory this pointer refers to.
        interpretCPointer(kniBridge207(differ?.getPointer(memScope).rawValue, idx))
    }
}

/**
 * Gets the count of paths to check for identity
 */
fun dittoffi_differ_identity_key_path_count(differ: CValuesRef<dittoffi_differ>?): Long {
    return memScoped {
        kniBridge208(differ?.getPointer(memScope).rawValue)
    }
}

/**
 * Allocates a differ
 */
fun dittoffi_differ_new(): CPointer<dittoffi_differ>? = interpretCPointer(kniBridge209())

/**
 * Allocates a differ with the given identity key paths
 */
fun dittoffi_differ_new_with_identity_key_paths_throws(
    identity_key_paths: CValue<slice_ref_char_const_ptr>
): CValue<dittoffi_result_dittoffi_differ_ptr> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<dittoffi_result_dittoffi_differ_ptr>()
        try {
            // This follows the same out-parameter pattern as the connection result: the native
            // side fills the result struct, and it is copied out before the buffer is freed.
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
fun dittoffi_ditto_absolute_persistence_directory(ditto: CValuesRef<CDitto>?): CPointer<ByteVarOf<Byte>>? {
    return memScoped {
        interpretCPointer(kniBridge211(ditto?.getPointer(memScope).rawValue))
    }
}

/**
 * Captures the current stack trace
 * # Returns
 * pointer to c string
 */
fun dittoffi_ditto_capture_stack_trace_string_internal(): CPointer<ByteVarOf<Byte>>? =
    interpretCPointer(kniBridge212())
