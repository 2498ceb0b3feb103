package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.toKString
import com.talveno.kotlinx.cinterop.useContents
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** The bindings reach the loaded native library through their bridges. */
class JvmBindingTest {
    @Test
    fun sdkVersionIsReadAndFreed() {
        val version = assertNotNull(jvm.ditto_get_sdk_version())
        assertTrue(version.toKString().isNotEmpty())
        jvm.ditto_c_string_free(version)
    }

    @Test
    fun identityConfigNeedsAnAppId() {
        jvm.ditto_identity_config_make_offline_playground("app", 7uL).useContents {
            assertEquals(0, status_code)
            assertNotNull(identity_config)
        }
        jvm.ditto_identity_config_make_offline_playground("", 7uL).useContents {
            assertEquals(1, status_code)
            assertNull(identity_config)
        }
    }
}
