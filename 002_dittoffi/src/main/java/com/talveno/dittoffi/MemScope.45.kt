package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UShortVarOf

class MemScope: ArenaBase() {
    // region C interop extensions

    /**
     * Copies the shorts into a native array allocated in this scope, each one as an unsigned
     * short, and returns a DynamicArray struct that points to it.
     */
    fun ShortArray.toUnsignedDynamicArrayAllocCValue(): CValue<DynamicArray<UShortVarOf<UShort>>> =
        DynamicArray.allocCValue<UShortVarOf<UShort>>(size) {
            // The bits are kept as they are, so negative shorts wrap: -1 becomes 65535 and -32768
            // becomes 32768.
            element.value = this@toUnsignedDynamicArrayAllocCValue[index].toUShort()
        }


}
