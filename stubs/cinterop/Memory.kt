// Stand-in replacing the cinterop runtime (the outside library that could not be had), written from
// the project's call sites: native memory through sun.misc.Unsafe, placements, scopes and allocation.
@file:Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST")

package com.talveno.kotlinx.cinterop

import sun.misc.Unsafe
import java.util.concurrent.ConcurrentHashMap

object nativeMemUtils {
    val unsafe: Unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").let {
        it.isAccessible = true
        it.get(null) as Unsafe
    }

    /** Reads the pointer stored at [mem]. */
    fun getNativePtr(mem: NativePointed): NativePtr = unsafe.getAddress(mem.rawPtr)

    /** Stores the pointer [value] at [mem]. */
    fun putNativePtr(mem: NativePointed, value: NativePtr) = unsafe.putAddress(mem.rawPtr, value)

    fun copyMemory(dest: NativePointed, length: Int, src: NativePointed) =
        unsafe.copyMemory(src.rawPtr, dest.rawPtr, length.toLong())

    /** An instance made without running any constructor. */
    inline fun <reified T> allocateInstance(): T = unsafe.allocateInstance(T::class.java) as T
}

interface NativePlacement {
    /** Allocates [size] zeroed bytes aligned to [align]. */
    fun alloc(size: Long, align: Int): NativePointed
}

interface NativeFreeablePlacement : NativePlacement {
    fun free(mem: NativePtr)
}

fun NativeFreeablePlacement.free(pointer: CPointer<*>) = free(pointer.rawValue)
fun NativeFreeablePlacement.free(pointed: NativePointed) = free(pointed.rawPtr)

/** The C heap: memory stays until freed. */
object nativeHeap : NativeFreeablePlacement {
    private val overAligned = ConcurrentHashMap<NativePtr, NativePtr>() // aligned address -> block

    override fun alloc(size: Long, align: Int): NativePointed {
        val unsafe = nativeMemUtils.unsafe
        val n = maxOf(size, 1L)
        val a = align.coerceAtLeast(1).toLong()
        var p = unsafe.allocateMemory(n)
        if (p % a != 0L) {
            unsafe.freeMemory(p)
            val block = unsafe.allocateMemory(n + a - 1)
            p = (block + a - 1) and (a - 1).inv()
            overAligned[p] = block
        }
        unsafe.setMemory(p, n, 0)
        return NativePointed(p)
    }

    override fun free(mem: NativePtr) {
        if (mem != nativeNullPtr) nativeMemUtils.unsafe.freeMemory(overAligned.remove(mem) ?: mem)
    }
}

abstract class AutofreeScope : NativePlacement

/** Allocates from [parent] and frees all of it in [clearImpl]. */
open class ArenaBase(private val parent: NativeFreeablePlacement = nativeHeap) : AutofreeScope() {
    private val allocated = ArrayList<NativePtr>()

    final override fun alloc(size: Long, align: Int): NativePointed =
        parent.alloc(size, align).also { allocated += it.rawPtr }

    fun clearImpl() {
        for (p in allocated) parent.free(p)
        allocated.clear()
    }
}

class Arena(parent: NativeFreeablePlacement = nativeHeap) : ArenaBase(parent) {
    fun clear() = clearImpl()
}

class MemScope : ArenaBase() {
    val memScope: MemScope get() = this

    /** A copy of this value placed in this scope. */
    val <T : CVariable> CValues<T>.ptr: CPointer<T> get() = getPointer(this@MemScope)
}

/** Runs [block] with a fresh [MemScope], freeing its memory afterwards. */
inline fun <R> memScoped(block: MemScope.() -> R): R {
    val scope = MemScope()
    try {
        return scope.block()
    } finally {
        scope.clearImpl()
    }
}

fun NativePlacement.alloc(type: CVariable.Type): NativePointed = alloc(type.size, type.align)
inline fun <reified T : CVariable> NativePlacement.alloc(): T = alloc(typeOf<T>()).reinterpret()
inline fun <reified T : CVariable> NativePlacement.alloc(initialize: T.() -> Unit): T = alloc<T>().apply(initialize)
inline fun <reified T : CVariable> NativePlacement.unsafeAlloc(initialize: T.() -> Unit): T = alloc(initialize)

fun NativePlacement.alloc(value: Boolean): BooleanVar = alloc<BooleanVar>().also { it.value = value }
fun NativePlacement.alloc(value: Byte): ByteVar = alloc<ByteVar>().also { it.value = value }
fun NativePlacement.alloc(value: Short): ShortVar = alloc<ShortVar>().also { it.value = value }
fun NativePlacement.alloc(value: Int): IntVar = alloc<IntVar>().also { it.value = value }
fun NativePlacement.alloc(value: Long): LongVar = alloc<LongVar>().also { it.value = value }
fun NativePlacement.alloc(value: UByte): UByteVar = alloc<UByteVar>().also { it.value = value }
fun NativePlacement.alloc(value: UShort): UShortVar = alloc<UShortVar>().also { it.value = value }
fun NativePlacement.alloc(value: UInt): UIntVar = alloc<UIntVar>().also { it.value = value }
fun NativePlacement.alloc(value: ULong): ULongVar = alloc<ULongVar>().also { it.value = value }
fun NativePlacement.alloc(value: Float): FloatVar = alloc<FloatVar>().also { it.value = value }
fun NativePlacement.alloc(value: Double): DoubleVar = alloc<DoubleVar>().also { it.value = value }

inline fun <reified T : CVariable> NativePlacement.allocArray(length: Long): CPointer<T> =
    interpretCPointer<T>(alloc(sizeOf<T>() * length, alignOf<T>()).rawPtr)!!

inline fun <reified T : CVariable> NativePlacement.allocArray(length: Int): CPointer<T> = allocArray(length.toLong())

fun NativePlacement.allocArrayOf(elements: ByteArray): CPointer<ByteVar> =
    allocArray<ByteVar>(elements.size).also { elements.writeBytes(it, elements.size) }

fun NativePlacement.allocArrayOf(vararg elements: Float): CPointer<FloatVar> =
    allocArray<FloatVar>(elements.size).also { p -> elements.forEachIndexed { i, v -> p[i] = v } }

/** Copies [length] bytes from [src] to [dest]. */
fun copyMemory(dest: NativePointed, length: Int, src: NativePointed) = nativeMemUtils.copyMemory(dest, length, src)

fun CPointer<out CPointed>.readBytes(count: Int): ByteArray = ByteArray(count).also {
    nativeMemUtils.unsafe.copyMemory(null, rawValue, it, Unsafe.ARRAY_BYTE_BASE_OFFSET.toLong(), count.toLong())
}

/** Copies at most [count] bytes of this array to [to] (callers pass the target's capacity; the rest stays as it is). */
fun ByteArray.writeBytes(to: CPointer<out CPointed>, count: Int) {
    require(count >= 0) { "count $count is negative" }
    nativeMemUtils.unsafe.copyMemory(this, Unsafe.ARRAY_BYTE_BASE_OFFSET.toLong(), null, to.rawValue, minOf(count, size).toLong())
}
