package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.LegacySubscriptionHandle
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.NativePlacement
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr
import kotlin.ULong
import kotlin.UShort

// Typed allocation helpers (alloc and allocPointer) that place native structs in this arena
// and fill in their fields.
class MemScope : ArenaBase() {

    fun COrderByParam.Companion.alloc(
            query_c_str: CPointer<ByteVarOf<Byte>>,
            direction: QuerySortDirection,
    ): COrderByParam {
        // Inside a companion extension, plain this is the companion, so the label is needed to
        // make this arena the allocation target.
        val __native_placement__ = this@MemScope as NativePlacement
        // The struct's memory belongs to this arena, so the returned value and any pointer to it
        // stay valid only while this MemScope is alive.
        return __native_placement__.alloc<COrderByParam> {
            // Only the pointer is stored; the string it points to must stay valid for as long as
            // the struct is in use.
            this.query_c_str = query_c_str
            this.direction = direction
        }
    }

    /**
     * Returns the address of the struct just allocated in this arena, not a copy, so it carries
     * the arena's lifetime.
     */
    fun COrderByParam.Companion.allocPointer(
            query_c_str: CPointer<ByteVarOf<Byte>>,
            direction: QuerySortDirection,
    ): CPointer<COrderByParam> = COrderByParam.alloc(query_c_str, direction).ptr

    fun LegacySubscriptionHandleResult.Companion.alloc(
            status_code: Int,
            handle: CPointer<LegacySubscriptionHandle>,
    ): LegacySubscriptionHandleResult {
        val __native_placement__ = this@MemScope as NativePlacement
        return __native_placement__.alloc<LegacySubscriptionHandleResult> {
            this.status_code = status_code
            // The handle pointer is stored as given and status_code is not checked against it
            // here.
            this.handle = handle
        }
    }

    fun LegacySubscriptionHandleResult.Companion.allocPointer(
            status_code: Int,
            handle: CPointer<LegacySubscriptionHandle>,
    ): CPointer<LegacySubscriptionHandleResult> = LegacySubscriptionHandleResult.alloc(status_code, handle).ptr

    fun WifiAwareClientCallbacks.Companion.alloc(
            start_searching: CPointer<
                    CFunction<
                            (CPointer<out CPointed>, CPointer<ByteVarOf<Byte>>, CPointer<ByteVarOf<Byte>>) -> Unit,
                            >,
                    >,
            stop_searching: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>,
            create_network: CPointer<CFunction<(CPointer<out CPointed>, CPointer<ByteVarOf<Byte>>) -> Unit>>,
            update_peer: CPointer<
                    CFunction<(CPointer<out CPointed>, CPointer<ByteVarOf<Byte>>, ConnectState) -> Unit>,
                    >,
    ): WifiAwareClientCallbacks {
        val __native_placement__ = this@MemScope as NativePlacement
        return __native_placement__.alloc<WifiAwareClientCallbacks> {
            // The function pointers are stored unchanged; each must match the C signature in its
            // type and stay callable while the struct is in use.
            this.start_searching = start_searching
            this.stop_searching = stop_searching
            this.create_network = create_network
            this.update_peer = update_peer
        }
    }

    /**
     * Allocates through alloc, so the pointer is valid only until this arena is freed.
     */
    fun WifiAwareClientCallbacks.Companion.allocPointer(
            start_searching: CPointer<
                    CFunction<
                            (CPointer<out CPointed>, CPointer<ByteVarOf<Byte>>, CPointer<ByteVarOf<Byte>>) -> Unit,
                            >,
                    >,
            stop_searching: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>,
            create_network: CPointer<CFunction<(CPointer<out CPointed>, CPointer<ByteVarOf<Byte>>) -> Unit>>,
            update_peer: CPointer<
                    CFunction<(CPointer<out CPointed>, CPointer<ByteVarOf<Byte>>, ConnectState) -> Unit>,
                    >,
    ): CPointer<WifiAwareClientCallbacks> =
            WifiAwareClientCallbacks.alloc(start_searching, stop_searching, create_network, update_peer).ptr

    /**
     * Same placement rule as the client callbacks: all four fields are set from the arguments
     * before the struct is returned.
     */
    fun WifiAwareServerCallbacks.Companion.alloc(
            start_advertising: CPointer<
                    CFunction<
                            (
                                    CPointer<out CPointed>,
                                    CPointer<ByteVarOf<Byte>>,
                                    CPointer<ByteVarOf<Byte>>,
                                    UShort,
                            ) -> Unit,
                            >,
                    >,
            stop_advertising: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>,
            update_peer: CPointer<
                    CFunction<(CPointer<out CPointed>, CPointer<ByteVarOf<Byte>>, ConnectState) -> Unit>,
                    >,
            update_parameter_u64: CPointer<
                    CFunction<(CPointer<out CPointed>, dittoffi_wifi_aware_system_parameter_u64, ULong) -> Unit>,
                    >,
    ): WifiAwareServerCallbacks {
        val __native_placement__ = this@MemScope as NativePlacement
        return __native_placement__.alloc<WifiAwareServerCallbacks> {
            this.start_advertising = start_advertising
            this.stop_advertising = stop_advertising
            this.update_peer = update_peer
            this.update_parameter_u64 = update_parameter_u64
        }
    }

    /**
     * Allocates through alloc, so the pointer is valid only until this arena is freed.
     */
    fun WifiAwareServerCallbacks.Companion.allocPointer(
            start_advertising: CPointer<
                    CFunction<
                            (
                                    CPointer<out CPointed>,
                                    CPointer<ByteVarOf<Byte>>,
                                    CPointer<ByteVarOf<Byte>>,
                                    UShort,
                            ) -> Unit,
                            >,
                    >,
            stop_advertising: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>,
            update_peer: CPointer<
                    CFunction<(CPointer<out CPointed>, CPointer<ByteVarOf<Byte>>, ConnectState) -> Unit>,
                    >,
            update_parameter_u64: CPointer<
                    CFunction<(CPointer<out CPointed>, dittoffi_wifi_aware_system_parameter_u64, ULong) -> Unit>,
                    >,
    ): CPointer<WifiAwareServerCallbacks> =
            WifiAwareServerCallbacks.alloc(start_advertising, stop_advertising, update_peer, update_parameter_u64).ptr

}
