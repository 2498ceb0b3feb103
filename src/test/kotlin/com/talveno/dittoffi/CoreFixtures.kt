package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.CIdentityConfig
import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.kotlinx.cinterop.ByteVar
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.IntVar
import com.talveno.kotlinx.cinterop.LongVar
import com.talveno.kotlinx.cinterop.interpretPointed
import com.talveno.kotlinx.cinterop.toCPointer
import com.talveno.kotlinx.cinterop.toKString
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.kotlinx.cinterop.value
import java.nio.file.Files

/** Shared by the tests: the C test helpers' symbols and globals (src/test/c), bytes, folders, instances, errors. */
internal object Core {
    /** The address of a C helper's function (or global) by name. */
    fun <T : CPointed> fn(name: String): CPointer<T> = TestNative.symbol(name).toCPointer<T>()!!
    /** A C int global (a counter, or the last value a callback got). */
    fun count(name: String): Int = interpretPointed<IntVar>(TestNative.symbol(name)).value
    /** Sets C int counters to 0: those named, else the core helper's. */
    fun reset(vararg names: String = arrayOf("core_calls", "core_frees", "core_retains", "core_releases")) =
        names.forEach { interpretPointed<IntVar>(TestNative.symbol(it)).value = 0 }
    /** A C 64-bit global (a value or an address), to read or set, and the address it holds. */
    fun long(name: String): LongVar = interpretPointed(TestNative.symbol(name))
    fun <T : CPointed> pointerAt(name: String): CPointer<T> = long(name).value.toCPointer<T>()!!
    fun text(): String = TestNative.symbol("core_text").toCPointer<ByteVar>()!!.toKString()

    private val dirs = mutableListOf<java.io.File>().also { d ->
        Runtime.getRuntime().addShutdownHook(Thread { d.forEach { it.deleteRecursively() } })
    }
    fun tempDir(): String = Files.createTempDirectory("core").toFile().also { dirs += it }.path
    fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    fun offlineIdentity(): CPointer<CIdentityConfig> =
        ditto_identity_config_make_offline_playground("app", 1uL).useContents { identity_config!! }

    /** Code and description of an error, which is then freed. */
    fun consume(error: CPointer<dittoffi_error>): Pair<dittoffi_error_code, String> =
        (dittoffi_error_code(error) to dittoffi_error_description(error).consumeToKString()).also { dittoffi_error_free(error) }

    /** A new instance opened from the default config under [root] (a new temporary folder by default). */
    fun open(root: String = tempDir()): CPointer<CDitto> = memScoped {
        val config = dittoffi_ditto_config_default().consumeToByteArray().toUnsignedDynamicArrayAllocCValue()
        dittoffi_ditto_open_throws(config, TransportConfigMode.PlatformDependent, root).useContents { success!! }
    }

    fun close(ditto: CPointer<CDitto>) {
        ditto_shutdown(ditto)
        ditto_free(ditto)
    }
}

internal fun CValue<dittoffi_result_void>.error(): CPointer<dittoffi_error>? = useContents { error }
