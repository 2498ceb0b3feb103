/*
 * Tests error reporting three ways: error objects returned by calls, with a code, a description
 * and a legacy code; the last-error message, which ditto_error_message hands out once and then
 * clears; and panics routed to a boxed handler. The panic test counts handler calls and frees
 * through Core counters, and reads each panic from core_success. It then checks that clearing the
 * handler frees the box and stops any more calls.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_panic
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.LongVar
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.useContents
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** Error objects, the last error message, and panics. */
class ErrorsTest {
    @Test
    fun anErrorGivesItsCodeDescriptionAndLegacyCode() {
        val root = Core.tempDir()
        // Creates and closes a plain store first, so the next open finds an existing unencrypted
        // store and refuses the passphrase.
        Core.close(ditto_make(root, Core.offlineIdentity(), HistoryTracking.Enabled)) // a store without encryption
        val error = dittoffi_ditto_try_new_blocking(root, Core.offlineIdentity(), HistoryTracking.Enabled, "secret",
            TransportConfigMode.PlatformDependent).useContents { assertNull(success); error!! }
        assertEquals(dittoffi_error_code.EncryptionExtraneousPassphraseGiven, dittoffi_error_code(error))
        assertEquals(DittoErrorCode.ExtraneousPassphraseGiven, dittoffi_error_internal_get_legacy_error_code(error))
        assertEquals("a passphrase was given for an unencrypted store", dittoffi_error_description(error).consumeToKString())
        dittoffi_error_free(error)
    }

    @Test
    fun theLastErrorMessageIsReadOnce() {
        // Reads and frees any message an earlier call left, so the next check starts from an empty
        // message.
        ditto_error_message()?.consumeToKString()
        assertNull(ditto_error_message())
        val ditto = Core.open()
        ditto_shutdown(ditto)
        // Work on an instance that has been shut down returns -1 and leaves a message behind.
        assertEquals(-1, ditto_run_garbage_collection(ditto))
        assertEquals("the instance is shut down", ditto_error_message()!!.consumeToKString())
        assertNull(ditto_error_message())
        // Shutdown does not free the instance; ditto_free is still needed.
        ditto_free(ditto)
    }

    @Test
    fun panicsReachTheHandlerUntilItIsRemoved(): Unit = memScoped {
        // Zeroes the counters, so the counts checked below come only from this test.
        Core.reset()
        // The environment is a long in scope memory; core_on_panic records each call and
        // core_free_env counts the box being freed.
        val box = BoxDynFnMut1_void_dittoffi_panic_ptr.alloc(alloc<LongVar>().ptr, Core.fn("core_on_panic"), Core.fn("core_free_env"))
        dittoffi_ditto_set_panic_handler(box.readValue())
        // Returns 1 because a handler received the panic; returns 0 once no handler is set.
        assertEquals(1, dittoffi_ditto_trigger_test_panic())
        // The handler stores the last panic at core_success; the test owns it and frees it after
        // reading.
        val panic: CPointer<dittoffi_panic> = Core.pointerAt("core_success")
        assertEquals("test panic triggered (calling thread)", dittoffi_panic_message(panic).consumeToKString())
        assertTrue(dittoffi_panic_stack_trace_string(panic).consumeToKString().isNotEmpty())
        dittoffi_panic_free(panic)
        dittoffi_ditto_trigger_test_panic_in_background()
        // Already 2 when the call returns, so the background panic has reached the handler by
        // then.
        assertEquals(2, Core.count("core_calls"))
        val background: CPointer<dittoffi_panic> = Core.pointerAt("core_success")
        assertEquals("test panic triggered (background thread)", dittoffi_panic_message(background).consumeToKString())
        dittoffi_panic_free(background)
        dittoffi_ditto_set_panic_handler(null) // a zeroed handler: none
        // Replacing the handler frees the old box exactly once.
        assertEquals(1, Core.count("core_frees"))
        assertEquals(0, dittoffi_ditto_trigger_test_panic())
        assertEquals(2, Core.count("core_calls"))
        assertTrue(dittoffi_ditto_capture_stack_trace_string_internal().consumeToKString().isNotEmpty())
    }
}
