/*
 * Drives the store observer and legacy live query entry points against C callbacks from
 * events_callbacks.c, which count their calls, retains, releases and box frees in global counters
 * that Ev resets before each test. Each test registers with Ev.env as the callback context, writes
 * through Store.exec, and then reads back what the C side kept: ev_last_ptr for observer results,
 * ev_signal for the next-delivery signal and ev_live for live query changes. A store observer
 * delivers one result and then holds later ones until the signal it handed over is called. Each
 * test ends with ditto_free.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVar
import com.talveno.kotlinx.cinterop.IntVar
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.toKString
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.kotlinx.cinterop.zeroValue
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** What the tests of src/test/c/events_callbacks.c share: its text, an env, its counters, query arguments. */
internal object Ev {
    /**
     * The text the C callbacks last stored at ev_text, read again on each call so that it reflects
     * the newest callback.
     */
    fun text(): String = Core.fn<ByteVar>("ev_text").toKString()
    /**
     * The address of the ev_calls counter, passed as the context of each callback these tests
     * register.
     */
    val env = Core.fn<IntVar>("ev_calls")

    /**
     * Runs before each test in ObserverTest and PresenceTest, so the counts each test asserts
     * start from a clean state.
     */
    fun reset() = Core.reset("ev_retains", "ev_releases", "ev_box_frees", "ev_calls", "ev_expiring_calls")

    /** CBOR {"k": 1}, and a CBOR array [1], which is no map. */
    val mapArgs = ubyteArrayOf(0xa1u, 0x61u, 0x6bu, 0x01u)
    val arrayArgs = ubyteArrayOf(0x81u, 0x01u)
}

/** Store observers and legacy live queries. */
class ObserverTest {
    /**
     * Each test frees this instance with ditto_free at its end.
     */
    private val ditto = Core.open()

    @BeforeTest
    fun reset() = Ev.reset()

    /**
     * Registers a store observer whose handler is a box of ev_observer_call with ev_box_free as
     * its free function, both on Ev.env. Arguments, when given, go as CBOR bytes in a dynamic
     * array, and null sends none. The caller gets the result struct back and checks success or
     * error itself.
     */
    private fun register(query: String, args: UByteArray?) = memScoped {
        val handler = BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void.alloc(Ev.env, Core.fn("ev_observer_call"), Core.fn("ev_box_free"))
        dittoffi_store_register_observer_throws(ditto, query, args?.toDynamicArrayAllocCValue(), handler.readValue())
    }

    /**
     * Inserts a cars document whose only field is _id and frees the result at once, so a write can
     * reach observers without leaving a result behind.
     */
    private fun insert(id: String) = dittoffi_query_result_free(Store.exec(ditto, "INSERT INTO cars DOCUMENTS (:d)", mapOf("d" to mapOf("_id" to id))))
    /**
     * The signal the handler got with its last result, copied from ev_signal. Calling it lets the
     * observer deliver the next result, and release then drops this copy.
     */
    private fun signal() = Core.fn<ArcDynFn0_void>("ev_signal").pointed.readValue()

    /** The items of the result the handler got last (freed), once it has been called [calls] times. */
    private fun delivered(calls: Int): List<String> {
        // The count is checked first, so that a pointer left at ev_last_ptr by an earlier call is
        // not read as the new one.
        assertEquals(calls, Core.count("ev_calls"))
        return Store.jsonItems(Core.pointerAt("ev_last_ptr"))
    }

    /**
     * Takes out each observer pointer, then frees the vector with the sparse free; callers only
     * use the size.
     */
    private fun observers() = dittoffi_store_observers(ditto).let { v ->
        v.useContents { map { it.value!! } }.also { dittoffi_store_observers_free_sparse(v) }
    }

    @Test
    fun observerKeepsItsQueryAndArgumentsUntilCancelled() {
        // The error is checked to be null before success is unwrapped.
        val observer = assertNotNull(register("SELECT * FROM cars WHERE k = :k", Ev.mapArgs).useContents { assertNull(error); success })
        assertEquals("SELECT * FROM cars WHERE k = :k", dittoffi_store_observer_query_string(observer).consumeToKString())
        assertEquals(Ev.mapArgs.toList(), dittoffi_store_observer_query_arguments_cbor(observer)!!.consumeToByteArray().toUByteArray().toList())
        assertEquals("""{"k":1}""", dittoffi_store_observer_query_arguments_json(observer)!!.consumeAndDecodeToString())
        // An observer id is 8 bytes long.
        assertEquals(8, dittoffi_store_observer_id(observer).consumeToByteArray().size)
        assertEquals(1, observers().size)
        dittoffi_store_observer_cancel(observer)
        // A second cancel does no harm: the box is still freed only once below.
        dittoffi_store_observer_cancel(observer)
        assertTrue(dittoffi_store_observer_is_cancelled(observer))
        // Cancel is what frees the handler box, before the observer itself is freed.
        assertEquals(1, Core.count("ev_box_frees"))
        assertEquals(emptyList(), observers())
        // A cancelled observer still has to be freed on its own.
        dittoffi_store_observer_free(observer)
        ditto_free(ditto)
    }

