package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.value
import kotlin.UByte

class MemScope : ArenaBase() {

    /**
     * Copies the bytes into a native unsigned vector whose element storage is allocated in this scope.
     */
    fun ByteArray.toUnsignedVectorAllocCValue(): CValue<Vector<UByteVarOf<UByte>>> {
        val arraySize = this.size
        return Vector.allocCValue(arraySize) {
            // toUByte keeps the same bits, so a negative byte such as -1 is stored as 255.
            element.value = this@toUnsignedVectorAllocCValue[index].toUByte()
        }
    }
}
