package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {

    // Copies each unsigned byte, reinterpreted as a signed byte, into a newly allocated DynamicArray.
    fun UByteArray.toSignedDynamicArrayAllocCValue(): CValue<DynamicArray<ByteVarOf<Byte>>> {
        return DynamicArray.allocCValue<ByteVarOf<Byte>>(this.size) {
            // Keeps the bit pattern rather than the numeric value, so 200u is stored as -56.
            element.value = this@toSignedDynamicArrayAllocCValue[index].toByte()
        }
    }

}
