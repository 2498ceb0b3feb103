/*
 * Checks under Robolectric that the transports refuse to init until an Android context is set, and
 * that the list of missing permissions shrinks as permissions are granted. The first test follows
 * one error object from Unavailable to None and through shutdown. It then writes a raw value over
 * the error object to show that reading it throws. The second test sets the context from a JNI
 * global reference and reads the missing permissions twice, once as a JSON string and once as a
 * Java array.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.toCPointer
import com.talveno.kotlinx.cinterop.toLong
import com.talveno.kotlinx.cinterop.value
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** The Android transports glue and the Android context, under Robolectric (sdk in robolectric.properties). */
@RunWith(RobolectricTestRunner::class)
class AndroidTest {
    /**
     * A getter, so each use fetches the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theApplicationContextLetsTheTransportsInit() {
        val error = ditto_sdk_transports_error_new()
        // With no context set, init returns false and records Unavailable in the error object
        // instead of throwing.
        assertFalse(ditto_sdk_transports_init(error))
        assertEquals(DittoSdkTransportsError.Unavailable, ditto_sdk_transports_error_value(error))
        assertEquals("the transports are unavailable: no Android context was set",
            ditto_sdk_transports_error_description(DittoSdkTransportsError.Unavailable).consumeToKString())
        assertTrue(dittoffi_set_android_context(app))
        assertTrue(ditto_sdk_transports_init(error))
        assertEquals(DittoSdkTransportsError.None, ditto_sdk_transports_error_value(error))
        assertTrue(ditto_sdk_transports_android_is_inited())
        ditto_sdk_transports_android_shutdown()
        assertFalse(ditto_sdk_transports_android_is_inited())
        // The error object is written as a raw unsigned int, which shows that reading its value
        // checks the stored code rather than casting it blindly.
        error.reinterpret<UIntVarOf<UInt>>().pointed.value = 7u // no such error
        assertFailsWith<IllegalArgumentException> { ditto_sdk_transports_error_value(error) }
        ditto_sdk_transports_error_free(error)
    }

    @Test
    fun aGrantedPermissionIsNoLongerMissing() {
        val all = listOf("BLUETOOTH_SCAN", "BLUETOOTH_ADVERTISE", "BLUETOOTH_CONNECT", "ACCESS_FINE_LOCATION",
            "NEARBY_WIFI_DEVICES").map { "android.permission.$it" }
        // Builds the JSON array the native side returns, e.g. ["a","b"] for two names.
        fun json(names: List<String>) = names.joinToString(",", "[", "]") { "\"$it\"" }
        // The context is handed over as a JNI global reference turned into a pointer, with null as
        // the first argument.
        assertTrue(ditto_sdk_transports_set_android_context(null, TestNative.globalRef(app).toCPointer<CPointed>()))
        assertEquals(json(all), ditto_sdk_transports_android_missing_permissions().consumeToKString())
        // Granting only the first permission removes just that entry, and the remaining names keep
        // their order.
        shadowOf(app).grantPermissions(all[0])
        assertEquals(json(all.drop(1)), ditto_sdk_transports_android_missing_permissions().consumeToKString())
        // The JNI variant returns a reference that the test helper maps back to a Kotlin array.
        val array = TestNative.objectAt(ditto_sdk_transports_android_missing_permissions_jni_array().toLong()) as Array<*>
        assertEquals(all.drop(1), array.toList())
        assertFalse(ditto_sdk_transports_set_android_context(null, null)) // given back: init uses dittoffi_set_android_context's
    }
}
