package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {

    @PublishedApi
    internal val objHolder = mutableListOf<Any>()

    override val autofree: Boolean
        get() = false

    // Allocates a vector with size and capacity equal to the array length and copies each element in.
    fun UShortArray.toVectorAlloc(): Vector<UShortVarOf<UShort>> {
        // For a three-element array this calls alloc(3, 3). An empty array gives size and capacity
        // 0.
        return Vector.alloc<UShortVarOf<UShort>>(size, size) {
            // `this@toVectorAlloc` is needed to reach the array, because `element` and `index`
            // belong to the block's own scope, where a bare `this` would not mean the array.
            element.value = this@toVectorAlloc[index]
        }
    }

    fun UShortArray.toVectorAllocPointer(): CPointer<Vector<UShortVarOf<UShort>>> {
        // The pointer addresses the vector allocated just above, so it is usable only while that
        // allocation lives.
        return toVectorAlloc().ptr
    }

    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFrom(values: ByteArray): Vector<ByteVarOf<Byte>> {
        return values.toVectorAlloc()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFromPointer(values: ByteArray): CPointer<Vector<ByteVarOf<Byte>>> {
        return values.toVectorAllocPointer()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFrom(values: ShortArray): Vector<ShortVarOf<Short>> {
        return values.toVectorAlloc()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFromPointer(values: ShortArray): CPointer<Vector<ShortVarOf<Short>>> {
        return values.toVectorAllocPointer()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFrom(values: IntArray): Vector<IntVarOf<Int>> {
        return values.toVectorAlloc()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFromPointer(values: IntArray): CPointer<Vector<IntVarOf<Int>>> {
        return values.toVectorAllocPointer()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFrom(values: LongArray): Vector<LongVarOf<Long>> {
        return values.toVectorAlloc()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFromPointer(values: LongArray): CPointer<Vector<LongVarOf<Long>>> {
        return values.toVectorAllocPointer()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFrom(values: UByteArray): Vector<UByteVarOf<UByte>> {
        return values.toVectorAlloc()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFromPointer(values: UByteArray): CPointer<Vector<UByteVarOf<UByte>>> {
        return values.toVectorAllocPointer()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFrom(values: UShortArray): Vector<UShortVarOf<UShort>> {
        return values.toVectorAlloc()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFromPointer(values: UShortArray): CPointer<Vector<UShortVarOf<UShort>>> {
        return values.toVectorAllocPointer()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFrom(values: UIntArray): Vector<UIntVarOf<UInt>> {
        return values.toVectorAlloc()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFromPointer(values: UIntArray): CPointer<Vector<UIntVarOf<UInt>>> {
        return values.toVectorAllocPointer()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFrom(values: ULongArray): Vector<ULongVarOf<ULong>> {
        return values.toVectorAlloc()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFromPointer(values: ULongArray): CPointer<Vector<ULongVarOf<ULong>>> {
        return values.toVectorAllocPointer()
    }
}
