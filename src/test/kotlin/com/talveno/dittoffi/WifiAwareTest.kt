package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.TransportHandle_WifiAwarePlatformEvent
import com.talveno.dittoffi.jvm.dittoffi_connection_request
import com.talveno.kotlinx.cinterop.ByteVar
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.toKString
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals

/** WiFi Aware events: what they record shows through the helper's callbacks (transport_callbacks.c). */
class WifiAwareTest {
    private fun count(name: String) = TrNative.int(name).value
    private fun lastUpdate() = TrNative.sym<ByteVar>("tr_wa_announce").toKString() to count("tr_wa_state")

    private fun addWifiAware(ditto: CPointer<CDitto>): CPointer<TransportHandle_WifiAwarePlatformEvent> = memScoped {
        val client = WifiAwareClientCallbacks.alloc(TrNative.sym("tr_count_call"), TrNative.sym("tr_wa_stop"),
            TrNative.sym("tr_wa_create_network"), TrNative.sym("tr_wa_update_peer")).readValue()
        val server = WifiAwareServerCallbacks.alloc(TrNative.sym("tr_count_call"), TrNative.sym("tr_wa_stop"),
            TrNative.sym("tr_wa_update_peer"), TrNative.sym("tr_count_call")).readValue()
        ditto_add_wifi_aware_transport(ditto, client, server, TrNative.sym<CPointed>("tr_ctx_releases"),
            TrNative.sym("tr_count_call"), TrNative.sym("tr_count_call"))
    }

    @BeforeTest
    fun reset() {
        for (name in listOf("tr_wa_networks", "tr_wa_updates", "tr_wa_stops")) TrNative.int(name).value = 0
    }

    @Test
    fun aPeerSeenWhileSearchingGetsANetworkAndConnects() {
        val ditto = TrNative.openDitto()
        TrNative.setHandler(ditto)
        val wifi = addWifiAware(ditto)
        val releases = count("tr_ctx_releases")
        ditto_wifi_aware_client_go_online_request(wifi)
        ditto_wifi_aware_client_scanning_state_changed(wifi, OnlineState.Online, TransportCondition.Ok)
        ditto_wifi_aware_client_peer_appeared(wifi, "peerB")
        assertEquals(1, count("tr_wa_networks"))
        ditto_wifi_aware_client_network_did_create(wifi, "peerB", 3u, "fe80::1", 4040u, 0)
        assertEquals("peerB" to ConnectState.Connected.value.toInt(), lastUpdate())
        val request = TrNative.pointerAt<dittoffi_connection_request>("tr_request")
        assertEquals(dittoffi_connection_type.P2PWiFi, dittoffi_connection_request_connection_type(request))
        assertEquals("peerB", dittoffi_connection_request_peer_key_string(request).consumeToKString())
        assertEquals("{\"address\":\"[fe80::1%3]:4040\"}", dittoffi_connection_request_peer_metadata_json(request).decodeToString())
        dittoffi_connection_request_free(request)
        ditto_wifi_aware_client_peer_disappeared(wifi, "peerB")
        assertEquals("peerB" to ConnectState.Disconnected.value.toInt(), lastUpdate())
        ditto_wifi_aware_transport_free_handle(wifi)
        assertEquals(releases + 1, count("tr_ctx_releases"))
        TrNative.closeDitto(ditto)
    }

    @Test
    fun noNetworkUntilOnlineAndGoingOfflineLetsPeersGo() {
        val ditto = TrNative.openDitto()
        val wifi = addWifiAware(ditto)
        ditto_wifi_aware_client_scanning_state_changed(wifi, OnlineState.Online, TransportCondition.Ok)
        ditto_wifi_aware_client_peer_appeared(wifi, "peerC") // scanning, but not asked to go online
        assertEquals(0, count("tr_wa_networks"))
        ditto_wifi_aware_client_go_online_request(wifi)
        ditto_wifi_aware_client_peer_appeared(wifi, "peerD")
        ditto_wifi_aware_client_peer_did_not_connect(wifi, "peerD")
        assertEquals("peerD" to ConnectState.Disconnected.value.toInt(), lastUpdate())
        ditto_wifi_aware_client_peer_appeared(wifi, "peerD")
        ditto_wifi_aware_client_network_did_create(wifi, "peerD", 0u, "10.0.0.2", 4040u, 0)
        assertEquals(2, count("tr_wa_networks"))
        ditto_wifi_aware_client_go_offline_request(wifi)
        assertEquals(1, count("tr_wa_stops"))
        assertEquals("peerD" to ConnectState.Disconnected.value.toInt(), lastUpdate())
        ditto_wifi_aware_server_go_offline_request(wifi)
        assertEquals(2, count("tr_wa_stops"))
        ditto_wifi_aware_transport_free_handle(wifi)
        TrNative.closeDitto(ditto)
    }
}
