/*
 * Walks one native instance through its life: it sets the SDK version and opens the instance in a
 * new temporary folder with an offline playground identity. It then expects a licence check to
 * fail and prints that error, inserts two documents, queries them and shuts down. run passes each
 * statement's arguments as CBOR bytes built by cbor. Each native error, result and item the code
 * reads is freed after use, and ditto is shut down before it is freed.
 */
package com.talveno.dittoffi.example

import com.talveno.dittoffi.HistoryTracking
import com.talveno.dittoffi.Language
import com.talveno.dittoffi.Platform
import com.talveno.dittoffi.TransportConfigMode
import com.talveno.dittoffi.consumeToKString
import com.talveno.dittoffi.ditto_free
import com.talveno.dittoffi.ditto_get_sdk_version
import com.talveno.dittoffi.ditto_identity_config_make_offline_playground
import com.talveno.dittoffi.ditto_init_sdk_version
import com.talveno.dittoffi.ditto_shutdown
import com.talveno.dittoffi.dittoffi_ditto_try_new_blocking
import com.talveno.dittoffi.dittoffi_error_code
import com.talveno.dittoffi.dittoffi_error_description
import com.talveno.dittoffi.dittoffi_error_free
import com.talveno.dittoffi.dittoffi_query_result_free
import com.talveno.dittoffi.dittoffi_query_result_item_at
import com.talveno.dittoffi.dittoffi_query_result_item_count
import com.talveno.dittoffi.dittoffi_query_result_item_free
import com.talveno.dittoffi.dittoffi_query_result_item_json
import com.talveno.dittoffi.dittoffi_try_exec_statement
import com.talveno.dittoffi.dittoffi_try_verify_license
import com.talveno.dittoffi.memScoped
import com.talveno.dittoffi.jvm.CDitto
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.useContents
import java.io.ByteArrayOutputStream
import java.nio.file.Files

/**
 * The library's start: opens an instance in a temporary folder, prints the version, shows the
 * licence refused, runs statements with an argument and prints the items, then shuts down.
 */
fun main() {
    ditto_init_sdk_version(Platform.Linux, Language.Kotlin, "1.0.0")
    println("version: " + ditto_get_sdk_version().consumeToKString())
    val folder = Files.createTempDirectory("dittoffi-example").toString()
    // useContents reads identity_config out of the returned struct, and !! throws
    // NullPointerException if that field is null.
    val identity = ditto_identity_config_make_offline_playground("example-app", 1uL).useContents { identity_config!! }
    // The returned struct holds either success or error; a null success ends the program with
    // IllegalStateException.
    val ditto = dittoffi_ditto_try_new_blocking(folder, identity, HistoryTracking.Enabled, null, TransportConfigMode.PlatformIndependent)
        .useContents { success ?: error("the instance did not open") }
    println("opened in $folder")

    // The check is expected to fail: an accepted licence leaves error null and throws
    // IllegalStateException, and the refusal is freed only after its code and description have
    // been read.
    dittoffi_try_verify_license(ditto, "a-licence-token").useContents {
        val refusal = error ?: error("the licence was accepted")
        println("licence refused: " + dittoffi_error_code(refusal) + ": " + dittoffi_error_description(refusal).consumeToKString())
        dittoffi_error_free(refusal)
    }

    // The nested map encodes as A1, then 63 and "car", then A3 followed by the three key and value
    // pairs, all within the under-24 length limit of head.
    run(ditto, "INSERT INTO cars DOCUMENTS (:car)", mapOf("car" to mapOf("_id" to "c1", "make" to "Volvo", "color" to "blue")))
    run(ditto, "INSERT INTO cars DOCUMENTS (:car)", mapOf("car" to mapOf("_id" to "c2", "make" to "Fiat", "color" to "blue")))
    run(ditto, "SELECT * FROM cars WHERE color = :color", mapOf("color" to "blue"))

    // Shutdown runs while ditto is still valid; freeing comes after it.
    ditto_shutdown(ditto)
    ditto_free(ditto)
    println("shut down")
}

/** Runs a statement with its arguments and prints the items of its result. */
private fun run(ditto: CPointer<CDitto>, statement: String, arguments: Map<String, Any>) = memScoped {
    // memScoped owns the native copy of the CBOR bytes, so they stay valid for this call and are
    // released when run returns; a failed statement throws IllegalStateException with the error
    // description.
    val result = dittoffi_try_exec_statement(ditto, statement, cbor(arguments).toUnsignedDynamicArrayAllocCValue())
        .useContents { success ?: error("the statement failed: " + dittoffi_error_description(error!!).consumeToKString()) }
    val count = dittoffi_query_result_item_count(result)
    println("$statement -> $count item(s)")
    // count is a ULong, so the range is built from 0uL, and a result with zero items skips the
    // loop.
    for (index in 0uL until count) {
        // Each item is freed right after its JSON is printed, so no item outlives the loop.
        val item = dittoffi_query_result_item_at(result, index)
        println("  " + dittoffi_query_result_item_json(item).consumeToKString())
        dittoffi_query_result_item_free(item)
    }
    // The result is freed last, after every item taken from it.
    dittoffi_query_result_free(result)
}

/** CBOR of the arguments: maps with string keys and string values. */
private fun cbor(value: Any): ByteArray = ByteArrayOutputStream().also { out ->
    fun head(major: Int, length: Int) = out.write(major shl 5 or length) // lengths below 24 only
    // head packs the major type into the top three bits and the length into the low five, in one
    // byte. A String is written as major 3 followed by its bytes, and a Map as major 5 followed by
    // each key and then its value. For example, a map holding color set to blue becomes A1, then
    // 65 and the bytes of "color", then 64 and the bytes of "blue".
    fun write(v: Any) {
        when (v) {
            is String -> v.toByteArray().let { head(3, it.size); out.write(it) }
            is Map<*, *> -> { head(5, v.size); v.forEach { (k, x) -> write(k!!); write(x!!) } }
        }
    }
    // Nested maps are handled by write calling itself on each value.
    write(value)
}.toByteArray()
