/*
 * Tests the instance life cycle. It opens instances from the default config, blocking or async,
 * and reads back the persistence directory, config, device name and transport config. It also
 * covers the working-directory lock, which only shutdown lifts, and encrypted stores with
 * passphrase change, where code is an out-parameter. Further tests cover refused configs and
 * paths, system parameters set by statement, and disk-usage reports. Errors are read with
 * Core.consume, which yields the code and description pair.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.LongVar
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.useContents
import java.io.File
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** Create, open, configure and close an instance. */
class InstanceTest {
    @Test
    fun openConfigureReadBackAndClose(): Unit = memScoped {
        val root = Core.tempDir()
        // Kept as bytes so the config read back from the instance can be compared byte for byte.
        val config = dittoffi_ditto_config_default().consumeToByteArray()
        val ditto = dittoffi_ditto_open_throws(config.toUnsignedDynamicArrayAllocCValue(), TransportConfigMode.PlatformIndependent, root)
            .useContents { assertNull(error); success!! }
        // The persistence directory is a "default" folder under the root that was passed in.
        assertEquals(File(root, "default").canonicalPath, dittoffi_ditto_absolute_persistence_directory(ditto).consumeToKString())
        assertContentEquals(config, dittoffi_ditto_config(ditto).consumeToByteArray())
        assertEquals("kitchen-tablet", ditto_set_device_name(ditto, "kitchen-tablet").consumeToKString())
        val transports = Core.bytes(0xa1, 0x61, 'x'.code, 0x01) // {"x": 1}
        assertNull(dittoffi_ditto_try_set_transport_config(ditto, transports.toUnsignedDynamicArrayAllocCValue(), true).error())
        assertContentEquals(transports, dittoffi_ditto_transport_config(ditto).consumeToByteArray())
        assertFalse(ditto_is_encrypted(ditto))
        // Garbage collection returns 0 on a live instance, against -1 after shutdown.
        assertEquals(0, ditto_run_garbage_collection(ditto))
        Core.close(ditto)
    }

    @Test
    fun aLockedDirectoryIsRefusedUntilShutdown() {
        val root = Core.tempDir()
        // This instance holds the lock on root until it is shut down.
        val first = Core.open(root)
        val again = memScoped {
            val config = dittoffi_ditto_config_default().consumeToByteArray().toUnsignedDynamicArrayAllocCValue()
            dittoffi_ditto_open_throws(config, TransportConfigMode.PlatformDependent, root)
        }
        val (code, _) = Core.consume(again.useContents { assertNull(success); error!! })
        assertEquals(dittoffi_error_code.LockedDittoWorkingDirectory, code)
        // Shutdown releases the lock, so opening the same root now succeeds; first still has to be
        // freed afterwards.
        ditto_shutdown(first)
        Core.close(Core.open(root))
        ditto_free(first)
    }

    @Test
    fun asyncOpenCallsItsContinuationOnceThenFreesIt(): Unit = memScoped {
        Core.reset()
        val config = dittoffi_ditto_config_default().consumeToByteArray().toUnsignedDynamicArrayAllocCValue()
        // Box with a scope long as environment; core_on_open stores the result and core_free_env
        // counts the free.
        val box = BoxDynFnMut1_void_dittoffi_result_CDitto_ptr.alloc(alloc<LongVar>().ptr, Core.fn("core_on_open"), Core.fn("core_free_env"))
        dittoffi_ditto_open_async_throws(config, TransportConfigMode.PlatformDependent, Core.tempDir(), box.readValue())
        // One call and one free by the time the async open returns: the continuation has already
        // run and its box is gone.
        assertEquals(1, Core.count("core_calls"))
        assertEquals(1, Core.count("core_frees"))
        // A zero core_error means the result was a success, whose instance pointer is at
        // core_success.
        assertEquals(0L, Core.long("core_error").value)
        Core.close(Core.pointerAt("core_success"))
    }

