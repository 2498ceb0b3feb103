package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.value
import kotlin.ULong
import kotlin.ULongArray

class MemScope : ArenaBase() {

  // Copies the elements into a DynamicArray value whose storage is allocated in this scope.
  fun ULongArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<ULongVarOf<ULong>>> =
    DynamicArray.allocCValue<ULongVarOf<ULong>>(size) {
      // The labelled this reaches the source array, since plain this here refers to the lambda's
      // receiver that supplies element and index.
      element.value = this@toDynamicArrayAllocCValue[index]
    }
}
