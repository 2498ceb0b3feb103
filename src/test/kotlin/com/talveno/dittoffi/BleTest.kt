/*
 * Drives one BLE transport, built by TrNative.addBle, through platform events and checks what the
 * C helper's callbacks recorded in its int and 64-bit globals. Each test opens an instance and
 * adds the transport. It then feeds scanning, advertisement, connection, data and readiness
 * events, reads the counters through Core.count, and frees the transport handle before closing the
 * instance. reset zeroes the BLE counters before every test so each test counts from zero.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.readBytes
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals

/** BLE platform events: what they record shows through the helper's callbacks (transport_callbacks.c). */
class BleTest {
    /**
     * The one 16-byte peer id, bytes 0xA0 to 0xAF, so advertisement, connection and data events
     * all name the same peer.
     */
    private val uuid = ByteArray(16) { (0xA0 + it).toByte() }
    /**
     * A getter, so each read sees the length the helper's send callback last stored.
     */
    private val sentLength get() = Core.long("tr_ble_sent_len")
    /**
     * Reads exactly sentLength bytes from the helper's buffer; after reset sets the length to 0, a
     * test with no send reads "".
     */
    private fun sent() = Core.fn<CPointed>("tr_ble_sent").readBytes(sentLength.value.toInt()).decodeToString()

    @BeforeTest
    fun reset() {
        // The context retain and release counters are not zeroed here, which is why the first test
        // takes them as baselines.
        Core.reset("tr_ble_connects", "tr_ble_sends", "tr_ble_l2cap_reads", "tr_ble_starts", "tr_ble_stops")
        sentLength.value = 0
    }

    @Test
    fun aHeardPeripheralIsConnectedAndWhatItSentGoesBackInMtuChunks() = memScoped {
        val ditto = Core.open()
        // Retains are read before the transport is added and releases after, so the final check
        // counts the retain from adding and the release from freeing.
        val retains = Core.count("tr_ctx_retains")
        val ble = TrNative.addBle(ditto)
        val releases = Core.count("tr_ctx_releases")
        // Adding the transport starts both roles at once.
        assertEquals(2, Core.count("tr_ble_starts")) // scanning and advertising, both offline
        // Only once scanning is online does a heard advertisement lead to a connect (compare the
        // second test).
        ble_scanning_state_changed(ble, OnlineState.Online, TransportCondition.Ok)
        ditto_transports_ble_advertisement_heard(ble, uuid.toUByteArray16AllocPointer(), null, false, null, -60f)
        assertEquals(1, Core.count("tr_ble_connects"))
        // The helper keeps the id it was asked to connect to, which must be the advertised one.
        assertContentEquals(uuid, Core.fn<CPointed>("tr_ble_uuid").readBytes(16))
        // With the 4 passed here, the 11 bytes of "hello world" go out as 4+4+3, which gives the 3
        // sends checked below.
        ble_connection_state_changed(ble, uuid.toUByteArray16AllocPointer(), ConnectState.Connected, 0, 4)
        ble_received_from_peripheral(ble, uuid.toUByteArray16AllocPointer(), BleDataType.MeshData,
            "hello world".encodeToByteArray().toUnsignedDynamicArrayAllocCValue())
        ble_peripheral_ready_to_send(ble, uuid.toUByteArray16AllocPointer())
        assertEquals(3, Core.count("tr_ble_sends"))
        // All chunks end up together in the helper's buffer, so the whole text reads back.
        assertEquals("hello world", sent())
        // tr_ble_sent_type holds the data type of the last send as an int.
        assertEquals(BleDataType.MeshData.value.toInt(), Core.count("tr_ble_sent_type"))
        ditto_ble_transport_free_handle(ble)
        // Freeing the handle stops both roles again.
        assertEquals(2, Core.count("tr_ble_stops"))
        assertEquals(retains + 1 to releases + 1, Core.count("tr_ctx_retains") to Core.count("tr_ctx_releases")) // one context for both
        Core.close(ditto)
    }

    @Test
    fun scanningOfflineNoConnectAndADisconnectedPeripheralIsForgotten() = memScoped {
        val ditto = Core.open()
        val ble = TrNative.addBle(ditto)
        val id = uuid.toUByteArray16AllocPointer()
        // Scanning is still offline here, so no connect is made.
        ditto_transports_ble_advertisement_heard(ble, id, null, false, null, -60f)
        assertEquals(0, Core.count("tr_ble_connects"))
        ble_scanning_state_changed(ble, OnlineState.Online, TransportCondition.Ok)
        ditto_transports_ble_advertisement_heard(ble, id, null, false, null, -60f)
        ditto_transports_ble_advertisement_heard(ble, id, null, false, null, -60f)
        // Two more adverts while the first connect is pending start no second one.
        assertEquals(1, Core.count("tr_ble_connects")) // already connecting
        ble_received_from_peripheral(ble, id, BleDataType.MeshData, "early".encodeToByteArray().toUnsignedDynamicArrayAllocCValue())
        ble_peripheral_ready_to_send(ble, id)
        // Data from a peer that is not yet connected is not sent back.
        assertEquals(0, Core.count("tr_ble_sends")) // not connected yet
        // A disconnect makes the transport forget the peer, so nothing is sent below and the next
        // advert connects anew (count 2).
        ble_connection_state_changed(ble, id, ConnectState.Disconnected, 0, 0)
        ble_peripheral_ready_to_send(ble, id)
        assertEquals(0, Core.count("tr_ble_sends"))
        ditto_transports_ble_advertisement_heard(ble, id, null, false, null, -60f)
        assertEquals(2, Core.count("tr_ble_connects"))
        ditto_ble_transport_free_handle(ble)
        Core.close(ditto)
    }

    @Test
    fun aCentralsL2capDataIsReadAndSentBack() = memScoped {
        val ditto = Core.open()
        val ble = TrNative.addBle(ditto)
        val id = uuid.toUByteArray16AllocPointer()
        ble_central_finished_connecting(ble, id, "".toUnsignedDynamicArrayAllocCValue(), 1, 185)
        // The helper's L2CAP read answers with "over l2cap", which is sent back on ready-to-send.
        ble_central_l2cap_data_available(ble, id)
        ble_central_l2cap_ready_to_send(ble, id)
        assertEquals("over l2cap", sent())
        ble_central_unsubscribed(ble, id) // gone: data read from it again is not sent to it
        // Only the read counter is zeroed; tr_ble_sends keeps the earlier send, hence the expected
        // 1.
        Core.reset("tr_ble_l2cap_reads")
        ble_central_l2cap_data_available(ble, id)
        ble_central_l2cap_ready_to_send(ble, id)
        assertEquals(1, Core.count("tr_ble_sends"))
        ditto_ble_transport_free_handle(ble)
        Core.close(ditto)
    }
}
