package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

/**
 * Helpers here copy a ByteArray element by element into a vector of the same size, so an empty
 * array gives a zero-length vector.
 */
public class MemScope : ArenaBase() {
  /**
   * 自身に含まれるデータから Vector<Byte> 型のデータを memory に確保する
   */
  public fun ByteArray.toVectorAlloc(): Vector<ByteVarOf<Byte>> =
    Vector.alloc<ByteVarOf<Byte>>(size).also { vector ->
      // 確保した各要素へ配列の値を順に書き込む
      vector.forEachIndexed { element.value = this@toVectorAlloc[index] }
    }

  /**
   * 自身に含まれるデータから Vector<Byte> 型のデータを memory に確保し、 CPointer を返す
   */
  public fun ByteArray.toVectorAllocPointer(): CPointer<Vector<ByteVarOf<Byte>>> = toVectorAlloc().ptr
}
