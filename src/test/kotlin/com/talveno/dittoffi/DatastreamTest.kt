/*
 * Tests the preview datastream endpoint: each test opens an instance and its endpoint, binds
 * topics, connects to a peer key, opens streams and sends bytes, then checks the outcome through
 * named counters and stored pointers that native helpers expose via Core. Callbacks are handed
 * over as boxed function structs whose environment is the tr_box_frees counter and whose free
 * function is tr_count_call, so reading frees before and after a call tells how many boxes the
 * library released. Each test releases the candidates, streams, send handles and acceptors it
 * made. Only after that does close release the endpoint and then close the instance.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.useContents
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** Datastreams through the preview endpoint; the helper's continuations keep what they get (transport_callbacks.c). */
class DatastreamTest {
    /**
     * Set anew by open before every test, so no test sees another's instance or bound topics.
     */
    private lateinit var ditto: CPointer<CDitto>
    /**
     * Taken from the instance in open and released in close before the instance is closed, the
     * reverse of the order it was made.
     */
    private lateinit var endpoint: CValue<Endpoint>
    /**
     * A getter, so each read fetches the current count; tests copy it into a val before an action
     * and compare after.
     */
    private val frees get() = Core.count("tr_box_frees")

    /**
     * Runs before each test so that every test starts with a fresh instance and endpoint.
     */
    @BeforeTest
    fun open() {
        ditto = Core.open()
        endpoint = dittoffi_get_preview_datastreams(ditto)
    }

    @AfterTest
    fun close() {
        dittoffi_endpoint_release(endpoint)
        Core.close(ditto)
    }

    /**
     * Encodes as UTF-8 into a slice allocated in the scope, valid only until the enclosing
     * memScoped block ends.
     */
    private fun MemScope.bytes(text: String) = text.encodeToByteArray().toUnsignedDynamicArrayAllocCValue()
    /**
     * The topic value is first copied into scope memory because the call takes a pointer to it.
     */
    private fun MemScope.text(topic: CValue<Topic>) = dittoffi_topic_as_str(topic.placeTo(this)).decodeToString()
    /**
     * Decodes the key's C string, then deletes the key, so a key passed here must not be used
     * again.
     */
    private fun keyText(key: CValue<OpaquePointerArray2>) =
        dittoffi_peer_pubkey_to_cstr(key).consumeAndDecodeToString().also { dittoffi_peer_pubkey_delete(key) }
    /**
     * Drops the bytes after reading them, so callers pass only Bytes they own and will not touch
     * again.
     */
    private fun bytesText(bytes: CValue<Bytes>) =
        dittoffi_bytes_as_slice(bytes).decodeToString().also { dittoffi_bytes_drop(bytes) }
    /**
     * Generic so that the same counter pointer can be typed as whatever environment each box's
     * alloc expects.
     */
    private fun <T : CPointed> env() = Core.fn<T>("tr_box_frees")

    /**
     * Binds the topic as reliable with a shared accept callback; the retain slot is null. The
     * caller checks or unwraps the result.
     */
    private fun MemScope.bind(topic: String) = dittoffi_endpoint_bind_topic(endpoint, bytes(topic), Reliability.Reliable,
        ArcDynFn1_void_StreamCandidate.alloc(env(), Core.fn("tr_on_accept"), Core.fn("tr_count_call"), null).readValue())
    /**
     * The candidate the accept callback last stored, i.e. what the bound side received; read again
     * on every access.
     */
    private val accepted get() = Core.fn<StreamCandidate>("tr_accepted")
    /**
     * A fresh boxed receiver for each stream; what it is given is read back through tr_inbounds
     * and tr_received.
     */
    private fun MemScope.receiver() = BoxDynFnMut1_void_Inbound.alloc(env(), Core.fn("tr_on_inbound"), Core.fn("tr_count_call")).readValue()

    /** Connects and returns the result the continuation got. */
    private fun MemScope.connect(to: String, reliability: Reliability, arguments: CValue<Bytes>?): CPointer<ConnectionResult_Layout> {
        val connects = Core.count("tr_connects")
        val then = BoxDynFnMut1_void_ConnectionResult_Layout.alloc(env(), Core.fn("tr_on_connect"), Core.fn("tr_count_call"))
        dittoffi_connection_handle_release(dittoffi_endpoint_connect(endpoint, bytes(to), bytes("chat"), reliability, false,
            1000u, arguments, then.readValue()))
        assertEquals(connects + 1, Core.count("tr_connects"))
        return Core.fn("tr_connection")
    }

