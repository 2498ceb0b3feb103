/*
 * Exercises three ways to subscribe: registering, which returns a handle to read, cancel and free;
 * add and remove, which name a subscription by its query and arguments; and the legacy calls,
 * which name a collection. queries() lists the query text of each current subscription and frees
 * the list, so tests can see registrations and removals. Each test ends with ditto_free.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.useContents
import com.talveno.kotlinx.cinterop.zeroValue
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** Sync subscriptions, new and legacy. */
class SubscriptionTest {
    private val ditto = Core.open()

    /**
     * Registers a subscription with args as a CBOR dynamic array, or with none when args is null,
     * and returns the result struct.
     */
    private fun subscribe(query: String, args: UByteArray?) = memScoped {
        dittoffi_sync_register_subscription_throws(ditto, query, args?.toDynamicArrayAllocCValue())
    }

    /**
     * Reads each subscription's query string and then frees the vector with the sparse free.
     */
    private fun queries() = dittoffi_sync_subscriptions(ditto).let { v ->
        v.useContents { map { dittoffi_sync_subscription_query_string(it.value!!).consumeToKString() } }
            .also { dittoffi_sync_subscriptions_free_sparse(v) }
    }

    @Test
    fun subscriptionKeepsItsQueryAndArgumentsUntilCancelled() {
        val sub = assertNotNull(subscribe("SELECT * FROM cars WHERE k = :k", Ev.mapArgs).useContents { assertNull(error); success })
        // The arguments come back as the same CBOR bytes and as JSON.
        assertEquals(Ev.mapArgs.toList(), dittoffi_sync_subscription_query_arguments_cbor(sub)!!.consumeToByteArray().toUByteArray().toList())
        assertEquals("""{"k":1}""", dittoffi_sync_subscription_query_arguments_json(sub)!!.consumeAndDecodeToString())
        assertEquals(8, dittoffi_sync_subscription_id(sub).consumeToByteArray().size)
        assertEquals(listOf("SELECT * FROM cars WHERE k = :k"), queries())
        assertFalse(dittoffi_sync_subscription_is_cancelled(sub))
        dittoffi_sync_subscription_cancel(sub)
        // Cancel takes the subscription off the list, but the handle still answers is_cancelled
        // until it is freed.
        assertTrue(dittoffi_sync_subscription_is_cancelled(sub))
        assertEquals(emptyList(), queries())
        dittoffi_sync_subscription_free(sub)
        ditto_free(ditto)
    }

    @Test
    fun absentArgumentsReadAsNullAndAnEmptyQueryIsAnError() {
        val sub = subscribe("SELECT * FROM cars", null).useContents { success!! }
        assertNull(dittoffi_sync_subscription_query_arguments_cbor(sub))
        assertNull(dittoffi_sync_subscription_query_arguments_json(sub))
        // An empty query is refused with ParameterQuery, and no subscription is returned.
        subscribe("", null).useContents {
            assertNull(success)
            assertEquals(dittoffi_error_code.ParameterQuery, dittoffi_error_code(error!!))
            dittoffi_error_free(error)
        }
        dittoffi_sync_subscription_free(sub)
        ditto_free(ditto)
    }

    @Test
    fun addedSubscriptionIsRemovedByQueryAndArgumentsOnce() {
        memScoped {
            // Added by query and arguments; the result carries only an error, which is null here.
            assertNull(dittoffi_try_add_sync_subscription(ditto, "SELECT 1", Ev.mapArgs.toDynamicArrayAllocCValue()).useContents { error })
            assertEquals(listOf("SELECT 1"), queries())
            // Same query, other arguments: not that subscription.
            dittoffi_try_remove_sync_subscription(ditto, "SELECT 1", null).useContents {
                assertEquals(dittoffi_error_code.StoreQuery, dittoffi_error_code(error!!))
                dittoffi_error_free(error)
            }
            // Removing with the same arguments matches the subscription and empties the list.
            assertNull(dittoffi_try_remove_sync_subscription(ditto, "SELECT 1", Ev.mapArgs.toDynamicArrayAllocCValue()).useContents { error })
            assertEquals(emptyList(), queries())
        }
        ditto_free(ditto)
    }

    @Test
    fun legacySubscriptionsNeedACollectionAndAreRemovedOnce() {
        // Legacy add on cars with the query true, no arguments and a zeroed struct; status 0
        // together with a handle means success.
        val handle = ditto_add_subscription_with_easier_unregistering(ditto, "cars", "true", null, zeroValue(), 10, 0)
            .useContents { assertEquals(0, status_code); handle!! }
        // The handle removes and frees the subscription in a single call.
        assertEquals(0, ditto_unregister_and_free_legacy_subscription(ditto, handle))
        assertEquals(0, ditto_add_subscription(ditto, "cars", "true", null, zeroValue(), 0, 0))
        assertEquals(0, ditto_remove_subscription(ditto, "cars", "true", null, zeroValue(), 0u, 0u))
        // The second remove finds nothing left to remove and answers nonzero.
        assertNotEquals(0, ditto_remove_subscription(ditto, "cars", "true", null, zeroValue(), 0u, 0u))
        // An empty collection name is refused with ParameterQuery.
        dittoffi_try_add_subscription(ditto, "", "true", null, zeroValue(), 0, 0).useContents {
            assertEquals(dittoffi_error_code.ParameterQuery, dittoffi_error_code(error!!))
            dittoffi_error_free(error)
        }
        assertEquals(emptyList(), queries())
        ditto_free(ditto)
    }
}
