package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.LongVar
import com.talveno.kotlinx.cinterop.interpretPointed
import com.talveno.kotlinx.cinterop.readBytes
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals

/** BLE platform events: what they record shows through the helper's callbacks (transport_callbacks.c). */
class BleTest {
    private val uuid = ByteArray(16) { (0xA0 + it).toByte() }
    private val sentLength get() = interpretPointed<LongVar>(TestNative.symbol("tr_ble_sent_len"))
    private fun sent() = TrNative.sym<CPointed>("tr_ble_sent").readBytes(sentLength.value.toInt()).decodeToString()

    @BeforeTest
    fun reset() {
        for (name in listOf("tr_ble_connects", "tr_ble_sends", "tr_ble_l2cap_reads")) TrNative.int(name).value = 0
        sentLength.value = 0
    }

    @Test
    fun aHeardPeripheralIsConnectedAndWhatItSentGoesBackInMtuChunks() = memScoped {
        val ditto = TrNative.openDitto()
        val ble = TrNative.addBle(ditto)
        val releases = TrNative.int("tr_ctx_releases").value
        ble_scanning_state_changed(ble, OnlineState.Online, TransportCondition.Ok)
        ditto_transports_ble_advertisement_heard(ble, uuid.toUByteArray16AllocPointer(), null, false, null, -60f)
        assertEquals(1, TrNative.int("tr_ble_connects").value)
        assertContentEquals(uuid, TrNative.sym<CPointed>("tr_ble_uuid").readBytes(16))
        ble_connection_state_changed_pqXDGC8(ble, uuid.toUByteArray16AllocPointer(), ConnectState.Connected, 0, 4)
        ble_received_from_peripheral(ble, uuid.toUByteArray16AllocPointer(), BleDataType.MeshData,
            "hello world".encodeToByteArray().toUnsignedDynamicArrayAllocCValue())
        ble_peripheral_ready_to_send(ble, uuid.toUByteArray16AllocPointer())
        assertEquals(3, TrNative.int("tr_ble_sends").value)
        assertEquals("hello world", sent())
        assertEquals(BleDataType.MeshData.value.toInt(), TrNative.int("tr_ble_sent_type").value)
        ditto_ble_transport_free_handle(ble)
        assertEquals(releases + 1, TrNative.int("tr_ctx_releases").value) // one context for client and server
        TrNative.closeDitto(ditto)
    }

    @Test
    fun scanningOfflineNoConnectAndADisconnectedPeripheralIsForgotten() = memScoped {
        val ditto = TrNative.openDitto()
        val ble = TrNative.addBle(ditto)
        val id = uuid.toUByteArray16AllocPointer()
        ditto_transports_ble_advertisement_heard(ble, id, null, false, null, -60f)
        assertEquals(0, TrNative.int("tr_ble_connects").value)
        ble_scanning_state_changed(ble, OnlineState.Online, TransportCondition.Ok)
        ditto_transports_ble_advertisement_heard(ble, id, null, false, null, -60f)
        ditto_transports_ble_advertisement_heard(ble, id, null, false, null, -60f)
        assertEquals(1, TrNative.int("tr_ble_connects").value) // already connecting
        ble_received_from_peripheral(ble, id, BleDataType.MeshData, "early".encodeToByteArray().toUnsignedDynamicArrayAllocCValue())
        ble_peripheral_ready_to_send(ble, id)
        assertEquals(0, TrNative.int("tr_ble_sends").value) // not connected yet
        ble_connection_state_changed_pqXDGC8(ble, id, ConnectState.Disconnected, 0, 0)
        ble_peripheral_ready_to_send(ble, id)
        assertEquals(0, TrNative.int("tr_ble_sends").value)
        ditto_transports_ble_advertisement_heard(ble, id, null, false, null, -60f)
        assertEquals(2, TrNative.int("tr_ble_connects").value)
        ditto_ble_transport_free_handle(ble)
        TrNative.closeDitto(ditto)
    }

    @Test
    fun aCentralsL2capDataIsReadAndSentBack() = memScoped {
        val ditto = TrNative.openDitto()
        val ble = TrNative.addBle(ditto)
        val id = uuid.toUByteArray16AllocPointer()
        ble_central_finished_connecting_pqXDGC8(ble, id, "".toUnsignedDynamicArrayAllocCValue(), 1, 185)
        ble_central_l2cap_data_available(ble, id)
        ble_central_l2cap_ready_to_send(ble, id)
        assertEquals("over l2cap", sent())
        ble_central_unsubscribed(ble, id) // gone: data read from it again is not sent to it
        TrNative.int("tr_ble_l2cap_reads").value = 0
        ble_central_l2cap_data_available(ble, id)
        ble_central_l2cap_ready_to_send(ble, id)
        assertEquals(1, TrNative.int("tr_ble_sends").value)
        ditto_ble_transport_free_handle(ble)
        TrNative.closeDitto(ditto)
    }
}
