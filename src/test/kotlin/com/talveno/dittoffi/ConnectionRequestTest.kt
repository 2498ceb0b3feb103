package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.Erased
import com.talveno.dittoffi.jvm.TransportHandle_BlePlatformEvent
import com.talveno.dittoffi.jvm.dittoffi_connection_request
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.IntVar
import com.talveno.kotlinx.cinterop.LongVar
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.interpretPointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.useContents
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/** What the transport tests share: the C helper's symbols (src/test/c/transport_callbacks.c) and an instance. */
internal object TrNative {
    fun <T : CPointed> sym(name: String): CPointer<T> = interpretCPointer<T>(TestNative.symbol(name))!!
    fun int(name: String): IntVar = interpretPointed(TestNative.symbol(name))
    fun <T : CPointed> pointerAt(name: String): CPointer<T> =
        interpretCPointer<T>(interpretPointed<LongVar>(TestNative.symbol(name)).value)!!

    fun openDitto(): CPointer<CDitto> {
        val identity = ditto_identity_config_make_offline_playground("transports", 1uL).useContents { identity_config!! }
        val dir = Files.createTempDirectory("transports").toString()
        return dittoffi_ditto_try_new_blocking(dir, identity, HistoryTracking.Disabled, null,
            TransportConfigMode.PlatformIndependent).useContents { assertNull(error); success!! }
    }

    fun closeDitto(ditto: CPointer<CDitto>) {
        ditto_shutdown(ditto)
        ditto_free(ditto)
    }

    /** A BLE transport whose callbacks are the helper's; both contexts count their releases. */
    fun addBle(ditto: CPointer<CDitto>): CPointer<TransportHandle_BlePlatformEvent> = memScoped {
        val ctx = sym<CPointed>("tr_ctx_releases")
        val client = BleClientCallbacks.alloc(sym("tr_count_call"), sym("tr_count_call"), sym("tr_count_call"),
            sym("tr_ble_connect"), sym("tr_count_call"), sym("tr_ble_send"), sym("tr_ble_l2cap_read"),
            sym("tr_ble_l2cap_send")).readValue()
        val server = BleServerCallbacks.alloc(sym("tr_count_call"), sym("tr_count_call"), sym("tr_count_call"),
            sym("tr_ble_send"), sym("tr_ble_l2cap_read"), sym("tr_ble_l2cap_send")).readValue()
        ditto_add_ble_transport(ditto, client, ctx, server, ctx, sym("tr_count_call"), sym("tr_count_call"))
    }

    /** Sets a handler whose on_connecting keeps the request and whose release counts in tr_handler_releases. */
    fun setHandler(ditto: CPointer<CDitto>) = memScoped {
        val vtable = FfiConnectionRequestHandlerVTable.alloc(sym("tr_count_call"), sym("tr_count_call"),
            sym("tr_on_connecting")).readValue()
        dittoffi_presence_set_connection_request_handler(ditto,
            VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable.alloc(sym<Erased>("tr_handler_releases"), vtable)
                .readValue())
    }
}

class ConnectionRequestTest {
    private val uuid = ByteArray(16) { (it + 1).toByte() }

    @Test
    fun aCentralConnectingReachesTheHandlerAsARequest() = memScoped {
        val ditto = TrNative.openDitto()
        TrNative.setHandler(ditto)
        val ble = TrNative.addBle(ditto)
        val requests = TrNative.int("tr_requests").value
        ble_central_finished_connecting_pqXDGC8(ble, uuid.toUByteArray16AllocPointer(),
            "PeerKey42".toUnsignedDynamicArrayAllocCValue(), 0, 185)
        assertEquals(requests + 1, TrNative.int("tr_requests").value)
        assertEquals(TestNative.symbol("tr_handler_releases"), TrNative.pointerAt<CPointed>("tr_request_handler").toLong())
        val request = TrNative.pointerAt<dittoffi_connection_request>("tr_request")
        assertEquals(dittoffi_connection_type.Bluetooth, dittoffi_connection_request_connection_type(request))
        assertEquals("PeerKey42", dittoffi_connection_request_peer_key_string(request).consumeToKString())
        assertEquals("{\"ble_uuid\":\"0102030405060708090a0b0c0d0e0f10\"}",
            dittoffi_connection_request_peer_metadata_json(request).decodeToString())
        assertEquals("{}", dittoffi_connection_request_identity_service_metadata_json(request).decodeToString())
        dittoffi_connection_request_authorize(request, dittoffi_connection_request_authorization.Allow)
        dittoffi_connection_request_free(request)
        ditto_ble_transport_free_handle(ble)
        TrNative.closeDitto(ditto)
    }

    @Test
    fun aReplacedHandlerIsReleasedOnceAndNoneMeansNoRequest() = memScoped {
        val ditto = TrNative.openDitto()
        val releases = TrNative.int("tr_handler_releases").value
        TrNative.setHandler(ditto)
        TrNative.setHandler(ditto)
        assertEquals(releases + 1, TrNative.int("tr_handler_releases").value)
        dittoffi_presence_set_connection_request_handler(ditto, null)
        assertEquals(releases + 2, TrNative.int("tr_handler_releases").value)
        val ble = TrNative.addBle(ditto)
        val requests = TrNative.int("tr_requests").value
        ble_central_finished_connecting_pqXDGC8(ble, uuid.toUByteArray16AllocPointer(),
            "PeerKey42".toUnsignedDynamicArrayAllocCValue(), 0, 185)
        assertEquals(requests, TrNative.int("tr_requests").value)
        ditto_ble_transport_free_handle(ble)
        TrNative.closeDitto(ditto)
    }
}
