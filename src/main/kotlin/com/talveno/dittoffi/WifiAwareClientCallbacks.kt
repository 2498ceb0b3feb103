/*
 * Gives Kotlin a typed view of a native struct that holds four callback function pointers. Each
 * property reads and writes the matching field of the JVM-side struct of the same name by
 * reinterpreting this memory as that struct. Getters unwrap the stored field and cast it to the
 * typed function pointer, and setters cast the typed pointer back before storing it. The set
 * overloads copy a whole struct's bytes into this one, and the companion builds a standalone value
 * by assigning all four fields.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("start_searching","stop_searching","create_network","update_peer")
@DittoFfiDeclaration
class WifiAwareClientCallbacks(rawPtr: NativePtr) : CStructVar(rawPtr) {
    /**
     * Callback function type for starting searching operations
     */
    var start_searching : CPointer<CFunction<(CPointer<out CPointed>?, CPointer<ByteVarOf<Byte>>?, CPointer<ByteVarOf<Byte>>?) -> Unit>>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.WifiAwareClientCallbacks>().start_searching.unwrap().reinterpret()
        set(value) {
            // Stores the pointer cast to the JVM field's type, which the getter's unwrap and
            // reinterpret reverse, so a pointer written here reads back unchanged.
            this.reinterpret<com.talveno.dittoffi.jvm.WifiAwareClientCallbacks>().start_searching = value.reinterpret()
        }

    /**
     * Callback function type for ending searching
     */
    var stop_searching : CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.WifiAwareClientCallbacks>().stop_searching.unwrap().reinterpret()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.WifiAwareClientCallbacks>().stop_searching = value.reinterpret()
        }

    /**
     * Callback function type for establishing a network connection
     */
    var create_network : CPointer<CFunction<(CPointer<out CPointed>?, CPointer<ByteVarOf<Byte>>?) -> Unit>>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.WifiAwareClientCallbacks>().create_network.unwrap().reinterpret()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.WifiAwareClientCallbacks>().create_network = value.reinterpret()
        }

    /**
     * Callback function type for updating the state of a connection to a peer
     */
    var update_peer : CPointer<CFunction<(CPointer<out CPointed>?, CPointer<ByteVarOf<Byte>>?, ConnectState) -> Unit>>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.WifiAwareClientCallbacks>().update_peer.unwrap().reinterpret()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.WifiAwareClientCallbacks>().update_peer = value.reinterpret()
        }

    /**
     * Overwrites all four pointers at once with a raw byte copy of the source struct rather than
     * assigning each field.
     */
    fun set(value: WifiAwareClientCallbacks) {
        // The size comes from the companion's type descriptor, so the copy spans exactly the JVM
        // struct's size.
        val structSize = sizeOf<WifiAwareClientCallbacks>().toInt()
        this.copyMemory(structSize, value)
    }

    /**
     * Inside useContents the receiver is a temporary copy of the value, so the target is captured
     * as self first and the copy must finish inside the block.
     */
    fun set(value: CValue<WifiAwareClientCallbacks>) {
        val self = this
        value.useContents {
            self.set(this)
        }
    }

    /**
     * Dereferences the pointer and reuses the struct overload, so the bytes come straight from the
     * pointed memory.
     */
    fun set(value: CPointer<WifiAwareClientCallbacks>) {
        this@WifiAwareClientCallbacks.set(value.pointed)
    }

    /**
     * Size and alignment are taken from the JVM struct, so both views share one memory layout.
     */
    companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.WifiAwareClientCallbacks.size,
        com.talveno.dittoffi.jvm.WifiAwareClientCallbacks.align
    ) {
        /**
         * All four pointers are non-null parameters, so a value built here always has every
         * callback set.
         */
        fun cValue(
          start_searching: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<ByteVarOf<Byte>>?, CPointer<ByteVarOf<Byte>>?) -> Unit>>,
          stop_searching: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>,
          create_network: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<ByteVarOf<Byte>>?) -> Unit>>,
          update_peer: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<ByteVarOf<Byte>>?, ConnectState) -> Unit>>
        ): CValue<WifiAwareClientCallbacks> {
            return cValue<WifiAwareClientCallbacks> {
                this.start_searching = start_searching
                this.stop_searching = stop_searching
                this.create_network = create_network
                this.update_peer = update_peer
            }
        }
    }
}
