/*
 * Wraps a native result struct that holds an integer status code and a vector of C string
 * pointers. Each accessor reinterprets this memory as the JVM-side struct of the same name and
 * reads or writes through it. The companion builds filled-in values, and the set overloads copy
 * whole structs into this one.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.copy
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.kotlinx.cinterop.zeroValue

 /**
  * Size and alignment come from the JVM-side struct, so both views describe the same memory
  * layout.
  */
 @CNaturalStruct("status_code","names",)  @DittoFfiDeclaration public  class CollectionNamesResult(rawPtr: Long) : CStructVar(rawPtr){ companion object : CStructVar.Type((com.talveno.dittoffi.jvm.CollectionNamesResult.size),(com.talveno.dittoffi.jvm.CollectionNamesResult.align)) { 
    fun cValue(
        status_code: kotlin.Int,
        names: CValue<Vector<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>
        ):CValue<CollectionNamesResult>{
        // Starting from a zeroed value leaves any padding bytes at zero before the two fields are
        // written.
        val cValue = zeroValue<CollectionNamesResult>()
        return cValue.copy {
                        this.status_code = status_code
                        this.names.set(names)
        }
    
    }
}
 var status_code : kotlin.Int
        set(value) { this.reinterpret<com.talveno.dittoffi.jvm.CollectionNamesResult>().status_code = value}
        get() { return this.reinterpret<com.talveno.dittoffi.jvm.CollectionNamesResult>().status_code }


 // The native struct's field is viewed in place as the vector type.
 val names : Vector<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>
        get() { return this.reinterpret<com.talveno.dittoffi.jvm.CollectionNamesResult>().let{ it.names.reinterpret<Vector<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>() } }

     fun set(value: CollectionNamesResult){
              // All sizeOf bytes are copied in one step, so both fields are replaced together.
              copyMemory(this, sizeOf<CollectionNamesResult>().toInt(), value)
        }
        
        fun set(value : CValue<CollectionNamesResult>){
            // The contents are only reachable inside this block, so the copy has to happen here.
            value.useContents {
              this@CollectionNamesResult.set(this)
            }
        }

        fun set(value : CPointer<CollectionNamesResult>){
            // The pointer is dereferenced and then copied through the struct overload.
            this.set(value.pointed)
        }
 }
