package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.writeBytes
import kotlin.UByte
import kotlin.UByteArray

/**
 * Memory allocated through this scope belongs to the arena and is released with it, so returned
 * values and pointers must not outlive the scope.
 */
public class MemScope : ArenaBase() {
    /**
     * Allocates [UByteArray15] and initializes each of its elements with [init].
     * Lifetime of returned [UByteArray15] is bound to the lifetime of the scope.
     */
    @OptIn(ExperimentalStdlibApi::class)
    public inline fun UByteArray15.Companion.alloc(
        init: CIterable.Builder<UByteVarOf<UByte>>.() -> Unit,
    ): UByteArray15 {
        return this@MemScope.alloc<UByteArray15> {
            // init runs once per element with that element's index, in index order.
            forEachIndexed { index, element -> init(CIterable.Builder(index, element)) }
        }
    }

    /**
     * Allocates [UByteArray15] and initializes each of its elements with [init].
     * Lifetime of returned [UByteArray15] is bound to the lifetime of the scope.
     */
    @OptIn(ExperimentalStdlibApi::class)
    public fun UByteArray15.Companion.allocPointer(
        init: CIterable.Builder<UByteVarOf<UByte>>.() -> Unit,
    ): CPointer<UByteArray15> {
        var struct = UByteArray15.alloc(init)
        // The pointer addresses arena-owned memory; the caller must not free it separately.
        return struct.ptr
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    public fun ByteArray.toUByteArray15Alloc(): UByteArray15 {
        // Sizes 0 through 15 pass; 16 or more throws before anything is allocated.
        if (size > 15) {
            throw IllegalArgumentException(
                "Kotlin array contains $size elements. Target array can contain only 15."
            )
        }
        // Inside the alloc block `this` is the new UByteArray15, so the receiver is kept as self.
        val self = this
        // Copies as many bytes as the target array holds.
        var array = alloc<UByteArray15> { self.writeBytes(this.array, this.size) }
        return array
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    public fun ByteArray.toUByteArray15AllocPointer(): CPointer<UByteArray15> {
        return this.toUByteArray15Alloc().ptr
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    public fun UByteArray.toUByteArray15Alloc(): UByteArray15 {
        // Same bound as the ByteArray overload: 16 or more elements throws before allocation.
        if (size > 15) {
            throw IllegalArgumentException(
                "Kotlin array contains $size elements. Target array can contain only 15."
            )
        }
        val self = this
        // Copies as many bytes as the target array holds.
        var array = alloc<UByteArray15> { self.writeBytes(this.array, this.size) }
        return array
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    public fun UByteArray.toUByteArray15AllocPointer(): CPointer<UByteArray15> {
        return this.toUByteArray15Alloc().ptr
    }

}
