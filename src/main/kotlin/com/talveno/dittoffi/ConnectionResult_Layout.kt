/*
 * Gives Kotlin a view of a native struct that holds an accepted flag and a nested StreamCandidate.
 * Its size and alignment come from the jvm-package ConnectionResult_Layout. Each field accessor
 * reinterprets the same memory as that jvm type, so reads and writes go straight to native
 * storage. All three set overloads end in one raw copy of the struct's bytes.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("accepted", "stream")
@DittoFfiDeclaration
class ConnectionResult_Layout(rawPtr: NativePtr) : CStructVar(rawPtr) {
    companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.ConnectionResult_Layout.size,
        com.talveno.dittoffi.jvm.ConnectionResult_Layout.align
    ) {
        /**
         * Fills a temporary struct, copying the given stream struct into the nested field.
         */
        fun cValue(accepted: Boolean, stream: CValue<StreamCandidate>): CValue<ConnectionResult_Layout> =
            cValue<ConnectionResult_Layout> {
                this.accepted = accepted
                this.stream.set(stream)
            }
    }

    var accepted: Boolean
        get() = reinterpret<com.talveno.dittoffi.jvm.ConnectionResult_Layout>().accepted
        set(value) {
            reinterpret<com.talveno.dittoffi.jvm.ConnectionResult_Layout>().accepted = value
        }
    val stream: StreamCandidate
        get() = reinterpret<com.talveno.dittoffi.jvm.ConnectionResult_Layout>().stream.reinterpret()

    fun set(value: ConnectionResult_Layout) {
        // The copy spans the whole struct, so the nested stream bytes come along.
        val structSize = sizeOf<ConnectionResult_Layout>().toInt()
        copyMemory(this, structSize, value)
    }

    fun set(value: CValue<ConnectionResult_Layout>) {
        val self = this
        // useContents rebinds this to a temporary copy, so self keeps the target.
        value.useContents {
            self.set(this)
        }
    }

    fun set(value: CPointer<ConnectionResult_Layout>) {
        set(value.pointed)
    }
}
