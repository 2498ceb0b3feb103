package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.IntVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.value
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** The Android transports glue and the Android context, under Robolectric (sdk in robolectric.properties). */
@RunWith(RobolectricTestRunner::class)
class AndroidTest {
    @Test
    fun theApplicationContextIsHandedToTheNativeSide() {
        assertTrue(dittoffi_set_android_context(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun transportsInitOnlyWithAContextAndReportTheirError() = memScoped {
        val error = ditto_sdk_transports_error_new()
        assertEquals(DittoSdkTransportsError.None, ditto_sdk_transports_error_value(error))
        assertFalse(ditto_sdk_transports_init(error))
        assertEquals(DittoSdkTransportsError.Unavailable, ditto_sdk_transports_error_value(error))
        assertEquals("the transports are unavailable: no Android context was set",
            ditto_sdk_transports_error_description(DittoSdkTransportsError.Unavailable).consumeToKString())
        assertTrue(ditto_sdk_transports_set_android_context(alloc<IntVar>().ptr, alloc<IntVar>().ptr))
        assertTrue(ditto_sdk_transports_init(error))
        assertEquals(DittoSdkTransportsError.None, ditto_sdk_transports_error_value(error))
        assertTrue(ditto_sdk_transports_android_is_inited())
        assertEquals("[]", ditto_sdk_transports_android_missing_permissions().consumeToKString())
        assertNull(ditto_sdk_transports_android_missing_permissions_jni_array())
        ditto_sdk_transports_android_shutdown()
        assertFalse(ditto_sdk_transports_android_is_inited())
        error.reinterpret<UIntVarOf<UInt>>().pointed.value = 7u // no such error
        assertFailsWith<IllegalArgumentException> { ditto_sdk_transports_error_value(error) }
        ditto_sdk_transports_error_free(error)
    }
}
