package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePlacement
import com.talveno.kotlinx.cinterop.NativePointed
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value
import com.talveno.kotlinx.cinterop.zeroValue
import kotlin.UByte
import kotlin.UByteArray

/**
 * Buffers allocated through this arena back the vectors these conversions return, so each returned
 * array pointer stays valid only while this arena's memory is held.
 */
class MemScope: ArenaBase() {
    fun UByteArray.toVectorAllocCValue(): CValue<Vector<UByteVarOf<UByte>>> {

        try { val array_getSize: Int = this.size
                val nativeHeap_VectorSize: Int = sizeOf<Vector<UByteVarOf<UByte>>>().toInt();
                val nativeHeap_VectorAlign: Int = alignOf<Vector<UByteVarOf<UByte>>>();
                val nativeHeap_VectorZeroValue: CValue<Vector<UByteVarOf<UByte>>> = zeroValue<Vector<UByteVarOf<UByte>>>(nativeHeap_VectorSize, nativeHeap_VectorAlign);
                // The struct is filled in a temporary scope and copied out as a value; the byte buffer itself lives in this arena.
                val nativeHeap_VectorMemScope: com.talveno.kotlinx.cinterop.MemScope = com.talveno.kotlinx.cinterop.MemScope();
                try { val nativeHeap_VectorLv: Vector<UByteVarOf<UByte>> = nativeHeap_VectorZeroValue.placeTo(nativeHeap_VectorMemScope.memScope).pointed;
                    val nativeHeap_arrayNativeHeap: NativePlacement = this@MemScope;
                    val nativeHeap_UByteVarOfSize: Long = sizeOf<UByteVarOf<UByte>>();
                    // Buffer bytes are element size times count; for example, 4 array entries of
                    // one-byte elements need 4 bytes.
                    val nativeHeap_allocSizeTarget: Long = nativeHeap_UByteVarOfSize * array_getSize;
                    val nativeHeap_alignOfTarget: Int = alignOf<UByteVarOf<UByte>>();
                    val nativeHeap_arrayNativeHeapLv: NativePointed = nativeHeap_arrayNativeHeap.alloc(nativeHeap_allocSizeTarget, nativeHeap_alignOfTarget);
                    nativeHeap_VectorLv.array = nativeHeap_arrayNativeHeapLv.reinterpret<UByteVarOf<UByte>>().ptr;
                    nativeHeap_VectorLv.size = this.size;
                    // Capacity equals the length because the buffer is sized exactly for the
                    // array's contents.
                    nativeHeap_VectorLv.capacity = array_getSize;
                    nativeHeap_VectorLv.forEachIndexed {
                        element.value = this@toVectorAllocCValue[index]
                    };
                    // The struct is copied out before the finally block clears the temporary scope
                    // that held it.
                    return nativeHeap_VectorLv.readValue() } finally {
                    nativeHeap_VectorMemScope.clearImpl()
                } } catch (e: Throwable) {
            throw rethrow<Throwable>(e)
        }
    }
}
