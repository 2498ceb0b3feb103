/*
 * Runs DQL statements through dittoffi_try_exec_statement with arguments encoded by Store's small
 * CBOR writer. It then reads results as JSON or CBOR items, mutated document ids and commit ids.
 * Store is shared with the other store tests: exec and execError each assert one outcome of the
 * result struct, codeOf reads and frees an error, and jsonItems reads a result and then frees it.
 * Beyond statements, the tests build items straight from CBOR, diff item lists with a differ that
 * remembers the previous list, and hash queries. Tests that need an instance open their own and
 * close it with Core.close.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.Store.cbor
import com.talveno.dittoffi.Store.codeOf
import com.talveno.dittoffi.Store.exec
import com.talveno.dittoffi.Store.execError
import com.talveno.dittoffi.Store.jsonItems
import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_query_result
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.useContents
import java.io.ByteArrayOutputStream
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** Shared by the store tests (QueryTest, TransactionTest, CollectionTest): CBOR, statements, errors. */
internal object Store {
    /** CBOR of maps with string keys, lists, strings, non-negative ints and booleans (enough for these tests). */
    fun cbor(v: Any?): ByteArray = ByteArrayOutputStream().also { write(it, v) }.toByteArray()

    /**
     * Writes v as CBOR. head packs the major type into the top three bits and n into the low five
     * when n is below 24; otherwise it writes additional info 25 and then n as two big-endian
     * bytes. For example, the string "a1" gives 0x62 followed by its two bytes, and a list of 300
     * items begins 0x99 0x01 0x2c.
     */
    private fun write(o: ByteArrayOutputStream, v: Any?) {
        fun head(major: Int, n: Int) =
            if (n < 24) o.write(major shl 5 or n) else { o.write(major shl 5 or 25); o.write(n shr 8); o.write(n and 255) }
        // Map entries follow the map's iteration order, which fixes the bytes that tests compare.
        // A value of any other type, null included, is written as the CBOR null 0xf6.
        when (v) {
            is Int -> head(0, v)
            is String -> v.toByteArray().let { head(3, it.size); o.write(it) }
            is Boolean -> o.write(if (v) 0xf5 else 0xf4)
            is List<*> -> { head(4, v.size); v.forEach { write(o, it) } }
            is Map<*, *> -> { head(5, v.size); v.forEach { (k, x) -> write(o, k); write(o, x) } }
            else -> o.write(0xf6)
        }
    }

    /** The code of an error, which is then freed; it has a description. */
    fun codeOf(error: CPointer<dittoffi_error>?): dittoffi_error_code =
        Core.consume(error!!).let { (code, text) -> assertTrue(text.isNotEmpty()); code }

    /**
     * Runs a statement with args encoded as CBOR, or with none when args is null. It asserts there
     * is no error and returns the result, which the caller must free.
     */
    fun exec(d: CPointer<CDitto>, statement: String, args: Any? = null): CPointer<dittoffi_query_result> = memScoped {
        dittoffi_try_exec_statement(d, statement, args?.let { cbor(it).toUnsignedDynamicArrayAllocCValue() })
            .useContents { assertNull(error); success!! }
    }

    /**
     * The failing counterpart of exec: it asserts there is no result and returns the error's code,
     * freeing the error through codeOf.
     */
    fun execError(d: CPointer<CDitto>, statement: String, args: Any? = null): dittoffi_error_code = memScoped {
        dittoffi_try_exec_statement(d, statement, args?.let { cbor(it).toUnsignedDynamicArrayAllocCValue() })
            .useContents { assertNull(success); codeOf(error) }
    }

    /** Items of a result as JSON, each item freed; the result is freed too. */
    fun jsonItems(r: CPointer<dittoffi_query_result>): List<String> =
        (0uL until dittoffi_query_result_item_count(r)).map { i ->
            val item = dittoffi_query_result_item_at(r, i)
            // Each item is freed right after its JSON is read, and r is freed after the last one,
            // so r must not be used again.
            dittoffi_query_result_item_json(item).consumeToKString().also { dittoffi_query_result_item_free(item) }
        }.also { dittoffi_query_result_free(r) }
}

class QueryTest {
    /**
     * mapOf keeps insertion order, so ann is encoded and read back as _id, name, age.
     */
    private val ann = mapOf("_id" to "a1", "name" to "Ann", "age" to 31)
    private val bob = mapOf("_id" to "b2", "name" to "Bob", "age" to 42)

