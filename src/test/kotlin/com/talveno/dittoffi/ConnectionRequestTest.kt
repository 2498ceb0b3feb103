/*
 * TrNative builds a BLE transport and a connection-request handler whose callbacks are the C
 * helper's functions. The tests drive BLE central events and check four things: that a request
 * reaches the handler, what it carries, how allowing or denying shows in presence and in what is
 * sent back, and when a handler is released. The helper's on_connecting stores the request and
 * handler pointers in 64-bit globals, which the tests read back through Core.pointerAt.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.Erased
import com.talveno.dittoffi.jvm.TransportHandle_BlePlatformEvent
import com.talveno.dittoffi.jvm.dittoffi_connection_request
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.readValue
import kotlin.test.Test
import kotlin.test.assertEquals

/** What the transport tests share: a BLE transport and a handler on the C helper's callbacks (src/test/c/transport_callbacks.c). */
internal object TrNative {
    /** A BLE transport whose callbacks are the helper's; its one context counts its retains and releases. */
    fun addBle(ditto: CPointer<CDitto>): CPointer<TransportHandle_BlePlatformEvent> = memScoped {
        // The context is the address of the tr_ctx_releases global, and both roles get the same
        // one; BleTest checks the release count on that global.
        val ctx = Core.fn<CPointed>("tr_ctx_releases")
        val client = BleClientCallbacks.alloc(Core.fn("tr_ble_start"), Core.fn("tr_ble_stop"), Core.fn("tr_ble_state"),
            Core.fn("tr_ble_connect"), Core.fn("tr_count_call"), Core.fn("tr_ble_send"), Core.fn("tr_ble_l2cap_read"),
            Core.fn("tr_ble_l2cap_send")).readValue()
        val server = BleServerCallbacks.alloc(Core.fn("tr_ble_start"), Core.fn("tr_ble_stop"), Core.fn("tr_ble_state"),
            Core.fn("tr_ble_send"), Core.fn("tr_ble_l2cap_read"), Core.fn("tr_ble_l2cap_send")).readValue()
        // The retain slot counts in tr_ctx_retain, and the release slot is the counting helper
        // given this context.
        ditto_add_ble_transport(ditto, client, ctx, server, ctx, Core.fn("tr_ctx_retain"), Core.fn("tr_count_call"))
    }

    /** Sets a handler whose on_connecting keeps the request and whose release counts in tr_handler_releases. */
    fun setHandler(ditto: CPointer<CDitto>) = memScoped {
        // The first two slots only count calls; the third records each request.
        val vtable = FfiConnectionRequestHandlerVTable.alloc(Core.fn("tr_count_call"), Core.fn("tr_count_call"),
            Core.fn("tr_on_connecting")).readValue()
        // The handler's data pointer is the address of tr_handler_releases, which the first test
        // compares with the handler the helper recorded.
        dittoffi_presence_set_connection_request_handler(ditto,
            VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable.alloc(Core.fn<Erased>("tr_handler_releases"), vtable)
                .readValue())
    }
}

class ConnectionRequestTest {
    /**
     * Bytes 1 to 16, which show up in the peer metadata as the hex
     * "0102030405060708090a0b0c0d0e0f10".
     */
    private val uuid = ByteArray(16) { (it + 1).toByte() }

