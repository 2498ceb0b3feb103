/*
 * Exercises attachments made from bytes or from files, read back by path and by data, and resolved
 * by id through native callbacks. Before each test, Ev counters are reset. The native ev_*
 * callbacks record call counts, progress values and the last pointer they were given, and the
 * tests read these through Core.count, Core.pointerAt and TestNative.symbol. Every handle a test
 * obtains is freed before the instance itself is freed at the end.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.AttachmentHandle
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ULongVar
import com.talveno.kotlinx.cinterop.interpretPointed
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.useContents
import java.io.File
import kotlin.io.path.createTempFile
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** Attachments. */
class AttachmentTest {
    /**
     * JUnit creates a new class instance for each test, so each test gets its own instance and
     * frees it at its end.
     */
    private val ditto = Core.open()
    private val bytes = "hello attachment".encodeToByteArray()

    @BeforeTest
    fun reset() = Ev.reset()

    /** Makes an attachment (from bytes, or from a file when given); its id (freed), length and handle. */
    private fun make(file: File? = null, op: AttachmentFileOperation = AttachmentFileOperation.Copy): Triple<ByteArray, ULong, CPointer<AttachmentHandle>>? = memScoped {
        val att = alloc<CAttachment>()
        val status = if (file == null) ditto_new_attachment_from_bytes(ditto, bytes.toUByteArray().toDynamicArrayAllocCValue(), att.ptr)
            else ditto_new_attachment_from_file(ditto, file.path, op, att.ptr)
        // The id is copied out and freed before memScoped frees the struct, while the handle
        // outlives the scope and the caller must free it.
        if (status != 0) null else Triple(att.id.readValue().consumeToByteArray(), att.len, att.handle)
    }

    /**
     * Fails the test on a nonzero status, then copies the returned data and frees it.
     */
    private fun data(handle: CPointer<AttachmentHandle>) =
        ditto_get_complete_attachment_data(ditto, handle).useContents { assertEquals(0, status.toInt()); data.readValue().consumeToByteArray() }

    @Test
    fun attachmentFromBytesGivesThemBackWithTheirLengthAndAPath() {
        val (id, len, handle) = make()!!
        assertEquals(16, id.size)
        assertEquals(bytes.size.toULong(), len)
        val path = ditto_get_complete_attachment_path(ditto, handle).consumeToKString()
        assertTrue(path.contains("/attachments/"))
        assertContentEquals(bytes, File(path).readBytes())
        assertContentEquals(bytes, data(handle))
        ditto_free_attachment_handle(handle)
        ditto_free(ditto)
    }

    @Test
    fun fileIsCopiedOrMovedUnderTheContentsId() {
        val source = createTempFile().toFile().apply { writeBytes(bytes) }
        val (copyId, _, copy) = make(source)!!
        assertTrue(source.exists())
        val (moveId, _, moved) = make(source, AttachmentFileOperation.Move)!!
        assertFalse(source.exists())
        // Copying and moving the same contents produce equal ids.
        assertContentEquals(copyId, moveId)
        assertContentEquals(bytes, data(moved))
        // The move removed the source, so a third attempt fails and yields null.
        assertNull(make(source))
        ditto_free_attachment_handle(copy)
        ditto_free_attachment_handle(moved)
        ditto_free(ditto)
    }

    /**
     * Passes the Ev environment with the retain and release callbacks for it, plus the native
     * completion, progress and ev_none callbacks.
     */
    private fun resolve(id: ByteArray) = memScoped {
        ditto_resolve_attachment(ditto, id.toUByteArray().toDynamicArrayAllocCValue(), Ev.env,
            Core.fn("ev_retain"), Core.fn("ev_release"), Core.fn("ev_ptr_call"), Core.fn("ev_progress_call"), Core.fn("ev_none"))
    }

    @Test
    fun resolvingAStoredAttachmentCompletesWithAHandleAndAnUnknownIdFails() {
        val (id, _, handle) = make()!!
        ditto_free_attachment_handle(handle)
        // Bumping the first byte gives an id never stored; toByte wraps 127 to -128, so the id
        // still differs.
        val unknown = id.copyOf().also { it[0] = (it[0] + 1).toByte() }
        memScoped {
            val token = resolve(id).useContents { assertEquals(0, status_code); cancel_token }
            assertEquals(1, Core.count("ev_calls"))
            assertEquals(listOf(bytes.size.toULong(), bytes.size.toULong()),
                (0..1).map { interpretPointed<ULongVar>(TestNative.symbol("ev_progress") + 8 * it).value })
            val resolved = Core.pointerAt<AttachmentHandle>("ev_last_ptr")
            assertContentEquals(bytes, data(resolved))
            ditto_free_attachment_handle(resolved)
            // Cancelling with the token after completion still returns 0.
            assertEquals(0, ditto_cancel_resolve_attachment(ditto, id.toUByteArray().toDynamicArrayAllocCValue(), token.toULong()))
            assertNotEquals(0, resolve(unknown).useContents { status_code })
            ditto_get_attachment_status(ditto, unknown.toUByteArray().toDynamicArrayAllocCValue()).useContents {
                assertNotEquals(0, status_code)
                assertNull(this.handle)
            }
        }
        // The failed resolve added no completion call, and the environment was retained and
        // released exactly once in all.
        assertEquals(1, Core.count("ev_calls"))
        assertEquals(1 to 1, Core.count("ev_retains") to Core.count("ev_releases"))
        ditto_free(ditto)
    }
}
