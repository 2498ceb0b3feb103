package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.set

public class MemScope : ArenaBase() {

    public fun UByteArray.toSignedVectorAllocCValue(): CValue<Vector<ByteVarOf<Byte>>> {
        val u = this;
        val capacity: Int = size;
        // The element buffer is allocated in this scope; the vector struct is returned by value.
        return cValue<Vector<ByteVarOf<Byte>>> {
            val arrayPtr = allocArray<ByteVarOf<Byte>>(capacity);
            array = arrayPtr;
            size = u.size;
            // Capacity equals size because the buffer holds exactly the input elements.
            this.capacity = capacity;

            for (i in u.indices) {
                // toByte keeps the bit pattern, so values above 127 turn negative: 200u becomes
                // -56.
                arrayPtr[i] = u[i].toByte();
            }
        }
    }
}
