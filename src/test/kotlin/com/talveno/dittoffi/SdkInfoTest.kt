/*
 * Checks SDK calls that need no instance: the version set by init, the default config bytes, a
 * no-op function pointer and allocation tracking. Only the first test calls init, and the version
 * it sets is what the two version readers return.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.LongVar
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.invokeFnPtr1Arg
import com.talveno.kotlinx.cinterop.toLong
import com.talveno.kotlinx.cinterop.value
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** SDK info, without an instance. */
class SdkInfoTest {
    @Test
    fun versionAndSemverComeFromInit() {
        ditto_init_sdk_version(Platform.Linux, Language.Kotlin, "4.2.1")
        assertEquals("4.2.1", dittoffi_get_sdk_semver().consumeToKString())
        // The version string joins the platform, the language and the semver with a v in front.
        assertEquals("Linux Kotlin v4.2.1", ditto_get_sdk_version().consumeToKString())
        assertTrue(dittoffi_DEFAULT_DATABASE_ID().consumeToKString().isNotEmpty())
        assertTrue(dittoffi_DITTO_DEVELOPMENT_PROVIDER().consumeToKString().isNotEmpty())
        memScoped { // a real function that leaves its argument alone
            val arg = alloc<LongVar>().apply { value = 42 }
            // The function is called through its raw address with a pointer to 42, and the value
            // is still 42 afterwards.
            invokeFnPtr1Arg(dittoffi_get_noop_void_ptr_fn().toLong(), arg.rawPtr)
            assertEquals(42L, arg.value)
        }
    }

    @Test
    fun defaultConfigsAreCborMaps() {
        val config = dittoffi_ditto_config_default().consumeToByteArray()
        val transports = dittoffi_transport_config_new().consumeToByteArray()
        // major type 5 (map) in the first byte of each
        assertEquals(5, (config[0].toInt() and 0xff) shr 5)
        assertEquals(5, (transports[0].toInt() and 0xff) shr 5)
    }

    @Test
    fun allocTrackingCountsOnlyBetweenStartAndStop() {
        // Stopping without a start gives null.
        assertNull(dittoffi_alloc_tracking_stop())
        dittoffi_alloc_tracking_start()
        dittoffi_get_sdk_semver().consumeToKString()
        val report = dittoffi_alloc_tracking_stop()!!.consumeToKString()
        // The single semver call between start and stop counts as 1 allocation.
        assertTrue(report.startsWith("{\"allocations\":1,"), report)
    }
}
