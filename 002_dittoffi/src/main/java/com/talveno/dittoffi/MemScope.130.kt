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

import kotlin.UByte

class MemScope : ArenaBase() {
    /**
     * Builds a native vector of C strings from the collection and returns it as a value.
     * The pointer array and the strings are allocated in this scope.
     */
    @JvmName("toUnsignedVectorOfStringsAllocCValue")
    fun Collection<String>.toUnsignedVectorAllocCValue(): CValue<Vector<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>> {
        // Captured here because inside cValue, this refers to the struct being built.
        val collection = this
        return cValue<Vector<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>> {
            // The array is freed with this arena, so the returned value must not outlive the
            // scope.
            array = this@MemScope.allocArray<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>(collection.size)
            size = collection.size
            // Allocated exactly to fit, so capacity equals size.
            capacity = collection.size
            collection.forEachIndexed { index, string ->
                array[index] = string.cstr.getPointer(memScope).reinterpret()
            }
        }
    }
}