    @Test
    fun handlerGetsTheDocumentsAtStartAndAfterEachMatchingWriteUntilCancelled() {
        insert("a")
        // Because a document is already stored, registering delivers it at once as the first call.
        val observer = register("SELECT * FROM cars", null).useContents { success!! }
        assertEquals(listOf("""{"_id":"a"}"""), delivered(1))
        insert("b")
        assertEquals(1, Core.count("ev_calls")) // waits for the signal
        // Calling the signal from the first delivery lets the pending write through as call 2; the
        // signal is released once called.
        signal().also { it.call() }.release()
        assertEquals(listOf("""{"_id":"a"}""", """{"_id":"b"}"""), delivered(2))
        // The second signal is called as well, so only the cancel below can keep the insert of c
        // from being delivered.
        signal().also { it.call() }.release()
        dittoffi_store_observer_cancel(observer)
        insert("c")
        // Still 2: nothing reaches the handler after the cancel.
        assertEquals(2, Core.count("ev_calls"))
        dittoffi_store_observer_free(observer)
        ditto_free(ditto)
    }

    @Test
    fun absentArgumentsReadAsNull() {
        val observer = register("SELECT * FROM cars", null).useContents { success!! }
        // Without arguments, all three argument readers give null rather than an empty value.
        assertNull(dittoffi_store_observer_query_arguments(observer))
        assertNull(dittoffi_store_observer_query_arguments_cbor(observer))
        assertNull(dittoffi_store_observer_query_arguments_json(observer))
        assertFalse(dittoffi_store_observer_is_cancelled(observer))
        dittoffi_store_observer_free(observer)
        ditto_free(ditto)
    }

    @Test
    fun emptyQueryOrNonMapArgumentsGiveAnErrorAndReleaseTheHandler() {
        // Each case pairs a query and its arguments with the error code that registering must
        // give.
        for ((query, args, code) in listOf(Triple("", null, dittoffi_error_code.ParameterQuery),
                Triple("SELECT 1", Ev.arrayArgs, dittoffi_error_code.DqlInvalidQueryArgs))) {
            register(query, args).useContents {
                assertNull(success)
                assertEquals(code, dittoffi_error_code(error!!))
                // The error belongs to the caller and is freed here.
                dittoffi_error_free(error)
            }
        }
        // Each of the two failed registrations still freed its handler box, and neither left an
        // observer behind.
        assertEquals(2, Core.count("ev_box_frees"))
        assertEquals(emptyList(), observers())
        ditto_free(ditto)
    }

    @Test
    fun liveQueryStartsUntilStoppedAndReleasesItsContextOnce() {
        // Legacy registration on cars with the query true, no arguments and a zeroed struct. It
        // passes ev_retain and ev_release to manage the context and ev_none as the callback.
        val id = dittoffi_try_register_store_observer(ditto, "cars", "true", null, zeroValue(), 0u, 0u, LiveQueryAvailability.Always,
            Ev.env, Core.fn("ev_retain"), Core.fn("ev_release"), Core.fn("ev_none")).useContents { assertNull(error); success }
        // Start answers 0 the first time.
        assertEquals(0, ditto_live_query_start(ditto, id))
        ditto_live_query_stop(ditto, id)
        // Stopping twice is accepted, and a start after a stop answers -1.
        ditto_live_query_stop(ditto, id)
        assertEquals(-1, ditto_live_query_start(ditto, id))
        // Despite the double stop, the context was retained once and released once.
        assertEquals(1 to 1, Core.count("ev_retains") to Core.count("ev_releases"))
        ditto_free(ditto)
    }

    /** The change the live query callback got last: checked, then what it handed over freed. */
    private fun liveChange(check: c_cb_params.() -> Unit) = c_cb_params(TestNative.symbol("ev_live")).run {
        check()
        for (docs in listOf(documents, old_documents)) {
            docs.toList().forEach { ditto_document_free(it.value!!) }
            ditto_sparse_vec_documents_free(docs.readValue())
        }
        listOf(insertions, deletions, updates, moves).forEach { ditto_free_indices(it.readValue()) }
    }

    @Test
    fun liveQueryGetsIsInitialThenTheInsertion() {
        // The same registration as above, but with UInt.MAX_VALUE in place of the first 0u and
        // with ev_live_call as the callback, whose last change liveChange reads.
        val id = dittoffi_try_register_store_observer(ditto, "cars", "true", null, zeroValue(), UInt.MAX_VALUE, 0u, LiveQueryAvailability.Always,
            Ev.env, Core.fn("ev_retain"), Core.fn("ev_release"), Core.fn("ev_live_call")).useContents { success }
        assertEquals(0, ditto_live_query_start(ditto, id))
        // Starting delivers an initial change at once, and it is empty because nothing is stored
        // yet.
        liveChange { assertTrue(is_initial); assertEquals(0, documents.size) }
        insert("a")
        // There are two calls, the initial one and the insert; a legacy live query needs no signal
        // between them.
        assertEquals(2, Core.count("ev_calls"))
        liveChange {
            assertFalse(is_initial)
            // The new document is at index 0 of the result, and there are no previous documents.
            assertEquals(listOf(0uL), insertions.map { it.value })
            assertEquals(1, documents.size)
            assertEquals(0, old_documents.size)
        }
        ditto_live_query_stop(ditto, id)
        ditto_free(ditto)
    }
}