    /**
     * Always connects to PeerKey1 on topic chat, and unwraps a copy of the stored result value
     * into a candidate.
     */
    private fun MemScope.candidate(reliability: Reliability, arguments: CValue<Bytes>?) =
        dittoffi_connection_result_unwrap(connect("PeerKey1", reliability, arguments).pointed.readValue())

    /**
     * Binding chat, then connecting with arguments "hello", gives a candidate that carries the
     * same topic, key and arguments.
     */
    @Test
    fun aTopicIsBoundAndAConnectionGivesACandidateWithTheTopicKeyAndArguments() = memScoped {
        val bound = bind("chat")
        assertTrue(dittoffi_bind_result_is_ok(bound))
        assertEquals("bound topic chat", dittoffi_bind_result_to_cstr(bound).consumeAndDecodeToString())
        val acceptor = dittoffi_bind_result_unwrap(bound)
        assertEquals("chat", text(dittoffi_acceptor_topic(acceptor)))
        assertEquals(Reliability.Reliable, dittoffi_acceptor_reliability(acceptor))
        // Snapshot taken before connecting, so the two later checks count only the continuation
        // box and the acceptor's on_accept box.
        val freed = frees
        val result = connect("PeerKey1", Reliability.Reliable, dittoffi_bytes_copied_from_slice(bytes("hello")))
        assertEquals(freed + 1, frees) // the continuation, once
        assertTrue(dittoffi_connection_result_is_ok(result))
        assertEquals("connected on topic chat", dittoffi_connection_result_to_cstr(result).consumeAndDecodeToString())
        val candidate = dittoffi_connection_result_unwrap(result.pointed.readValue())
        assertEquals("chat", text(dittoffi_stream_candidate_topic(candidate)))
        assertEquals("PeerKey1", keyText(dittoffi_stream_candidate_peer_pubkey(candidate)))
        assertEquals("hello", bytesText(assertNotNull(dittoffi_stream_candidate_arguments(candidate))))
        dittoffi_stream_candidate_release(candidate)
        // The bound side also got a candidate through on_accept; it must be released as well.
        dittoffi_stream_candidate_release(accepted)
        dittoffi_acceptor_release(acceptor)
        assertEquals(freed + 2, frees) // on_accept released with the acceptor
    }

    /**
     * One end opens with a receiver and the other opens write-only, so any bytes that arrive prove
     * they crossed between the ends.
     */
    @Test
    fun aConnectionToABoundTopicReachesOnAcceptAndWhatOneEndSendsArrivesAtTheOther() = memScoped {
        val acceptor = dittoffi_bind_result_unwrap(bind("chat"))
        val accepts = Core.count("tr_accepts")
        // The connection reaches the earlier bind, so on_accept runs once and stores the bound
        // side's candidate.
        val mine = candidate(Reliability.Reliable, dittoffi_bytes_copied_from_slice(bytes("hi")))
        assertEquals(accepts + 1, Core.count("tr_accepts"))
        assertEquals("chat", text(dittoffi_stream_candidate_topic(accepted)))
        assertEquals("PeerKey1", keyText(dittoffi_stream_candidate_peer_pubkey(accepted)))
        assertEquals("hi", bytesText(assertNotNull(dittoffi_stream_candidate_arguments(accepted))))
        // The open result is a pair: _0 is the success flag and _1 the stream. It is placed in
        // scope memory so a pointer to the stream can be taken.
        val theirs = dittoffi_stream_candidate_open(accepted, receiver(), null).placeTo(this).pointed._1.ptr
        val sending = dittoffi_stream_candidate_open_write_only(mine, null).placeTo(this).pointed._1.ptr
        val inbounds = Core.count("tr_inbounds")
        // The send handle is not needed, so it is released straight away; delivery already
        // happened inside the call.
        dittoffi_send_handle_release(dittoffi_stream_send_slice(sending, bytes("ping")).placeTo(this))
        assertEquals(inbounds + 1, Core.count("tr_inbounds")) // at the other end: the sender opened write-only
        val inbound = Core.fn<Inbound>("tr_received")
        assertEquals("ping", bytesText(dittoffi_inbound_payload(inbound)))
        dittoffi_inbound_release(inbound)
        dittoffi_stream_release(sending)
        dittoffi_stream_release(theirs)
        dittoffi_stream_candidate_release(mine)
        dittoffi_stream_candidate_release(accepted)
        dittoffi_acceptor_release(acceptor)
    }

