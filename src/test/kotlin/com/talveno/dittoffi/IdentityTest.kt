/*
 * Builds identity configs and checks that a valid offline-playground config opens an instance.
 * Invalid manual and online-playground inputs return a nonzero status and set the last-error
 * message. Configs that are made successfully are given straight to ditto_make and not freed
 * separately.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.useContents
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals
import kotlin.test.assertNull

/** Identity configs, handed to instance creation (which takes them over). */
class IdentityTest {
    @Test
    fun offlinePlaygroundIdentityCreatesAnInstance() {
        val result = ditto_identity_config_make_offline_playground("my-app", 7uL)
        // A status code of 0 means the config was built.
        assertEquals(0, result.useContents { status_code })
        // The config goes straight into ditto_make, which takes it over, so it is not freed here.
        val ditto = ditto_make(Core.tempDir(), result.useContents { identity_config!! }, HistoryTracking.Disabled)
        Core.close(ditto)
    }

    @Test
    fun invalidInputsAreRefusedWithAMessage() {
        ditto_error_message()?.consumeToKString() // clear what an earlier call left
        val manual = ditto_identity_config_make_manual("not base64!")
        assertNotEquals(0, manual.useContents { status_code })
        assertNull(manual.useContents { identity_config })
        assertEquals("the manual identity is not base64", ditto_error_message()!!.consumeToKString())
        // The base URL's scheme is checked; ftp is refused.
        val online = ditto_identity_config_make_online_playground("my-app", "token", "ftp://example.org")
        assertNotEquals(0, online.useContents { status_code })
        assertEquals("the base URL must be http(s)", ditto_error_message()!!.consumeToKString())
    }
}