    @Test
    fun insertWithAnArgumentThenSelectReadsTheDocumentBack() {
        val d = Core.open()
        val ins = exec(d, "INSERT INTO people DOCUMENTS (:doc)", mapOf("doc" to ann))
        // An insert returns no items, one mutated id and a commit id.
        assertEquals(0uL, dittoffi_query_result_item_count(ins))
        assertEquals(1uL, dittoffi_query_result_mutated_document_id_count(ins))
        // Mutated ids come back as the CBOR of the _id value.
        assertContentEquals(cbor("a1"), dittoffi_query_result_mutated_document_id_at(ins, 0uL).consumeToByteArray())
        assertTrue(dittoffi_query_result_has_commit_id(ins))
        val commit = dittoffi_query_result_commit_id(ins)
        dittoffi_query_result_free(ins)

        val sel = exec(d, "SELECT * FROM people")
        assertEquals(1uL, dittoffi_query_result_item_count(sel))
        assertFalse(dittoffi_query_result_has_commit_id(sel))
        val item = dittoffi_query_result_item_at(sel, 0uL)
        assertContentEquals(cbor(ann), dittoffi_query_result_item_cbor(item).consumeToByteArray())
        assertEquals("""{"_id":"a1","name":"Ann","age":31}""", dittoffi_query_result_item_json(item).consumeToKString())
        dittoffi_query_result_item_free(item)
        // An item index past the count has no item.
        assertFailsWith<NullPointerException> { dittoffi_query_result_item_at(sel, 1uL) }
        dittoffi_query_result_free(sel)

        val del = exec(d, "DELETE FROM people WHERE _id = :id", mapOf("id" to "a1"))
        // The select in between made no commit, so the delete's commit id is the insert's plus 1.
        assertEquals(commit + 1uL, dittoffi_query_result_commit_id(del))
        dittoffi_query_result_free(del)
        assertEquals(emptyList(), jsonItems(exec(d, "SELECT * FROM people")))
        Core.close(d)
    }

    @Test
    fun whereSelectsByFieldOrArgument() {
        val d = Core.open()
        // One statement inserts both documents from two named arguments.
        dittoffi_query_result_free(exec(d, "INSERT INTO people DOCUMENTS (:a), (:b)", mapOf("a" to ann, "b" to bob)))
        assertEquals(listOf("""{"_id":"b2","name":"Bob","age":42}"""), jsonItems(exec(d, "SELECT * FROM people WHERE name = 'Bob'")))
        assertEquals(listOf("""{"_id":"a1","name":"Ann","age":31}"""), jsonItems(exec(d, "SELECT * FROM people WHERE age = :n", mapOf("n" to 31))))
        // A document without _id is given one, which is its mutated id and stands in the stored document.
        val ins = exec(d, "INSERT INTO notes DOCUMENTS (:n)", mapOf("n" to mapOf("text" to "hi")))
        // The generated id comes back as the CBOR of a string.
        val id = dittoffi_query_result_mutated_document_id_at(ins, 0uL).consumeToByteArray()
        dittoffi_query_result_free(ins)
        val stored = exec(d, "SELECT * FROM notes")
        val item = dittoffi_query_result_item_at(stored, 0uL)
        val json = dittoffi_query_result_item_json(item).consumeToKString()
        dittoffi_query_result_item_free(item)
        dittoffi_query_result_free(stored)
        // Dropping the first byte, the one-byte CBOR head, leaves the id text; that only holds
        // while the id is under 24 bytes.
        assertEquals("""{"text":"hi","_id":"${String(id, 1, id.size - 1)}"}""", json)
        Core.close(d)
    }

    @Test
    fun statementsThatCannotRunAnswerErrors() {
        val d = Core.open()
        // An unknown statement, an empty one and one using ORDER BY all fail to compile.
        assertEquals(dittoffi_error_code.DqlQueryCompilation, execError(d, "UPSERT people"))
        assertEquals(dittoffi_error_code.DqlQueryCompilation, execError(d, ""))
        assertEquals(dittoffi_error_code.DqlQueryCompilation, execError(d, "SELECT * FROM people ORDER BY name"))
        // An argument named but not given, or given as something else than a map.
        assertEquals(dittoffi_error_code.DqlInvalidQueryArgs, execError(d, "INSERT INTO people DOCUMENTS (:doc)"))
        assertEquals(dittoffi_error_code.DqlInvalidQueryArgs, execError(d, "SELECT * FROM people WHERE _id = :id", listOf("a1")))
        // A document argument that is a string rather than a map fails validation, not the
        // argument check.
        assertEquals(dittoffi_error_code.ValidationNotAMap, execError(d, "INSERT INTO people DOCUMENTS (:doc)", mapOf("doc" to "text")))
        dittoffi_query_result_free(exec(d, "INSERT INTO people DOCUMENTS (:doc)", mapOf("doc" to ann)))
        // A second insert with the same _id fails at evaluation.
        assertEquals(dittoffi_error_code.DqlEvaluationError, execError(d, "INSERT INTO people DOCUMENTS (:doc)", mapOf("doc" to ann)))
        Core.close(d)
    }

