/*
 * Covers presence JSON, peer metadata and small peer info, using callbacks from the same C test
 * code as ObserverTest, whose counters Ev resets before each test. Presence is read as text
 * directly, through an observer box, and through the legacy owned and plain callbacks. Setting the
 * metadata or the device name is what makes presence callbacks fire again. Each test ends with
 * ditto_free.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.useContents
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** Presence, peer metadata, small peer info. */
class PresenceTest {
    private val ditto = Core.open()

    @BeforeTest
    fun reset() = Ev.reset()

    /**
     * Sends json as its UTF-8 bytes and returns the result struct, whose error the caller checks
     * or frees.
     */
    private fun setMetadata(json: String) = memScoped {
        dittoffi_presence_try_set_peer_metadata_json(ditto, json.encodeToByteArray().toUByteArray().toDynamicArrayAllocCValue())
    }

    @Test
    fun presenceShowsTheDeviceNameAndThePeerMetadataSet() {
        // The call returns a string that is consumed only to free it, and the quotes in the name
        // exercise escaping.
        ditto_set_device_name(ditto, "phone \"A\"").consumeToKString()
        memScoped {
            assertNull(dittoffi_presence_set_peer_metadata_json_throws(ditto, """{"role":"kiosk"}""".encodeToByteArray().toUByteArray()
                .toDynamicArrayAllocCValue()).useContents { error })
        }
        assertEquals("""{"role":"kiosk"}""", dittoffi_presence_peer_metadata_json(ditto).consumeAndDecodeToString())
        val json = ditto_presence_v3(ditto).consumeToKString()
        // Only the local peer shows and remote peers is empty; the quotes in the device name come
        // out escaped.
        assertEquals("""{"localPeer":{"deviceName":"phone \"A\"","peerMetadata":{"role":"kiosk"}},"remotePeers":[]}""", json)
        assertEquals(json, dittoffi_presence_graph(ditto).consumeAndDecodeToString())
        ditto_free(ditto)
    }

    @Test
    fun metadataThatIsNoJsonObjectIsRefusedAndTheOldOneKept() {
        // This is valid: a closing brace inside a string value does not end the object.
        assertNull(setMetadata("""{"a":[1,{"b":"}"}]}""").useContents { error })
        // Empty text, an array, an unclosed object and an object with trailing text are each
        // refused with ValidationNotAMap; the bad value serves as the assertion message.
        for (bad in listOf("", "[1]", """{"a":1""", """{"a":1} x""")) {
            setMetadata(bad).useContents {
                assertEquals(dittoffi_error_code.ValidationNotAMap, dittoffi_error_code(error!!), bad)
                dittoffi_error_free(error)
            }
        }
        // The refused values left the first metadata in place.
        assertEquals("""{"a":[1,{"b":"}"}]}""", dittoffi_presence_peer_metadata_json(ditto).consumeAndDecodeToString())
        ditto_free(ditto)
    }

    @Test
    fun observerIsToldThePresenceUntilCancelledAndItsBoxFreedOnce() {
        val observer = memScoped {
            val box = BoxDynFnMut1_void_slice_boxed_uint8.alloc(Ev.env, Core.fn("ev_graph_call"), Core.fn("ev_box_free"))
            dittoffi_presence_register_observer_throws(ditto, box.readValue()).useContents { assertNull(error); success!! }
        }
        // Registering delivers the current presence once, straight away.
        assertEquals(1, Core.count("ev_calls"))
        setMetadata("""{"n":1}""")
        // Each metadata change delivers a new graph, and the callback leaves that graph's text in
        // Ev.text.
        assertEquals(2, Core.count("ev_calls"))
        assertTrue(Ev.text().contains(""""peerMetadata":{"n":1}"""))
        ditto_set_device_name(ditto, "tablet").consumeToKString()
        assertEquals(3, Core.count("ev_calls"))
        assertTrue(Ev.text().contains(""""deviceName":"tablet""""))
        assertEquals(8, dittoffi_presence_observer_id(observer).consumeToByteArray().size)
        dittoffi_presence_observer_cancel(observer)
        assertTrue(dittoffi_presence_observer_is_cancelled(observer))
        // A change after the cancel is not delivered, so the count below stays at 3.
        setMetadata("""{"n":2}""")
        dittoffi_presence_observer_free(observer)
        assertEquals(3, Core.count("ev_calls"))
        // The box was freed exactly once.
        assertEquals(1, Core.count("ev_box_frees"))
        ditto_free(ditto)
    }

    @Test
    fun ownedPresenceCallbackIsReplacedAndClearedReleasingEachContextOnce() {
        // The owned callback is called with the presence JSON as soon as it is registered.
        ditto_register_presence_callback_v3_owned(ditto, Ev.env, Core.fn("ev_retain"), Core.fn("ev_release"), Core.fn("ev_presence_owned_cb"))
        assertTrue(Ev.text().startsWith("""{"localPeer":"""))
        ditto_register_presence_callback_v3(ditto, Ev.env, Core.fn("ev_retain"), Core.fn("ev_release"), Core.fn("ev_presence_cb"))
        // Registering another callback releases the first one's context.
        assertEquals(1, Core.count("ev_releases"))
        ditto_clear_presence_v3_callback(ditto)
        setMetadata("{}")
        // Two calls in all, and none of them comes from the metadata change made after the clear.
        assertEquals(2, Core.count("ev_calls"))
        // Each of the two contexts was retained once and released once.
        assertEquals(2 to 2, Core.count("ev_retains") to Core.count("ev_releases"))
        ditto_free(ditto)
    }

    @Test
    fun smallPeerInfoKeepsWhatIsSetAndRefusesMetadataThatIsNoObject() {
        // Small peer info is off until it is enabled.
        assertFalse(ditto_small_peer_info_get_is_enabled(ditto))
        ditto_small_peer_info_set_enabled(ditto, true)
        ditto_small_peer_info_set_sync_scope(ditto, DittoSmallPeerInfoSyncScope.LocalPeerOnly)
        assertEquals(0, ditto_small_peer_info_set_metadata(ditto, """{"site":"north"}"""))
        // A bare word is not a JSON object and answers -1, and the metadata set before it stays.
        assertEquals(-1, ditto_small_peer_info_set_metadata(ditto, "north"))
        assertTrue(ditto_small_peer_info_get_is_enabled(ditto))
        assertEquals(DittoSmallPeerInfoSyncScope.LocalPeerOnly, ditto_small_peer_info_get_sync_scope(ditto))
        assertEquals("""{"site":"north"}""", ditto_small_peer_info_get_metadata(ditto).consumeToKString())
        ditto_free(ditto)
    }
}
