/*
 * Drives the WiFi Aware transport through its client and server entry points and checks what the C
 * helper's callbacks record: the search announcement, created networks, stops, and each peer's
 * last connect state. Every test registers the transport with client and server callback tables
 * taken from the helper, sends events in order, frees the handle and then closes the store. The
 * counters are reset before each test, so the counts are per test.
 */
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
    /**
     * Returns the last announced peer name paired with the last state counter, for comparison with
     * ConnectState values.
     */
    private fun lastUpdate() = Core.fn<ByteVar>("tr_wa_announce").toKString() to Core.count("tr_wa_state")

    /**
     * The context passed is the helper's tr_ctx_releases symbol. The second test expects exactly
     * one retain and one release across register and free.
     */
    private fun addWifiAware(ditto: CPointer<CDitto>): CPointer<TransportHandle_WifiAwarePlatformEvent> = memScoped {
        val client = WifiAwareClientCallbacks.alloc(Core.fn("tr_wa_start_searching"), Core.fn("tr_wa_stop"),
            Core.fn("tr_wa_create_network"), Core.fn("tr_wa_update_peer")).readValue()
        val server = WifiAwareServerCallbacks.alloc(Core.fn("tr_count_call"), Core.fn("tr_wa_stop"),
            Core.fn("tr_wa_update_peer"), Core.fn("tr_count_call")).readValue()
        ditto_add_wifi_aware_transport(ditto, client, server, Core.fn<CPointed>("tr_ctx_releases"),
            Core.fn("tr_ctx_retain"), Core.fn("tr_count_call"))
    }

    @BeforeTest
    fun reset() {
        Core.reset("tr_wa_networks", "tr_wa_updates", "tr_wa_stops", "tr_wa_searches")
    }

    @Test
    fun aGoOnlineRequestSearchesForTheDatabaseAnnouncingTheDeviceName() {
        val ditto = Core.open()
        ditto_set_device_name(ditto, "tablet").consumeToKString()
        val wifi = addWifiAware(ditto)
        ditto_wifi_aware_client_go_online_request(wifi)
        assertEquals(1, Core.count("tr_wa_searches"))
        // The search string is expected to be "default" followed by the device name set above.
        assertEquals("default tablet", Core.fn<ByteVar>("tr_wa_search").toKString())
        ditto_wifi_aware_transport_free_handle(wifi)
        Core.close(ditto)
    }

    @Test
    fun aPeerSeenWhileSearchingGetsANetworkAndConnects() {
        val ditto = Core.open()
        TrNative.setHandler(ditto)
        // Retains are sampled before registering and releases after it. The final check therefore
        // sees the registration's retain and the release from freeing the handle.
        val retains = Core.count("tr_ctx_retains")
        val wifi = addWifiAware(ditto)
        val releases = Core.count("tr_ctx_releases")
        ditto_wifi_aware_client_go_online_request(wifi)
        ditto_wifi_aware_client_scanning_state_changed(wifi, OnlineState.Online, TransportCondition.Ok)
        ditto_wifi_aware_client_peer_appeared(wifi, "peerB")
        assertEquals(1, Core.count("tr_wa_networks"))
        // Interface 3, IPv6 fe80::1 and port 4040 come back in the request metadata as
        // "[fe80::1%3]:4040": bracketed, with the interface as scope id.
        ditto_wifi_aware_client_network_did_create(wifi, "peerB", 3u, "fe80::1", 4040u, 0)
        assertEquals("peerB" to ConnectState.Connected.value.toInt(), lastUpdate())
        // Takes the connection request the helper stored; the test frees it.
        val request = Core.pointerAt<dittoffi_connection_request>("tr_request")
        assertEquals(dittoffi_connection_type.P2PWiFi, dittoffi_connection_request_connection_type(request))
        assertEquals("peerB", dittoffi_connection_request_peer_key_string(request).consumeToKString())
        assertEquals("{\"address\":\"[fe80::1%3]:4040\"}", dittoffi_connection_request_peer_metadata_json(request).decodeToString())
        dittoffi_connection_request_free(request)
        ditto_wifi_aware_client_peer_disappeared(wifi, "peerB")
        assertEquals("peerB" to ConnectState.Disconnected.value.toInt(), lastUpdate())
        ditto_wifi_aware_transport_free_handle(wifi)
        assertEquals(retains + 1 to releases + 1, Core.count("tr_ctx_retains") to Core.count("tr_ctx_releases"))
        Core.close(ditto)
    }

    @Test
    fun noNetworkUntilOnlineAndGoingOfflineLetsPeersGo() {
        val ditto = Core.open()
        val wifi = addWifiAware(ditto)
        ditto_wifi_aware_client_scanning_state_changed(wifi, OnlineState.Online, TransportCondition.Ok)
        // peerC is seen while scanning but before go-online, so no network is created for it.
        ditto_wifi_aware_client_peer_appeared(wifi, "peerC") // scanning, but not asked to go online
        assertEquals(0, Core.count("tr_wa_networks"))
        ditto_wifi_aware_client_go_online_request(wifi)
        ditto_wifi_aware_client_peer_appeared(wifi, "peerD")
        // A failed connect is reported as Disconnected. peerD's reappearance below creates a
        // second network, giving the count of 2: both from peerD, none from peerC.
        ditto_wifi_aware_client_peer_did_not_connect(wifi, "peerD")
        assertEquals("peerD" to ConnectState.Disconnected.value.toInt(), lastUpdate())
        ditto_wifi_aware_client_peer_appeared(wifi, "peerD")
        // Interface 0 with an IPv4 address.
        ditto_wifi_aware_client_network_did_create(wifi, "peerD", 0u, "10.0.0.2", 4040u, 0)
        assertEquals(2, Core.count("tr_wa_networks"))
        // A client go-offline stops once and reports the connected peer as Disconnected.
        ditto_wifi_aware_client_go_offline_request(wifi)
        assertEquals(1, Core.count("tr_wa_stops"))
        assertEquals("peerD" to ConnectState.Disconnected.value.toInt(), lastUpdate())
        // The server side's go-offline adds a second stop.
        ditto_wifi_aware_server_go_offline_request(wifi)
        assertEquals(2, Core.count("tr_wa_stops"))
        ditto_wifi_aware_transport_free_handle(wifi)
        Core.close(ditto)
    }
}