    /**
     * No topic is bound here; the opened stream's own receiver gets what it sends.
     */
    @Test
    fun anOpenedStreamSendsAndGetsTheBytesBackInbound() = memScoped {
        val candidate = candidate(Reliability.Reliable, null)
        val opened = dittoffi_stream_candidate_open(candidate, receiver(), null).placeTo(this).pointed
        assertTrue(opened._0)
        val stream = opened._1.ptr
        assertEquals(StreamStatus.Open, dittoffi_stream_current_status(stream))
        assertEquals("chat", text(dittoffi_stream_topic(stream)))
        assertEquals("PeerKey1", keyText(dittoffi_stream_peer_pubkey(stream)))
        val inbounds = Core.count("tr_inbounds")
        // The handle is kept this time so its status and on_change callback can be checked.
        val send = dittoffi_stream_send_slice(stream, bytes("ping")).placeTo(this)
        assertEquals(inbounds + 1, Core.count("tr_inbounds"))
        val inbound = Core.fn<Inbound>("tr_received")
        assertEquals("ping", bytesText(dittoffi_inbound_payload(inbound)))
        dittoffi_inbound_release(inbound)
        assertEquals(SendStatus.Sent, dittoffi_send_handle_poll(send))
        // Setting on_change calls it at once with the current status, which tr_on_status records
        // in tr_status, Sent here.
        dittoffi_send_handle_set_on_change(send,
            BoxDynFnMut1_void_SendStatus.alloc(env(), Core.fn("tr_on_status"), Core.fn("tr_count_call")).readValue(), false)
        assertEquals(SendStatus.Sent.value.toInt(), Core.count("tr_status"))
        val freed = frees
        // Releasing the handle frees the on_change box: freed + 1.
        dittoffi_send_handle_release(send)
        assertEquals(freed + 1, frees)
        dittoffi_stream_add_on_close(stream,
            BoxDynFnMut1_void_StreamStatus.alloc(env(), Core.fn("tr_on_status"), Core.fn("tr_count_call")).readValue())
        // Releasing the stream closes it locally, which calls on_close with ClosedByLocal and
        // frees that box and the receiver.
        dittoffi_stream_release(stream)
        assertEquals(StreamStatus.ClosedByLocal.value.toInt(), Core.count("tr_status"))
        assertEquals(freed + 3, frees) // on_close and on_recv
        dittoffi_stream_candidate_release(candidate)
    }

    /**
     * A topic stays taken until its acceptor is released; an over-long topic and a malformed key
     * are refused with messages.
     */
    @Test
    fun aBoundTopicIsRefusedUntilReleasedAndBadTopicsOrKeysGiveErrors() = memScoped {
        val acceptor = dittoffi_bind_result_unwrap(bind("chat"))
        val freed = frees
        // Snapshot first, so the count shows that the refused bind freed the on_accept box it was
        // given.
        val again = bind("chat")
        assertFalse(dittoffi_bind_result_is_ok(again))
        assertEquals("the topic is already bound", dittoffi_bind_result_to_cstr(again).consumeAndDecodeToString())
        assertEquals(freed + 1, frees) // the refused on_accept is released
        // "sixteen-byte-top" is 16 bytes, one over the 15-byte limit.
        val long = bind("sixteen-byte-top")
        assertEquals("a topic has 1 to 15 bytes", dittoffi_bind_result_to_cstr(long).consumeAndDecodeToString())
        dittoffi_acceptor_release(acceptor)
        val rebound = bind("chat")
        assertTrue(dittoffi_bind_result_is_ok(rebound))
        dittoffi_acceptor_release(dittoffi_bind_result_unwrap(rebound))
        // The peer key string itself is rejected, so the connect continuation gets an error
        // result.
        val refused = connect("not a key!", Reliability.Reliable, null)
        assertFalse(dittoffi_connection_result_is_ok(refused))
        assertEquals("invalid peer key", dittoffi_connection_result_to_cstr(refused).consumeAndDecodeToString())
    }

