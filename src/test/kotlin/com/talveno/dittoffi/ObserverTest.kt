package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.kotlinx.cinterop.ByteVar
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.IntVar
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.interpretPointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.toKString
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.kotlinx.cinterop.zeroValue
import kotlin.io.path.createTempDirectory
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** The C callbacks of src/test/c/events_callbacks.c and an instance to register things on. */
internal object Ev {
    fun <T : Function<*>> fn(name: String): CPointer<CFunction<T>> = interpretCPointer<CFunction<T>>(TestNative.symbol(name))!!
    fun count(name: String): Int = interpretPointed<IntVar>(TestNative.symbol(name)).value
    fun text(): String = interpretCPointer<ByteVar>(TestNative.symbol("ev_text"))!!.toKString()
    val env = interpretCPointer<IntVar>(TestNative.symbol("ev_calls"))!!

    fun reset() {
        for (n in listOf("ev_retains", "ev_releases", "ev_box_frees", "ev_calls", "ev_expiring_calls"))
            interpretPointed<IntVar>(TestNative.symbol(n)).value = 0
    }

    fun open(): CPointer<CDitto> {
        val identity = ditto_identity_config_make_offline_playground("events-app", 7uL).useContents { identity_config!! }
        return dittoffi_ditto_try_new_blocking(createTempDirectory("events").toString(), identity, HistoryTracking.Disabled, null,
            TransportConfigMode.PlatformIndependent).useContents { success!! }
    }

    /** CBOR {"k": 1}, and a CBOR array [1], which is no map. */
    val mapArgs = ubyteArrayOf(0xa1u, 0x61u, 0x6bu, 0x01u)
    val arrayArgs = ubyteArrayOf(0x81u, 0x01u)
}

/** Job 11: store observers and legacy live queries. */
class ObserverTest {
    private val ditto = Ev.open()

    @BeforeTest
    fun reset() = Ev.reset()

    private fun register(query: String, args: UByteArray?) = memScoped {
        val handler = BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void.alloc(Ev.env, Ev.fn("ev_observer_call"), Ev.fn("ev_box_free"))
        dittoffi_store_register_observer_throws(ditto, query, args?.toDynamicArrayAllocCValue(), handler.readValue())
    }

    private fun observers() = dittoffi_store_observers(ditto).let { v ->
        v.useContents { map { it.value!! } }.also { dittoffi_store_observers_free_sparse(v) }
    }

    @Test
    fun observerKeepsItsQueryAndArgumentsUntilCancelled() {
        val observer = assertNotNull(register("SELECT * FROM cars WHERE k = :k", Ev.mapArgs).useContents { assertNull(error); success })
        assertEquals("SELECT * FROM cars WHERE k = :k", dittoffi_store_observer_query_string(observer).consumeToKString())
        assertEquals(Ev.mapArgs.toList(), dittoffi_store_observer_query_arguments_cbor(observer)!!.consumeToByteArray().toUByteArray().toList())
        assertEquals("""{"k":1}""", dittoffi_store_observer_query_arguments_json(observer)!!.consumeAndDecodeToString())
        assertEquals(8, dittoffi_store_observer_id(observer).consumeToByteArray().size)
        assertEquals(1, observers().size)
        dittoffi_store_observer_cancel(observer)
        dittoffi_store_observer_cancel(observer)
        assertTrue(dittoffi_store_observer_is_cancelled(observer))
        assertEquals(1, Ev.count("ev_box_frees"))
        assertEquals(emptyList(), observers())
        dittoffi_store_observer_free(observer)
        ditto_free(ditto)
    }

    @Test
    fun absentArgumentsReadAsNull() {
        val observer = register("SELECT * FROM cars", null).useContents { success!! }
        assertNull(dittoffi_store_observer_query_arguments(observer))
        assertNull(dittoffi_store_observer_query_arguments_cbor(observer))
        assertNull(dittoffi_store_observer_query_arguments_json(observer))
        assertFalse(dittoffi_store_observer_is_cancelled(observer))
        dittoffi_store_observer_free(observer)
        ditto_free(ditto)
    }

    @Test
    fun emptyQueryOrNonMapArgumentsGiveAnErrorAndReleaseTheHandler() {
        for ((query, args, code) in listOf(Triple("", null, dittoffi_error_code.ParameterQuery),
                Triple("SELECT 1", Ev.arrayArgs, dittoffi_error_code.DqlInvalidQueryArgs))) {
            register(query, args).useContents {
                assertNull(success)
                assertEquals(code, dittoffi_error_code(error!!))
                dittoffi_error_free(error)
            }
        }
        assertEquals(2, Ev.count("ev_box_frees"))
        assertEquals(emptyList(), observers())
        ditto_free(ditto)
    }

    @Test
    fun liveQueryStartsUntilStoppedAndReleasesItsContextOnce() {
        val id = dittoffi_try_register_store_observer(ditto, "cars", "true", null, zeroValue(), 0u, 0u, LiveQueryAvailability.Always,
            Ev.env, Ev.fn("ev_retain"), Ev.fn("ev_release"), Ev.fn("ev_none")).useContents { assertNull(error); success }
        assertEquals(0, ditto_live_query_start(ditto, id))
        ditto_live_query_stop(ditto, id)
        ditto_live_query_stop(ditto, id)
        assertEquals(-1, ditto_live_query_start(ditto, id))
        assertEquals(1 to 1, Ev.count("ev_retains") to Ev.count("ev_releases"))
        ditto_free(ditto)
    }
}