    @Test
    fun passphraseMustMatchTheStore(): Unit = memScoped {
        val dir = Core.tempDir()
        val code = alloc<DittoErrorCode.Var>()
        val ditto = ditto_experimental_make_with_passphrase(dir, Core.offlineIdentity(), HistoryTracking.Enabled, "old", code.ptr)!!
        assertEquals(DittoErrorCode.Ok, code.value)
        assertTrue(ditto_is_encrypted(ditto))
        Core.close(ditto)
        // A store encrypted with "old" refuses an open that gives no passphrase.
        assertNull(ditto_experimental_make_with_passphrase(dir, Core.offlineIdentity(), HistoryTracking.Enabled, null, code.ptr))
        assertEquals(DittoErrorCode.PassphraseNotGiven, code.value)
        Core.reset()
        // The completion callback has already run once when this returns; the returned handle is
        // cancelled afterwards.
        val cancellable = ditto_change_passphrase(dir, "old", "new", null, Core.fn("core_on_done"), code.ptr)
        assertEquals(1, Core.count("core_calls"))
        ditto_cancel(cancellable!!)
        // "old" no longer opens the store, so the change to "new" took effect.
        assertNull(ditto_experimental_make_with_passphrase(dir, Core.offlineIdentity(), HistoryTracking.Enabled, "old", code.ptr))
        assertEquals(DittoErrorCode.InvalidPassphrase, code.value)
        val reopened = dittoffi_ditto_try_new_blocking(dir, Core.offlineIdentity(), HistoryTracking.Enabled, "new", TransportConfigMode.PlatformDependent)
        Core.close(reopened.useContents { assertNull(error); success!! })
    }

    @Test
    fun badConfigsAndDirectoriesAreRefused(): Unit = memScoped {
        // The single byte 0x01 is not a map, so the config is refused before the directory is
        // touched.
        val notAMap = dittoffi_ditto_open_throws(Core.bytes(0x01).toUnsignedDynamicArrayAllocCValue(), TransportConfigMode.PlatformDependent, Core.tempDir())
        assertEquals(dittoffi_error_code.ValidationNotAMap, Core.consume(notAMap.useContents { error!! }).first)
        // An empty regular file, used so that a path below it cannot become a directory.
        val file = File(Core.tempDir(), "plain.txt").apply { writeText("") }
        // ditto_make answers NULL, which its wrapper unwraps
        assertFailsWith<NullPointerException> { ditto_make(File(file, "sub").path, Core.offlineIdentity(), HistoryTracking.Enabled) }
        assertEquals("cannot create the working directory", ditto_error_message()!!.consumeToKString())
        val ditto = Core.open(Core.tempDir())
        // The same non-map bytes are refused as a transport config too, with their own code.
        val badTransports = dittoffi_ditto_try_set_transport_config(ditto, Core.bytes(0x01).toUnsignedDynamicArrayAllocCValue(), true)
        assertEquals(dittoffi_error_code.ValidationInvalidTransportConfig, Core.consume(badTransports.error()!!).first)
        // System parameters are set by statement and read back by type; an unknown one is an error.
        dittoffi_query_result_free(Store.exec(ditto, "ALTER SYSTEM SET mesh_enabled = true"))
        // The value is bound to the :n parameter instead of being written into the statement.
        dittoffi_query_result_free(Store.exec(ditto, "ALTER SYSTEM SET max_peers = :n", mapOf("n" to 12)))
        assertTrue(dittoffi_ditto_get_system_parameter_bool(ditto, "mesh_enabled").useContents { assertNull(error); success })
        assertEquals(12uL, dittoffi_ditto_get_system_parameter_u64(ditto, "max_peers").useContents { assertNull(error); success })
        val unknown = dittoffi_ditto_get_system_parameter_u64(ditto, "no_such_parameter").useContents { error!! }
        assertEquals(dittoffi_error_code.ParameterQuery, Core.consume(unknown).first)
        Core.close(ditto)
    }

    @Test
    fun diskUsageReportsTheFilesOfAComponent() {
        Core.reset()
        val ditto = Core.open(Core.tempDir())
        // The "store" folder under the persistence directory is the one the Store component
        // reports.
        val store = File(dittoffi_ditto_absolute_persistence_directory(ditto).consumeToKString(), "store")
        store.mkdirs()
        // Seven zero bytes, so the report's size is 7.
        File(store, "data").writeBytes(ByteArray(7))
        val usage = ditto_disk_usage(ditto, FsComponent.Store).consumeToByteArray()
        assertEquals(7, usage.last().toInt()) // the map ends with "size_in_bytes": 7
        // The callback stores the length of the report it gets at core_success, equal to the
        // length of the direct report.
        val observer = ditto_register_disk_usage_callback(ditto, FsComponent.Store, null, Core.fn("core_retain"), Core.fn("core_release"), Core.fn("core_on_disk_usage"))
        assertEquals(usage.size.toLong(), Core.long("core_success").value)
        ditto_release_disk_usage_callback(assertNotNull(observer))
        // One retain and one release of the callback context by the time the observer is released.
        assertEquals(1 to 1, Core.count("core_retains") to Core.count("core_releases"))
        Core.close(ditto)
    }
}
