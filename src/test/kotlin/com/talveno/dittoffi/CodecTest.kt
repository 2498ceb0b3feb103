/*
 * Checks the standalone codec calls on fixed inputs: base64 with and without padding, CBOR round
 * trip and path lookup, document id checks and rendering, and secure random tokens. No instance is
 * opened. Each returned struct is unpacked with useContents, and each owned buffer or error it
 * holds is consumed so that it gets freed. The doc field is a two-key CBOR map shared by several
 * tests.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.UByteVar
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.useContents
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNotEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** CBOR, crypto, base64 and id utilities. */
class CodecTest {
    // {"a": [1, "x"], "b": {"c": true}}
    private val doc = Core.bytes(0xa2, 0x61, 'a'.code, 0x82, 0x01, 0x61, 'x'.code, 0x61, 'b'.code, 0xa1, 0x61, 'c'.code, 0xf5)

    @Test
    fun base64EncodesAndDecodesWithEitherPadding() = memScoped {
        val data = Core.bytes(1, 2, 3, 4)
        // The 4 bytes are one full group of 3 plus 1 left over: 4 + 2 characters, with "==" added
        // only when padded.
        assertEquals("AQIDBA==", dittoffi_base64_encode(data.toUnsignedDynamicArrayAllocCValue(), Base64PaddingMode.Padded).consumeToKString())
        assertEquals("AQIDBA", dittoffi_base64_encode(data.toUnsignedDynamicArrayAllocCValue(), Base64PaddingMode.Unpadded).consumeToKString())
        assertContentEquals(data, dittoffi_try_base64_decode("AQIDBA==", Base64PaddingMode.Padded).consumeToUByteArrayOrNull()!!.toByteArray())
        // With null for the mode, unpadded input is accepted.
        assertContentEquals(data, dittoffi_try_base64_decode("AQIDBA", null).consumeToUByteArrayOrNull()!!.toByteArray())
    }

    @Test
    fun base64RefusesTheWrongPaddingAndReadsEmptyAsAbsent() {
        // Unpadded mode refuses input that carries padding and returns an error instead of bytes.
        val wrong = dittoffi_try_base64_decode("AQIDBA==", Base64PaddingMode.Unpadded)
        assertNull(wrong.consumeToUByteArrayOrNull())
        // Core.consume reads the code and frees the error.
        assertEquals(dittoffi_error_code.Base64Invalid, Core.consume(wrong.useContents { error!! }).first)
        // "" decodes to an all-zero slice, which takeIfNotZeroed reads as absent
        assertNull(dittoffi_try_base64_decode("", null).useContents { assertNull(error); success.readValue() }.takeIfNotZeroed())
    }

    @Test
    fun cborRoundTripGivesItsBytesBackAndRefusesBrokenCbor(): Unit = memScoped {
        // A valid document comes back byte for byte.
        val back = dittoffi_cbor_round_trip("Document", doc.toUnsignedDynamicArrayAllocCValue()).consumeToUByteArrayOrNull()!!
        assertContentEquals(doc, back.toByteArray())
        // Dropping the last byte (0xf5, the true under "c") leaves the inner map incomplete, so
        // decoding fails.
        val broken = dittoffi_cbor_round_trip("Document", doc.copyOf(doc.size - 1).toUnsignedDynamicArrayAllocCValue())
        assertEquals(dittoffi_error_code.CborInvalid, Core.consume(broken.useContents { error!! }).first)
    }

    @Test
    fun pathLookupChecksPresenceAndType(): Unit = memScoped {
        // "a[1]" takes element 1 of the array under "a", the text "x", encoded as 0x61 'x'; status
        // 0 means found with the asked type.
        val found = ditto_cbor_get_cbor_with_path_type(doc.toUnsignedDynamicArrayAllocCValue(), "a[1]", PathAccessorType.String)
        assertEquals(0, found.useContents { status_code })
        assertContentEquals(Core.bytes(0x61, 'x'.code), found.useContents { cbor.readValue() }.consumeToByteArray())
        // "b.c" holds true, so asking for Int fails; a missing key fails even with Any.
        val wrongType = ditto_cbor_get_cbor_with_path_type(doc.toUnsignedDynamicArrayAllocCValue(), "b.c", PathAccessorType.Int)
        val missing = ditto_cbor_get_cbor_with_path_type(doc.toUnsignedDynamicArrayAllocCValue(), "b.d", PathAccessorType.Any)
        assertNotEquals(0, wrongType.useContents { status_code })
        assertNotEquals(0, missing.useContents { status_code })
        val part = Core.bytes(0xa1, 0x61, 'b'.code, 0xa0) // {"b": {}}
        val other = Core.bytes(0xa1, 0x61, 'b'.code, 0x01) // {"b": 1}
        // The provided {"b": {}} passes against the doc's b entry {"c": true}, while {"b": 1} does
        // not.
        assertTrue(dittoffi_check_doc_cbor_against_provided_cbor(doc.toUnsignedDynamicArrayAllocCValue(), part.toUnsignedDynamicArrayAllocCValue()).useContents { bool_value })
        assertTrue(!dittoffi_check_doc_cbor_against_provided_cbor(doc.toUnsignedDynamicArrayAllocCValue(), other.toUnsignedDynamicArrayAllocCValue()).useContents { bool_value })
    }

    @Test
    fun documentIdsAreValidatedAndRenderedForQueries(): Unit = memScoped {
        // 0x63 is a CBOR text header of length 3.
        val id = Core.bytes(0x63, 'a'.code, 'b'.code, 'c'.code) // "abc"
        val out = alloc<DynamicArray<UByteVar>>()
        // On success (0) the checked id is written into out, and the caller frees it via
        // consumeToByteArray.
        assertEquals(0, ditto_validate_document_id(id.toUnsignedDynamicArrayAllocCValue(), out.ptr))
        assertContentEquals(id, out.readValue().consumeToByteArray())
        // 0xf6 is CBOR null, which is refused as an id.
        assertNotEquals(0, ditto_validate_document_id(Core.bytes(0xf6).toUnsignedDynamicArrayAllocCValue(), out.ptr)) // null
        assertEquals("\"abc\"", ditto_document_id_query_compatible(id.toUnsignedDynamicArrayAllocCValue(), StringPrimitiveFormat.WithQuotes).consumeToKString())
        assertEquals("abc", ditto_document_id_query_compatible(id.toUnsignedDynamicArrayAllocCValue(), StringPrimitiveFormat.WithoutQuotes).consumeToKString())
        // A map id is rendered as compact JSON, keeping the key order of the CBOR.
        assertEquals("{\"a\":[1,\"x\"],\"b\":{\"c\":true}}", ditto_document_id_query_compatible(doc.toUnsignedDynamicArrayAllocCValue(), StringPrimitiveFormat.WithQuotes).consumeToKString())
        // a malformed id gives NULL, which the wrapper unwraps
        assertFailsWith<NullPointerException> { ditto_document_id_query_compatible(Core.bytes(0x63, 'a'.code).toUnsignedDynamicArrayAllocCValue(), StringPrimitiveFormat.WithQuotes) }
    }

    @Test
    fun randomTokensDiffer() {
        val a = dittoffi_crypto_generate_secure_random_token().consumeToKString()
        val b = dittoffi_crypto_generate_secure_random_token().consumeToKString()
        // Each token is 43 characters, and two calls give different ones.
        assertEquals(43, a.length)
        assertNotEquals(a, b)
    }
}
