package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.sizeOf
import kotlin.jvm.JvmName

class MemScope : ArenaBase() {
    @JvmName("toVectorOfPointersAllocCValue")
    fun <T : CPointed> Collection<CPointer<T>>.toVectorOfPointersAllocCValue(): CValue<Vector<CPointerVarOf<CPointer<T>>>> {
        val elementSize = sizeOf<CPointerVarOf<CPointer<T>>>().toInt()
        val vectorSize = sizeOf<Vector<CPointerVarOf<CPointer<T>>>>().toInt()
        val vectorAlign = alignOf<Vector<CPointerVarOf<CPointer<T>>>>()
        val val1: CValue<Vector<CPointerVarOf<CPointer<T>>>> = ZeroValue(vectorSize, vectorAlign)
        val val2 = com.talveno.kotlinx.cinterop.MemScope()
        try {
            val vector = val1.placeTo(val2.memScope).pointed
            // The pointer array itself lives in this arena, so it outlives the temporary scope.
            val val5 = allocArray<CPointerVarOf<CPointer<T>>>(this.size)
            vector.array = val5.ptr
            vector.size = this.size
            // Size and capacity both equal the collection size, and an empty collection yields a
            // zero-length array.
            vector.capacity = this.size
            this.forEachIndexed { index, element ->
                val val6 = elementSize * index
                // Element addresses are computed by hand. With 8-byte pointers, index 3 sits 24
                // bytes past the array start.
                val val7 = vector.array.rawValue + val6.toLong()
                val val8 = interpretCPointer<CPointerVarOf<CPointer<T>>>(val7)
                if (val8 == null) throw IllegalStateException("unsafePlus does not expect null pointers.")
                nativeMemUtils.putNativePtr(val8.pointed, element.rawValue)
            }
            return vector.readValue()
        } finally {
            // The Vector struct was placed in the temporary scope, so that scope is released only
            // after readValue has copied the struct into the returned CValue.
            val2.clearImpl()
        }
    }
}
