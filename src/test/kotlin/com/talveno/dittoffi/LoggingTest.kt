/*
 * Tests the process-wide logger. It checks that settings read back, that the minimum level and the
 * enabled switch decide which messages reach a custom callback, and that a log file receives
 * formatted lines. It also checks that async export hands its continuation the exported length or
 * an error, and frees the box after each call. Because every setting is global, defaults runs
 * before and after each test so the tests don't affect one another.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.LongVar
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.readValue
import java.io.File
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** Logging (process-wide settings, set to the defaults around each test). */
class LoggingTest {
    /**
     * Both annotations, so the defaults hold when a test starts and are restored whatever the test
     * left.
     */
    @BeforeTest
    @AfterTest
    fun defaults() {
        ditto_logger_set_custom_log_cb(null)
        ditto_logger_set_log_file(null)
        ditto_logger_enabled(true)
        ditto_logger_emoji_headings_enabled(false)
        ditto_logger_minimum_log_level(CLogLevel.Info)
    }

    @Test
    fun settingsReadBackAndTheLevelFilters() {
        // Initialised here before any settings are changed.
        ditto_logger_init()
        ditto_logger_emoji_headings_enabled(true)
        assertTrue(ditto_logger_emoji_headings_enabled_get())
        ditto_logger_minimum_log_level(CLogLevel.Warning)
        assertEquals(CLogLevel.Warning, ditto_logger_minimum_log_level_get())
        Core.reset()
        // core_on_log counts calls and records the level and text, which Core.count and Core.text
        // read.
        ditto_logger_set_custom_log_cb(Core.fn("core_on_log"))
        ditto_log(CLogLevel.Error, "disk full")
        ditto_log(CLogLevel.Info, "too chatty") // above the minimum level
        assertEquals(1, Core.count("core_calls"))
        assertEquals(CLogLevel.Error.value.toInt(), Core.count("core_level"))
        assertEquals("disk full", Core.text())
        // A disabled logger drops every message whatever its level, so the call count stays 1.
        ditto_logger_enabled(false)
        assertFalse(ditto_logger_enabled_get())
        ditto_log(CLogLevel.Error, "dropped")
        assertEquals(1, Core.count("core_calls"))
    }

    @Test
    fun logFileAndExportGetTheMessages(): Unit = memScoped {
        val dir = Core.tempDir()
        // -1 when the file's parent directory does not exist, 0 once a file could be set.
        assertEquals((-1).toByte(), ditto_logger_set_log_file("$dir/missing/log.txt"))
        assertEquals(0.toByte(), ditto_logger_set_log_file("$dir/log.txt"))
        ditto_log(CLogLevel.Warning, "low battery")
        // Each line is the level word, a space, the message and a newline.
        assertEquals("WARN low battery\n", File("$dir/log.txt").readText())
        Core.reset()
        val box = BoxDynFnMut1_void_dittoffi_result_uint64.alloc(alloc<LongVar>().ptr, Core.fn("core_on_export"), Core.fn("core_free_env"))
        dittoffi_logger_try_export_to_file_async("$dir/export.txt", box.readValue())
        assertEquals(1 to 1, Core.count("core_calls") to Core.count("core_frees"))
        // On success the continuation gets the number of bytes written, equal to the export file's
        // size.
        assertEquals(File("$dir/export.txt").length(), Core.long("core_success").value)
        assertTrue(File("$dir/export.txt").readText().endsWith("WARN low battery\n"))
        // Exporting into a missing directory gives IoNotFound, and the box is freed again, two
        // frees in all.
        dittoffi_logger_try_export_to_file_async("$dir/missing/export.txt", box.readValue())
        val (code, _) = Core.consume(Core.pointerAt("core_error"))
        assertEquals(dittoffi_error_code.IoNotFound, code)
        assertEquals(2, Core.count("core_frees"))
    }
}
