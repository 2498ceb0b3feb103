package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.typeOf
import com.talveno.kotlinx.cinterop.value
import kotlin.UByte

public class MemScope : ArenaBase()
{
    // Copies the bytes into a native array owned by this scope and returns it wrapped in a DynamicArray value.
    fun ByteArray.toUnsignedDynamicArrayAllocCValue(): CValue<DynamicArray<UByteVarOf<UByte>>> {
        val size = this.size
        val value = ZeroValue<DynamicArray<UByteVarOf<UByte>>>(sizeOf<DynamicArray<UByteVarOf<UByte>>>().toInt(), alignOf<DynamicArray<UByteVarOf<UByte>>>())
        val memScoped = com.talveno.kotlinx.cinterop.MemScope()
        try {
            val ptr = value.placeTo(memScoped).pointed
            // This allocates from the enclosing scope, not from memScoped, so the bytes the struct
            // points to stay valid after this call returns.
            val nativeArray = alloc(size * sizeOf<UByteVarOf<UByte>>(), alignOf<UByteVarOf<UByte>>())
            ptr.array = nativeArray.reinterpret<UByteVarOf<UByte>>().ptr
            ptr.size = size

            // Each signed byte keeps its bit pattern as unsigned, so -1 is stored as 255.
            ptr.asSequence().toList().forEachIndexed { index, uByteVar ->
                uByteVar.value= this[index].toUByte()
            }
            val type = typeOf<DynamicArray<UByteVarOf<UByte>>>()
            return ptr.readValue(type)
        } finally {
            // Only the temporary struct storage is released here; the byte array belongs to this
            // scope.
            memScoped.clearImpl()
        }
    }
}
