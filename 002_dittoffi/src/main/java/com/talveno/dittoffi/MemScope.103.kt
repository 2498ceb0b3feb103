package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.value

public class MemScope : ArenaBase() {

    // Copies the unsigned shorts into a newly allocated signed Vector and returns it as a CValue.
    public fun UShortArray.toSignedVectorAllocCValue(): CValue<Vector<ShortVarOf<Short>>> =
        Vector.allocCValue<ShortVarOf<Short>>(size, size) {
            forEachIndexed<ShortVarOf<Short>> {
                // toShort keeps the same 16 bits, so values above 32767 turn negative, e.g. 65535
                // becomes -1.
                element.value = this@toSignedVectorAllocCValue[index].toShort()
            }
        }
}