    /**
     * A candidate opens only once; on an unreliable stream a send of max bytes succeeds and a send
     * of max + 1 fails.
     */
    @Test
    fun aCandidateOpensOnceAndAnUnreliableStreamFailsOversizedSends() = memScoped {
        val candidate = candidate(Reliability.Unreliable, null)
        assertNull(dittoffi_stream_candidate_arguments(candidate)) // none given: a zeroed Bytes
        val opened = dittoffi_stream_candidate_open_write_only(candidate, null).placeTo(this).pointed
        assertTrue(opened._0)
        val freed = frees
        // The second open fails, and it still frees the receiver box it was handed.
        val twice = dittoffi_stream_candidate_open(candidate, receiver(), null)
        assertFalse(twice.placeTo(this).pointed._0)
        assertEquals(freed + 1, frees) // its on_recv is freed
        val stream = opened._1.ptr
        val max = dittoffi_stream_max_send_size(stream).toInt()
        val inbounds = Core.count("tr_inbounds")
        // Exactly max bytes, the largest size this stream accepts.
        val fits = dittoffi_stream_send_slice(stream, ByteArray(max).toUnsignedDynamicArrayAllocCValue()).placeTo(this)
        assertEquals(SendStatus.Sent, dittoffi_send_handle_poll(fits))
        assertEquals(inbounds, Core.count("tr_inbounds")) // write-only: nothing comes back
        // One byte past the maximum, copied into owned Bytes; the test drops them itself after the
        // send call.
        val payload = dittoffi_bytes_copied_from_slice(ByteArray(max + 1).toUnsignedDynamicArrayAllocCValue()).placeTo(this)
        val tooBig = dittoffi_stream_send(stream, payload).placeTo(this)
        dittoffi_bytes_drop(payload)
        assertEquals(SendStatus.Failed, dittoffi_send_handle_poll(tooBig))
        dittoffi_send_handle_cancel(tooBig).useContents { assertFalse(success) } // a finished send can't be cancelled
        dittoffi_send_handle_release(fits)
        dittoffi_send_handle_release(tooBig)
        dittoffi_stream_release(stream)
        dittoffi_stream_candidate_release(candidate)
    }

    /**
     * Bytes and peer keys survive clone and string round trips, and a missing option reads as
     * null.
     */
    @Test
    fun bytesAndPeerKeysRoundTripAndAbsentValuesReadAsNull() = memScoped {
        assertNull(dittoffi_bytes_option_none())
        val empty = assertNotNull(dittoffi_bytes_option_some(dittoffi_bytes_copied_from_slice(ByteArray(0).toUnsignedDynamicArrayAllocCValue())))
        assertEquals("", bytesText(empty)) // some empty bytes are not none
        val bytes = dittoffi_bytes_copied_from_slice(bytes("shared"))
        val copy = dittoffi_bytes_clone(bytes)
        dittoffi_bytes_drop(bytes)
        assertEquals("shared", bytesText(copy)) // the clone kept the buffer alive
        // Parsing gives a pair: _0 is the success flag and _1 the key.
        val key = dittoffi_peer_pubkey_from_str(bytes("PeerKey1")).placeTo(this).pointed
        assertTrue(key._0)
        // Cloned before keyText, because keyText deletes the key it reads.
        val other = dittoffi_peer_pubkey_clone(key._1.ptr)
        assertEquals("PeerKey1", keyText(key._1.readValue()))
        assertEquals("PeerKey1", keyText(other))
        assertFalse(dittoffi_peer_pubkey_from_str(bytes("bad key!")).useContents { _0 })
        // A 16-byte topic, so the bind fails; its message C string is wrapped in a double-boxed
        // slice. That slice is read and then freed with its matching free call.
        val boxed = dittoffi_bytes_double_box_byte_slice(dittoffi_bind_result_to_cstr(bind("x".repeat(16))))
        assertEquals("a topic has 1 to 15 bytes", boxed.pointed.readValue().decodeToString())
        dittoffi_bytes_double_boxed_byte_slice_free(boxed)
    }
}
