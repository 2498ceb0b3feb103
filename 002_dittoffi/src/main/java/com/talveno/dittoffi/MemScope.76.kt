package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.set

/**
 * Native memory handed out here lasts only as long as this scope, so the returned values must not
 * outlive it.
 */
class MemScope : ArenaBase() {

    /**
     * Builds a native dynamic array of C strings from this collection. The
     * array and the strings are allocated in this scope.
     */
    @JvmName("toUnsignedDynamicArrayOfStringsAllocCValue")
    fun Collection<String>.toUnsignedDynamicArrayAllocCValue(): CValue<DynamicArray<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>> =
        cValue<DynamicArray<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>> {
            array = this@MemScope.allocArray<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>(this@toUnsignedDynamicArrayAllocCValue.size)
            // Size must match the allocated element count, so the native side reads exactly these
            // entries; empty input gives zero.
            size = this@toUnsignedDynamicArrayAllocCValue.size
            // Entries follow the collection's iteration order.
            this@toUnsignedDynamicArrayAllocCValue.forEachIndexed { index, string ->
                array[index] = string.cstr.getPointer(memScope).reinterpret()
            }
        }
}
