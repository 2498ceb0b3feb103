/*
 * Tests the native memory helpers. It checks that callback structs are filled and called with
 * their environment, and that arrays and strings become DynamicArray slices and Vectors that
 * iterate and convert back. Fixed-size arrays and result structs are filled by value, and
 * iterators step by their element size. It also checks StableRef round trips. The last tests
 * overwrite a slice's len or pointer, or an element pointer, through the underlying struct, to
 * check what the readers do with bad lengths and null pointers.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Vec_slice_boxed_uint8
import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.slice_ref_uint8
import com.talveno.kotlinx.cinterop.IntVar
import com.talveno.kotlinx.cinterop.UByteVar
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.pointerSize
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.toKString
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.kotlinx.cinterop.value
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFails
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue

/** The native memory helpers, through MemScope, DynamicArray/Vector and their conversions. */
class MemoryHelpersTest {
    @Test
    fun allocatorFillsCallbackStruct(): Unit = memScoped {
        val env = alloc<IntVar>()
        // The retain slot is given null and stays null.
        val arc = ArcDynFn0_void.alloc(env.ptr, Core.fn("memory_call"), Core.fn("memory_release"), null)
        assertEquals(env.ptr, arc.env_ptr)
        assertEquals(TestNative.symbol("memory_call"), arc.call.rawValue)
        assertEquals(TestNative.symbol("memory_release"), arc.release.rawValue)
        assertNull(arc.retain)
    }

    @Test
    fun arcCallAndReleaseReachC(): Unit = memScoped {
        val env = alloc<IntVar>()
        val lastEnv = Core.long("memory_last_env")
        // Built as a value, so call and release go through the struct copy rather than a scope
        // allocation.
        val arc = ArcDynFn0_void.cValue(env.ptr, Core.fn("memory_call"), Core.fn("memory_release"), null)
        arc.call()
        arc.call()
        assertEquals(2, Core.count("memory_calls"))
        assertEquals(env.rawPtr, lastEnv.value)
        // Cleared so the check below proves release, not the earlier call, passed the environment.
        lastEnv.value = 0
        arc.release()
        assertEquals(1, Core.count("memory_releases"))
        assertEquals(2, Core.count("memory_calls"))
        assertEquals(env.rawPtr, lastEnv.value)
    }

    @Test
    fun arrayBecomesVectorAndIterates(): Unit = memScoped {
        // The capacity is the element count, 3 here.
        val vec = intArrayOf(4, -2, 9).toVectorAlloc()
        assertEquals(3, vec.capacity)
        assertEquals(listOf(4, -2, 9), vec.toList().map { it.value })
        assertEquals(listOf(8, -4, 18), vec.map { it.value * 2 })
        assertEquals(listOf(4, 9), vec.filter { it.value > 0 }.map { it.value })
        val seen = mutableListOf<Pair<Int, Int>>()
        vec.forEachIndexed { i, e -> seen += i to e.value }
        assertEquals(listOf(0 to 4, 1 to -2, 2 to 9), seen)
    }

    @Test
    fun stringsBecomeDynamicArrayOfCStrings(): Unit = memScoped {
        // Includes an empty string and non-ASCII text to check zero length and UTF-8 both survive.
        val strings = listOf("alpha", "", "ünï")
        val arr = strings.toDynamicArrayAlloc()
        assertEquals(strings, arr.mapToPointers().map { it.toKString() })
    }

    @Test
    fun sliceConvertsToBytesAndString(): Unit = memScoped {
        val text = "héllo"
        val utf8 = text.encodeToByteArray()
        val slice = utf8.toUnsignedDynamicArrayAlloc()
        assertEquals(text, slice.decodeToString())
        assertContentEquals(utf8, slice.toByteArray())
        assertContentEquals(utf8.toUByteArray(), slice.toUByteArray())
        assertEquals(text, utf8.toUnsignedDynamicArrayAllocCValue().decodeToString())
        // Signed bytes keep their bits: -1 reads back as 255.
        assertContentEquals(ubyteArrayOf(255u, 65u), byteArrayOf(-1, 65).toDynamicArrayAlloc().toUByteArray())
    }

