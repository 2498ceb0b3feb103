/*
 * Wraps a native struct, seen at a raw address, that holds an integer status code and an optional
 * read-transaction pointer. Its properties read and write through the JVM-side struct of the same
 * name viewed at that address, the set overloads copy a whole struct's bytes in, and the companion
 * gives size and alignment and builds values.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CReadTransaction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct(
    "status_code",
    "txn"
)
@DittoFfiDeclaration
public class CReadTransactionResult(rawPtr: Long) : CStructVar(rawPtr) {
  // Field access goes through the JVM-side struct layout at the same address.
  public var status_code: Int
    get() = this.reinterpret<com.talveno.dittoffi.jvm.CReadTransactionResult>().status_code
    set(value) {
        this.reinterpret<com.talveno.dittoffi.jvm.CReadTransactionResult>().status_code = value
    }

  /**
   * Returns null when the stored pointer is null, and a null assignment stores null.
   */
  public var txn: CPointer<CReadTransaction>?
    get() = this.reinterpret<com.talveno.dittoffi.jvm.CReadTransactionResult>().txn
        ?.reinterpret()
    set(value) {
        this.reinterpret<com.talveno.dittoffi.jvm.CReadTransactionResult>().txn = value?.reinterpret()
    }

  public fun set(value: CReadTransactionResult) {
    // Copies sizeOf bytes from value over this struct, replacing both fields in one step.
    copyMemory(this, sizeOf<CReadTransactionResult>().toInt(), value)
  }

  public fun set(value: CValue<CReadTransactionResult>) {
    // The contents exist only inside this block, so the copy must finish here.
    value.useContents {
        this@CReadTransactionResult.set(this)
    }
  }

  /**
   * pointed views the struct at that address without copying, and the copy happens in set.
   */
  public fun set(value: CPointer<CReadTransactionResult>) {
    set(value.pointed)
  }

  /**
   * Size and alignment come from the JVM-side layout, so allocations match it.
   */
  public companion object : Type(
    com.talveno.dittoffi.jvm.CReadTransactionResult.size,
    com.talveno.dittoffi.jvm.CReadTransactionResult.align,
  ) {
      public fun cValue(
      status_code: Int,
      txn: CPointer<CReadTransaction>?,
    ): CValue<CReadTransactionResult> = cValue<CReadTransactionResult> {
        this.status_code = status_code
        this.txn = txn
    }
  }
}
