/*
 * Models a native order-by parameter holding a C string pointer and a sort direction. The
 * companion takes its size and alignment from the JVM-side struct type, so memory allocated for
 * this struct matches that layout. The three set overloads all end in one raw memory copy of the
 * whole struct.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf

@DittoFfiDeclaration
@CNaturalStruct("query_c_str", "direction")
public class COrderByParam(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Field access goes through the JVM-side view of the same native memory.
    public var query_c_str: CPointer<ByteVarOf<Byte>>
    get() = this.reinterpret<com.talveno.dittoffi.jvm.COrderByParam>().query_c_str.unwrap().reinterpret()
    set(value) { this.reinterpret<com.talveno.dittoffi.jvm.COrderByParam>().query_c_str = value.reinterpret() }

    /**
     * fromOrError suggests an unknown stored value raises an error rather than mapping to some
     * default direction, while the setter stores the enum's raw value.
     */
    public var direction: QuerySortDirection
    get() = QuerySortDirection.fromOrError(this.reinterpret<com.talveno.dittoffi.jvm.COrderByParam>().direction)
    set(value) { this.reinterpret<com.talveno.dittoffi.jvm.COrderByParam>().direction = value.value }

    public companion object : CStructVar.Type(com.talveno.dittoffi.jvm.COrderByParam.Companion.size, com.talveno.dittoffi.jvm.COrderByParam.Companion.align) {
        public fun cValue(query_c_str: CPointer<ByteVarOf<Byte>>, direction: QuerySortDirection) : CValue<COrderByParam> = com.talveno.kotlinx.cinterop.cValue<COrderByParam> {
           this.query_c_str = query_c_str
           this.direction = direction
        }
    }
    public fun set(value: COrderByParam) {
        val structSize = sizeOf<COrderByParam>().toInt()
        // Both fields are overwritten together because all sizeOf bytes are copied from value.
        copyMemory(this, structSize, value)
    }
    public fun set(value: CValue<COrderByParam>) {
        // The value is copied before memScoped releases its temporary placement.
        memScoped {
            set(value.placeTo(this).pointed)
        }
    }
    public fun set(value: CPointer<COrderByParam>) {
        set(value.pointed)
    }
}
