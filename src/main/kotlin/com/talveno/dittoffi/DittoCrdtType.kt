/*
 * Maps each CRDT kind to the unsigned code held in a native constant, and maps codes back, so
 * values read from or written to native memory become enum cases. Lookup starts at fromOrNull,
 * with fromOrError and the deprecated byValue built on it. Var uses fromOrError whenever it reads
 * a memory slot.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.jvm
import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

public enum class DittoCrdtType(public override val `value`: UInt) : CEnum {
  Counter(jvm.DITTO_CRDT_TYPE_COUNTER.toUInt()),

  Register(jvm.DITTO_CRDT_TYPE_REGISTER.toUInt()),

  Attachment(jvm.DITTO_CRDT_TYPE_ATTACHMENT.toUInt()),

  Rga(jvm.DITTO_CRDT_TYPE_RGA.toUInt()),

  RWMap(jvm.DITTO_CRDT_TYPE_R_W_MAP.toUInt()),

  StCounter(jvm.DITTO_CRDT_TYPE_ST_COUNTER.toUInt()),

  AWSet(jvm.DITTO_CRDT_TYPE_A_W_SET.toUInt());

  public companion object {
    @Deprecated(
        message = "Will be removed.",
        replaceWith = ReplaceWith(expression =
            "fromOrError"),
        level = DeprecationLevel.WARNING,
    )
    public fun byValue(value: UInt): DittoCrdtType = fromOrError(value)

    /**
     * Scans the cases in declaration order, so if two constants share a code the earlier case
     * wins. An unknown code gives null.
     */
    public fun fromOrNull(value: UInt): DittoCrdtType? = entries.firstOrNull {
        it.`value` == value
    }

    public fun fromOrError(value: UInt): DittoCrdtType = fromOrNull(value) ?:
        throw IllegalArgumentException("Enum 'DittoCrdtType' does not have a case with value: $value")
  }

  public class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
    public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

    /**
     * Reading throws IllegalArgumentException when the slot holds a code that no case carries.
     */
    public var `value`: DittoCrdtType
      get() = DittoCrdtType.fromOrError(reinterpret<UIntVarOf<UInt>>().`value`)

      set(value) {
        reinterpret<UIntVarOf<UInt>>().`value` = value.`value`
      }
  }
}