    @Test
    fun itemsMadeFromCborMustBeValid() = memScoped {
        // An item can be built straight from CBOR without a query, and it is freed like any result
        // item.
        val item = dittoffi_query_result_item_new(cbor(bob).toUnsignedDynamicArrayAllocCValue()).useContents { assertNull(error); success!! }
        assertEquals("""{"_id":"b2","name":"Bob","age":42}""", dittoffi_query_result_item_json(item).consumeToKString())
        dittoffi_query_result_item_free(item)
        // The first 5 bytes of cbor(bob) are the three-entry map head 0xa3 and the key "_id" (0x63
        // plus three bytes), so the first value is missing.
        val truncated = cbor(bob).copyOf(5).toUnsignedDynamicArrayAllocCValue()
        assertEquals(dittoffi_error_code.CborInvalid, dittoffi_query_result_item_new(truncated).useContents { codeOf(error) })
    }

    @Test
    fun differReportsInsertionsDeletionsUpdatesAndMoves() = memScoped {
        val differ = dittoffi_differ_new()
        // A default differ identifies documents by the single key path _id.
        assertEquals(1uL, dittoffi_differ_identity_key_path_count(differ))
        assertEquals("_id", dittoffi_differ_identity_key_path_at(differ, 0uL).consumeToKString())
        // Builds items from the documents, diffs them against the list the differ saw last, and
        // frees the items afterwards.
        fun diff(vararg docs: Map<String, Any>): ByteArray {
            val items = docs.map { dittoffi_query_result_item_new(cbor(it).toUnsignedDynamicArrayAllocCValue()).useContents { success!! } }
            return dittoffi_differ_diff(differ, items.toDynamicArrayAllocCValue()).consumeToByteArray()
                .also { items.forEach { dittoffi_query_result_item_free(it) } }
        }
        // The expected diff as CBOR, compared byte for byte, so the key order here must match the
        // differ's output. Each move is a [from, to] pair.
        fun changes(ins: List<Int>, del: List<Int>, upd: List<Int>, mov: List<List<Int>>) =
            cbor(mapOf("insertions" to ins, "deletions" to del, "updates" to upd, "moves" to mov))
        // Going from nothing to [ann, bob], both documents are insertions, at 0 and 1.
        assertContentEquals(changes(listOf(0, 1), listOf(), listOf(), listOf()), diff(ann, bob))
        // Going from [ann, bob] to [bob with age 43], ann at old index 0 is deleted, and bob is
        // updated at new index 0 and moved from 1 to 0.
        assertContentEquals(changes(listOf(), listOf(0), listOf(0), listOf(listOf(1, 0))), diff(bob + ("age" to 43)))
        dittoffi_differ_free(differ)

        // Identity key paths are kept; an empty or malformed one is refused.
        val byName = dittoffi_differ_new_with_identity_key_paths_throws(listOf("name", "address.city").toDynamicArrayAllocCValue())
            .useContents { assertNull(error); success!! }
        // Dotted paths such as address.city are accepted and kept in the given order.
        assertEquals(2uL, dittoffi_differ_identity_key_path_count(byName))
        assertEquals("address.city", dittoffi_differ_identity_key_path_at(byName, 1uL).consumeToKString())
        dittoffi_differ_free(byName)
        // An empty path and a path with an empty segment between two dots are both refused.
        for (bad in listOf("", "a..b")) assertEquals(dittoffi_error_code.DifferIdentityKeyPathInvalid,
            dittoffi_differ_new_with_identity_key_paths_throws(listOf(bad).toDynamicArrayAllocCValue()).useContents { codeOf(error) })
    }

    @Test
    fun queriesHashAndMnemonicFollowTheQueries() = memScoped {
        val d = Core.open()
        val colls = listOf("people").toDynamicArrayAllocCValue()
        // Hashes a single query against the people collection and asserts that this succeeds.
        fun hash(q: String) = dittoffi_try_queries_hash(d, colls, listOf(q).toDynamicArrayAllocCValue()).useContents { assertNull(error); success }
        fun words(q: String) = dittoffi_try_queries_hash_mnemonic(d, colls, listOf(q).toDynamicArrayAllocCValue())
            .useContents { assertNull(error); success!!.consumeToKString() }
        // Equal queries give equal hashes and equal mnemonics, and adding a WHERE clause changes
        // both.
        assertEquals(hash("SELECT * FROM people"), hash("SELECT * FROM people"))
        assertNotEquals(hash("SELECT * FROM people"), hash("SELECT * FROM people WHERE age = 3"))
        assertEquals(words("SELECT * FROM people"), words("SELECT * FROM people"))
        assertNotEquals(words("SELECT * FROM people"), words("SELECT * FROM people WHERE age = 3"))
        // One collection name per query.
        val two = listOf("a", "b").toDynamicArrayAllocCValue()
        assertEquals(dittoffi_error_code.StoreQuery, dittoffi_try_queries_hash(d, colls, two).useContents { codeOf(error) })
        Core.close(d)
    }
}
