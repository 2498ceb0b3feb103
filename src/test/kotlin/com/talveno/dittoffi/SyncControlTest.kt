/*
 * Checks that starting sync fails with ActivationNotActivated while leaving sync inactive, and
 * that the stop, cloud-sync, v3-disable, TCP-listener and permission calls show up in the
 * transports diagnostics JSON. It also checks that a transport-condition callback fires only on a
 * real foreground/background change, and that its retains and releases balance when it is replaced
 * and when the store closes.
 */
package com.talveno.dittoffi

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** Sync engine and transports control. */
class SyncControlTest {
    @Test
    fun syncIsRefusedAndTransportCallsAreRecorded() {
        val ditto = Core.open(Core.tempDir())
        // error() must be non-null here: the !! fails the test if starting sync succeeded.
        val (code, _) = Core.consume(dittoffi_ditto_try_start_sync(ditto).error()!!)
        assertEquals(dittoffi_error_code.ActivationNotActivated, code)
        assertFalse(dittoffi_ditto_is_sync_active(ditto))
        dittoffi_ditto_stop_sync(ditto)
        dittoffi_ditto_set_cloud_sync_enabled(ditto, true)
        assertEquals(0, ditto_disable_sync_with_v3(ditto))
        ditto_invalidate_tcp_listeners(ditto)
        dittoffi_transports_refresh_permissions(ditto)
        val diagnostics = ditto_transports_diagnostics(ditto).consumeToKString()
        // These are substring checks on the JSON text, so key order and extra fields don't matter.
        // Each count of 1 matches the single invalidate or refresh call above.
        listOf("\"sync_active\":false", "\"cloud_sync_enabled\":true", "\"v3_sync_disabled\":true",
            "\"tcp_listener_invalidations\":1", "\"permission_refreshes\":1").forEach { assertTrue(it in diagnostics, diagnostics) }
        Core.close(ditto)
    }

    @Test
    fun conditionCallbackSeesBackgroundChangesAndIsReleasedOnce() {
        Core.reset()
        val ditto = Core.open(Core.tempDir())
        ditto_register_transport_condition_changed_callback(ditto, null, Core.fn("core_retain"), Core.fn("core_release"), Core.fn("core_on_condition"))
        dittoffi_transports_update_app_in_foreground(ditto, true) // no change: not reported
        assertEquals(0, Core.count("core_calls"))
        dittoffi_transports_update_app_in_foreground(ditto, false)
        assertEquals(1, Core.count("core_calls"))
        // core_source and core_condition hold the source and condition of the last report as ints.
        assertEquals(ConditionSource.Bluetooth.value.toInt(), Core.count("core_source"))
        assertEquals(TransportCondition.AppInBackground.value.toInt(), Core.count("core_condition"))
        ditto_register_transport_condition_changed_callback(ditto, null, Core.fn("core_retain"), Core.fn("core_release"), Core.fn("core_on_condition"))
        assertEquals(1, Core.count("core_releases")) // the replaced one
        Core.close(ditto)
        // Two registrations give two retains. The second release is expected when closing drops
        // the callback that is still registered.
        assertEquals(2 to 2, Core.count("core_retains") to Core.count("core_releases"))
    }
}
