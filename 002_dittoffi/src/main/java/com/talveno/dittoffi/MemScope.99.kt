package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.value

public class MemScope : ArenaBase {
  public constructor()

  // Copies the shorts into a vector of unsigned shorts whose array lives in this scope.
  public fun ShortArray.toUnsignedVectorAllocCValue(): CValue<Vector<UShortVarOf<UShort>>> =
    Vector.allocCValue<UShortVarOf<UShort>>(this.size) {
      // toUShort keeps the 16-bit pattern, so negative shorts wrap: -1 becomes 65535.
      element.value = this@toUnsignedVectorAllocCValue[index].toUShort()
    }
}
