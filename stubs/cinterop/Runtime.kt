// Stand-in replacing the cinterop runtime (the outside library that could not be had), written from
// the project's call sites: library loading, ABI choice, stable pointers and the facade-like objects.
package com.talveno.kotlinx.cinterop

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

fun loadKonanLibrary(name: String) = System.loadLibrary(name)

/** Picks the argument for this JVM's architecture (`os.arch`). */
fun <T> architectureDependent(arm64_v8a: T, armeabi_v7a: T, x86: T, x86_64: T): T =
    when (val arch = System.getProperty("os.arch").lowercase()) {
        "aarch64", "arm64" -> arm64_v8a
        "x86_64", "amd64" -> x86_64
        "x86", "i386", "i486", "i586", "i686" -> x86
        else -> if (arch.startsWith("arm")) armeabi_v7a else error("Unsupported architecture: $arch")
    }

// Stable pointers are handles into this table; C code only hands them back.
private val stableObjects = ConcurrentHashMap<NativePtr, Any>()
private val lastStableHandle = AtomicLong()

fun createStablePointer(any: Any): COpaquePointer {
    val handle = lastStableHandle.incrementAndGet()
    stableObjects[handle] = any
    return interpretCPointer<COpaque>(handle)!!
}

fun derefStablePointer(pointer: COpaquePointer): Any =
    stableObjects[pointer.rawValue] ?: error("Stable pointer $pointer is disposed or unknown")

fun disposeStablePointer(pointer: COpaquePointer) {
    stableObjects.remove(pointer.rawValue) ?: error("Stable pointer $pointer is disposed or unknown")
}

/** Java-style entry points that the project calls by class name. */
object TypesKt {
    fun getValue(v: LongVarOf<Long>): Long = v.value
    fun setValue(v: LongVarOf<Long>, value: Long) { v.value = value }
    fun getValue(v: ShortVarOf<Short>): Short = v.value
    fun setValue(v: ShortVarOf<Short>, value: Short) { v.value = value }
    fun getRawValue(p: CPointer<*>?): NativePtr = p.rawValue
}

object JvmTypesKt {
    val nativeNullPtr: NativePtr = 0L
    fun <T : CPointed> interpretCPointer(rawValue: NativePtr): CPointer<T>? =
        com.talveno.kotlinx.cinterop.interpretCPointer(rawValue)
    fun toNativePtr(p: NativePtr): NativePtr = p
}