    @Test
    fun aCentralConnectingReachesTheHandlerAsARequest() = memScoped {
        val ditto = Core.open()
        // The handler is set before the transport is added.
        TrNative.setHandler(ditto)
        val ble = TrNative.addBle(ditto)
        val requests = Core.count("tr_requests")
        ble_central_finished_connecting(ble, uuid.toUByteArray16AllocPointer(),
            "PeerKey42".toUnsignedDynamicArrayAllocCValue(), 0, 185)
        assertEquals(requests + 1, Core.count("tr_requests"))
        assertEquals(TestNative.symbol("tr_handler_releases"), Core.pointerAt<CPointed>("tr_request_handler").toLong())
        // The request the helper kept on connecting; the test answers it and frees it.
        val request = Core.pointerAt<dittoffi_connection_request>("tr_request")
        assertEquals(dittoffi_connection_type.Bluetooth, dittoffi_connection_request_connection_type(request))
        assertEquals("PeerKey42", dittoffi_connection_request_peer_key_string(request).consumeToKString())
        assertEquals("{\"ble_uuid\":\"0102030405060708090a0b0c0d0e0f10\"}",
            dittoffi_connection_request_peer_metadata_json(request).decodeToString())
        assertEquals("{}", dittoffi_connection_request_identity_service_metadata_json(request).decodeToString())
        dittoffi_connection_request_authorize(request, dittoffi_connection_request_authorization.Allow)
        dittoffi_connection_request_free(request)
        ditto_ble_transport_free_handle(ble)
        Core.close(ditto)
    }

    @Test
    fun anAllowedCentralIsInPresenceUntilItLeavesAndADeniedOneIsSentNothing() = memScoped {
        val ditto = Core.open()
        TrNative.setHandler(ditto)
        val ble = TrNative.addBle(ditto)
        val allowed = uuid.toUByteArray16AllocPointer()
        val denied = ByteArray(16) { 0x20 }.toUByteArray16AllocPointer()
        // Each connect overwrites tr_request, so the request is read and answered right away.
        fun connect(id: CPointer<UByteArray16>, key: String, answer: dittoffi_connection_request_authorization) {
            ble_central_finished_connecting(ble, id, key.toUnsignedDynamicArrayAllocCValue(), 0, 185)
            val request = Core.pointerAt<dittoffi_connection_request>("tr_request")
            dittoffi_connection_request_authorize(request, answer)
            dittoffi_connection_request_free(request)
        }
        // The text after the remotePeers key, which includes the closing brace of the outer JSON
        // object, hence the trailing "]}".
        fun remotePeers() = ditto_presence_v3(ditto).consumeToKString().substringAfter("\"remotePeers\":")
        connect(allowed, "PeerKey42", dittoffi_connection_request_authorization.Allow)
        connect(denied, "PeerKey43", dittoffi_connection_request_authorization.Deny)
        // Only the allowed central is listed; the denied one is absent.
        assertEquals("""[{"peerKey":"PeerKey42","connectionType":"Bluetooth",""" +
            """"peerMetadata":{"ble_uuid":"0102030405060708090a0b0c0d0e0f10"}}]}""", remotePeers())
        // Both centrals send "hi" and become ready to receive.
        for (id in listOf(allowed, denied)) {
            ble_received_from_central(ble, id, BleDataType.MeshData, "hi".toUnsignedDynamicArrayAllocCValue())
            ble_central_ready_to_send(ble, id)
        }
        assertEquals(1, Core.count("tr_ble_sends")) // sent back to the allowed central only
        ble_central_unsubscribed(ble, allowed)
        // Once the allowed central unsubscribes, the list is empty.
        assertEquals("[]}", remotePeers())
        ditto_ble_transport_free_handle(ble)
        Core.close(ditto)
    }

    @Test
    fun aReplacedHandlerIsReleasedOnceAndNoneMeansNoRequest() = memScoped {
        val ditto = Core.open()
        val releases = Core.count("tr_handler_releases")
        TrNative.setHandler(ditto)
        // Setting a second handler releases the first, once.
        TrNative.setHandler(ditto)
        assertEquals(releases + 1, Core.count("tr_handler_releases"))
        // Clearing with null releases the second handler.
        dittoffi_presence_set_connection_request_handler(ditto, null)
        assertEquals(releases + 2, Core.count("tr_handler_releases"))
        val ble = TrNative.addBle(ditto)
        val requests = Core.count("tr_requests")
        // With no handler set, a finished connection creates no request.
        ble_central_finished_connecting(ble, uuid.toUByteArray16AllocPointer(),
            "PeerKey42".toUnsignedDynamicArrayAllocCValue(), 0, 185)
        assertEquals(requests, Core.count("tr_requests"))
        ditto_ble_transport_free_handle(ble)
        Core.close(ditto)
    }
}
