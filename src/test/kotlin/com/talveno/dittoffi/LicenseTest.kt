/*
 * Tests licence checks and activation. A well-formed base64 token fails signature verification, a
 * non-base64 token is refused as invalid, and an offline token on an offline instance is refused,
 * so the instance stays unactivated. An online identity needs no token, yet sync still cannot
 * start without activation. The last test checks that result values are mapped to the enum and
 * unknown values are rejected.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVar
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.kotlinx.cinterop.value
import java.util.Base64
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse

/** Licence and activation, which the stand-in always refuses. */
class LicenseTest {
    /**
     * Valid base64, so the refusals below come from verification and not from decoding.
     */
    private val token = Base64.getEncoder().encodeToString("a licence that looks right".toByteArray())

    @Test
    fun everyLicenceIsRefused(): Unit = memScoped {
        val ditto = Core.open(Core.tempDir())
        // Out-parameter that receives the message C string, which the test frees as it reads it.
        val message = alloc<CPointerVarOf<CPointer<ByteVar>>>()
        assertEquals(LicenseVerificationResult.VerificationFailed, ditto_verify_license(ditto, token, message.ptr))
        assertEquals("the licence token's signature cannot be verified", message.value!!.consumeToKString())
        // "%%%" is not base64, so it fails before any signature check.
        val (code, description) = Core.consume(dittoffi_try_verify_license(ditto, "%%%").error()!!)
        assertEquals(dittoffi_error_code.ActivationLicenseTokenInvalid, code)
        assertEquals("the licence token is not valid base64", description)
        val offline = dittoffi_ditto_set_offline_only_license_token_throws(ditto, token).error()!!
        assertEquals(dittoffi_error_code.ActivationLicenseTokenInvalid, Core.consume(offline).first)
        assertFalse(dittoffi_ditto_is_activated(ditto))
        Core.close(ditto)
    }

    @Test
    fun anOnlineIdentityNeedsNoTokenButIsStillNotActivated() {
        // An online playground identity, for which an offline-only token is refused as
        // unnecessary.
        val identity = ditto_identity_config_make_online_playground("app", "shared", "https://example.org").useContents { identity_config!! }
        val ditto = ditto_make(Core.tempDir(), identity, HistoryTracking.Enabled)
        val offline = dittoffi_ditto_set_offline_only_license_token_throws(ditto, token).error()!!
        assertEquals(dittoffi_error_code.ActivationUnnecessary, Core.consume(offline).first)
        assertFalse(dittoffi_ditto_is_activated(ditto))
        // Sync refuses to start on an instance that is not activated.
        assertEquals(dittoffi_error_code.ActivationNotActivated, Core.consume(dittoffi_ditto_try_start_sync(ditto).error()!!).first)
        Core.close(ditto)
    }

    @Test
    fun aResultOutsideTheEnumIsRejected() {
        // -2 maps to LicenseExpired; 5 is not one of the enum's values and throws.
        assertEquals(LicenseVerificationResult.LicenseExpired, LicenseVerificationResult.fromOrError(-2))
        assertFailsWith<IllegalArgumentException> { LicenseVerificationResult.fromOrError(5) }
    }
}
