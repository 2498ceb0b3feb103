package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.get
import com.talveno.kotlinx.cinterop.value

class MemScope internal constructor() : ArenaBase() {

    /**
     * Creates a [CValue] holding a Vector whose element array is allocated in this scope
     * and filled with a copy of this byte array.
     */
    fun ByteArray.toVectorAllocCValue(): CValue<Vector<ByteVarOf<Byte>>> {
        val size = this.count()
        return cValue {
            // Allocated in this MemScope, so the array outlives the temporary value scope.
            val arrayPtr = allocArray<ByteVarOf<Byte>>((size).toLong())
            array = arrayPtr
            this.size = size
            // Capacity equals size, so the vector has no spare slots; an empty array gives size
            // and capacity zero.
            capacity = size
            for (i in this@toVectorAllocCValue.indices) {
                // Copied byte by byte, so later changes to the ByteArray do not reach the vector.
                arrayPtr[i].`value` = this@toVectorAllocCValue[i]
            }
        }
    }

}
