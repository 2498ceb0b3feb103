@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CFunction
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
import com.talveno.kotlinx.cinterop.toByte

/**
 * The flag crosses the bridge as a byte; the getters below read any nonzero byte back as true.
 */
fun ditto_logger_emoji_headings_enabled(enabled: Boolean) = kniBridge96(enabled.toByte())

fun ditto_logger_emoji_headings_enabled_get(): Boolean = kniBridge97().toBoolean()

fun ditto_logger_enabled(enabled: Boolean) = kniBridge98(enabled.toByte())

fun ditto_logger_enabled_get(): Boolean = kniBridge99().toBoolean()

fun ditto_logger_init() = kniBridge100()

/**
 * toInt keeps the bit pattern, so a level above Int.MAX_VALUE reaches the bridge as a negative
 * Int, e.g. 4294967295u as -1.
 */
fun ditto_logger_minimum_log_level(log_level: UInt) = kniBridge101(log_level.toInt())

fun ditto_logger_minimum_log_level_get(): Int = kniBridge102()

fun ditto_logger_set_custom_log_cb(
    custom_log_cb: CPointer<CFunction<(UInt, CPointer<ByteVarOf<Byte>>?) -> Unit>>?
) = kniBridge103(custom_log_cb.rawValue)

fun ditto_logger_set_log_file(log_file: String?): Byte {
    return memScoped {
        val logFile = log_file?.cstr
        // The C string lives in the memScoped block and is freed when the block exits, so the
        // pointer is only valid during the native call. A null path is passed as a null pointer.
        val logFilePtr = (logFile?.getPointer(memScope)).rawValue
        kniBridge104(logFilePtr)
    }
}

fun ditto_make(
    working_dir: String?,
    identity_config: CValuesRef<CIdentityConfig>?,
    history_tracking: HistoryTracking,
): CPointer<CDitto>? {
    return memScoped {
        val nativeWorkingDir = working_dir?.cstr
        // Both the working directory string and the identity config pointer are only valid until
        // this block returns.
        val nativeWorkingDirPtr = (nativeWorkingDir?.getPointer(memScope)).rawValue
        val nativeIdentityConfigPtr = (identity_config?.getPointer(memScope)).rawValue
        val nativeHistoryTracking = history_tracking.value.toInt()

        interpretCPointer<CDitto>(
            kniBridge105(
                nativeWorkingDirPtr,
                nativeIdentityConfigPtr,
                nativeHistoryTracking
            )
        )
    }
}

fun ditto_new_attachment_from_bytes(
    ditto: CValuesRef<CDitto>?,
    bytes: CValue<slice_ref_uint8>,
    out_attachment: CValuesRef<CAttachment>?,
): Int {
    return memScoped {
        val nativeDittoPtr = (ditto?.getPointer(memScope)).rawValue
        // getPointer copies the struct value into the scope, so the native side receives a pointer
        // to a temporary copy, not to the caller's value.
        val nativeBytesPtr = bytes.getPointer(memScope).rawValue
        val nativeOutAttachmentPtr = (out_attachment?.getPointer(memScope)).rawValue

        kniBridge106(
            nativeDittoPtr,
            nativeBytesPtr,
            nativeOutAttachmentPtr
        )
    }
}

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
        // The unsigned operation code is passed with the same bits as a signed Int.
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

fun ditto_presence_v3(
    ditto: CValuesRef<CDitto>?
): CPointer<ByteVarOf<Byte>>? = memScoped {
    val nativeDittoPtr = (ditto?.getPointer(memScope)).rawValue
    val nativePresenceV3Res = kniBridge108(nativeDittoPtr)
    // A zero address from the bridge becomes a null return.
    interpretCPointer<ByteVarOf<Byte>>(nativePresenceV3Res)
}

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
            // This also runs when the bridge call throws, so the result buffer is released on
            // every path.
            nativeHeap.free(kniRetVal)
        }
    }
}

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
            // This also runs when the bridge call throws, so the result buffer is released on
            // every path.
            nativeHeap.free(kniRetVal)
        }
    }
}
