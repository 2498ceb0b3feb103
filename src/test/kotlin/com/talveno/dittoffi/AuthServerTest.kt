/*
 * Registers a local authentication server backend whose C callbacks reach onRequest, which answers
 * from the companion's shared answer. Each request's kind is recorded in kinds, with 0 for a login
 * request and anything else for a refresh. Because answer and kinds live in the companion, every
 * test clears kinds and registers again before it runs. The tests then log in through the v2 and
 * the older API and check the result, the error code and the client info.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CAuthServerAuthRequest
import com.talveno.dittoffi.jvm.CAuthServerRefreshRequest
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.useContents
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/** The local authentication server backend, answering through the API. */
class AuthServerTest {
    companion object {
        /** How the backend answers: CBOR for success, an error code, or null for no answer. */
        var answer: Any? = null
        /**
         * Request kinds in arrival order.
         */
        val kinds = mutableListOf<Int>()

        /** Called by the C auth/refresh callbacks (events_callbacks.c) with the pending request. */
        @JvmStatic
        fun onRequest(kind: Int, request: Long) {
            kinds += kind
            val a = answer
            memScoped {
                if (kind == 0) {
                    val req = interpretCPointer<CAuthServerAuthRequest>(request)!!
                    // A UByteArray answers with success and an Int with that error code; any other
                    // value, null included, submits nothing and leaves the request unanswered.
                    if (a is UByteArray) auth_server_auth_submit_with_success(req, a.toDynamicArrayAllocCValue())
                    if (a is Int) auth_server_auth_submit_with_error(req, a)
                } else {
                    val req = interpretCPointer<CAuthServerRefreshRequest>(request)!!
                    if (a is UByteArray) auth_server_refresh_submit_with_success(req, a.toDynamicArrayAllocCValue())
                    if (a is Int) auth_server_refresh_submit_with_error(req, a)
                }
            }
        }
    }

    private val ditto = Core.open()

    @BeforeTest
    fun reset() {
        Ev.reset()
        kinds.clear()
        // Registration runs after Ev.reset, so the counters include this registration's retain.
        register()
    }

    private fun register() = dittoffi_authentication_register_local_server_backend(ditto, Ev.env, Core.fn("ev_retain"),
        Core.fn("ev_release"), Core.fn("ev_auth_cb"), Core.fn("ev_refresh_cb"))

    private fun login(token: String) = dittoffi_auth_client_login_with_token_v2(ditto, token, "local")

    @Test
    fun backendAnswerDecidesTheLoginAndItsClientInfo() {
        // The backend's CBOR success answer comes back from the login as client info JSON.
        answer = Ev.mapArgs
        assertEquals("""{"k":1}""", login("token-1").useContents { assertNull(error); success!!.consumeToKString() })
        // Ev.text returning the token shows what the backend was handed.
        assertEquals("token-1", Ev.text())
        answer = 7
        login("token-2").useContents {
            assertEquals(dittoffi_error_code.AuthenticationLoginCredentialsRejected, dittoffi_error_code(error!!))
            assertEquals("""{"error_code":7}""", dittoffi_error_authentication_login_client_info_json(error!!)!!.consumeToKString())
            dittoffi_error_free(error)
        }
        // The older call returns the backend's error code 7 directly as its status.
        assertEquals(7, ditto_auth_client_login_with_token(ditto, "token-3", "local"))
        // Once authenticated, later logins are put to the refresh callback.
        assertEquals(listOf(0, 1, 1), kinds)
        ditto_free(ditto)
    }

    @Test
    fun unansweredOrUnreadableAnswersFailTheLogin() {
        answer = null
        // With no answer, the older call gives -2 and v2 gives a retryable-or-unknown error.
        assertEquals(-2, ditto_auth_client_login_with_token(ditto, "token", "local"))
        login("token").useContents {
            assertEquals(dittoffi_error_code.AuthenticationLoginRetryableOrUnknown, dittoffi_error_code(error!!))
            dittoffi_error_free(error)
        }
        // Cutting the CBOR to two bytes leaves it unreadable, which gives -1 and no user id.
        answer = Ev.mapArgs.copyOf(2)
        assertEquals(-1, ditto_auth_client_login_with_token(ditto, "token", "local"))
        assertNull(ditto_auth_client_user_id(ditto))
        ditto_free(ditto)
    }

    @Test
    fun registeringAgainReleasesThePreviousContextOnce() {
        register()
        // Registering again retains the new context and releases the earlier one once, giving two
        // retains and one release.
        assertEquals(2 to 1, Core.count("ev_retains") to Core.count("ev_releases"))
        ditto_free(ditto)
    }
}