    @Test
    fun shortArrayFillsAFixedByteArrayWithZerosAfterIt() {
        // Three given bytes, then the other five of the 8-byte array are zero.
        assertEquals(listOf(1, 2, 3, 0, 0, 0, 0, 0), byteArrayOf(1, 2, 3).toUByteArray8CValue().useContents { map { it.value.toInt() } })
    }

    @Test
    fun structValueIsCopiedIntoTheStruct(): Unit = memScoped {
        val id = alloc<UByteArray16>()
        id.set(ByteArray(16) { it.toByte() }.toUByteArray16CValue())
        assertEquals((0 until 16).toList(), id.map { it.value.toInt() })
        val write = alloc<CWriteTransactionResult>()
        // Only status_code is checked; the second field is null.
        write.set(CWriteTransactionResult.cValue(7, null))
        assertEquals(7, write.status_code)
        val error = alloc<IntVar>().ptr.reinterpret<dittoffi_error>()
        val result = alloc<dittoffi_result_void>()
        result.set(dittoffi_result_void.cValue(error))
        assertEquals(error, result.error)
    }

    @Test
    fun arrayIteratorsStepByTheirElements(): Unit = memScoped {
        val id = ByteArray(16) { it.toByte() }.toUByteArray16Alloc()
        // Yields each of the 16 elements as a UByteVar.
        val values = MemScopeAllocCValueIterator130(id).asSequence().map { (it as UByteVar).value.toInt() }
        assertEquals((0 until 16).toList(), values.toList())
        // This iterator steps by pointer size, so its two items start at offsets 0 and pointerSize
        // from the array.
        val starts = CPointerIteratorFactory(id.array, 2).asSequence().map { it.rawValue - id.rawPtr }
        assertEquals(listOf(0L, pointerSize.toLong()), starts.toList())
    }

    @Test
    fun stableRefRoundTrip() {
        val obj = Any()
        val ref = StableRef.create(obj)
        val p = ref.asCPointer()
        assertSame(obj, p.asStableRef<Any>().get())
        ref.dispose()
        // Once disposed, the pointer no longer resolves to the object.
        assertFails { p.asStableRef<Any>() }
    }

    @Test
    fun lengthPastIntRangeIsRefused(): Unit = memScoped {
        // 2147483648, one past Int.MAX_VALUE.
        val tooLong = Int.MAX_VALUE.toULong() + 1u
        val arr = byteArrayOf(1).toDynamicArrayAlloc()
        // The length is overwritten through the underlying slice struct, so reading size must
        // check it against the Int range.
        arr.reinterpret<slice_ref_uint8>().len = tooLong
        assertFailsWith<IllegalArgumentException> { arr.size }
        val vec = intArrayOf(1).toVectorAlloc()
        vec.reinterpret<Vec_slice_boxed_uint8>().len = tooLong
        assertFailsWith<IllegalArgumentException> { vec.toList() }
    }

    @Test
    fun nullSlicePointerReadsAsEmpty(): Unit = memScoped {
        val arr = byteArrayOf(1, 2).toDynamicArrayAlloc()
        // A null pointer with len still 2 reads as size 0.
        arr.reinterpret<slice_ref_uint8>().ptr = null
        assertEquals(0, arr.size)
        val vec = intArrayOf(1, 2).toVectorAlloc()
        vec.reinterpret<Vec_slice_boxed_uint8>().ptr = null
        assertTrue(vec.toList().isEmpty())
    }

    @Test
    fun nullElementPointerIsRefused(): Unit = memScoped {
        val arr = listOf("a", "b").toDynamicArrayAlloc()
        // Sets the second element's string pointer to 0, which mapToPointers refuses with a
        // NullPointerException.
        nativeMemUtils.putNativePtr(arr.toList()[1], 0L)
        assertFailsWith<NullPointerException> { arr.mapToPointers() }
    }
}
