/*
 * Exercises the async transaction entry points, whose results come back through continuation boxes
 * built from the C helper's store_on_result, store_on_action and store_free_env. continued()
 * snapshots the store_calls and store_frees counters, runs the call and requires each to rise by
 * exactly one before the call returns; it then returns the store_success global. begin() and
 * execute() reinterpret that value as a pointer, and complete() returns it as the action. A
 * failure is read through error. The three tests cover a commit, rollback plus refused writes, and
 * the legacy write/read transaction API.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.Store.cbor
import com.talveno.dittoffi.Store.codeOf
import com.talveno.dittoffi.Store.exec
import com.talveno.dittoffi.Store.execError
import com.talveno.dittoffi.Store.jsonItems
import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_query_result
import com.talveno.dittoffi.jvm.dittoffi_transaction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.useContents
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue

class TransactionTest {
    /**
     * Every continuation box gets the helper's store_calls symbol as its env. The getter looks it
     * up on each use and keeps no state here.
     */
    private val env get() = Core.fn<CPointed>("store_calls")

    /** Runs a call handing a continuation; checks it was called once and its env freed once. */
    private fun continued(call: () -> Unit): Long {
        // Counters are compared relative to these snapshots, so earlier calls in the same test
        // don't matter.
        val calls = Core.count("store_calls")
        val frees = Core.count("store_frees")
        call()
        // Both counters must move by one before call() returns, so the continuation has to run
        // synchronously inside the FFI call and its env must be freed exactly once.
        assertEquals(calls + 1, Core.count("store_calls"))
        assertEquals(frees + 1, Core.count("store_frees"))
        return Core.long("store_success").value
    }

    /**
     * Read fresh on each use. A zero store_error becomes null through interpretCPointer, which is
     * what assertEquals(null, error) relies on.
     */
    private val error get() = interpretCPointer<dittoffi_error>(Core.long("store_error").value)

    /**
     * The !! turns a refused begin, where store_success is 0, into a NullPointerException. The
     * rollback test uses that to detect the refused second write transaction.
     */
    private fun MemScope.begin(d: CPointer<CDitto>, options: com.talveno.kotlinx.cinterop.CValue<dittoffi_store_begin_transaction_options>) =
        interpretCPointer<dittoffi_transaction>(continued {
            dittoffi_store_begin_transaction_async_throws(d, options, BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr
                .alloc(env, Core.fn("store_on_result"), Core.fn("store_free_env")).readValue())
        })!!

    /** Executes in the transaction: the query result, or null with the error left in [error]. */
    private fun MemScope.execute(t: CPointer<dittoffi_transaction>, query: String, args: Any? = null) =
        interpretCPointer<dittoffi_query_result>(continued {
            // Args are CBOR-encoded only when given; a null args passes no argument buffer.
            dittoffi_transaction_execute_async_throws(t, query, args?.let { cbor(it).toUnsignedDynamicArrayAllocCValue() },
                BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr
                    .alloc(env, Core.fn("store_on_result"), Core.fn("store_free_env")).readValue())
        })

    /**
     * Returns the completion action the continuation reported, as a long; on failure, error holds
     * the code instead.
     */
    private fun MemScope.complete(t: CPointer<dittoffi_transaction>, action: dittoffi_transaction_completion_action) = continued {
        dittoffi_transaction_complete_async_throws(t, action, BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action
            .alloc(env, Core.fn("store_on_action"), Core.fn("store_free_env")).readValue())
    }

    private val car = mapOf("_id" to "c1", "make" to "Volvo")

    @Test
    fun transactionRunsAStatementAndCommits() = memScoped {
        val d = Core.open()
        val t = begin(d, dittoffi_store_begin_transaction_options_make())
        // The first transaction on a fresh store is expected to report id 1, no hint and
        // is_read_only false under default options.
        val info = cbor(mapOf("id" to 1, "hint" to null, "is_read_only" to false))
        assertContentEquals(info, dittoffi_transaction_info(t).consumeToByteArray())
        // 0x81 is the CBOR header of a one-element array, so while t is open the store's
        // transaction list is exactly [info].
        assertContentEquals(byteArrayOf(0x81.toByte()) + info, dittoffi_store_transactions(d).consumeToByteArray())

        val r = execute(t, "INSERT INTO cars DOCUMENTS (:car)", mapOf("car" to car))!!
        assertEquals(1uL, dittoffi_query_result_mutated_document_id_count(r))
        // A write made inside the transaction carries no commit id of its own; it commits with the
        // transaction.
        assertFalse(dittoffi_query_result_has_commit_id(r)) // committed with the transaction
        dittoffi_query_result_free(r)
        assertEquals(dittoffi_transaction_completion_action.Commit.value.toLong(), complete(t, dittoffi_transaction_completion_action.Commit))
        assertEquals(null, error)
        dittoffi_transaction_free(t)

        // After commit and free, the transaction list is an empty CBOR array.
        assertContentEquals(cbor(listOf<Any>()), dittoffi_store_transactions(d).consumeToByteArray())
        assertEquals(listOf("""{"_id":"c1","make":"Volvo"}"""), jsonItems(exec(d, "SELECT * FROM cars")))
        Core.close(d)
    }

    @Test
    fun rollbackUndoesAndCompletedOrReadOnlyTransactionsRefuseWrites() = memScoped {
        val d = Core.open()
        // Options are built with is_read_only false and hint "import". The C string lives in this
        // memScope, which outlives the call.
        val t = begin(d, dittoffi_store_begin_transaction_options.alloc(false, "import".cstr.getPointer(this)).readValue())
        assertContentEquals(cbor(mapOf("id" to 1, "hint" to "import", "is_read_only" to false)), dittoffi_transaction_info(t).consumeToByteArray())
        dittoffi_query_result_free(execute(t, "INSERT INTO cars DOCUMENTS (:car)", mapOf("car" to car))!!)
        // Writers are serialized: while it is open, other writes and a second write transaction are refused.
        assertEquals(dittoffi_error_code.StoreDatabase, execError(d, "INSERT INTO cars DOCUMENTS (:car)", mapOf("car" to car + ("_id" to "c2"))))
        // The refused begin still runs its continuation once. Its null result trips begin's !!,
        // and error then holds StoreDatabase.
        assertFailsWith<NullPointerException> { begin(d, dittoffi_store_begin_transaction_options_make()) }
        assertEquals(dittoffi_error_code.StoreDatabase, codeOf(error))
        assertEquals(dittoffi_transaction_completion_action.Rollback.value.toLong(), complete(t, dittoffi_transaction_completion_action.Rollback))
        // The rollback removed the insert made inside t.
        assertEquals(emptyList(), jsonItems(exec(d, "SELECT * FROM cars")))
        // Once completed, it neither completes again nor executes.
        complete(t, dittoffi_transaction_completion_action.Commit)
        assertEquals(dittoffi_error_code.StoreQuery, codeOf(error))
        assertEquals(null, execute(t, "SELECT * FROM cars"))
        assertEquals(dittoffi_error_code.StoreQuery, codeOf(error))
        dittoffi_transaction_free(t)

        // A read-only transaction with a null hint.
        val ro = begin(d, dittoffi_store_begin_transaction_options.alloc(true, null).readValue())
        assertEquals(null, execute(ro, "INSERT INTO cars DOCUMENTS (:car)", mapOf("car" to car)))
        assertEquals(dittoffi_error_code.StoreTransactionReadOnly, codeOf(error))
        // Reads are allowed in a read-only transaction; the result is empty because the earlier
        // insert was rolled back.
        assertEquals(emptyList(), jsonItems(execute(ro, "SELECT * FROM cars")!!))
        dittoffi_transaction_free(ro)
        Core.close(d)
    }

    @Test
    fun legacyWriteTransactionsCommitOrRollBack() = memScoped {
        val d = Core.open()
        // Opens a legacy write transaction with the given hint and inserts car with Merge; both
        // steps must return status 0.
        fun insertIn(hint: String): CPointer<com.talveno.dittoffi.jvm.CWriteTransaction> {
            val w = ditto_write_transaction(d, hint).useContents { assertEquals(0, status_code); txn!! }
            ditto_collection_insert_value(d, "cars", cbor(car).toUnsignedDynamicArrayAllocCValue(), WriteStrategyRs.Merge, null, w)
                .useContents { assertEquals(0, status_code) }
            return w
        }
        // Looks up "c1" in a fresh read transaction and frees any document found. Status 0 counts
        // as stored.
        fun stored(): Boolean {
            val r = ditto_read_transaction(d).useContents { assertEquals(0, status_code); txn!! }
            val found = ditto_collection_get(d, "cars", cbor("c1").toUnsignedDynamicArrayAllocCValue(), r).useContents {
                document?.let { ditto_document_free(it) }
                status_code == 0
            }
            ditto_read_transaction_free(r)
            return found
        }
        val w = insertIn("first")
        assertEquals(0, ditto_write_transaction_add_metadata(w, cbor(mapOf("by" to "test")).toUnsignedDynamicArrayAllocCValue()))
        // Metadata has to be a CBOR map; a CBOR string gets a nonzero status.
        assertNotEquals(0, ditto_write_transaction_add_metadata(w, cbor("not a map").toUnsignedDynamicArrayAllocCValue()))
        assertEquals(0, ditto_write_transaction_rollback(d, w))
        assertFalse(stored())
        // Commit after rollback gives a nonzero status, and the handle still needs freeing.
        assertNotEquals(0, ditto_write_transaction_commit(d, w)) // already rolled back
        ditto_write_transaction_free(w)

        val w2 = insertIn("second")
        assertEquals(0, ditto_write_transaction_commit(d, w2))
        assertTrue(stored())
        ditto_write_transaction_free(w2)
        Core.close(d)
    }
}
