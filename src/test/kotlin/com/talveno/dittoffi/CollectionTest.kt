/*
 * Exercises the collection and document calls of one opened instance: inserts under write
 * strategies, editing a fetched document and writing it back, queries, lookups by id, removal and
 * eviction, and refused calls. Helpers wrap each write in a write transaction that is committed
 * and freed, and each read in a read transaction that is freed afterwards. Values travel as CBOR
 * built by Store.cbor. Documents, sparse vectors and id slices returned by the core are freed by
 * the test.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.Store.cbor
import com.talveno.dittoffi.Store.codeOf
import com.talveno.dittoffi.Store.exec
import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.CDocument
import com.talveno.dittoffi.jvm.CReadTransaction
import com.talveno.dittoffi.jvm.CWriteTransaction
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.toKString
import com.talveno.kotlinx.cinterop.useContents
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

class CollectionTest {
    /**
     * The fixture document; its _id "c1" is what get and the id checks use.
     */
    private val car = mapOf("_id" to "c1", "make" to "Volvo", "miles" to 10)

    /**
     * CBOR of any value, allocated in the scope for one call.
     */
    private fun MemScope.bytes(v: Any?) = cbor(v).toUnsignedDynamicArrayAllocCValue()
    /**
     * An array of CBOR-encoded id slices, as the find and evict calls take them.
     */
    private fun MemScope.ids(vararg id: String) = id.map { cbor(it).toUnsignedDynamicArrayAlloc() }.toDynamicArrayAllocCValue()
    /**
     * An empty ordering, for the legacy query calls.
     */
    private fun MemScope.noOrder() = listOf<COrderByParam>().toDynamicArrayAllocCValue()

    /**
     * Runs the block in a new write transaction, asserts that the commit returns 0 and frees it,
     * then returns the block's result.
     */
    private fun <R> writing(d: CPointer<CDitto>, block: (CPointer<CWriteTransaction>) -> R): R {
        val w = ditto_write_transaction(d, null).useContents { txn!! }
        return block(w).also { assertEquals(0, ditto_write_transaction_commit(d, w)); ditto_write_transaction_free(w) }
    }

    /**
     * The transaction is freed after the block, yet get hands back a document that the tests keep
     * using and free later.
     */
    private fun <R> reading(d: CPointer<CDitto>, block: (CPointer<CReadTransaction>) -> R): R {
        val r = ditto_read_transaction(d).useContents { txn!! }
        return block(r).also { ditto_read_transaction_free(r) }
    }

    /**
     * Gives null on any nonzero status, as when the id is absent (see the end of the second test).
     */
    private fun MemScope.get(d: CPointer<CDitto>, id: String): CPointer<CDocument>? =
        reading(d) { r -> ditto_collection_get(d, "cars", bytes(id), r).useContents { if (status_code == 0) document else null } }

    /**
     * Merge unless told otherwise. It asserts success and returns the stored id as CBOR bytes,
     * which is why the first test compares the result with cbor("c1").
     */
    private fun MemScope.insert(d: CPointer<CDitto>, doc: Any, strategy: WriteStrategyRs = WriteStrategyRs.Merge) =
        writing(d) { w -> ditto_collection_insert_value(d, "cars", bytes(doc), strategy, "hint", w).useContents {
            assertEquals(0, status_code); id.readValue().consumeToByteArray() } }

    private fun cborOf(doc: CPointer<CDocument>) = ditto_document_cbor(doc).consumeToByteArray()

    @Test
    fun documentIsStoredEditedWrittenBackAndFound() = memScoped {
        val d = Core.open()
        // 0 means the collection call succeeded.
        assertEquals(0, ditto_collection(d, "cars"))
        assertContentEquals(cbor("c1"), insert(d, car))

        val doc = get(d, "c1")!!
        assertContentEquals(cbor("c1"), ditto_document_id(doc).consumeToByteArray())
        // Edits act on the fetched copy: make goes Volvo to Saab, miles 10 + 5 = 15, owner.name
        // creates the nested map, and color is added then removed, which gives the edited map
        // below.
        assertEquals(0, ditto_document_set_cbor(doc, "color", bytes("red")))
        assertEquals(0, ditto_document_update(doc, bytes(mapOf("make" to "Saab"))))
        assertEquals(0, ditto_document_increment_counter(doc, "miles", 5.0))
        assertEquals(0, ditto_document_set_cbor(doc, "owner.name", bytes("Ann")))
        assertEquals(0, ditto_document_remove(doc, "color"))
        val edited = mapOf("_id" to "c1", "make" to "Saab", "miles" to 15, "owner" to mapOf("name" to "Ann"))
        assertContentEquals(cbor(edited), cborOf(doc))
        ditto_document_get_cbor_with_path_type(doc, "owner.name", PathAccessorType.String).useContents {
            assertEquals(0, status_code)
            assertContentEquals(cbor("Ann"), cbor.readValue().consumeToByteArray())
        }
        // The edits reach the store only through this update inside a committed write, as the
        // re-read of c1 shows.
        assertEquals(0, writing(d) { w -> ditto_collection_update(d, "cars", w, doc) })
        ditto_document_free(doc)

        val stored = get(d, "c1")!!
        assertContentEquals(cbor(edited), cborOf(stored))
        // Its own scope, so the array is freed as soon as the hash is read.
        val hash = memScoped { ditto_documents_hash(listOf(stored).toDynamicArrayAllocCValue()).useContents { u64 } }
        val words = ditto_documents_hash_mnemonic(listOf(stored).toDynamicArrayAllocCValue()).useContents { c_string!!.consumeToKString() }
        // The mnemonic is four words joined by "-".
        assertTrue(words.split("-").size == 4, words)
        ditto_document_free(stored)

        // Legacy query strings, find by ids, and the collections touched.
        insert(d, mapOf("_id" to "c2", "make" to "Saab"))
        // $args.m is bound from the CBOR map passed next, so this matches make == "Saab".
        val found = ditto_collection_exec_query_str(d, "cars", null, "make == \$args.m", bytes(mapOf("m" to "Saab")), noOrder(), UInt.MAX_VALUE, 0u)
            .useContents { assertEquals(0, status_code); documents.readValue() }
        val docs = found.useContents { toList().map { it.value!! } }
        // Both Saab documents come back, c1 then c2.
        assertEquals(listOf(cbor("c1"), cbor("c2")).map { it.toList() }, docs.map { ditto_document_id(it).consumeToByteArray().toList() })
        // c2 hashes differently from the edited c1.
        assertNotEquals(hash, ditto_documents_hash(listOf(docs[1]).toDynamicArrayAllocCValue()).useContents { u64 })
        // Each document is freed first, then the vector that held them.
        docs.forEach { ditto_document_free(it) }
        ditto_sparse_vec_documents_free(found)
        reading(d) { r ->
            ditto_collection_find_by_ids(d, "cars", ids("c2", "nope"), r).useContents {
                assertEquals(0, status_code)
                assertEquals(listOf(cbor("c2").toList()), ids.toList().map { it.toByteArray().toList() })
                documents.toList().forEach { ditto_document_free(it.value!!) }
                ditto_sparse_vec_documents_free(documents.readValue())
                ditto_vec_slice_boxed_uint8_t_free(ids.readValue())
            }
        }
        // A DQL select on bikes is enough to list bikes among the collection names below, after
        // cars.
        dittoffi_query_result_free(exec(d, "SELECT * FROM bikes"))
        ditto_get_collection_names(d).useContents {
            assertEquals(listOf("cars", "bikes"), names.toList().map { it.value!!.toKString() })
            ditto_vec_char_ptr_free(names.readValue())
        }
        Core.close(d)
    }

    @Test
    fun writeStrategiesRemovalsAndEvictions() = memScoped {
        val d = Core.open()
        insert(d, car)
        // InsertIfAbsent leaves the existing c1 untouched.
        insert(d, mapOf("_id" to "c1", "make" to "Saab"), WriteStrategyRs.InsertIfAbsent)
        assertContentEquals(cbor(car), get(d, "c1")!!.let { cborOf(it).also { _ -> ditto_document_free(it) } })
        // Merge adds color and keeps the fields already there.
        insert(d, mapOf("_id" to "c1", "color" to "red"), WriteStrategyRs.Merge)
        assertContentEquals(cbor(car + ("color" to "red")), get(d, "c1")!!.let { cborOf(it).also { _ -> ditto_document_free(it) } })
        insert(d, mapOf("_id" to "c2"))
        insert(d, mapOf("_id" to "c3"))

        writing(d) { w ->
            ditto_collection_remove(d, "cars", w, bytes("c1")).useContents { assertEquals(0, status_code); assertTrue(bool_value) }
            ditto_collection_remove(d, "cars", w, bytes("c1")).useContents { assertEquals(0, status_code); assertTrue(!bool_value) }
            // Only ids that were actually evicted are returned: c2, not c9.
            ditto_collection_evict_by_ids(d, "cars", w, ids("c2", "c9")).useContents {
                assertEquals(listOf(cbor("c2").toList()), ids.toList().map { it.toByteArray().toList() })
                ditto_vec_slice_boxed_uint8_t_free(ids.readValue())
            }
            // The query "true" matches every remaining document, and only c3 is left, because c1
            // was removed and c2 evicted.
            ditto_collection_remove_query_str(d, "cars", w, "true", null, noOrder(), UInt.MAX_VALUE, 0u).useContents {
                assertEquals(listOf(cbor("c3").toList()), ids.toList().map { it.toByteArray().toList() })
                ditto_vec_slice_boxed_uint8_t_free(ids.readValue())
            }
        }
        assertNull(get(d, "c3"))
        Core.close(d)
    }

    @Test
    fun refusalsOfCollectionsAndDocuments() = memScoped {
        val d = Core.open()
        // An empty collection name is refused as a query error.
        assertEquals(dittoffi_error_code.StoreQuery, dittoffi_try_collection(d, "").useContents { codeOf(error) })
        assertEquals(dittoffi_error_code.ValidationNotAMap,
            dittoffi_try_collection_insert_value(d, "cars", bytes(listOf(1)), WriteStrategyRs.Merge, null, null).useContents { codeOf(error) })
        reading(d) { r ->
            assertEquals(dittoffi_error_code.StoreDocumentNotFound, dittoffi_try_collection_get(d, "cars", bytes("c1"), r).useContents { codeOf(error) })
            // This LIKE query is refused with a nonzero status.
            assertNotEquals(0, ditto_collection_exec_query_str(d, "cars", null, "make LIKE 'S%'", null, noOrder(), 10u, 0u).useContents { status_code })
        }
        insert(d, car)
        val doc = get(d, "c1")!!
        assertNotEquals(0, ditto_document_set_cbor(doc, "_id", bytes("c2")))      // the id stays
        assertNotEquals(0, ditto_document_set_cbor(doc, "make.model", bytes("x"))) // through a string
        assertNotEquals(0, ditto_document_remove(doc, "color"))                    // nothing there
        assertNotEquals(0, ditto_document_increment_counter(doc, "make", 1.0))     // not a number
        assertNotEquals(0, ditto_document_update(doc, bytes("text")))
        // make is text, so asking for a Number fails.
        assertNotEquals(0, ditto_document_get_cbor_with_path_type(doc, "make", PathAccessorType.Number).useContents { status_code })
        // The try variant reports the same kind of type mismatch as StoreQuery.
        assertEquals(dittoffi_error_code.StoreQuery,
            dittoffi_try_document_get_cbor_with_path_type(doc, "miles", PathAccessorType.String).useContents { codeOf(error) })
        // None of the refused edits changed the document.
        assertContentEquals(cbor(car), cborOf(doc))
        ditto_document_free(doc)
        Core.close(d)
    }
}
