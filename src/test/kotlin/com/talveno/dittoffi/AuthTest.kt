/*
 * Tests the authentication client on an instance built from a temp dir and an offline identity,
 * with history tracking disabled. A status handler box is built around the Ev environment, and
 * each status it receives is kept as ev_last_ptr. lastStatus reads that status and frees it, so
 * each status is read exactly once. The tests cover token, credential and login-provider logins,
 * their user ids and feedback JSON, logout, and how callbacks and boxes are counted.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_authentication_status
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.useContents
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** The authentication client. */
class AuthTest {
    /**
     * A new instance per test, freed at the end of each test.
     */
    private val ditto = ditto_make(Core.tempDir(), Core.offlineIdentity(), HistoryTracking.Disabled)

    @BeforeTest
    fun reset() = Ev.reset()

    private fun setStatusHandler() = memScoped {
        // The box holds the environment, the call callback and a free callback, and each free is
        // counted in ev_box_frees.
        val box = BoxDynFnMut1_void_dittoffi_authentication_status_ptr.alloc(Ev.env, Core.fn("ev_ptr_call"), Core.fn("ev_box_free"))
        dittoffi_ditto_set_authentication_status_handler(ditto, box.readValue())
    }

    /** The last status handed to the handler: authenticated, user id; then freed. */
    private fun lastStatus(): Pair<Boolean, String?> {
        // Takes the status pointer from the most recent handler call, which the caller must not
        // reuse after it is freed here.
        val status = Core.pointerAt<dittoffi_authentication_status>("ev_last_ptr")
        return (dittoffi_authentication_status_is_authenticated(status) to dittoffi_authentication_status_user_id(status)?.consumeToKString())
            .also { dittoffi_authentication_status_free(status) }
    }

    @Test
    fun tokenLoginGivesAUserIdFromTheTokenAndTellsTheStatusHandlerUntilLogout() {
        setStatusHandler()
        assertEquals(0, ditto_auth_client_login_with_token(ditto, "token-1", "provider"))
        val user = ditto_auth_client_user_id(ditto)!!.consumeToKString()
        assertTrue(user.startsWith("user-"))
        assertEquals(1, ditto_auth_client_is_web_valid(ditto))
        // After login the handler received an authenticated status with the same user id.
        assertEquals(true to user, lastStatus())
        assertEquals(0, ditto_auth_client_logout(ditto))
        assertEquals(false to null, lastStatus())
        assertNull(ditto_auth_client_user_id(ditto))
        assertEquals(0, ditto_auth_client_is_web_valid(ditto))
        // Logging out again while logged out fails.
        assertNotEquals(0, ditto_auth_client_logout(ditto))
        setStatusHandler()
        // Replacing the handler frees the old box once, and only two calls were made, one for the
        // login and one for the logout.
        assertEquals(2 to 1, Core.count("ev_calls") to Core.count("ev_box_frees"))
        assertEquals("app", ditto_auth_client_get_app_id(ditto).consumeToKString())
        assertEquals(1uL, ditto_auth_client_get_site_id(ditto))
        ditto_free(ditto)
    }

    @Test
    fun differentTokensGiveDifferentUsersAndFeedbackNamesThem() {
        val first = dittoffi_auth_client_login_with_token_v2(ditto, "token-1", "p").useContents { assertNull(error); success!!.consumeToKString() }
        val user1 = ditto_auth_client_user_id(ditto)!!.consumeToKString()
        // v2 success is JSON that names the user id now logged in.
        assertEquals("""{"userID":"$user1"}""", first)
        ditto_auth_client_login_with_token_and_feedback(ditto, "token-2", "p").useContents {
            assertEquals(0, status_code)
            val user2 = ditto_auth_client_user_id(ditto)!!.consumeToKString()
            assertNotEquals(user1, user2)
            assertEquals("""{"userID":"$user2"}""", c_string!!.consumeToKString())
        }
        ditto_free(ditto)
    }

    @Test
    fun emptyTokenOrCredentialsFailAndLeaveNoUser() {
        // An empty token is rejected by all three token login calls.
        assertNotEquals(0, ditto_auth_client_login_with_token(ditto, "", "p"))
        dittoffi_auth_client_login_with_token_v2(ditto, "", "p").useContents {
            assertEquals(dittoffi_error_code.AuthenticationLoginCredentialsRejected, dittoffi_error_code(error!!))
            // A rejected empty token carries no client info, unlike a rejection coming from a
            // backend.
            assertNull(dittoffi_error_authentication_login_client_info_json(error!!))
            dittoffi_error_free(error)
        }
        ditto_auth_client_login_with_token_and_feedback(ditto, "", "p").useContents {
            assertNotEquals(0, status_code)
            assertNull(c_string)
        }
        assertNotEquals(0, ditto_auth_client_login_with_credentials(ditto, "ann", "", "p"))
        assertNull(ditto_auth_client_user_id(ditto))
        // A credential login takes the username as its user id.
        assertEquals(0, ditto_auth_client_login_with_credentials(ditto, "ann", "secret", "p"))
        assertEquals("ann", ditto_auth_client_user_id(ditto)!!.consumeToKString())
        ditto_free(ditto)
    }

    @Test
    fun loginProviderIsAskedForATokenWhenSetAndReleasedOnceWhenFreed() {
        val provider = ditto_auth_client_make_login_provider(Ev.env, Core.fn("ev_retain"), Core.fn("ev_release"), Core.fn("ev_expiring"))
        ditto_auth_set_login_provider(ditto, provider)
        // Setting the provider asks it for a token once, with 0 seconds to expiry.
        assertEquals(1, Core.count("ev_expiring_calls"))
        assertEquals(0, Core.count("ev_expiring_seconds"))
        ditto_auth_login_provider_free(provider)
        ditto_free(ditto) // the instance no longer holds the freed provider
        // Across set, free and instance free, the provider's context was retained once and
        // released once.
        assertEquals(1 to 1, Core.count("ev_retains") to Core.count("ev_releases"))
    }
}
