/*
 * Builds the native structs, callback tables and arrays that the dittoffi bindings hand across the
 * C boundary, and places each one in memory taken from one arena, MemScope. Almost every struct
 * type gets a pair of helpers: an alloc extension on the type's companion, which allocates the
 * struct through this scope and writes each argument into the field of the same name, and an
 * allocPointer twin, which returns that struct's address. Kotlin arrays, strings and collections
 * are copied into fixed-size byte arrays, into DynamicArray structs that hold an array pointer and
 * a size, or into Vector structs that add a capacity. Each of these comes in three forms: the
 * struct itself, its pointer, or a CValue whose element buffer is still taken from this scope.
 * Every nested buffer and C string comes from the same scope, so all parts of one result are tied
 * to it together, and no helper depends on another having been called first.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValues
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.dittoffi.jvm.AttachmentHandle
import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.CDocument
import com.talveno.dittoffi.jvm.CIdentityConfig
import com.talveno.dittoffi.jvm.CReadTransaction
import com.talveno.dittoffi.jvm.CWriteTransaction
import com.talveno.dittoffi.jvm.Erased
import com.talveno.dittoffi.jvm.LegacySubscriptionHandle
import com.talveno.dittoffi.jvm.dittoffi_authentication_status
import com.talveno.dittoffi.jvm.dittoffi_connection_request
import com.talveno.dittoffi.jvm.dittoffi_differ
import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_panic
import com.talveno.dittoffi.jvm.dittoffi_presence_observer
import com.talveno.dittoffi.jvm.dittoffi_query_result
import com.talveno.dittoffi.jvm.dittoffi_query_result_item
import com.talveno.dittoffi.jvm.dittoffi_store_observer
import com.talveno.dittoffi.jvm.dittoffi_sync_subscription
import com.talveno.dittoffi.jvm.dittoffi_transaction
import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.ByteVar
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.COpaquePointer
import com.talveno.kotlinx.cinterop.DoubleVarOf
import com.talveno.kotlinx.cinterop.FloatVarOf
import com.talveno.kotlinx.cinterop.IntVar
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.NativePlacement
import com.talveno.kotlinx.cinterop.NativePointed
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.UByteVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.copy
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.interpretNullablePointed
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.nativeNullPtr
import com.talveno.kotlinx.cinterop.place
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.plus
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.set
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.typeOf
import com.talveno.kotlinx.cinterop.unsafeAlloc
import com.talveno.kotlinx.cinterop.unsafeCValue
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.kotlinx.cinterop.value
import com.talveno.kotlinx.cinterop.writeBytes
import com.talveno.kotlinx.cinterop.zeroValue
import kotlin.UByte
import kotlin.UByteArray
import kotlin.UInt
import kotlin.UIntArray
import kotlin.ULong
import kotlin.ULongArray
import kotlin.UShort
import kotlin.UShortArray
import kotlin.Unit
import kotlin.jvm.JvmName
import com.talveno.dittoffi.jvm.jvm.rethrow

// Native memory scope with allocation helpers that create the BLE callback and
// send-result structs, and their pointer variants.
@Suppress(
    "UNCHECKED_CAST",
    "UNUSED_VARIABLE",
    "RedundantVisibilityModifier",
    "PropertyName",
    "LocalVariableName",
    "FunctionName",
    "JoinDeclarationAndAssignment",
    "UNREACHABLE_CODE",
    "RemoveRedundantCallsOfConversionMethods",
    "SpellCheckingInspection",
    "KDocUnresolvedReference",
    "RedundantSuppression",
    "USELESS_CAST",
    "RedundantCompanionReference",
    "LocalVariableName",
    "RemoveExplicitTypeArguments",
)
/**
 * Extends ArenaBase, so the bare alloc, allocArray and alloc(size, align) calls throughout the
 * class resolve to this arena. The companion extensions below are members of this class, so they
 * can only be called where a MemScope is an implicit or explicit receiver.
 */
public class MemScope : ArenaBase() {

    /**
     * Returns the scope itself. The string helpers pass it to cstr.getPointer, so each C string is
     * placed in this same arena, next to the pointer array that refers to it.
     */
    public val memScope: MemScope
        get() = this

    /**
     * Gives any CValues a pointer by calling getPointer with this scope as the placement. The
     * value is placed in this arena and the pointer refers to that placed copy, not to any earlier
     * copy of the same bytes.
     */
    public val <T : CVariable> CValues<T>.ptr: CPointer<T>
        get() = this.getPointer(this@MemScope)

    // Allocates the struct in this scope and fills in its fields.
    public fun SendResult.Companion.alloc(
        accepted: Boolean,
        wait_for_ready: Boolean
    ): SendResult = alloc<SendResult> {
        // Inside the builder lambda a bare accepted resolves to the parameter, so the this.
        // qualifier is what names the struct field. Without it the line would try to assign the
        // parameter to itself.
        this.accepted = accepted
        this.wait_for_ready = wait_for_ready
    }

    /**
     * Delegates to the alloc overload above and takes .ptr of the filled struct, so both forms
     * share one allocation path and the pointer addresses memory in this scope.
     */
    public fun SendResult.Companion.allocPointer(
        accepted: Boolean,
        wait_for_ready: Boolean
    ): CPointer<SendResult> = alloc(
            accepted,
            wait_for_ready
    ).ptr

    // Allocates the struct in this scope and fills in its fields.
    public fun BleClientCallbacks.Companion.alloc(
        start_scanning: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Unit>>,
        stop_scanning: CPointer<CFunction<(
                CPointer<out CPointed>?,
        ) -> Unit>>,
        scanning_state: CPointer<CFunction<(
                CPointer<out CPointed>?,
        ) -> OnlineState>>,
        connect_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
        ) -> Unit>>,
        disconnect_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
        ) -> Unit>>,
        write_to_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                BleDataType,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> CValue<SendResult>>>,
        read_l2cap_from_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Int>>,
        send_l2cap_to_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Int>>
    ): BleClientCallbacks = alloc<BleClientCallbacks> {
        // Each callback pointer is retyped with reinterpret to the field's own function-pointer
        // type. The stored address is the one passed in, and the non-null parameter types mean
        // none of the eight slots is left null.
        this.start_scanning = start_scanning.reinterpret()
        this.stop_scanning = stop_scanning.reinterpret()
        this.scanning_state = scanning_state.reinterpret()
        this.connect_peripheral = connect_peripheral.reinterpret()
        this.disconnect_peripheral = disconnect_peripheral.reinterpret()
        this.write_to_peripheral = write_to_peripheral.reinterpret()
        this.read_l2cap_from_peripheral = read_l2cap_from_peripheral.reinterpret()
        this.send_l2cap_to_peripheral = send_l2cap_to_peripheral.reinterpret()
    }

    /**
     * Passes the same eight pointers to alloc by position. connect_peripheral and
     * disconnect_peripheral have identical types, as do read_l2cap_from_peripheral and
     * send_l2cap_to_peripheral, so the compiler would not catch two of them swapped here.
     */
    public fun BleClientCallbacks.Companion.allocPointer(
        start_scanning: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Unit>>,
        stop_scanning: CPointer<CFunction<(
                CPointer<out CPointed>?,
        ) -> Unit>>,
        scanning_state: CPointer<CFunction<(
                CPointer<out CPointed>?,
        ) -> OnlineState>>,
        connect_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
        ) -> Unit>>,
        disconnect_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
        ) -> Unit>>,
        write_to_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                BleDataType,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> CValue<SendResult>>>,
        read_l2cap_from_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Int>>,
        send_l2cap_to_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Int>>
    ): CPointer<BleClientCallbacks> = alloc(
            start_scanning,
            stop_scanning,
            scanning_state,
            connect_peripheral,
            disconnect_peripheral,
            write_to_peripheral,
            read_l2cap_from_peripheral,
            send_l2cap_to_peripheral
    ).ptr

    // Allocates the struct in this scope and fills in its fields.
    public fun BleServerCallbacks.Companion.alloc(
        start_advertising: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Unit>>,
        stop_advertising: CPointer<CFunction<(
                CPointer<out CPointed>?,
        ) -> Unit>>,
        advertising_state: CPointer<CFunction<(
                CPointer<out CPointed>?,
        ) -> OnlineState>>,
        notify_to_central: CPointer<CFunction<(
                CPointer<out CPointed>?,
                BleDataType,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> CValue<SendResult>>>,
        read_l2cap_from_central: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Int>>,
        send_l2cap_to_central: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Int>>
    ): BleServerCallbacks = alloc<BleServerCallbacks> {
        // Fills all six server slots, retyping each pointer to the field type without changing its
        // address.
        this.start_advertising = start_advertising.reinterpret()
        this.stop_advertising = stop_advertising.reinterpret()
        this.advertising_state = advertising_state.reinterpret()
        this.notify_to_central = notify_to_central.reinterpret()
        this.read_l2cap_from_central = read_l2cap_from_central.reinterpret()
        this.send_l2cap_to_central = send_l2cap_to_central.reinterpret()
    }

    /**
     * Forwards the six pointers by position. read_l2cap_from_central and send_l2cap_to_central
     * share one type, so their order in this call is not checked by the compiler.
     */
    public fun BleServerCallbacks.Companion.allocPointer(
        start_advertising: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Unit>>,
        stop_advertising: CPointer<CFunction<(
                CPointer<out CPointed>?,
        ) -> Unit>>,
        advertising_state: CPointer<CFunction<(
                CPointer<out CPointed>?,
        ) -> OnlineState>>,
        notify_to_central: CPointer<CFunction<(
                CPointer<out CPointed>?,
                BleDataType,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> CValue<SendResult>>>,
        read_l2cap_from_central: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Int>>,
        send_l2cap_to_central: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Int>>
    ): CPointer<BleServerCallbacks> = alloc(
            start_advertising,
            stop_advertising,
            advertising_state,
            notify_to_central,
            read_l2cap_from_central,
            send_l2cap_to_central
    ).ptr

// Typed allocation helpers (alloc and allocPointer) that place native structs in this arena
// and fill in their fields.

    fun COrderByParam.Companion.alloc(
            query_c_str: CPointer<ByteVarOf<Byte>>,
            direction: QuerySortDirection,
    ): COrderByParam {
        // Binding the scope to a NativePlacement local makes the placement receiver explicit, so
        // alloc<COrderByParam> with its builder runs on this arena rather than matching the
        // companion overload being declared here.
        val __native_placement__ = this@MemScope as NativePlacement
        return __native_placement__.alloc<COrderByParam> {
            // query_c_str is stored as a raw pointer and its characters are not copied, so the
            // string must stay valid for as long as anything reads this struct.
            this.query_c_str = query_c_str
            this.direction = direction
        }
    }

    /**
     * Calls the companion alloc qualified with COrderByParam and returns the address of the struct
     * it filled.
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
            // Both fields are written as given. Here handle is non-null by type, unlike the
            // nullable handles in the other result structs below.
            this.status_code = status_code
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
            // The four callbacks are retyped to the field types. Their parameter lists take
            // non-null context pointers, unlike the BLE tables above, whose callbacks accept
            // nullable ones.
            this.start_searching = start_searching.reinterpret()
            this.stop_searching = stop_searching.reinterpret()
            this.create_network = create_network.reinterpret()
            this.update_peer = update_peer.reinterpret()
        }
    }

    /**
     * Builds the client table through alloc and returns its address. The four parameters have
     * distinct types, so a misplaced argument does not compile.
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
            // start_advertising takes a UShort after its two byte pointers, and
            // update_parameter_u64 takes a parameter kind and a ULong. reinterpret keeps each
            // address and only changes its static type.
            this.start_advertising = start_advertising.reinterpret()
            this.stop_advertising = stop_advertising.reinterpret()
            this.update_peer = update_peer.reinterpret()
            this.update_parameter_u64 = update_parameter_u64.reinterpret()
        }
    }

    /**
     * Forwards by position to alloc. Each of the four function types is distinct, so swapping two
     * arguments is a compile error rather than a silent mix-up.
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


  // BoxedCharPtrResult
  public fun BoxedCharPtrResult.Companion.alloc(
      status_code: Int,
      c_string: CPointer<ByteVarOf<Byte>>?,
  ): BoxedCharPtrResult {
    // Unlike the builder-lambda helpers above, this one allocates first and then assigns through
    // the returned reference. Both styles return the same filled struct.
    val __value: BoxedCharPtrResult = alloc<BoxedCharPtrResult>()
    __value.status_code = status_code
    // c_string may be null, and the struct then carries a null pointer. The characters it points
    // to are not copied, so they must outlive the struct.
    __value.c_string = c_string
    return __value
  }

  /**
   * Being inline, the alloc call and the .ptr read are expanded at the call site. The allocation
   * still comes from this scope.
   */
  public inline fun BoxedCharPtrResult.Companion.allocPointer(
      status_code: Int,
      c_string: CPointer<ByteVarOf<Byte>>?,
  ): CPointer<BoxedCharPtrResult> {
    return BoxedCharPtrResult.Companion.alloc(status_code, c_string).ptr
  }

  // CBORPathResult
  public fun CBORPathResult.Companion.alloc(
      status_code: Int,
      cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
  ): CBORPathResult {
    val __value: CBORPathResult = alloc<CBORPathResult>()
    __value.status_code = status_code
    // cbor arrives by value, and set writes that DynamicArray into the embedded field. The element
    // bytes it points to are referenced, not duplicated.
    __value.cbor.set(cbor)
    return __value
  }

  public inline fun CBORPathResult.Companion.allocPointer(
      status_code: Int,
      cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
  ): CPointer<CBORPathResult> {
    return CBORPathResult.Companion.alloc(status_code, cbor).ptr
  }

  // BoolResult
  public fun BoolResult.Companion.alloc(status_code: Int, bool_value: Boolean):
      BoolResult {
    val __value: BoolResult = alloc<BoolResult>()
    __value.status_code = status_code
    // The status code and the flag are independent fields, and nothing here ties one to the other.
    __value.bool_value = bool_value
    return __value
  }

  public inline fun BoolResult.Companion.allocPointer(status_code: Int, bool_value: Boolean):
      CPointer<BoolResult> {
    return BoolResult.Companion.alloc(status_code, bool_value).ptr
  }

  // DocIdsResult
  public fun DocIdsResult.Companion.alloc(
      status_code: Int,
      ids: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>,
  ): DocIdsResult {
    val __value: DocIdsResult = alloc<DocIdsResult>()
    __value.status_code = status_code
    // Only the outer Vector struct is written into ids. Each id's bytes stay wherever the caller's
    // Vector and its DynamicArrays point.
    __value.ids.set(ids)
    return __value
  }

  public inline fun DocIdsResult.Companion.allocPointer(
      status_code: Int,
      ids: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>,
  ): CPointer<DocIdsResult> {
    return DocIdsResult.Companion.alloc(status_code, ids).ptr
  }

  // DocumentsResult
  public fun DocumentsResult.Companion.alloc(
      status_code: Int,
      documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
  ): DocumentsResult {
    val __value: DocumentsResult = alloc<DocumentsResult>()
    __value.status_code = status_code
    // Stores the Vector of document pointers by value. The CDocument objects are neither copied
    // nor retained.
    __value.documents.set(documents)
    return __value
  }

  public inline fun DocumentsResult.Companion.allocPointer(
      status_code: Int,
      documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
  ): CPointer<DocumentsResult> {
    return DocumentsResult.Companion.alloc(status_code, documents).ptr
  }

    /**
     * Allocate a new [DocumentsIdsResult] containing the provided field values.
     */
    fun DocumentsIdsResult.Companion.alloc(status_code: Int, documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>, ids: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>): DocumentsIdsResult {
      // The local is the same object as the implicit receiver, so this alloc draws from the same
      // arena as every other helper.
      val _placement = this@MemScope
      val _result = _placement.alloc<DocumentsIdsResult>()
      _result.status_code = status_code
      // documents and ids are written as two separate Vector values, and nothing here checks that
      // their lengths agree.
      _result.documents.set(documents)
      _result.ids.set(ids)
      return _result
    }

    /**
     * Allocate a new [DocumentsIdsResult] containing the provided field values, and return a pointer to it.
     */
    fun DocumentsIdsResult.Companion.allocPointer(status_code: Int, documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>, ids: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>): CPointer<DocumentsIdsResult> =
        alloc(status_code, documents, ids).ptr
    /**
     * Allocate a new [DocumentResult] containing the provided field values.
     */
    fun DocumentResult.Companion.alloc(status_code: Int, document: CPointer<CDocument>?): DocumentResult {
      val _placement = this@MemScope
      val _result = _placement.alloc<DocumentResult>()
      _result.status_code = status_code
      // document may be null, which leaves a null pointer in the struct beside the status code.
      _result.document = document
      return _result
    }

    /**
     * Allocate a new [DocumentResult] containing the provided field values, and return a pointer to it.
     */
    fun DocumentResult.Companion.allocPointer(status_code: Int, document: CPointer<CDocument>?): CPointer<DocumentResult> =
        alloc(status_code, document).ptr
    /**
     * Allocate a new [DocIdResult] containing the provided field values.
     */
    fun DocIdResult.Companion.alloc(status_code: Int, id: CValue<DynamicArray<UByteVarOf<UByte>>>): DocIdResult {
      val _placement = this@MemScope
      val _result = _placement.alloc<DocIdResult>()
      _result.status_code = status_code
      // The id DynamicArray is embedded by value, and the byte buffer it points to is shared with
      // the caller.
      _result.id.set(id)
      return _result
    }

    /**
     * Allocate a new [DocIdResult] containing the provided field values, and return a pointer to it.
     */
    fun DocIdResult.Companion.allocPointer(status_code: Int, id: CValue<DynamicArray<UByteVarOf<UByte>>>): CPointer<DocIdResult> =
        alloc(status_code, id).ptr
    /**
     * Allocate a new [U64Result] containing the provided field values.
     */
    fun U64Result.Companion.alloc(status_code: Int, u64: ULong): U64Result {
      val _placement = this@MemScope
      val _result = _placement.alloc<U64Result>()
      _result.status_code = status_code
      // The ULong is written into the u64 field with the same bits it had in Kotlin.
      _result.u64 = u64
      return _result
    }

    /**
     * Allocate a new [U64Result] containing the provided field values, and return a pointer to it.
     */
    fun U64Result.Companion.allocPointer(status_code: Int, u64: ULong): CPointer<U64Result> =
        alloc(status_code, u64).ptr
    /**
     * Allocate a new [AttachmentHandleResult] containing the provided field values.
     */
    fun AttachmentHandleResult.Companion.alloc(status_code: Int, handle: CPointer<AttachmentHandle>?): AttachmentHandleResult {
      val _placement = this@MemScope
      val _result = _placement.alloc<AttachmentHandleResult>()
      _result.status_code = status_code
      // A null handle is stored as a null pointer. A non-null one is referenced, not copied.
      _result.handle = handle
      return _result
    }

    /**
     * Allocate a new [AttachmentHandleResult] containing the provided field values, and return a pointer to it.
     */
    fun AttachmentHandleResult.Companion.allocPointer(status_code: Int, handle: CPointer<AttachmentHandle>?): CPointer<AttachmentHandleResult> =
        alloc(status_code, handle).ptr

    @Suppress("NOTHING_TO_INLINE", "WRONG_MODIFIER_TARGET")
    inline fun CollectionNamesResult.Companion.alloc(
        status_code: Int,
        names: CValue<Vector<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>,
    ): CollectionNamesResult {
        // The Vector of C string pointers is embedded by value. Neither the pointer array nor the
        // strings are duplicated.
        val res = alloc<CollectionNamesResult>()
        res.status_code = status_code
        res.names.set(names)
        return res
    }

    @Suppress("NOTHING_TO_INLINE", "WRONG_MODIFIER_TARGET")
    inline fun CollectionNamesResult.Companion.allocPointer(
        status_code: Int,
        names: CValue<Vector<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>,
    ): CPointer<CollectionNamesResult> {
        // Named arguments make this forwarding independent of the parameter order in alloc.
        return alloc(
            status_code = status_code,
            names = names,
        ).ptr
    }

    @Suppress("NOTHING_TO_INLINE", "WRONG_MODIFIER_TARGET")
    inline fun AttachmentDataResult.Companion.alloc(
        status: Byte,
        data: CValue<DynamicArray<UByteVarOf<UByte>>>,
    ): AttachmentDataResult {
        val res = alloc<AttachmentDataResult>()
        // The status here is a single Byte field, unlike the Int status_code of the other result
        // structs, and the data DynamicArray is embedded by value.
        res.status = status
        res.data.set(data)
        return res
    }

    @Suppress("NOTHING_TO_INLINE", "WRONG_MODIFIER_TARGET")
    inline fun AttachmentDataResult.Companion.allocPointer(
        status: Byte,
        data: CValue<DynamicArray<UByteVarOf<UByte>>>,
    ): CPointer<AttachmentDataResult> {
        return alloc(
            status = status,
            data = data,
        ).ptr
    }

    @Suppress("NOTHING_TO_INLINE", "WRONG_MODIFIER_TARGET")
    inline fun IdentityConfigResult.Companion.alloc(
        status_code: Int,
        identity_config: CPointer<CIdentityConfig>?,
    ): IdentityConfigResult {
        // identity_config may be null. The pointer is stored as given and the object it refers to
        // is not touched.
        val res = alloc<IdentityConfigResult>()
        res.status_code = status_code
        res.identity_config = identity_config
        return res
    }

    @Suppress("NOTHING_TO_INLINE", "WRONG_MODIFIER_TARGET")
    inline fun IdentityConfigResult.Companion.allocPointer(
        status_code: Int,
        identity_config: CPointer<CIdentityConfig>?,
    ): CPointer<IdentityConfigResult> {
        return alloc(
            status_code = status_code,
            identity_config = identity_config,
        ).ptr
    }

    @Suppress("NOTHING_TO_INLINE", "WRONG_MODIFIER_TARGET")
    inline fun c_cb_params.Companion.alloc(
        documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
        is_initial: Boolean,
        old_documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
        insertions: CValue<DynamicArray<ULongVarOf<ULong>>>,
        deletions: CValue<DynamicArray<ULongVarOf<ULong>>>,
        updates: CValue<DynamicArray<ULongVarOf<ULong>>>,
        moves: CValue<DynamicArray<ULongVarOf<ULong>>>,
    ): c_cb_params {
        // The four ULong arrays and the two document Vectors are each written by value with set
        // and the flag by plain assignment. Every embedded array still points at the caller's
        // buffers, and the index arrays are not compared with the document counts.
        val res = alloc<c_cb_params>()
        res.documents.set(documents)
        res.is_initial = is_initial
        res.old_documents.set(old_documents)
        res.insertions.set(insertions)
        res.deletions.set(deletions)
        res.updates.set(updates)
        res.moves.set(moves)
        return res
    }

    @Suppress("NOTHING_TO_INLINE", "WRONG_MODIFIER_TARGET")
    inline fun c_cb_params.Companion.allocPointer(
        documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
        is_initial: Boolean,
        old_documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
        insertions: CValue<DynamicArray<ULongVarOf<ULong>>>,
        deletions: CValue<DynamicArray<ULongVarOf<ULong>>>,
        updates: CValue<DynamicArray<ULongVarOf<ULong>>>,
        moves: CValue<DynamicArray<ULongVarOf<ULong>>>,
    ): CPointer<c_cb_params> {
        // Forwards all seven values by name, so adding or reordering parameters in alloc cannot
        // shift them into the wrong fields.
        return alloc(
            documents = documents,
            is_initial = is_initial,
            old_documents = old_documents,
            insertions = insertions,
            deletions = deletions,
            updates = updates,
            moves = moves,
        ).ptr
    }


    /**
     * Allocates an [I64Result] in this scope and fills in its fields.
     */
    fun I64Result.Companion.alloc(status_code: Int, i64: Long): I64Result {
        // also returns the struct after both fields are written, so the caller never gets a
        // half-filled value.
        return alloc<I64Result>().also {
            it.status_code = status_code
            it.i64 = i64
        }
    }

    /**
     * Allocates an [I64Result] in this scope and returns a pointer to it.
     */
    fun I64Result.Companion.allocPointer(status_code: Int, i64: Long): CPointer<I64Result> {
        return alloc(status_code, i64).ptr
    }

    /**
     * Allocates a [CAttachment] in this scope and fills in its fields.
     */
    fun CAttachment.Companion.alloc(
        id: CValue<DynamicArray<UByteVarOf<UByte>>>,
        len: ULong,
        handle: CPointer<AttachmentHandle>,
    ): CAttachment {
        return alloc<CAttachment>().also {
            // The id DynamicArray is copied in by value, and len is written on the next line
            // without being compared to the id's own size.
            it.id.set(id)
            it.len = len
            it.handle = handle
        }
    }

    /**
     * Allocates a [CAttachment] in this scope and returns a pointer to it.
     */
    fun CAttachment.Companion.allocPointer(
        id: CValue<DynamicArray<UByteVarOf<UByte>>>,
        len: ULong,
        handle: CPointer<AttachmentHandle>,
    ): CPointer<CAttachment> {
        return alloc(id, len, handle).ptr
    }

    /**
     * Allocates a [CReadTransactionResult] in this scope and fills in its fields.
     */
    fun CReadTransactionResult.Companion.alloc(
        status_code: Int,
        txn: CPointer<CReadTransaction>?,
    ): CReadTransactionResult {
        return alloc<CReadTransactionResult>().also {
            it.status_code = status_code
            // txn may be null, and the result then carries only its status code alongside a null
            // transaction pointer.
            it.txn = txn
        }
    }

    /**
     * Allocates a [CReadTransactionResult] in this scope and returns a pointer to it.
     */
    fun CReadTransactionResult.Companion.allocPointer(
        status_code: Int,
        txn: CPointer<CReadTransaction>?,
    ): CPointer<CReadTransactionResult> {
        return alloc(status_code, txn).ptr
    }

    /**
     * Allocates a [CancelTokenResult] in this scope and fills in its fields.
     */
    fun CancelTokenResult.Companion.alloc(
        status_code: Int,
        cancel_token: Long,
    ): CancelTokenResult {
        return alloc<CancelTokenResult>().also {
            it.status_code = status_code
            // cancel_token is a plain Long copied into the struct. It is not a pointer and needs
            // no lifetime handling.
            it.cancel_token = cancel_token
        }
    }

    /**
     * Allocates a [CancelTokenResult] in this scope and returns a pointer to it.
     */
    fun CancelTokenResult.Companion.allocPointer(
        status_code: Int,
        cancel_token: Long,
    ): CPointer<CancelTokenResult> {
        return alloc(status_code, cancel_token).ptr
    }

    /**
     * Allocates a [CWriteTransactionResult] in this scope and fills in its fields.
     */
    fun CWriteTransactionResult.Companion.alloc(
        status_code: Int,
        txn: CPointer<CWriteTransaction>?,
    ): CWriteTransactionResult {
        return alloc<CWriteTransactionResult>().also {
            it.status_code = status_code
            // Mirrors the read-transaction helper above, holding a write-transaction pointer that
            // may be null.
            it.txn = txn
        }
    }

    /**
     * Allocates a [CWriteTransactionResult] in this scope and returns a pointer to it.
     */
    fun CWriteTransactionResult.Companion.allocPointer(
        status_code: Int,
        txn: CPointer<CWriteTransaction>?,
    ): CPointer<CWriteTransactionResult> {
        return alloc(status_code, txn).ptr
    }

// Allocation helpers that create native structs in this scope, each with a pointer form.

    public fun Topic.Companion.alloc(len: kotlin.UByte, buffer: CValue<UByteArray15>): Topic =
        alloc<Topic>().apply {
            // len is a single UByte written as given, separate from the 15-byte buffer, which the
            // caller fills beforehand, for example through toUByteArray15Alloc.
            this.len = len
            this.buffer.set(buffer)
        }

    /**
     * Builds the Topic through alloc and returns its address.
     */
    public fun Topic.Companion.allocPointer(len: kotlin.UByte, buffer: CValue<UByteArray15>):
            CPointer<Topic> =
        alloc(len, buffer).ptr

    public fun IAcceptorVTable.Companion.alloc(
        release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>,
        retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>,
        topic: CPointer<CFunction<(CPointer<Erased>) -> CValue<Topic>>>,
        reliability: CPointer<CFunction<(CPointer<Erased>) -> Reliability>>,
    ): IAcceptorVTable =
        alloc<IAcceptorVTable>().apply {
            // The parameter types already match the field types, so the pointers are assigned
            // directly, without the reinterpret the BLE and WiFi tables need.
            this.release_vptr = release_vptr
            this.retain_vptr = retain_vptr
            this.topic = topic
            this.reliability = reliability
        }

    public fun IAcceptorVTable.Companion.allocPointer(
        release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>,
        retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>,
        topic: CPointer<CFunction<(CPointer<Erased>) -> CValue<Topic>>>,
        reliability: CPointer<CFunction<(CPointer<Erased>) -> Reliability>>,
    ): CPointer<IAcceptorVTable> =
        alloc(release_vptr, retain_vptr, topic, reliability).ptr

    public fun VirtualPtr__Erased_ptr_IAcceptorVTable.Companion.alloc(pointer: CPointer<Erased>, vtable: CValue<IAcceptorVTable>): VirtualPtr__Erased_ptr_IAcceptorVTable =
        alloc<VirtualPtr__Erased_ptr_IAcceptorVTable>().apply {
            // The vtable is embedded by value next to the object pointer, so the struct holds its
            // own copy of all four function pointers.
            this.pointer = pointer
            this.vtable.set(vtable)
        }

    public fun VirtualPtr__Erased_ptr_IAcceptorVTable.Companion.allocPointer(pointer: CPointer<Erased>, vtable: CValue<IAcceptorVTable>): CPointer<VirtualPtr__Erased_ptr_IAcceptorVTable> =
        alloc(pointer, vtable).ptr

    /**
     * Builds the outermost layer of an acceptor. First the IAcceptorVTable is built, then the
     * VirtualPtr that pairs it with an object pointer, then this wrapper, with each layer passed
     * inward as a CValue.
     */
    public fun Acceptor.Companion.alloc(inner: CValue<VirtualPtr__Erased_ptr_IAcceptorVTable>): Acceptor =
        alloc<Acceptor>().apply {
            this.inner.set(inner)
        }

    public fun Acceptor.Companion.allocPointer(inner: CValue<VirtualPtr__Erased_ptr_IAcceptorVTable>): CPointer<Acceptor> =
        alloc(inner).ptr

// Allocates native structs in this arena and returns them, or pointers to them,
// for the dittoffi bindings.

    fun dittoffi_result_char_ptr.Companion.alloc(error: CPointer<dittoffi_error>?, success: CPointer<ByteVar>?): dittoffi_result_char_ptr {
        val ret = alloc<dittoffi_result_char_ptr>()
        // error and success are both nullable and written as given, and nothing here requires
        // exactly one of them to be set.
        ret.error = error
        ret.success = success
        return ret
    }

    fun dittoffi_result_char_ptr.Companion.allocPointer(error: CPointer<dittoffi_error>?, success: CPointer<ByteVar>?): CPointer<dittoffi_result_char_ptr> =
            alloc(error, success).ptr

    fun BindResult_Layout.Companion.alloc(ok: Boolean, acceptor: CValue<Acceptor>): BindResult_Layout {
        val ret = alloc<BindResult_Layout>()
        // The Acceptor is embedded by value, so the result carries its own copy of the virtual
        // pointer and vtable.
        ret.ok = ok
        ret.acceptor.set(acceptor)
        return ret
    }

    fun BindResult_Layout.Companion.allocPointer(ok: Boolean, acceptor: CValue<Acceptor>): CPointer<BindResult_Layout> =
            alloc(ok, acceptor).ptr

    fun Bytes.Companion.alloc(start: CPointer<UByteVar>?, len: ULong, owner: CPointer<out CPointed>?, capacity: ULong, vtable: CPointer<UByteVar>): Bytes {
        val ret = alloc<Bytes>()
        // start, len, owner, capacity and vtable are stored verbatim. Nothing here relates len to
        // capacity or checks that start is non-null when len is above zero.
        ret.start = start
        ret.len = len
        ret.owner = owner
        ret.capacity = capacity
        // vtable is typed as a byte pointer, so any function table has to be retyped by the caller
        // before it is passed in.
        ret.vtable = vtable
        return ret
    }

    fun Bytes.Companion.allocPointer(start: CPointer<UByteVar>?, len: ULong, owner: CPointer<out CPointed>?, capacity: ULong, vtable: CPointer<UByteVar>): CPointer<Bytes> =
            alloc(start, len, owner, capacity, vtable).ptr

    fun dittoffi_result_slice_boxed_uint8.Companion.alloc(error: CPointer<dittoffi_error>?, success: CValue<DynamicArray<UByteVar>>): dittoffi_result_slice_boxed_uint8 {
        val ret = alloc<dittoffi_result_slice_boxed_uint8>()
        ret.error = error
        // The DynamicArray arrives by value and is written into the success field, while error
        // stays a separate nullable pointer.
        ret.success.set(success)
        return ret
    }

    fun dittoffi_result_slice_boxed_uint8.Companion.allocPointer(error: CPointer<dittoffi_error>?, success: CValue<DynamicArray<UByteVar>>): CPointer<dittoffi_result_slice_boxed_uint8> =
            alloc(error, success).ptr

// Overloads that allocate native structs of the ditto types in this scope and return them,
// or a pointer to them.
    fun IConnectionHandleVTable.Companion.alloc(release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>, retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>, cancel: CPointer<CFunction<(CPointer<Erased>) -> Unit>>): IConnectionHandleVTable {
        // Qualifying alloc with this@MemScope states which placement allocates the struct, the
        // same arena as the unqualified calls elsewhere.
        val result = this@MemScope.alloc<IConnectionHandleVTable>()
        result.release_vptr = release_vptr
        result.retain_vptr = retain_vptr
        result.cancel = cancel
        return result
    }

    fun IConnectionHandleVTable.Companion.allocPointer(release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>, retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>, cancel: CPointer<CFunction<(CPointer<Erased>) -> Unit>>): CPointer<IConnectionHandleVTable> = alloc(release_vptr, retain_vptr, cancel).ptr

    fun VirtualPtr__Erased_ptr_IConnectionHandleVTable.Companion.alloc(pointer: CPointer<Erased>, vtable: CValue<IConnectionHandleVTable>): VirtualPtr__Erased_ptr_IConnectionHandleVTable {
        val result = this@MemScope.alloc<VirtualPtr__Erased_ptr_IConnectionHandleVTable>()
        // The handle's vtable is embedded by value, so later changes to the
        // IConnectionHandleVTable the caller built do not reach this copy.
        result.pointer = pointer
        result.vtable.set(vtable)
        return result
    }

    fun VirtualPtr__Erased_ptr_IConnectionHandleVTable.Companion.allocPointer(pointer: CPointer<Erased>, vtable: CValue<IConnectionHandleVTable>): CPointer<VirtualPtr__Erased_ptr_IConnectionHandleVTable> = alloc(pointer, vtable).ptr

    fun ConnectionHandle.Companion.alloc(inner: CValue<VirtualPtr__Erased_ptr_IConnectionHandleVTable>): ConnectionHandle {
        val result = this@MemScope.alloc<ConnectionHandle>()
        // Wraps the virtual pointer as the single inner field, which completes the vtable, then
        // VirtualPtr, then wrapper chain for a connection handle.
        result.inner.set(inner)
        return result
    }

    fun ConnectionHandle.Companion.allocPointer(inner: CValue<VirtualPtr__Erased_ptr_IConnectionHandleVTable>): CPointer<ConnectionHandle> = alloc(inner).ptr

    fun CancellationResult_Layout.Companion.alloc(success: Boolean, error_reason: CancellationError): CancellationResult_Layout {
        val result = this@MemScope.alloc<CancellationResult_Layout>()
        // The flag and the error reason are written independently, and the reason is stored even
        // when success is true.
        result.success = success
        result.error_reason = error_reason
        return result
    }

    fun CancellationResult_Layout.Companion.allocPointer(success: Boolean, error_reason: CancellationError): CPointer<CancellationResult_Layout> = alloc(success, error_reason).ptr

  public fun BoxDynFnMut1_void_SendStatus.Companion.alloc(
    env_ptr: CPointer<out CPointed>,
    call: CPointer<CFunction<(CPointer<out CPointed>?, SendStatus) -> Unit>>?,
    free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  ): BoxDynFnMut1_void_SendStatus {
    val ret = alloc<BoxDynFnMut1_void_SendStatus>()
    ret.env_ptr = env_ptr
    // ?.reinterpret() keeps a null argument null and otherwise changes only the pointer's static
    // type, so a missing call or free slot stays null in the struct.
    ret.call = call?.reinterpret()
    ret.free = free?.reinterpret()
    return ret
  }

  public fun BoxDynFnMut1_void_SendStatus.Companion.allocPointer(
    env_ptr: CPointer<out CPointed>,
    call: CPointer<CFunction<(CPointer<out CPointed>?, SendStatus) -> Unit>>?,
    free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  ): CPointer<BoxDynFnMut1_void_SendStatus> {
    // Repeats the steps of alloc instead of calling it, so a change to one must be copied into the
    // other to keep both forms equal.
    val v = alloc<BoxDynFnMut1_void_SendStatus>()
    v.env_ptr = env_ptr
    v.call = call?.reinterpret()
    v.free = free?.reinterpret()
    return v.ptr
  }

  public fun ISendHandleVTable.Companion.alloc(
    release_vptr: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>,
    retain_vptr: CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>,
    cancel: CPointer<CFunction<(CPointer<Erased>?) -> CValue<CancellationResult_Layout>>>,
    poll: CPointer<CFunction<(CPointer<Erased>?) -> SendStatus>>,
    set_on_change: CPointer<CFunction<(CPointer<Erased>?,
        CValue<BoxDynFnMut1_void_SendStatus>, Boolean) -> Unit>>,
  ): ISendHandleVTable {
    val ret = alloc<ISendHandleVTable>()
    // Each of the five function pointers is retyped to its field type, and the addresses are
    // unchanged.
    ret.release_vptr = release_vptr.reinterpret()
    ret.retain_vptr = retain_vptr.reinterpret()
    ret.cancel = cancel.reinterpret()
    ret.poll = poll.reinterpret()
    ret.set_on_change = set_on_change.reinterpret()
    return ret
  }

  public fun ISendHandleVTable.Companion.allocPointer(
    release_vptr: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>,
    retain_vptr: CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>,
    cancel: CPointer<CFunction<(CPointer<Erased>?) -> CValue<CancellationResult_Layout>>>,
    poll: CPointer<CFunction<(CPointer<Erased>?) -> SendStatus>>,
    set_on_change: CPointer<CFunction<(CPointer<Erased>?,
        CValue<BoxDynFnMut1_void_SendStatus>, Boolean) -> Unit>>,
  ): CPointer<ISendHandleVTable> {
    // Duplicates the alloc body rather than delegating. The five assignments must stay in step
    // with the alloc above.
    val v = alloc<ISendHandleVTable>()
    v.release_vptr = release_vptr.reinterpret()
    v.retain_vptr = retain_vptr.reinterpret()
    v.cancel = cancel.reinterpret()
    v.poll = poll.reinterpret()
    v.set_on_change = set_on_change.reinterpret()
    return v.ptr
  }

  public fun VirtualPtr__Erased_ptr_ISendHandleVTable.Companion.alloc(
    pointer: CPointer<Erased>,
    vtable: CValue<ISendHandleVTable>,
  ): VirtualPtr__Erased_ptr_ISendHandleVTable {
    val ret = alloc<VirtualPtr__Erased_ptr_ISendHandleVTable>()
    // The object pointer and the by-value vtable form the pair that the ISendHandleVTable
    // functions receive through their Erased parameter.
    ret.pointer = pointer
    ret.vtable.set(vtable)
    return ret
  }

  public fun VirtualPtr__Erased_ptr_ISendHandleVTable.Companion.allocPointer(
    pointer: CPointer<Erased>,
    vtable: CValue<ISendHandleVTable>,
  ): CPointer<VirtualPtr__Erased_ptr_ISendHandleVTable> {
    // Same steps as alloc, written out again, and the address of the filled struct is returned.
    val v = alloc<VirtualPtr__Erased_ptr_ISendHandleVTable>()
    v.pointer = pointer
    v.vtable.set(vtable)
    return v.ptr
  }

  public fun BoxDynFnMut1_void_StreamStatus.Companion.alloc(
    env_ptr: CPointer<out CPointed>,
    call: CPointer<CFunction<(CPointer<out CPointed>?, StreamStatus) -> Unit>>?,
    free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  ): BoxDynFnMut1_void_StreamStatus {
    val ret = alloc<BoxDynFnMut1_void_StreamStatus>()
    ret.env_ptr = env_ptr
    // call and free already have the field types, so they are assigned without reinterpret. A null
    // stays null.
    ret.call = call
    ret.free = free
    return ret
  }

  public fun BoxDynFnMut1_void_StreamStatus.Companion.allocPointer(
    env_ptr: CPointer<out CPointed>,
    call: CPointer<CFunction<(CPointer<out CPointed>?, StreamStatus) -> Unit>>?,
    free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  ): CPointer<BoxDynFnMut1_void_StreamStatus> {
    // Repeats alloc's three assignments and returns the struct's address.
    val v = alloc<BoxDynFnMut1_void_StreamStatus>()
    v.env_ptr = env_ptr
    v.call = call
    v.free = free
    return v.ptr
  }

    fun IStreamVTable.Companion.alloc(
        release_vptr: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>,
        retain_vptr: CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>>>,
        peer_pubkey: CPointer<CFunction<(CPointer<Erased>?) -> CValue<OpaquePointerArray2>>>,
        topic: CPointer<CFunction<(CPointer<Erased>?) -> CValue<Topic>>>,
        send: CPointer<CFunction<(CPointer<Erased>?, CValue<Bytes>) -> CValue<VirtualPtr__Erased_ptr_ISendHandleVTable>>>,
        current_status: CPointer<CFunction<(CPointer<Erased>?) -> StreamStatus>>,
        add_on_close: CPointer<CFunction<(CPointer<Erased>?, CValue<BoxDynFnMut1_void_StreamStatus>) -> Unit>>,
        max_send_size: CPointer<CFunction<(CPointer<Erased>?) -> ULong>>,
        type_id: CPointer<CFunction<(CPointer<Erased>?) -> ULong>>,
    ): IStreamVTable {
        val __ret = alloc<IStreamVTable>()
        // Retypes all nine function pointers for the IStreamVTable fields. The addresses stay as
        // given.
        __ret.release_vptr = release_vptr.reinterpret()
        __ret.retain_vptr = retain_vptr.reinterpret()
        __ret.peer_pubkey = peer_pubkey.reinterpret()
        __ret.topic = topic.reinterpret()
        __ret.send = send.reinterpret()
        __ret.current_status = current_status.reinterpret()
        __ret.add_on_close = add_on_close.reinterpret()
        __ret.max_send_size = max_send_size.reinterpret()
        __ret.type_id = type_id.reinterpret()
        return __ret
    }

    fun IStreamVTable.Companion.allocPointer(
        release_vptr: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>,
        retain_vptr: CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>>>,
        peer_pubkey: CPointer<CFunction<(CPointer<Erased>?) -> CValue<OpaquePointerArray2>>>,
        topic: CPointer<CFunction<(CPointer<Erased>?) -> CValue<Topic>>>,
        send: CPointer<CFunction<(CPointer<Erased>?, CValue<Bytes>) -> CValue<VirtualPtr__Erased_ptr_ISendHandleVTable>>>,
        current_status: CPointer<CFunction<(CPointer<Erased>?) -> StreamStatus>>,
        add_on_close: CPointer<CFunction<(CPointer<Erased>?, CValue<BoxDynFnMut1_void_StreamStatus>) -> Unit>>,
        max_send_size: CPointer<CFunction<(CPointer<Erased>?) -> ULong>>,
        type_id: CPointer<CFunction<(CPointer<Erased>?) -> ULong>>,
    ): CPointer<IStreamVTable> {
        // Forwards nine pointers by position. max_send_size and type_id have the same type, so
        // swapping them would compile and store each in the other's slot.
        return alloc(release_vptr, retain_vptr, peer_pubkey, topic, send, current_status, add_on_close, max_send_size, type_id)
            .ptr
    }

    fun VirtualPtr__Erased_ptr_IStreamVTable.Companion.alloc(
        pointer: CPointer<Erased>,
        vtable: CValue<IStreamVTable>,
    ): VirtualPtr__Erased_ptr_IStreamVTable {
        val __ret = alloc<VirtualPtr__Erased_ptr_IStreamVTable>()
        // The IStreamVTable is copied in by value beside the object pointer.
        __ret.pointer = pointer
        __ret.vtable.set(vtable)
        return __ret
    }

    fun VirtualPtr__Erased_ptr_IStreamVTable.Companion.allocPointer(
        pointer: CPointer<Erased>,
        vtable: CValue<IStreamVTable>,
    ): CPointer<VirtualPtr__Erased_ptr_IStreamVTable> {
        return alloc(pointer, vtable)
            .ptr
    }

    fun Stream.Companion.alloc(
        inner: CValue<VirtualPtr__Erased_ptr_IStreamVTable>,
    ): Stream {
        val __ret = alloc<Stream>()
        // A Stream is only this wrapper around its virtual pointer, so building one means building
        // the vtable and the VirtualPtr first.
        __ret.inner.set(inner)
        return __ret
    }

    fun Stream.Companion.allocPointer(
        inner: CValue<VirtualPtr__Erased_ptr_IStreamVTable>,
    ): CPointer<Stream> {
        return alloc(inner)
            .ptr
    }

    fun Tuple2_bool_Stream.Companion.alloc(
        _0: Boolean,
        _1: CValue<Stream>,
    ): Tuple2_bool_Stream {
        val __ret = alloc<Tuple2_bool_Stream>()
        // _0 is the flag and _1 the Stream embedded by value, in the tuple's field order.
        __ret._0 = _0
        __ret._1.set(_1)
        return __ret
    }

    fun Tuple2_bool_Stream.Companion.allocPointer(
        _0: Boolean,
        _1: CValue<Stream>,
    ): CPointer<Tuple2_bool_Stream> {
        return alloc(_0, _1)
            .ptr
    }

// Arena that allocates and initialises native structs and pointers for the ditto bindings.
    public fun Inbound.Companion.alloc(payload: CValue<Bytes>): Inbound = try {
        // Any Throwable from the allocation or the field write is handed to rethrow, and whatever
        // it returns is thrown in its place.
        alloc<Inbound>().also {
            it.payload.set(payload)
        }
    } catch (ex: Throwable) { throw rethrow<Throwable>(ex) }

    /**
     * Builds the Inbound through alloc, so the same rethrow handling applies, then takes the
     * struct's address.
     */
    public fun Inbound.Companion.allocPointer(payload: CValue<Bytes>):
            CPointer<Inbound> = alloc(payload).ptr;

    public fun BoxDynFnMut1_void_Inbound.Companion.alloc(env_ptr: CPointer<out CPointed>,
            call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<Inbound>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?):
            BoxDynFnMut1_void_Inbound = try {
        alloc<BoxDynFnMut1_void_Inbound>().also {
            // env_ptr is non-null by type, while call and free may be null and are stored as
            // given.
            it.env_ptr = env_ptr
        it.call = call
        it.free = free
        }
    } catch (ex: Throwable) { throw rethrow<Throwable>(ex) }

    public fun BoxDynFnMut1_void_Inbound.Companion.allocPointer(env_ptr: CPointer<out
            CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<Inbound>) ->
            Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?):
            CPointer<BoxDynFnMut1_void_Inbound> = alloc(env_ptr, call,
            free).ptr;

    public fun Tuple2_bool_BoxDynFnMut1_void_Inbound.Companion.alloc(_0: Boolean,
            _1: CValue<BoxDynFnMut1_void_Inbound>): Tuple2_bool_BoxDynFnMut1_void_Inbound = try {
        alloc<Tuple2_bool_BoxDynFnMut1_void_Inbound>().also {
            // The flag and the boxed callback are written into the tuple's two fields, the
            // callback by value.
            it._0 = _0
        it._1.set(_1)
        }
    } catch (ex: Throwable) { throw rethrow<Throwable>(ex) }

    public fun Tuple2_bool_BoxDynFnMut1_void_Inbound.Companion.allocPointer(_0: Boolean,
            _1: CValue<BoxDynFnMut1_void_Inbound>):
            CPointer<Tuple2_bool_BoxDynFnMut1_void_Inbound> = alloc(_0,
            _1).ptr;

    public fun IStreamCandidateVTable.Companion.alloc(release_vptr:
            CPointer<CFunction<(CPointer<Erased>) -> Unit>>, retain_vptr:
            CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>, peer_pubkey:
            CPointer<CFunction<(CPointer<Erased>) -> CValue<OpaquePointerArray2>>>, topic:
            CPointer<CFunction<(CPointer<Erased>) -> CValue<Topic>>>, arguments:
            CPointer<CFunction<(CPointer<Erased>) -> CValue<Bytes>>>, open:
            CPointer<CFunction<(CPointer<Erased>, CValue<Tuple2_bool_BoxDynFnMut1_void_Inbound>,
            CValue<Bytes>) -> CValue<Tuple2_bool_Stream>>>, type_id:
            CPointer<CFunction<(CPointer<Erased>) -> ULong>>): IStreamCandidateVTable = try {
        alloc<IStreamCandidateVTable>().also {
            // All seven slots are assigned directly because each parameter already has its field's
            // type. Any failure goes through rethrow.
            it.release_vptr = release_vptr
        it.retain_vptr = retain_vptr
        it.peer_pubkey = peer_pubkey
        it.topic = topic
        it.arguments = arguments
        it.open = open
        it.type_id = type_id
        }
    } catch (ex: Throwable) { throw rethrow<Throwable>(ex) }

    /**
     * Every one of the seven function types differs, so positional forwarding here cannot silently
     * swap two slots.
     */
    public fun IStreamCandidateVTable.Companion.allocPointer(release_vptr:
            CPointer<CFunction<(CPointer<Erased>) -> Unit>>, retain_vptr:
            CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>, peer_pubkey:
            CPointer<CFunction<(CPointer<Erased>) -> CValue<OpaquePointerArray2>>>, topic:
            CPointer<CFunction<(CPointer<Erased>) -> CValue<Topic>>>, arguments:
            CPointer<CFunction<(CPointer<Erased>) -> CValue<Bytes>>>, open:
            CPointer<CFunction<(CPointer<Erased>, CValue<Tuple2_bool_BoxDynFnMut1_void_Inbound>,
            CValue<Bytes>) -> CValue<Tuple2_bool_Stream>>>, type_id:
            CPointer<CFunction<(CPointer<Erased>) -> ULong>>):
            CPointer<IStreamCandidateVTable> = alloc(release_vptr, retain_vptr,
            peer_pubkey, topic, arguments, open, type_id).ptr;

// Allocation helpers that create native structs and their pointers for the dittoffi types.

    fun VirtualPtr__Erased_ptr_IStreamCandidateVTable.Companion.alloc(pointer: CPointer<Erased>, vtable: CValue<IStreamCandidateVTable>): VirtualPtr__Erased_ptr_IStreamCandidateVTable = alloc<VirtualPtr__Erased_ptr_IStreamCandidateVTable>() {
        // The empty parentheses followed by a lambda pass the lambda as the struct builder, the
        // same as alloc<T> { } elsewhere.
        this.pointer = pointer
        this.vtable.set(vtable)
    }

    inline fun VirtualPtr__Erased_ptr_IStreamCandidateVTable.Companion.allocPointer(pointer: CPointer<Erased>, vtable: CValue<IStreamCandidateVTable>): CPointer<VirtualPtr__Erased_ptr_IStreamCandidateVTable> {
        // this is the companion, so this.alloc resolves to the companion extension just above, and
        // .ptr turns the result into an address.
        return this.alloc(pointer, vtable).ptr
    }

    fun StreamCandidate.Companion.alloc(inner: CValue<VirtualPtr__Erased_ptr_IStreamCandidateVTable>): StreamCandidate = alloc<StreamCandidate>() {
        // Embeds the StreamCandidate's virtual pointer by value as its single field.
        this.inner.set(inner)
    }

    inline fun StreamCandidate.Companion.allocPointer(inner: CValue<VirtualPtr__Erased_ptr_IStreamCandidateVTable>): CPointer<StreamCandidate> {
        return this.alloc(inner).ptr
    }

    fun ConnectionResult_Layout.Companion.alloc(accepted: Boolean, stream: CValue<StreamCandidate>): ConnectionResult_Layout = alloc<ConnectionResult_Layout>() {
        // The accepted flag and the stream candidate are stored side by side, and the candidate is
        // written even when accepted is false.
        this.accepted = accepted
        this.stream.set(stream)
    }

    inline fun ConnectionResult_Layout.Companion.allocPointer(accepted: Boolean, stream: CValue<StreamCandidate>): CPointer<ConnectionResult_Layout> {
        return this.alloc(accepted, stream).ptr
    }

    fun dittoffi_result_dittoffi_differ_ptr.Companion.alloc(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_differ>?): dittoffi_result_dittoffi_differ_ptr = alloc<dittoffi_result_dittoffi_differ_ptr>() {
        // error and success are both nullable pointers written as given.
        this.error = error
        this.success = success
    }

    inline fun dittoffi_result_dittoffi_differ_ptr.Companion.allocPointer(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_differ>?): CPointer<dittoffi_result_dittoffi_differ_ptr> {
        return this.alloc(error, success).ptr
    }

    fun dittoffi_result_bool.Companion.alloc(error: CPointer<dittoffi_error>?, success: Boolean): dittoffi_result_bool = alloc<dittoffi_result_bool>() {
        this.error = error
        // success is a plain Boolean here, so this result has no success pointer to manage.
        this.success = success
    }

/**
 * Helpers that allocate native result and callback values in memory owned by this scope.
 */
    public fun dittoffi_result_bool.Companion.allocPointer(
        error: CPointer<dittoffi_error>?,
        success: Boolean
    ): CPointer<dittoffi_result_bool> {
        // Builds the bool result through alloc and returns its address.
        return alloc(error, success).ptr
    }

    public fun dittoffi_result_uint64.Companion.alloc(
        error: CPointer<dittoffi_error>?,
        success: ULong
    ): dittoffi_result_uint64 {
        val __allocated = alloc<dittoffi_result_uint64>()
        // Allocates, assigns both fields and returns the same reference, so the pointer form below
        // addresses the filled struct.
        __allocated.error = error
        __allocated.success = success
        return __allocated
    }

    public fun dittoffi_result_uint64.Companion.allocPointer(
        error: CPointer<dittoffi_error>?,
        success: ULong
    ): CPointer<dittoffi_result_uint64> {
        return alloc(error, success).ptr
    }

    public fun dittoffi_result_CDitto_ptr.Companion.alloc(
        error: CPointer<dittoffi_error>?,
        success: CPointer<CDitto>?
    ): dittoffi_result_CDitto_ptr {
        val __allocated = alloc<dittoffi_result_CDitto_ptr>()
        // The CDitto pointer is stored, not retained, so the caller keeps ownership of it.
        __allocated.error = error
        __allocated.success = success
        return __allocated
    }

    public fun dittoffi_result_CDitto_ptr.Companion.allocPointer(
        error: CPointer<dittoffi_error>?,
        success: CPointer<CDitto>?
    ): CPointer<dittoffi_result_CDitto_ptr> {
        return alloc(error, success).ptr
    }

    public fun BoxDynFnMut1_void_dittoffi_result_CDitto_ptr.Companion.alloc(
        env_ptr: COpaquePointer,
        call: CPointer<CFunction<(COpaquePointer?, CValue<dittoffi_result_CDitto_ptr>) -> Unit>>?,
        free: CPointer<CFunction<(COpaquePointer?) -> Unit>>?
    ): BoxDynFnMut1_void_dittoffi_result_CDitto_ptr {
        val __allocated = alloc<BoxDynFnMut1_void_dittoffi_result_CDitto_ptr>()
        __allocated.env_ptr = env_ptr
        // call and free are retyped with ?.reinterpret(), which leaves a null argument as null in
        // the struct.
        __allocated.call = call?.reinterpret()
        __allocated.free = free?.reinterpret()
        return __allocated
    }

    public fun BoxDynFnMut1_void_dittoffi_result_CDitto_ptr.Companion.allocPointer(
        env_ptr: COpaquePointer,
        call: CPointer<CFunction<(COpaquePointer?, CValue<dittoffi_result_CDitto_ptr>) -> Unit>>?,
        free: CPointer<CFunction<(COpaquePointer?) -> Unit>>?
    ): CPointer<BoxDynFnMut1_void_dittoffi_result_CDitto_ptr> {
        return alloc(env_ptr, call, free).ptr
    }

    public fun BoxDynFnMut1_void_dittoffi_authentication_status_ptr.Companion.alloc(
        env_ptr: COpaquePointer,
        call: CPointer<CFunction<(COpaquePointer?, CPointer<dittoffi_authentication_status>) ->
                Unit>>?,
        free: CPointer<CFunction<(COpaquePointer?) -> Unit>>?
    ): BoxDynFnMut1_void_dittoffi_authentication_status_ptr {
        val __allocated = alloc<BoxDynFnMut1_void_dittoffi_authentication_status_ptr>()
        __allocated.env_ptr = env_ptr
        // Same nullable retyping as the CDitto callback box, for a callback that receives an
        // authentication status pointer.
        __allocated.call = call?.reinterpret()
        __allocated.free = free?.reinterpret()
        return __allocated
    }

    public fun BoxDynFnMut1_void_dittoffi_authentication_status_ptr.Companion.allocPointer(
        env_ptr: COpaquePointer,
        call: CPointer<CFunction<(COpaquePointer?, CPointer<dittoffi_authentication_status>) ->
                Unit>>?,
        free: CPointer<CFunction<(COpaquePointer?) -> Unit>>?
    ): CPointer<BoxDynFnMut1_void_dittoffi_authentication_status_ptr> {
        return alloc(env_ptr, call, free).ptr
    }

// Arena with alloc and allocPointer helpers that create the dittoffi result and callback
// wrapper types in native memory and return either the object or its pointer.

    // Alloc/AllocPointer for dittoffi_result_void
    fun dittoffi_result_void.Companion.alloc(error: CPointer<dittoffi_error>?): dittoffi_result_void {
        val obj = this@MemScope.alloc<dittoffi_result_void>()
        // error is the only field this helper sets on the void result.
        obj.error = error
        return obj
    }
    fun dittoffi_result_void.Companion.allocPointer(error: CPointer<dittoffi_error>?): CPointer<dittoffi_result_void> {
        // Names the companion explicitly so the call resolves to the alloc above, then returns the
        // struct's address.
        return dittoffi_result_void.alloc(error).ptr
    }

    // Alloc/AllocPointer for BoxDynFnMut1_void_dittoffi_panic_ptr
    fun BoxDynFnMut1_void_dittoffi_panic_ptr.Companion.alloc(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_panic>?) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): BoxDynFnMut1_void_dittoffi_panic_ptr {
        val obj = this@MemScope.alloc<BoxDynFnMut1_void_dittoffi_panic_ptr>()
        obj.env_ptr = env_ptr
        // call and free are stored without retyping because their types match the fields, and
        // either may be null.
        obj.call = call
        obj.free = free
        return obj
    }
    fun BoxDynFnMut1_void_dittoffi_panic_ptr.Companion.allocPointer(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_panic>?) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): CPointer<BoxDynFnMut1_void_dittoffi_panic_ptr> {
        return BoxDynFnMut1_void_dittoffi_panic_ptr.alloc(env_ptr, call, free).ptr
    }

    // Alloc/AllocPointer for ArcDynFn1_void_StreamCandidate
    fun ArcDynFn1_void_StreamCandidate.Companion.alloc(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<StreamCandidate>) -> Unit>>, release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>, retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): ArcDynFn1_void_StreamCandidate {
        val obj = this@MemScope.alloc<ArcDynFn1_void_StreamCandidate>()
        obj.env_ptr = env_ptr
        // call and release are required, so they are retyped with plain reinterpret. retain is
        // optional and uses ?.reinterpret() so that null is kept.
        obj.call = call.reinterpret()
        obj.release = release.reinterpret()
        obj.retain = retain?.reinterpret()
        return obj
    }
    fun ArcDynFn1_void_StreamCandidate.Companion.allocPointer(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<StreamCandidate>) -> Unit>>, release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>, retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): CPointer<ArcDynFn1_void_StreamCandidate> {
        return ArcDynFn1_void_StreamCandidate.alloc(env_ptr, call, release, retain).ptr
    }

    // Alloc/AllocPointer for BoxDynFnMut1_void_ConnectionResult_Layout
    fun BoxDynFnMut1_void_ConnectionResult_Layout.Companion.alloc(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<ConnectionResult_Layout>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): BoxDynFnMut1_void_ConnectionResult_Layout {
        val obj = this@MemScope.alloc<BoxDynFnMut1_void_ConnectionResult_Layout>()
        obj.env_ptr = env_ptr
        // Both callback pointers are assigned directly and may be null.
        obj.call = call
        obj.free = free
        return obj
    }
    fun BoxDynFnMut1_void_ConnectionResult_Layout.Companion.allocPointer(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<ConnectionResult_Layout>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): CPointer<BoxDynFnMut1_void_ConnectionResult_Layout> {
        return BoxDynFnMut1_void_ConnectionResult_Layout.alloc(env_ptr, call, free).ptr
    }

// Arena-scoped helpers that allocate native FFI structs, fill in their fields
// and return either the struct or a pointer to it.
    @JvmName("alloc")
    fun IEndpointVTable.Companion.alloc(
        release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>,
        retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>,
        bind_topic: CPointer<CFunction<(CPointer<Erased>, CValue<DynamicArray<UByteVarOf<UByte>>>, Reliability, CValue<ArcDynFn1_void_StreamCandidate>) -> CValue<BindResult_Layout>>>,
        connect: CPointer<CFunction<(CPointer<Erased>, CValue<OpaquePointerArray2>, CValue<DynamicArray<UByteVarOf<UByte>>>, Reliability, Boolean, CValue<BoxDynFnMut1_void_ConnectionResult_Layout>, UInt, CValue<Bytes>) -> CValue<ConnectionHandle>>>,
        type_id: CPointer<CFunction<(CPointer<Erased>) -> ULong>>,
    ): IEndpointVTable
    = alloc<IEndpointVTable> {
        this.release_vptr = release_vptr
        this.retain_vptr = retain_vptr
        this.bind_topic = bind_topic
        // connect takes eight parameters, including the peer key array, the topic bytes, a
        // reliability level, a flag, the result callback box, a UInt and a Bytes value. Only its
        // pointer is stored here.
        this.connect = connect
        this.type_id = type_id
    }
    /**
     * The JvmName annotations pin the JVM names of these helpers to alloc and allocPointer. On the
     * JVM the companion receiver becomes the first parameter, so the receiver and parameter types
     * are what keep the many alloc methods apart.
     */
    @JvmName("allocPointer")
    fun IEndpointVTable.Companion.allocPointer(
        release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>,
        retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>,
        bind_topic: CPointer<CFunction<(CPointer<Erased>, CValue<DynamicArray<UByteVarOf<UByte>>>, Reliability, CValue<ArcDynFn1_void_StreamCandidate>) -> CValue<BindResult_Layout>>>,
        connect: CPointer<CFunction<(CPointer<Erased>, CValue<OpaquePointerArray2>, CValue<DynamicArray<UByteVarOf<UByte>>>, Reliability, Boolean, CValue<BoxDynFnMut1_void_ConnectionResult_Layout>, UInt, CValue<Bytes>) -> CValue<ConnectionHandle>>>,
        type_id: CPointer<CFunction<(CPointer<Erased>) -> ULong>>,
    ): CPointer<IEndpointVTable>
    = IEndpointVTable.alloc(release_vptr, retain_vptr, bind_topic, connect, type_id).ptr
    /**
     * Pairs an object pointer with a by-value IEndpointVTable.
     */
    @JvmName("alloc")
    fun VirtualPtr__Erased_ptr_IEndpointVTable.Companion.alloc(
        pointer: CPointer<Erased>,
        vtable: CValue<IEndpointVTable>,
    ): VirtualPtr__Erased_ptr_IEndpointVTable
    = alloc<VirtualPtr__Erased_ptr_IEndpointVTable> {
        // The object pointer is stored beside the vtable that will be called with it.
        this.pointer = pointer
        this.vtable.set(vtable)
    }
    @JvmName("allocPointer")
    fun VirtualPtr__Erased_ptr_IEndpointVTable.Companion.allocPointer(
        pointer: CPointer<Erased>,
        vtable: CValue<IEndpointVTable>,
    ): CPointer<VirtualPtr__Erased_ptr_IEndpointVTable>
    = VirtualPtr__Erased_ptr_IEndpointVTable.alloc(pointer, vtable).ptr
    @JvmName("alloc")
    fun Endpoint.Companion.alloc(
        inner: CValue<VirtualPtr__Erased_ptr_IEndpointVTable>,
    ): Endpoint
    = alloc<Endpoint> {
        // Wraps the endpoint's virtual pointer as its single inner field.
        this.inner.set(inner)
    }
    @JvmName("allocPointer")
    fun Endpoint.Companion.allocPointer(
        inner: CValue<VirtualPtr__Erased_ptr_IEndpointVTable>,
    ): CPointer<Endpoint>
    = Endpoint.alloc(inner).ptr
    @JvmName("alloc")
    fun BoxDynFnMut1_void_dittoffi_result_uint64.Companion.alloc(
        env_ptr: CPointer<out CPointed>,
        call: CPointer<CFunction<(CPointer<out CPointed>, CValue<dittoffi_result_uint64>) -> Unit>>?,
        free: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?,
    ): BoxDynFnMut1_void_dittoffi_result_uint64
    = alloc<BoxDynFnMut1_void_dittoffi_result_uint64> {
        // The callback types here take a non-null context pointer. Both call and free may be null
        // and are stored as given.
        this.env_ptr = env_ptr
        this.call = call
        this.free = free
    }
    @JvmName("allocPointer")
    fun BoxDynFnMut1_void_dittoffi_result_uint64.Companion.allocPointer(
        env_ptr: CPointer<out CPointed>,
        call: CPointer<CFunction<(CPointer<out CPointed>, CValue<dittoffi_result_uint64>) -> Unit>>?,
        free: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?,
    ): CPointer<BoxDynFnMut1_void_dittoffi_result_uint64>
    = BoxDynFnMut1_void_dittoffi_result_uint64.alloc(env_ptr, call, free).ptr

/**
 * Allocation scope for the ditto FFI structs. Each `alloc` helper allocates a struct in this
 * scope and fills in its fields; each `allocPointer` helper does the same and returns its address.
 */

    public fun Tuple2_bool_void_const_ptr_2_array.Companion.alloc(_0: Boolean, _1: CValue<OpaquePointerArray2>): Tuple2_bool_void_const_ptr_2_array =
                this@MemScope.alloc<Tuple2_bool_void_const_ptr_2_array> {
      // _0 holds the flag, and _1 receives the pair of opaque pointers by value.
      this._0 = _0
      this._1.set(_1)
}

    public fun Tuple2_bool_void_const_ptr_2_array.Companion.allocPointer(_0: Boolean, _1: CValue<OpaquePointerArray2>): CPointer<Tuple2_bool_void_const_ptr_2_array> =
                Tuple2_bool_void_const_ptr_2_array.alloc(_0, _1).ptr

    /**
     * The Function2 and Function1 spellings are the same function types as the arrow form used
     * elsewhere, so call and free match their fields without reinterpret.
     */
    public fun BoxDynFnMut1_void_slice_boxed_uint8.Companion.alloc(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<Function2<CPointer<out CPointed>, CValue<DynamicArray<UByteVarOf<UByte>>>, Unit>>>?, free: CPointer<CFunction<Function1<CPointer<out CPointed>, Unit>>>?): BoxDynFnMut1_void_slice_boxed_uint8 =
                this@MemScope.alloc<BoxDynFnMut1_void_slice_boxed_uint8> {
      this.env_ptr = env_ptr
      this.call = call
      this.free = free
}

    public fun BoxDynFnMut1_void_slice_boxed_uint8.Companion.allocPointer(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<Function2<CPointer<out CPointed>, CValue<DynamicArray<UByteVarOf<UByte>>>, Unit>>>?, free: CPointer<CFunction<Function1<CPointer<out CPointed>, Unit>>>?): CPointer<BoxDynFnMut1_void_slice_boxed_uint8> =
                BoxDynFnMut1_void_slice_boxed_uint8.alloc(env_ptr, call, free).ptr

    public fun dittoffi_result_dittoffi_presence_observer_ptr.Companion.alloc(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_presence_observer>?): dittoffi_result_dittoffi_presence_observer_ptr =
                this@MemScope.alloc<dittoffi_result_dittoffi_presence_observer_ptr> {
      // The presence observer pointer and the error pointer are written as given, and either may
      // be null.
      this.error = error
      this.success = success
}

    public fun dittoffi_result_dittoffi_presence_observer_ptr.Companion.allocPointer(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_presence_observer>?): CPointer<dittoffi_result_dittoffi_presence_observer_ptr> =
                dittoffi_result_dittoffi_presence_observer_ptr.alloc(error, success).ptr

    public fun FfiConnectionRequestHandlerVTable.Companion.alloc(release_vptr: CPointer<CFunction<Function1<CPointer<Erased>, Unit>>>, retain_vptr: CPointer<CFunction<Function1<CPointer<Erased>, CPointer<Erased>>>>, on_connecting: CPointer<CFunction<Function2<CPointer<Erased>, CPointer<dittoffi_connection_request>, Unit>>>): FfiConnectionRequestHandlerVTable =
                this@MemScope.alloc<FfiConnectionRequestHandlerVTable> {
      // All three function pointers already have their field types and are stored without
      // retyping.
      this.release_vptr = release_vptr
      this.retain_vptr = retain_vptr
      this.on_connecting = on_connecting
}

    public fun FfiConnectionRequestHandlerVTable.Companion.allocPointer(release_vptr: CPointer<CFunction<Function1<CPointer<Erased>, Unit>>>, retain_vptr: CPointer<CFunction<Function1<CPointer<Erased>, CPointer<Erased>>>>, on_connecting: CPointer<CFunction<Function2<CPointer<Erased>, CPointer<dittoffi_connection_request>, Unit>>>): CPointer<FfiConnectionRequestHandlerVTable> =
                FfiConnectionRequestHandlerVTable.alloc(release_vptr, retain_vptr, on_connecting).ptr

/**
 * Memory scope with helpers that allocate native structs, and pointers to them,
 * inside this scope.
 */

  public fun VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable.Companion.alloc(pointer: CPointer<Erased>,
    vtable: CValue<FfiConnectionRequestHandlerVTable>):
    VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable =
    this@MemScope.alloc<VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable>().apply {
    // Combines the object pointer with a by-value copy of the connection request handler table.
    this.pointer = pointer
    this.vtable.set(vtable)
  }

  public fun VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable.Companion.allocPointer(pointer: CPointer<Erased>,
    vtable: CValue<FfiConnectionRequestHandlerVTable>):
    CPointer<VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable> =
    VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable.alloc(pointer, vtable).ptr

  public fun dittoffi_result_dittoffi_query_result_item_ptr.Companion.alloc(error:
    CPointer<dittoffi_error>?, success: CPointer<dittoffi_query_result_item>?):
    dittoffi_result_dittoffi_query_result_item_ptr =
    this@MemScope.alloc<dittoffi_result_dittoffi_query_result_item_ptr>().apply {
    // Stores the nullable error and query result item pointers without touching what they point
    // to.
    this.error = error
    this.success = success
  }

  public fun dittoffi_result_dittoffi_query_result_item_ptr.Companion.allocPointer(error:
    CPointer<dittoffi_error>?, success: CPointer<dittoffi_query_result_item>?):
    CPointer<dittoffi_result_dittoffi_query_result_item_ptr> =
    dittoffi_result_dittoffi_query_result_item_ptr.alloc(error, success).ptr

  public fun dittoffi_store_begin_transaction_options.Companion.alloc(is_read_only: Boolean, hint:
    CPointer<ByteVarOf<Byte>>?): dittoffi_store_begin_transaction_options =
    this@MemScope.alloc<dittoffi_store_begin_transaction_options>().apply {
    // hint is a raw, nullable C string pointer. Its characters are not copied, so they must stay
    // valid while the options are read.
    this.is_read_only = is_read_only
    this.hint = hint
  }

  public fun dittoffi_store_begin_transaction_options.Companion.allocPointer(is_read_only: Boolean, hint:
    CPointer<ByteVarOf<Byte>>?): CPointer<dittoffi_store_begin_transaction_options> =
    dittoffi_store_begin_transaction_options.alloc(is_read_only, hint).ptr

  public fun dittoffi_result_dittoffi_transaction_ptr.Companion.alloc(error:
    CPointer<dittoffi_error>?, success: CPointer<dittoffi_transaction>?):
    dittoffi_result_dittoffi_transaction_ptr =
    this@MemScope.alloc<dittoffi_result_dittoffi_transaction_ptr>().apply {
    // The transaction pointer is stored, not retained, and the caller keeps ownership of it.
    this.error = error
    this.success = success
  }

  public fun dittoffi_result_dittoffi_transaction_ptr.Companion.allocPointer(error:
    CPointer<dittoffi_error>?, success: CPointer<dittoffi_transaction>?):
    CPointer<dittoffi_result_dittoffi_transaction_ptr> =
    dittoffi_result_dittoffi_transaction_ptr.alloc(error, success).ptr

// Arena that allocates native structs and their pointers for the dittoffi bindings.
    public fun BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr.Companion.alloc(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<dittoffi_result_dittoffi_transaction_ptr>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr =
    alloc<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr> { this.env_ptr = env_ptr
        // call and free are stored directly. A null in either leaves that slot empty.
        this.call = call
        this.free = free
    }
    public fun BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr.Companion.allocPointer(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<dittoffi_result_dittoffi_transaction_ptr>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): CPointer<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr> =
    BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr.Companion.alloc(env_ptr, call, free).ptr
    public fun ArcDynFn0_void.Companion.alloc(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>, release: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>, retain: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?): ArcDynFn0_void =
    alloc<ArcDynFn0_void> { this.env_ptr = env_ptr
        // call and release are required and retyped with reinterpret. retain, which is optional,
        // uses ?.reinterpret() so that null passes through.
        this.call = call.reinterpret()
        this.release = release.reinterpret()
        this.retain = retain?.reinterpret()
    }
    public fun ArcDynFn0_void.Companion.allocPointer(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>, release: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>, retain: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?): CPointer<ArcDynFn0_void> =
    ArcDynFn0_void.Companion.alloc(env_ptr, call, release, retain).ptr
    public fun BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void.Companion.alloc(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_query_result>, CValue<ArcDynFn0_void>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void =
    alloc<BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void> { this.env_ptr = env_ptr
        // call already matches its field and is assigned directly, while free is retyped with
        // ?.reinterpret().
        this.call = call
        this.free = free?.reinterpret()
    }
    public fun BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void.Companion.allocPointer(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_query_result>, CValue<ArcDynFn0_void>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): CPointer<BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void> =
    BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void.Companion.alloc(env_ptr, call, free).ptr
    public fun dittoffi_result_dittoffi_store_observer_ptr.Companion.alloc(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_store_observer>?): dittoffi_result_dittoffi_store_observer_ptr =
    alloc<dittoffi_result_dittoffi_store_observer_ptr> { this.error = error
        // Both pointers are written as given, and neither is checked against the other.
        this.success = success
    }
    public fun dittoffi_result_dittoffi_store_observer_ptr.Companion.allocPointer(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_store_observer>?): CPointer<dittoffi_result_dittoffi_store_observer_ptr> =
    dittoffi_result_dittoffi_store_observer_ptr.Companion.alloc(error, success).ptr

    @Suppress("NOTHING_TO_INLINE")
    inline fun dittoffi_result_int64.Companion.alloc(error: CPointer<dittoffi_error>?, success: Long): dittoffi_result_int64 {
        val variable = alloc<dittoffi_result_int64>()

        // Inline with its warning suppressed. The struct is still allocated from this scope and
        // returned after both fields are set.
        variable.error = error
        variable.success = success

        return variable
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun dittoffi_result_int64.Companion.allocPointer(error: CPointer<dittoffi_error>?, success: Long): CPointer<dittoffi_result_int64> {
        return alloc(error, success).ptr
    }

    /**
     * Same shape as the int64 result, holding a nullable sync subscription pointer.
     */
    @Suppress("NOTHING_TO_INLINE")
    inline fun dittoffi_result_dittoffi_sync_subscription_ptr.Companion.alloc(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_sync_subscription>?): dittoffi_result_dittoffi_sync_subscription_ptr {
        val variable = alloc<dittoffi_result_dittoffi_sync_subscription_ptr>()

        variable.error = error
        variable.success = success

        return variable
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun dittoffi_result_dittoffi_sync_subscription_ptr.Companion.allocPointer(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_sync_subscription>?): CPointer<dittoffi_result_dittoffi_sync_subscription_ptr> {
        return alloc(error, success).ptr
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun dittoffi_result_dittoffi_transaction_completion_action.Companion.alloc(error: CPointer<dittoffi_error>?, success: dittoffi_transaction_completion_action): dittoffi_result_dittoffi_transaction_completion_action {
        val variable = alloc<dittoffi_result_dittoffi_transaction_completion_action>()

        variable.error = error
        // The completion action is stored by value in success, next to the nullable error.
        variable.success = success

        return variable
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun dittoffi_result_dittoffi_transaction_completion_action.Companion.allocPointer(error: CPointer<dittoffi_error>?, success: dittoffi_transaction_completion_action): CPointer<dittoffi_result_dittoffi_transaction_completion_action> {
        return alloc(error, success).ptr
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action.Companion.alloc(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>, CValue<dittoffi_result_dittoffi_transaction_completion_action>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?): BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action {
        val variable = alloc<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action>()

        variable.env_ptr = env_ptr
        // call and free are assigned without retyping and may be null.
        variable.call = call
        variable.free = free

        return variable
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action.Companion.allocPointer(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>, CValue<dittoffi_result_dittoffi_transaction_completion_action>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?): CPointer<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action> {
        return alloc(env_ptr, call, free).ptr
    }

    /**
     * The return type is inferred from apply, which yields the allocated struct after both fields
     * are set.
     */
    fun dittoffi_result_dittoffi_query_result_ptr.Companion.alloc(
        error: CPointer<dittoffi_error>?,
        success: CPointer<dittoffi_query_result>?,
    ) = this@MemScope.alloc<dittoffi_result_dittoffi_query_result_ptr>().apply {
        this.error = error
        this.success = success
    }

    /**
     * Inline, with the return type inferred as a pointer to the query result struct built by
     * alloc.
     */
    inline fun dittoffi_result_dittoffi_query_result_ptr.Companion.allocPointer(
        error: CPointer<dittoffi_error>?,
        success: CPointer<dittoffi_query_result>?,
    ) = alloc(error, success).ptr

    /**
     * The callback box's call and free slots receive function pointers whose types already match,
     * and either may be null.
     */
    fun BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr.Companion.alloc(
        env_ptr: CPointer<out CPointed>,
        call: CPointer<CFunction<Function2<CPointer<out CPointed>, CValue<dittoffi_result_dittoffi_query_result_ptr>,
                Unit>>>?,
        free: CPointer<CFunction<Function1<CPointer<out CPointed>, Unit>>>?,
    ) = this@MemScope.alloc<BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr>().apply {
        this.env_ptr = env_ptr
        this.call = call
        this.free = free
    }

    inline fun BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr.Companion.allocPointer(
        env_ptr: CPointer<out CPointed>,
        call: CPointer<CFunction<Function2<CPointer<out CPointed>, CValue<dittoffi_result_dittoffi_query_result_ptr>,
                Unit>>>?,
        free: CPointer<CFunction<Function1<CPointer<out CPointed>, Unit>>>?,
    ) = alloc(env_ptr, call, free).ptr

    fun dittoffi_result_Vec_slice_boxed_uint8.Companion.alloc(
        error: CPointer<dittoffi_error>?,
        success: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>,
    ) = this@MemScope.alloc<dittoffi_result_Vec_slice_boxed_uint8>().apply {
        this.error = error
        // The Vector of byte slices is embedded by value, and its element buffers are not
        // duplicated.
        this.success.set(success)
    }

    inline fun dittoffi_result_Vec_slice_boxed_uint8.Companion.allocPointer(
        error: CPointer<dittoffi_error>?,
        success: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>,
    ) = alloc(error, success).ptr

    fun docs_and_ids.Companion.alloc(
        documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
        ids: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>,
    ) = this@MemScope.alloc<docs_and_ids>().apply {
        // documents and ids are two independent Vector values written into the struct, with no
        // check that their lengths match.
        this.documents.set(documents)
        this.ids.set(ids)
    }

    inline fun docs_and_ids.Companion.allocPointer(
        documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
        ids: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>,
    ) = alloc(documents, ids).ptr

/**
 * Helpers that allocate native result and handler structs, and pointers to
 * them, inside this scope.
 */
    fun dittoffi_result_docs_and_ids.Companion.alloc(
        error: CPointer<dittoffi_error>?,
        success: CValue<docs_and_ids>
    ): dittoffi_result_docs_and_ids =
        try {
            // Any Throwable raised while allocating or writing fields is passed to rethrow.
            // Whatever it returns, typed as IllegalArgumentException, is thrown.
            alloc<dittoffi_result_docs_and_ids>().also {
                it.error = error
                it.success.set(success)
            }
        } catch (throwable: Throwable) {
            throw rethrow<IllegalArgumentException>(throwable)
        }

    fun dittoffi_result_docs_and_ids.Companion.allocPointer(
        error: CPointer<dittoffi_error>?,
        success: CValue<docs_and_ids>
    ): CPointer<dittoffi_result_docs_and_ids> = dittoffi_result_docs_and_ids.alloc(error, success).ptr

    fun dittoffi_result_CDocument_ptr.Companion.alloc(
        error: CPointer<dittoffi_error>?,
        success: CPointer<CDocument>?
    ): dittoffi_result_CDocument_ptr =
        try {
            // The document pointer is stored as given and may be null.
            alloc<dittoffi_result_CDocument_ptr>().also {
                it.error = error
                it.success = success
            }
        } catch (throwable: Throwable) {
            throw rethrow<IllegalArgumentException>(throwable)
        }

    fun dittoffi_result_CDocument_ptr.Companion.allocPointer(
        error: CPointer<dittoffi_error>?,
        success: CPointer<CDocument>?
    ): CPointer<dittoffi_result_CDocument_ptr> = dittoffi_result_CDocument_ptr.alloc(error, success).ptr

    fun ChangeHandlerWithQueryResult.Companion.alloc(
        query_result: CPointer<dittoffi_query_result>
    ): ChangeHandlerWithQueryResult =
        try {
            // Sets only the query result pointer, which is non-null by type.
            alloc<ChangeHandlerWithQueryResult>().also {
                it.query_result = query_result
            }
        } catch (throwable: Throwable) {
            throw rethrow<IllegalArgumentException>(throwable)
        }

    fun ChangeHandlerWithQueryResult.Companion.allocPointer(
        query_result: CPointer<dittoffi_query_result>
    ): CPointer<ChangeHandlerWithQueryResult> = ChangeHandlerWithQueryResult.alloc(query_result).ptr

    fun OpaquePointerArray2.Companion.alloc(init: CIterable.Builder<CPointerVarOf<CPointer<out CPointed>>>.() -> Unit): OpaquePointerArray2 =
        try {
            val value = alloc<OpaquePointerArray2>()
            // forEachIndexed visits each slot of the two-slot array, wraps it with its index in a
            // Builder, and runs init on that builder, so init decides what each slot holds.
            value.forEachIndexed { index, element -> CIterable.Builder(index, element).init() }
            value
        } catch (throwable: Throwable) {
            throw rethrow<IllegalArgumentException>(throwable)
        }

// Allocation helpers for OpaquePointerArray2: one allocates an array and fills it
// through a builder, the other copies a collection of pointers into a newly
// allocated array.
    public fun OpaquePointerArray2.Companion.allocPointer(
        init: CIterable.Builder<CPointerVarOf<CPointer<out CPointed>>>.() -> Unit
    ): CPointer<OpaquePointerArray2> {
        val array = alloc<OpaquePointerArray2>()
        // Copies the slots into a list before iterating. The builders still wrap the native slot
        // objects, so writes through them reach the allocated array.
        array.toList().forEachIndexed { index, it -> CIterable.Builder<CPointerVarOf<CPointer<out CPointed>>>(index, it).init() }
        return array.ptr
    }

    public fun Collection<CPointerVarOf<CPointer<out CPointed>>>.toOpaquePointerArray2Alloc(): OpaquePointerArray2 {
        val value = this
        // require throws IllegalArgumentException before anything is allocated. A three-element
        // collection fails here, while zero, one or two elements pass.
        require(value.size <= 2) { "Kotlin collection has ${value.size} elements. Target array can contain only 2." }
        // The size of one pointer slot, used as the stride when stepping through the array.
        val size = CPointerVarOf.size.toInt()
        val result = alloc<OpaquePointerArray2>()
        value.forEachIndexed { index, i ->
            // Byte offset of the element slot inside the array
            val target = result.array.unsafePlus(size * index).pointed
            // copyMemory copies size bytes from the collection element into the slot. On a
            // platform with 8-byte pointers, index 1 writes bytes 8 to 15 of the array.
            copyMemory(target, size, i)
        }
        return result
    }



// Allocation helpers that build typed native arrays inside this scope and return pointers to them.
	@Suppress("UNCHECKED_CAST")
	inline fun Collection<CPointerVarOf<CPointer<out CPointed>>>.toOpaquePointerArray2AllocPointer(): CPointer<OpaquePointerArray2> {
		// Checks the length before allocating, so an oversized collection leaves no allocation
		// behind.
		if (this.size > 2) throw IllegalArgumentException("Kotlin collection has ${this.size} elements. Target array can contain only 2.")
		// Takes the slot size from typeOf rather than from the companion as the non-pointer form
		// does. Both give the byte stride between slots.
		val typeSize = typeOf<CPointerVarOf<CPointer<out CPointed>>>().size.toInt()
		// also runs the copies and hands back the same array, whose address .ptr then returns.
		return alloc<OpaquePointerArray2>().also { target ->
			// Copy each element into its slot of the fixed-size array
			forEachIndexed { index, element ->
				copyMemory(target.array.unsafePlus(typeSize * index).pointed, typeSize, element)
			}
		}.ptr
	}

	@Suppress("UNCHECKED_CAST")
	inline fun UByteArray8.Companion.alloc(init: CIterable.Builder<UByteVarOf<UByte>>.() -> Unit): UByteArray8 {
		return alloc<UByteArray8>().also{
			// Each of the eight byte slots is wrapped in a Builder with its index, and init runs
			// once per slot.
			it.forEachIndexed { index, element -> CIterable.Builder(index, element).init() }
		}
	}

	/**
	 * Repeats the alloc body and returns the address of the filled array.
	 */
	@Suppress("UNCHECKED_CAST")
	inline fun UByteArray8.Companion.allocPointer(init: CIterable.Builder<UByteVarOf<UByte>>.() -> Unit): CPointer<UByteArray8> {
		return alloc<UByteArray8>().also{
			it.forEachIndexed { index, element -> CIterable.Builder(index, element).init() }
		}.ptr
	}


    /***************************************************************************************/
    /********************* Allocation of UByteArray8/CPointer<UByteArray8> *****************/
    /***************************************************************************************/

    public fun ByteArray.toUByteArray8Alloc(): UByteArray8 {
        // Rejects more than eight bytes before allocating. Exactly eight fit, and nine throw
        // IllegalArgumentException.
        if (this.size > 8) {
            throw IllegalArgumentException("Kotlin array contains ${this.size} elements. Target array can contain only 8.")
        }
        val placement = this@MemScope.alloc<UByteArray8>()
        // writeBytes copies the Kotlin bytes into the native array. The size check above is what
        // keeps the source within the eight-byte target.
        return placement.also { this.writeBytes(it.array, it.size) }
    }

    public fun ByteArray.toUByteArray8AllocPointer(): CPointer<UByteArray8> {
        return this.toUByteArray8Alloc().ptr
    }

    /**
     * Same as the ByteArray form, for unsigned input, with the same eight-element limit.
     */
    public fun UByteArray.toUByteArray8Alloc(): UByteArray8 {
        if (this.size > 8) {
            throw IllegalArgumentException("Kotlin array contains ${this.size} elements. Target array can contain only 8.")
        }
        val placement = this@MemScope.alloc<UByteArray8>()
        return placement.also { this.writeBytes(it.array, it.size) }
    }

    public fun UByteArray.toUByteArray8AllocPointer(): CPointer<UByteArray8> {
        return this.toUByteArray8Alloc().ptr
    }

    public fun String.toUByteArray8Alloc(): UByteArray8 {
        // The C string includes its terminating zero byte.
        val cString = this.cstr
        // The limit counts the encoded bytes including the terminator, so a seven-character ASCII
        // string needs 8 bytes and fits, while an eight-character one needs 9 and throws.
        if (cString.size > 8) {
            throw IllegalArgumentException("Kotlin String has ${cString.size} bytes. Target array can contain only 8.")
        }
        // place writes the C string into the array after retyping it as a byte pointer. The
        // string's bytes, terminator included, fill the start of the array.
        return this@MemScope.alloc<UByteArray8>().also { cString.place(it.array.reinterpret()) }
    }

    public fun String.toUByteArray8AllocPointer(): CPointer<UByteArray8> {
        return this.toUByteArray8Alloc().ptr
    }

// Helpers that copy a collection of byte variables into a fixed-size native byte array,
// returning either the array itself or a pointer to it.
  public fun Collection<UByteVarOf<UByte>>.toUByteArray8Alloc(): UByteArray8 {
    // The precondition counts collection elements. With nine elements require throws before any
    // allocation.
    require(this@toUByteArray8Alloc.size <= 8) {
      "Kotlin collection has ${this@toUByteArray8Alloc.size} elements. Target array can contain only 8."
    }
    // The byte size of one element, used as the stride in the raw address arithmetic below.
    val elementSize: Int = sizeOf<UByteVarOf<UByte>>().toInt()
    val arrayInstance = alloc<UByteArray8>()
    this@toUByteArray8Alloc.forEachIndexed { index, element ->
      // The offset is in bytes from the start of the array
      val dstPtr = checkNotNull(
          interpretCPointer<UByteVarOf<UByte>>(arrayInstance.array.rawValue + (elementSize * index).toLong())
      ) { "unsafePlus does not expect null pointers." }
      // copyMemory copies elementSize bytes from the source variable into the slot whose address
      // was computed from the array base plus index times stride.
      copyMemory(dstPtr.pointed, elementSize, element)
    }
    return arrayInstance
  }

  /**
   * Duplicates the collection copy above instead of calling it, then returns the array's address.
   */
  public fun Collection<UByteVarOf<UByte>>.toUByteArray8AllocPointer(): CPointer<UByteArray8> {
    require(this@toUByteArray8AllocPointer.size <= 8) {
      "Kotlin collection has ${this@toUByteArray8AllocPointer.size} elements. Target array can contain only 8."
    }
    val elementSize: Int = sizeOf<UByteVarOf<UByte>>().toInt()
    val arrayInstance = alloc<UByteArray8>()
    this@toUByteArray8AllocPointer.forEachIndexed { index, element ->
      // The offset is in bytes from the start of the array
      val dstPtr = checkNotNull(
          interpretCPointer<UByteVarOf<UByte>>(arrayInstance.array.rawValue + (elementSize * index).toLong())
      ) { "unsafePlus does not expect null pointers." }
      copyMemory(dstPtr.pointed, elementSize, element)
    }
    return arrayInstance.ptr
  }

    /**
     * Allocates [UByteArray15] and initializes each of its elements with [init].
     * Lifetime of returned [UByteArray15] is bound to the lifetime of the scope.
     */
    @OptIn(ExperimentalStdlibApi::class)
    public inline fun UByteArray15.Companion.alloc(
        init: CIterable.Builder<UByteVarOf<UByte>>.() -> Unit,
    ): UByteArray15 {
        // The builder lambda runs on the new array, where forEachIndexed gives init one Builder
        // per slot, fifteen in all.
        return this@MemScope.alloc<UByteArray15> {
            forEachIndexed { index, element -> init(CIterable.Builder(index, element)) }
        }
    }

    /**
     * Allocates [UByteArray15] and initializes each of its elements with [init].
     * Lifetime of returned [UByteArray15] is bound to the lifetime of the scope.
     */
    @OptIn(ExperimentalStdlibApi::class)
    public fun UByteArray15.Companion.allocPointer(
        init: CIterable.Builder<UByteVarOf<UByte>>.() -> Unit,
    ): CPointer<UByteArray15> {
        // Allocates through alloc and returns the address of the filled array.
        var struct = UByteArray15.alloc(init)
        return struct.ptr
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    public fun ByteArray.toUByteArray15Alloc(): UByteArray15 {
        // Fails on more than fifteen bytes before allocating, so a sixteen-byte input throws and
        // allocates nothing.
        if (size > 15) {
            throw IllegalArgumentException(
                "Kotlin array contains $size elements. Target array can contain only 15."
            )
        }
        // self captures the ByteArray because inside the alloc builder, this refers to the new
        // UByteArray15.
        val self = this
        // Copies as many bytes as the target array holds.
        var array = alloc<UByteArray15> { self.writeBytes(this.array, this.size) }
        return array
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    public fun ByteArray.toUByteArray15AllocPointer(): CPointer<UByteArray15> {
        return this.toUByteArray15Alloc().ptr
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    public fun UByteArray.toUByteArray15Alloc(): UByteArray15 {
        if (size > 15) {
            throw IllegalArgumentException(
                "Kotlin array contains $size elements. Target array can contain only 15."
            )
        }
        // Captured for the same reason as in the ByteArray form: this inside the builder names the
        // native array.
        val self = this
        // Copies as many bytes as the target array holds.
        var array = alloc<UByteArray15> { self.writeBytes(this.array, this.size) }
        return array
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    public fun UByteArray.toUByteArray15AllocPointer(): CPointer<UByteArray15> {
        return this.toUByteArray15Alloc().ptr
    }

    public fun String.toUByteArray15Alloc(): UByteArray15 =
        this@toUByteArray15Alloc.cstr.let { allocBytes ->
            require(allocBytes.size <= 15) {
                "Kotlin String has ${allocBytes.size} bytes. Target array can contain only 15."
            }

            alloc<UByteArray15>().apply {
                // Writes the encoded string, terminator included, into the start of the
                // fifteen-byte array. The require above limits it to fifteen bytes in all.
                allocBytes.place(array.reinterpret())
            }
        }

    public fun String.toUByteArray15AllocPointer(): CPointer<UByteArray15> =
        this@toUByteArray15AllocPointer.toUByteArray15Alloc().ptr

    public fun Collection<UByteVarOf<UByte>>.toUByteArray15Alloc(): UByteArray15 {
        // Counts elements, not bytes. A sixteen-element collection fails here with
        // IllegalArgumentException.
        require(this@toUByteArray15Alloc.size <= 15) {
            "Kotlin collection has ${size} elements. Target array can contain only 15."
        }

        val elementSize = sizeOf<UByteVarOf<UByte>>().toInt()
        return alloc<UByteArray15>().apply {
            // Copy each element into its byte offset within the array.
            this@toUByteArray15Alloc.forEachIndexed { i, elem ->
                val targetElement = array.unsafePlus(elementSize * i).pointed
                // Copies one element's bytes into the slot at byte offset elementSize times i.
                copyMemory(targetElement, elementSize, elem)
            }
        }
    }

// Arena whose helpers copy byte arrays, unsigned byte arrays and strings into native
// 16-byte UByteArray16 values and return them, or a pointer to them.
  public fun ByteArray.toUByteArray16Alloc(): UByteArray16 {
    require(this.size <= 16) {
      "Kotlin array contains ${this.size} elements. Target array can contain only 16."
    }

    // The check above runs first, so a seventeen-byte array throws without allocating. writeBytes
    // then copies the input into the sixteen-byte array.
    return alloc<UByteArray16>().also { uByteArray ->
      this.writeBytes(uByteArray.array, uByteArray.size)
    }
  }

  public fun ByteArray.toUByteArray16AllocPointer(): CPointer<UByteArray16> {
    return toUByteArray16Alloc().ptr
  }

  public fun UByteArray.toUByteArray16Alloc(): UByteArray16 {
    // Allows at most sixteen unsigned bytes, matching the ByteArray form.
    require(this.size <= 16) {
      "Kotlin array contains ${this.size} elements. Target array can contain only 16."
    }

    return alloc<UByteArray16>().also { uByteArray ->
      this.writeBytes(uByteArray.array, uByteArray.size)
    }
  }

  public fun UByteArray.toUByteArray16AllocPointer(): CPointer<UByteArray16> {
    return toUByteArray16Alloc().ptr
  }

  public fun String.toUByteArray16Alloc(): UByteArray16 {
    val cString = this.cstr
    // Counts encoded bytes including the terminator, so fifteen ASCII characters need 16 bytes and
    // pass, while sixteen need 17 and fail.
    require(cString.size <= 16) {
      "Kotlin String has ${cString.size} bytes. Target array can contain only 16."
    }

    // The C string is written into the start of the array through a byte-pointer view of it.
    return alloc<UByteArray16>().also { uByteArray ->
      cString.place(uByteArray.array.reinterpret())
    }
  }

  public fun String.toUByteArray16AllocPointer(): CPointer<UByteArray16> {
    return toUByteArray16Alloc().ptr
  }

  inline fun Collection<UByteVarOf<UByte>>.toUByteArray16Alloc(): UByteArray16 {
      val collection = this
      // An explicit if with throw rather than require. Seventeen elements raise
      // IllegalArgumentException before the array is allocated.
      if (collection.size > 16) {
          throw IllegalArgumentException("Kotlin collection has ${collection.size} elements. Target array can contain only 16.")
      }
      val elementSize = UByteVarOf.size.toInt()
      return unsafeAlloc<UByteArray16> {
          // Copy each element's bytes into its slot of the fixed-size array.
          collection.forEachIndexed { index, element ->
              val targetElement = array.unsafePlus(elementSize * index).pointed
              // Copies each element's bytes to its slot at elementSize times index from the array
              // start.
              copyMemory(targetElement, elementSize, element)
          }
      }
  }

  fun Collection<UByteVarOf<UByte>>.toUByteArray16AllocPointer(): CPointer<UByteArray16> {
      return toUByteArray16Alloc().ptr
  }

  /**
   * Stores the given pointer and count without copying or checking them. The DynamicArray only
   * refers to the caller's buffer.
   */
  fun <T : CVariable> DynamicArray.Companion.alloc(array: CPointer<T>, size: Int): DynamicArray<T> {
      return this@MemScope.alloc<DynamicArray<T>> {
          this.array = array
          this.size = size
      }
  }

  /**
   * Builds the DynamicArray through alloc and returns its address.
   */
  fun <T : CVariable> DynamicArray.Companion.allocPointer(array: CPointer<T>, size: Int): CPointer<DynamicArray<T>> {
      return DynamicArray.alloc(array, size).ptr
  }

    /**
     * Builds a DynamicArray value whose element storage of [size] elements is
     * allocated in this scope; [init] is called once per element with its index.
     */
    inline fun <reified T : CVariable> DynamicArray.Companion.allocCValue(size: Int, crossinline init: CIterable.Builder<T>.() -> Unit): CValue<DynamicArray<T>> {
        // Although named elementSize, this is the byte size of the DynamicArray struct itself.
        // With the alignment on the next line it shapes the zero value the result starts from.
        val elementSize = sizeOf<DynamicArray<T>>()
        val elementAlign = alignOf<DynamicArray<T>>()
        val zero = ZeroValue<DynamicArray<T>>(elementSize.toInt(), elementAlign)
        // copy returns a modified copy of the zero value. Inside it the element buffer comes from
        // this scope, so only the small struct is held in the returned value.
        return zero.copy {
            // now create the array of elements
            val arr: CPointer<T> = this@MemScope.allocArray<T>(size)
            // For size 3 of IntVar this stores a three-int buffer and the count 3. A size of 0
            // stores a zero-length buffer and init is never called.
            this.array = arr
            this.size = size

            // init runs once per element with a Builder carrying the index, so the caller's block
            // sees index 0, 1, 2 and so on in order.
            this.forEachIndexed {
                index, it -> init(CIterable.Builder(index, it))
            }
        }
    }

    /**
     * Allocates a DynamicArray backed by a native array of [size] elements and
     * runs [init] on a builder for each element.
     */
    inline fun <reified T : CVariable> DynamicArray.Companion.alloc(size: Int, init: CIterable.Builder<T>.() -> Unit = {}): DynamicArray<T> {
        val array = alloc<DynamicArray<T>>().apply {
            // Both the struct and its element buffer come from this scope. size sets how many
            // elements are allocated and recorded.
            this.array = allocArray<T>(size)
            this.size = size
        }

        // Iterates over a list snapshot of the element views. Each Builder wraps the native
        // element, so writes made by init land in the buffer. The default empty init leaves the
        // elements as allocated.
        for ((index, value) in array.asSequence().toList().withIndex()) {
            CIterable.Builder(index, value).init()
        }

        return array
    }

    /**
     * Same as [alloc], but returns a pointer to the allocated DynamicArray.
     */
    inline fun <reified T : CVariable> DynamicArray.Companion.allocPointer(size: Int, init: CIterable.Builder<T>.() -> Unit): CPointer<DynamicArray<T>> {
        // Same steps as alloc(size, init) repeated inline, returning the struct's address instead
        // of the struct.
        val array = alloc<DynamicArray<T>>().apply {
            this.array = allocArray<T>(size)
            this.size = size
        }

        for ((index, value) in array.asSequence().toList().withIndex()) {
            CIterable.Builder(index, value).init()
        }

        return array.ptr
    }

    // Copies each boolean into a newly allocated array of BooleanVarOf elements
    // and returns it wrapped in a DynamicArray C value.
    fun BooleanArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<BooleanVarOf<Boolean>>> =
        DynamicArray.allocCValue<BooleanVarOf<Boolean>>(size) {
            (element as BooleanVarOf<Boolean>).value = this@toDynamicArrayAllocCValue[index]
        }

    /**
     * Builds the array with toDynamicArrayAlloc and returns the DynamicArray's address.
     */
    fun BooleanArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<BooleanVarOf<Boolean>>> {
        return toDynamicArrayAlloc().ptr
    }

    // Each element of the new native array takes the value at the same index.
    fun BooleanArray.toDynamicArrayAlloc(): DynamicArray<BooleanVarOf<Boolean>> {
        // Copies each Boolean by index, so element i of the native array gets the ith value of
        // this array.
        return DynamicArray.alloc(size) {
            element.value = this@toDynamicArrayAlloc[index]
        }
    }

    // Converts a byte array into a dynamic array C value: the element storage is
    // allocated in this scope and each byte is copied into it.
    fun ByteArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<ByteVarOf<Byte>>> =
        DynamicArray.allocCValue<ByteVarOf<Byte>>(size) {
            // The receiver array's byte at index is written into the native element with the same
            // index.
            element.value = this@toDynamicArrayAllocCValue[index]
        }

    // Copies the bytes into a freshly allocated native DynamicArray owned by this scope.
    public fun ByteArray.toDynamicArrayAlloc(): DynamicArray<ByteVarOf<Byte>> {
        val size = this.size
        val dynamicArray = this@MemScope.alloc<DynamicArray<ByteVarOf<Byte>>>()
        // The element buffer is a separate allocation from the struct, both from this scope, sized
        // to the array length.
        val cArrayPointer = this@MemScope.allocArray<ByteVarOf<Byte>>(size)

        dynamicArray.array = cArrayPointer
        dynamicArray.size = size

        // Walks the native elements with their indices and writes the matching Kotlin byte into
        // each.
        dynamicArray.toList().withIndex().forEach { (index, element) ->
            element.value = this@toDynamicArrayAlloc[index]
        }

        return dynamicArray
    }

    public fun ByteArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<ByteVarOf<Byte>>> =
        this.toDynamicArrayAlloc().ptr

    // Copies the bytes into a native array owned by this scope and returns it wrapped in a DynamicArray value.
    fun ByteArray.toUnsignedDynamicArrayAllocCValue(): CValue<DynamicArray<UByteVarOf<UByte>>> {
        val size = this.size
        // Starts from a zero-filled struct of the DynamicArray's exact size and alignment, which
        // is then placed in a temporary scope.
        val value = ZeroValue<DynamicArray<UByteVarOf<UByte>>>(sizeOf<DynamicArray<UByteVarOf<UByte>>>().toInt(), alignOf<DynamicArray<UByteVarOf<UByte>>>())
        // A separate cinterop MemScope holds only the struct while it is being filled. It is
        // cleared in the finally block once the value has been read.
        val memScoped = com.talveno.kotlinx.cinterop.MemScope()
        try {
            val ptr = value.placeTo(memScoped).pointed
            // The byte buffer comes from this class's own alloc, not from the temporary scope. For
            // 5 input bytes it is 5 times the byte size, aligned for a UByteVarOf.
            val nativeArray = alloc(size * sizeOf<UByteVarOf<UByte>>(), alignOf<UByteVarOf<UByte>>())
            ptr.array = nativeArray.reinterpret<UByteVarOf<UByte>>().ptr
            ptr.size = size

            // this inside the lambda is the ByteArray, and toUByte keeps the bits, so the byte -1
            // is stored as 255 and -128 as 128.
            ptr.asSequence().toList().forEachIndexed { index, uByteVar ->
                uByteVar.value= this[index].toUByte()
            }
            // readValue copies the struct into the returned value before finally clears the
            // temporary scope, since a return expression is evaluated before finally runs.
            val type = typeOf<DynamicArray<UByteVarOf<UByte>>>()
            return ptr.readValue(type)
        } finally {
            memScoped.clearImpl()
        }
    }

    fun ByteArray.toUnsignedDynamicArrayAlloc(): DynamicArray<UByteVar>
    {
        val size = this.size
        val dynamicArray = alloc<DynamicArray<UByteVar>>()
        val uByteArray = allocArray<UByteVar>(size)

        dynamicArray.array = uByteArray
        dynamicArray.size = size

        // Writes each byte into its native slot as an unsigned value with the same bits, for
        // example -2 as 254.
        dynamicArray.forEachIndexed { index: Int, uByteVar: UByteVar ->
            uByteVar.value = this[index].toUByte()
        }

        return dynamicArray
    }

    fun ByteArray.toUnsignedDynamicArrayAllocPointer(): CPointer<DynamicArray<UByteVar>>
        = this.toUnsignedDynamicArrayAlloc().ptr

/**
 * A scope for memory allocation.
 */

    // Copies the bytes into a DynamicArray whose buffer is allocated in this scope
    public fun UByteArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<UByteVarOf<UByte>>> {
        // cValue builds the struct value, while its element buffer comes from allocArray on this
        // scope.
        val arraySize = this.size
        return cValue<DynamicArray<UByteVarOf<UByte>>> {
            array = allocArray<UByteVarOf<UByte>>(arraySize)
            size = arraySize
            for (i in 0 until arraySize) {
                // Element i of the buffer gets element i of the receiver array.
                array[i].value = this@toDynamicArrayAllocCValue[i]
            }
        }
    }

    fun UByteArray.toDynamicArrayAlloc(): DynamicArray<UByteVarOf<UByte>> {
        val va = this@MemScope.alloc<DynamicArray<UByteVarOf<UByte>>>()
        val size = this.size;
        // The buffer has one unsigned byte per input element, so an empty array gives an empty
        // buffer and size 0.
        val btarr = allocArray<UByteVarOf<UByte>>(size)
        va.array = btarr
        va.size = size
        // Copy each byte into the freshly allocated native array
        va.forEachIndexed { index, element ->
            element.value = this@toDynamicArrayAlloc[index]
        }
        return va
    }

    fun UByteArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<UByteVarOf<UByte>>> {
        return this.toDynamicArrayAlloc().ptr
    }

    // Copies each unsigned byte, reinterpreted as a signed byte, into a newly allocated DynamicArray.
    fun UByteArray.toSignedDynamicArrayAllocCValue(): CValue<DynamicArray<ByteVarOf<Byte>>> {
        return DynamicArray.allocCValue<ByteVarOf<Byte>>(this.size) {
            // toByte keeps the bit pattern, so the unsigned byte 200 is stored as -56 and 255 as
            // -1.
            element.value = this@toSignedDynamicArrayAllocCValue[index].toByte()
        }
    }

    // Copies the unsigned bytes into a newly allocated DynamicArray of signed bytes.
    fun UByteArray.toSignedDynamicArrayAlloc(): DynamicArray<ByteVar> =
        this.size
            .let { size ->
                DynamicArray.alloc<ByteVar>(size).also {
                    // Writes each unsigned byte into the matching element as the signed byte with
                    // the same bits.
                    it.forEachIndexed { index, element ->
                        element.value = this@toSignedDynamicArrayAlloc[index].toByte()
                    }
                }
            }

    fun UByteArray.toSignedDynamicArrayAllocPointer(): CPointer<DynamicArray<ByteVar>> =
        this.toSignedDynamicArrayAlloc().ptr

    fun ShortArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<ShortVarOf<Short>>> {
        val length = this@toDynamicArrayAllocCValue.size
        // The buffer is allocated from this scope inside the cValue builder, and the struct is
        // returned by value.
        return cValue<DynamicArray<ShortVarOf<Short>>> {
            // The element storage lives in this scope, the struct itself is returned by value.
            array = this@MemScope.allocArray<ShortVarOf<Short>>(length)
            this.size = length
            forEachIndexed { index, element ->
                CIterable.Builder(index, element).apply {
                    // Casts the Builder's element to a ShortVarOf before writing the source short
                    // at the same index into it.
                    @Suppress("UNCHECKED_CAST")
                    (this.element as ShortVarOf<Short>).value = this@toDynamicArrayAllocCValue[this.index]
                }
            }
        }
    }

    // Copies this ShortArray into native memory owned by this scope and returns it as a DynamicArray.
    fun ShortArray.`toDynamicArrayAlloc`(): DynamicArray<ShortVarOf<Short>> {
        // Copies the shorts one by one by index into a DynamicArray allocated through the generic
        // alloc(size, init).
        return DynamicArray.alloc<ShortVarOf<Short>>(this@`toDynamicArrayAlloc`.size) {
            element.value = this@`toDynamicArrayAlloc`[index]
        }
    }

    // Same as toDynamicArrayAlloc, but returns a pointer to the allocated DynamicArray.
    fun ShortArray.`toDynamicArrayAllocPointer`(): CPointer<DynamicArray<ShortVarOf<Short>>> {
        return this@`toDynamicArrayAllocPointer`.`toDynamicArrayAlloc`().ptr
    }

    // region C interop extensions

    /**
     * Copies the shorts into a native array allocated in this scope, each one as an unsigned
     * short, and returns a DynamicArray struct that points to it.
     */
    fun ShortArray.toUnsignedDynamicArrayAllocCValue(): CValue<DynamicArray<UShortVarOf<UShort>>> =
        DynamicArray.allocCValue<UShortVarOf<UShort>>(size) {
            // toUShort keeps the bits, so -1 becomes 65535 and -32768 becomes 32768.
            element.value = this@toUnsignedDynamicArrayAllocCValue[index].toUShort()
        }


    // Copies the shorts as unsigned values into a dynamic array allocated in this scope.
    fun ShortArray.toUnsignedDynamicArrayAlloc(): DynamicArray<UShortVarOf<UShort>> =
        alloc<DynamicArray<UShortVarOf<UShort>>>().apply {
            // The buffer length equals the ShortArray's size, and the next line records the same
            // count in the struct.
            array = allocArray<UShortVarOf<UShort>>(this@toUnsignedDynamicArrayAlloc.size)
            this.size = this@toUnsignedDynamicArrayAlloc.size
            // Writes each converted value through the array's index operator rather than through
            // element views.
            this@toUnsignedDynamicArrayAlloc.forEachIndexed { index, value -> this.array[index] = value.toUShort() }
        }

    fun ShortArray.toUnsignedDynamicArrayAllocPointer(): CPointer<DynamicArray<UShortVarOf<UShort>>> =
            this.toUnsignedDynamicArrayAlloc().ptr

    // The element buffer is allocated in this scope; only the struct itself is copied into the returned value.
    public fun UShortArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<UShortVarOf<UShort>>> {
        val source = this
        return cValue<DynamicArray<UShortVarOf<UShort>>> {
            array = this@MemScope.allocArray<UShortVarOf<UShort>>(source.size)
            size = source.size
            // Each unsigned short is written at its own index into the buffer allocated just
            // above.
            source.forEachIndexed { idx, item ->
                array!![idx] = item
            }
        }
    }

    public fun UShortArray.toDynamicArrayAlloc(): DynamicArray<UShortVarOf<UShort>> =
        // Allocates a native array of the same size and copies each element into it.
        DynamicArray.alloc<UShortVarOf<UShort>>(this.size) {
            // Element index of the native array receives the value at index in the receiver.
            element.value = this@toDynamicArrayAlloc[index]
        }

    public fun UShortArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<UShortVarOf<UShort>>> =
        this.toDynamicArrayAlloc().ptr

    /**
     * Copies the unsigned short array into a newly allocated dynamic array of
     * signed shorts and returns it as a C value.
     */
    fun UShortArray.toSignedDynamicArrayAllocCValue(): CValue<DynamicArray<ShortVarOf<Short>>> {
        val buf = this
        return DynamicArray.allocCValue<ShortVarOf<Short>>(buf.size) {
            // toShort keeps the bits, so the unsigned value 40000 becomes -25536 and 65535 becomes
            // -1.
            element.value = buf[index].toShort()
        }
    }

    fun UShortArray.toSignedDynamicArrayAlloc(): DynamicArray<ShortVarOf<Short>> {
        val nelems = this.size

        return alloc<DynamicArray<ShortVarOf<Short>>>().apply {
            // The byte count is computed as a Long, so 5 elements of 2 bytes give 10 bytes, and
            // large counts do not overflow Int.
            val bytesLen = sizeOf<ShortVarOf<Short>>() * nelems.toLong()
            // The raw block is allocated from this scope, aligned for shorts, and retyped as a
            // pointer to the first ShortVarOf element.
            this.array = alloc(bytesLen, alignOf<ShortVarOf<Short>>()).reinterpret<ShortVarOf<Short>>().ptr
            this.size = nelems
            // Unsigned values are stored bit-for-bit as signed shorts.
            this.forEachIndexed { index, element -> element.value = this@toSignedDynamicArrayAlloc[index].toShort() }
        }
    }

    fun UShortArray.toSignedDynamicArrayAllocPointer(): CPointer<DynamicArray<ShortVarOf<Short>>> {
        return this.toSignedDynamicArrayAlloc().ptr
    }

    fun IntArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<IntVar>> {
        val size = this.size
        // Allocates a native int array of the same size in this scope and copies every element into it
        return DynamicArray.allocCValue<IntVar>(size) {
            // Element index gets the int at the same index, and the whole buffer comes from this
            // scope.
            element.value = this@toDynamicArrayAllocCValue[index]
        }
    }

    /**
     * Builds an IntVarOf DynamicArray with alloc(size, init), where init copies each int by index.
     */
    fun IntArray.toDynamicArrayAlloc(): DynamicArray<IntVarOf<Int>> {
        // Allocates the native array in this scope and copies every element into it
        return DynamicArray.alloc<IntVarOf<Int>>(size) {
            element.value = this@toDynamicArrayAlloc[index]
        }
    }
    /**
     * Allocates the array through toDynamicArrayAlloc and returns the struct's address.
     */
    fun IntArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<IntVarOf<Int>>> {
        val tail = toDynamicArrayAlloc()
        return tail.ptr
    }

	// Copies an IntArray into native memory owned by this scope as an unsigned dynamic array
	// and returns the filled struct by value.
	@JvmName(name = "toUnsignedDynamicArrayAllocCValue")
	public fun IntArray.toUnsignedDynamicArrayAllocCValue(): CValue<DynamicArray<UIntVarOf<UInt>>> {
		val arraySize: Int = size
		// A temporary cinterop MemScope holds the struct while it is filled, and the finally block
		// clears it after the value is read.
		val memScope = com.talveno.kotlinx.cinterop.MemScope()
		try {
			// A zero-filled DynamicArray value is placed into the temporary scope and viewed as a
			// struct whose fields can be set.
			val value: DynamicArray<UIntVarOf<UInt>> =
				zeroValue<DynamicArray<UIntVarOf<UInt>>>().placeTo(memScope.memScope).pointed
			// The element buffer comes from this@MemScope, sized as the UInt byte size times the
			// count, so it survives the temporary scope.
			value.array = this@MemScope.alloc(sizeOf<UIntVarOf<UInt>>() * arraySize.toLong(), alignOf<UIntVarOf<UInt>>())
				.reinterpret<UIntVarOf<UInt>>().ptr
			value.size = arraySize
			// Snapshots the element views into a list, pairing each with its index for the copy
			// below.
			val iter = value.iterator().asSequence().toList()
			for ((index, element) in iter.withIndex()) {
				val arr = this@toUnsignedDynamicArrayAllocCValue
				(element as UIntVarOf<UInt>).value = arr[index].toUInt()
			}
			// The struct is read out as a value before the finally block clears the temporary
			// scope that held it.
			return value.readValue()
		}
		finally {
			memScope.clearImpl()
		}
	}

    fun IntArray.toUnsignedDynamicArrayAlloc(): DynamicArray<UIntVarOf<UInt>> {
        val size = this.size
        // Each signed int is stored bit-for-bit as an unsigned value.
        val res = DynamicArray.alloc<UIntVarOf<UInt>>(size) {
            // toUInt keeps the bits, so -1 is stored as 4294967295.
            element.value = this@toUnsignedDynamicArrayAlloc[index].toUInt()
        }
        return res
    }

    fun IntArray.toUnsignedDynamicArrayAllocPointer(): CPointer<DynamicArray<UIntVarOf<UInt>>> {
        val arr = this.toUnsignedDynamicArrayAlloc()
        return arr.ptr
    }

    /**
     * Copies the array into a DynamicArray value; the element buffer is allocated in this scope
     * so it outlives the temporary struct copy.
     */
    fun UIntArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<UIntVarOf<UInt>>> {
        return zeroValue<DynamicArray<UIntVarOf<UInt>>>().useContents {
            val array = this
            // The buffer is allocated from this scope, not from the temporary copy useContents
            // works on.
            val nativeText = this@MemScope.allocArray<UIntVarOf<UInt>>(this@toDynamicArrayAllocCValue.size)
            array.array = nativeText
            array.size = this@toDynamicArrayAllocCValue.size
            // The lambda parameter named char is an ordinary UInt copied to the same index.
            this@toDynamicArrayAllocCValue.forEachIndexed { index, char ->
                array.array!![index] = char
            }
            // readValue turns the filled copy back into a CValue, which becomes the result of
            // useContents and of this function.
            array.readValue()
        }
    }

    fun UIntArray.toDynamicArrayAlloc(): DynamicArray<UIntVarOf<UInt>> {
        // Allocates the native array and copies every element into it.
        return DynamicArray.alloc<UIntVarOf<UInt>>(size).apply {
            // Fills the DynamicArray returned by alloc(size) after allocation, copying each value
            // by index.
            forEachIndexed { index, element -> element.value = this@toDynamicArrayAlloc[index] }
        }
    }

    fun UIntArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<UIntVarOf<UInt>>> {
        return toDynamicArrayAlloc().ptr
    }

    fun UIntArray.toSignedDynamicArrayAllocCValue(): CValue<DynamicArray<IntVarOf<Int>>> {
        val count = size
        return cValue {
            // The element buffer lives in this scope, not in the returned value.
            val items = this@MemScope.allocArray<IntVarOf<Int>>(count)
            // The struct stores the pointer to the buffer just allocated from this scope, and the
            // count on the next line.
            array = items
            size = count

            // Each unsigned value is stored bit-for-bit as a signed int.
            (0 until count).forEach {
                // toInt keeps the bits, so 3000000000u is stored as -1294967296.
                items[it] = this@toSignedDynamicArrayAllocCValue[it].toInt()
            }
        }
    }

    public fun UIntArray.toSignedDynamicArrayAlloc(): DynamicArray<IntVarOf<Int>> {
        val data = alloc<DynamicArray<IntVarOf<Int>>>()
        // The buffer has as many IntVarOf slots as the receiver has elements.
        data.array = allocArray<IntVarOf<Int>>(size.toLong())
        data.size = this@toSignedDynamicArrayAlloc.size
        // Each element view is cast to IntVarOf and given the signed reading of the unsigned value
        // at the same index.
        data.forEachIndexed { index, element ->
            // The unsigned bits are stored unchanged as a signed int
            (element as IntVarOf<Int>).value = this@toSignedDynamicArrayAlloc[index].toInt()
        }
        return data
    }

    public fun UIntArray.toSignedDynamicArrayAllocPointer(): CPointer<DynamicArray<IntVarOf<Int>>> {

        return toSignedDynamicArrayAlloc().ptr
    }

    // The element storage lives in this scope; the struct itself is returned by value.
    fun LongArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<LongVarOf<Long>>> =
        DynamicArray.allocCValue(size) {
            // Writes each long at its index into the buffer that allocCValue took from this scope.
            element.value = this@toDynamicArrayAllocCValue[index]
        }

/**
 * Allows to allocate memory for C interop.
 */

    fun LongArray.toDynamicArrayAlloc(): DynamicArray<LongVarOf<Long>> = (alloc<DynamicArray<LongVarOf<Long>>>()).apply {
        val v = allocArray<LongVarOf<Long>>(this@toDynamicArrayAlloc.size)
        array = v
        // The struct's size is set to the receiver's length, matching the buffer allocated just
        // above.
        size = this@toDynamicArrayAlloc.size
        // Copy each long into its native slot.
        this.forEachIndexed { index, element ->
            element.value = this@toDynamicArrayAlloc[index]
        }
    }

    fun LongArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<LongVarOf<Long>>> =
        toDynamicArrayAlloc().ptr

  // Copies the array into a native dynamic array of unsigned longs allocated in this scope
  // and returns it as a C value.
  public fun LongArray.toUnsignedDynamicArrayAllocCValue(): CValue<DynamicArray<ULongVarOf<ULong>>> =
    DynamicArray.allocCValue<ULongVarOf<ULong>>(size) {
      // toULong keeps the bits, so -1L becomes 18446744073709551615.
      element.value = this@toUnsignedDynamicArrayAllocCValue[index].toULong()
    }

    // Copies the longs into a freshly allocated native array, reading each one as an unsigned value.
    public fun LongArray.toUnsignedDynamicArrayAlloc(): DynamicArray<ULongVarOf<ULong>> {
        val size = this.size
        val arr = alloc<DynamicArray<ULongVarOf<ULong>>>()
        val data = allocArray<ULongVarOf<ULong>>(size)
        arr.array = data
        arr.size = size
        // Copies each long into its slot as an unsigned value with the same 64 bits.
        arr.forEachIndexed { index, element ->
            element.value = this@toUnsignedDynamicArrayAlloc[index].toULong()
        }
        return arr
    }

    public fun LongArray.toUnsignedDynamicArrayAllocPointer(): CPointer<DynamicArray<ULongVarOf<ULong>>> {
        return toUnsignedDynamicArrayAlloc().ptr
    }

  // Copies the elements into a DynamicArray value whose storage is allocated in this scope.
  fun ULongArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<ULongVarOf<ULong>>> =
    DynamicArray.allocCValue<ULongVarOf<ULong>>(size) {
      // Each ULong is written unchanged into its slot of a buffer allocated from this scope.
      element.value = this@toDynamicArrayAllocCValue[index]
    }

    fun ULongArray.toDynamicArrayAlloc(): DynamicArray<ULongVarOf<ULong>> {
        val size = this.size
        val ptr = alloc<DynamicArray<ULongVarOf<ULong>>>()
        // This local named alloc holds the element buffer and shadows the function name within
        // this body.
        val alloc = allocArray<ULongVarOf<ULong>>(size)
        ptr.array = alloc
        ptr.size = size
        // this inside the lambda is the ULongArray receiver, so element i gets the ith source
        // value.
        ptr.iterator().asSequence().toList().forEachIndexed { i, it ->
            it.value = this[i]
        }
        return ptr
    }

    fun ULongArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<ULongVarOf<ULong>>> {
        val ptr = this.toDynamicArrayAlloc()
        return ptr.ptr
    }

    // Copies the values into a native dynamic array of signed longs; each
    // unsigned value keeps its bit pattern.
    fun ULongArray.toSignedDynamicArrayAllocCValue(): CValue<DynamicArray<LongVarOf<Long>>> =
        DynamicArray.allocCValue(size) {
            // toLong keeps the bits, so 9223372036854775808uL is stored as Long.MIN_VALUE.
            element.value = this@toSignedDynamicArrayAllocCValue[index].toLong()
        }

    /**
     * PublishedApi lets public inline code call this internal helper even though the helper is not
     * public.
     */
    @PublishedApi
    internal fun ULongArray.toSignedDynamicArrayAlloc(): DynamicArray<LongVarOf<Long>> {
        val values = this
        val result = alloc<DynamicArray<LongVarOf<Long>>>()
        // The buffer and the struct both come from this scope, sized to the receiver's length.
        result.array = allocArray<LongVarOf<Long>>(values.size)
        result.size = values.size
        result.forEachIndexed { index, element -> element.value = values[index].toLong() }
        return result
    }

    @PublishedApi
    internal fun ULongArray.toSignedDynamicArrayAllocPointer(): CPointer<DynamicArray<LongVarOf<Long>>> = toSignedDynamicArrayAlloc().ptr

  // Copies the floats into a native array and wraps it in a DynamicArray value.
  public fun FloatArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<FloatVarOf<Float>>> =
    DynamicArray.allocCValue<FloatVarOf<Float>>(size) {
      // Each float is copied by index into the element buffer from this scope.
      element.value = this@toDynamicArrayAllocCValue[index]
    }

    /**
     * Allocates a native dynamic array in this scope and copies the [Float] values into it.
     */
    fun FloatArray.toDynamicArrayAlloc(): DynamicArray<FloatVarOf<Float>> {
        // Builds the DynamicArray through alloc(size, init), with init copying each float at its
        // index.
        return DynamicArray.alloc<FloatVarOf<Float>>(size) {
            element.value = this@toDynamicArrayAlloc[index]
        }
    }

    fun FloatArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<FloatVarOf<Float>>> {
        return toDynamicArrayAlloc().ptr
    }

  // Copies the doubles into a DynamicArray value whose element storage is allocated in this scope.
  public fun DoubleArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<DoubleVarOf<`Double`>>> =
    DynamicArray.allocCValue<DoubleVarOf<Double>>(size) {
      // Each double is copied by index into a buffer allocated from this scope.
      element.value = this@toDynamicArrayAllocCValue[index]
    }

    /**
     * Converts this [DoubleArray] to a [DynamicArray] struct and allocates it in this scope.
     * All inner allocations are also in this scope.
     */
    fun DoubleArray.toDynamicArrayAlloc(): DynamicArray<DoubleVarOf<Double>> {
        // The struct and the element buffer are separate allocations from this scope, linked on
        // the next lines.
        val dynamicArray = alloc<DynamicArray<DoubleVarOf<Double>>>()
        val arr = allocArray<DoubleVarOf<Double>>(size)
        dynamicArray.array = arr
        dynamicArray.size = size
        // Copy each source value into the matching native element
        dynamicArray.forEachIndexed { index, element -> element.value = this@toDynamicArrayAlloc[index] }
        return dynamicArray
    }

    /**
     * Converts this [DoubleArray] to a [DynamicArray] struct pointer and allocates
     * the array in this scope.
     */
    fun DoubleArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<DoubleVarOf<Double>>> = this.toDynamicArrayAlloc().ptr


    // The byte buffer is allocated in this scope, so it stays valid after the struct value is copied out.
    fun String.toDynamicArrayAllocCValue(): CValue<DynamicArray<ByteVarOf<Byte>>> {
        val __cstr0__ = cstr
        // Counts encoded bytes including the terminator, so "abc" gives a size of 4.
        val __size0__ = __cstr0__.size
        // The buffer inside the builder is allocated from this scope, and the struct comes back by
        // value.
        return unsafeCValue<DynamicArray<ByteVarOf<Byte>>> {
            array = allocArray<ByteVarOf<Byte>>(__size0__)
            size = __size0__
            // The encoded string, terminator included, fills the whole buffer, so its last byte is
            // zero.
            __cstr0__.place(array.reinterpret<ByteVarOf<Byte>>())
        }
    }

    fun String.toDynamicArrayAlloc(): DynamicArray<ByteVarOf<Byte>> {
        val __cstr0__ = cstr
        val __size0__ = __cstr0__.size
        // Same layout as the CValue form, but the struct itself is also allocated from this scope
        // and returned.
        return unsafeAlloc<DynamicArray<ByteVarOf<Byte>>> {
            array = allocArray<ByteVarOf<Byte>>(__size0__)
            size = __size0__
            __cstr0__.place(array.reinterpret<ByteVarOf<Byte>>())
        }
    }

    fun String.toDynamicArrayAllocPointer(): CPointer<DynamicArray<ByteVarOf<Byte>>> = toDynamicArrayAlloc().ptr

    // Copies the C string bytes into an array allocated in this scope and
    // returns a struct value that points at it.
    fun String.toUnsignedDynamicArrayAllocCValue(): CValue<DynamicArray<UByteVarOf<UByte>>> {
        val encoded = this.cstr
        return cValue<DynamicArray<UByteVarOf<UByte>>> {
            // Taking .pointed and then .ptr yields the same address again, so the field holds the
            // buffer's start.
            array = this@MemScope.allocArray<UByteVarOf<UByte>>(encoded.size).pointed.ptr
            size = encoded.size
            // Writes the encoded bytes, terminator included, into the buffer through a
            // byte-pointer view.
            encoded.place(array.reinterpret())
        }
    }

    // Copies the C string form of the receiver into a byte array allocated in this scope.
    public fun String.toUnsignedDynamicArrayAlloc(): DynamicArray<UByteVarOf<UByte>> {
        val bytes = this.cstr
        val r = alloc<DynamicArray<UByteVarOf<UByte>>>()
        r.array = allocArray<UByteVarOf<UByte>>(bytes.size)
        r.size = bytes.size
        // The unsigned buffer is viewed as bytes so that place can write the encoded string into
        // it.
        bytes.place(r.array.reinterpret())
        return r
    }

    public fun String.toUnsignedDynamicArrayAllocPointer(): CPointer<DynamicArray<UByteVarOf<UByte>>> {
        return this.toUnsignedDynamicArrayAlloc().ptr
    }

    // Copies the strings into this scope as C strings and returns a DynamicArray value pointing at them.
    @JvmName("toDynamicArrayOfStringsAllocCValue")
    public fun Collection<String>.toDynamicArrayAllocCValue(): CValue<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>> =
        cValue<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>> {
            // One pointer slot per string. An empty collection gives a zero-length array and size
            // 0.
            array = allocArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>(this@toDynamicArrayAllocCValue.size)
            size = this@toDynamicArrayAllocCValue.size
            // memScope is this scope, so each string's C copy is placed here too, and the slot at
            // its index stores the copy's address.
            this@toDynamicArrayAllocCValue.forEachIndexed { index, string ->
                array[index] = string.cstr.getPointer(memScope).reinterpret()
            }
        }

/**
 * Everything allocated here lives in this arena and is freed together with it, so no returned
 * pointer may be used after the scope is released.
 */
    // Allocates a DynamicArray in this scope and fills it with C copies of the strings
    @JvmName("toDynamicArrayOfStringsAlloc")
    fun Collection<String>.toDynamicArrayAlloc(): DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>> =
        alloc<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>().apply {
            // Allocate an array of CPointer<ByteVarOf<Byte>> the size of strings
            array = allocArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>(this@toDynamicArrayAlloc.size)
            // The struct's size is the number of strings, and each slot gets one C string pointer.
            size = this@toDynamicArrayAlloc.size

            // Build the pointers to cstr
            this@toDynamicArrayAlloc.forEachIndexed { index, str ->
                array[index] = str.cstr.getPointer(memScope).reinterpret<ByteVarOf<Byte>>()
            }
        }

    /**
     * Builds the array of string pointers with toDynamicArrayAlloc and returns the struct's
     * address.
     */
    @JvmName("toDynamicArrayOfStringsAllocPointer")
    fun Collection<String>.toDynamicArrayAllocPointer(): CPointer<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>> =
        toDynamicArrayAlloc().ptr


    /**
     * Builds a native dynamic array of C strings from this collection. The
     * array and the strings are allocated in this scope.
     */
    @JvmName("toUnsignedDynamicArrayOfStringsAllocCValue")
    fun Collection<String>.toUnsignedDynamicArrayAllocCValue(): CValue<DynamicArray<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>> =
        cValue<DynamicArray<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>> {
            // The pointer array comes from this scope and the strings follow through memScope, so
            // every level shares one arena.
            array = this@MemScope.allocArray<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>(this@toUnsignedDynamicArrayAllocCValue.size)
            size = this@toUnsignedDynamicArrayAllocCValue.size
            this@toUnsignedDynamicArrayAllocCValue.forEachIndexed { index, string ->
                array[index] = string.cstr.getPointer(memScope).reinterpret()
            }
        }

    // Builds a native array of C string pointers; all allocations live in this scope.
    @JvmName("toUnsignedDynamicArrayOfStringsAlloc")
    fun Collection<String>.toUnsignedDynamicArrayOfStringsAlloc(): DynamicArray<CPointerVarOf<CPointer<UByteVarOf<UByte>>>> {
        val result = alloc<DynamicArray<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>>()
        val array = allocArray<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>(this.size)
        result.array = array
        result.size = this.size
        // Each string's C copy is placed in this scope and its address is stored at the same
        // index, retyped as an unsigned byte pointer.
        this.forEachIndexed { i, string ->
            result.array[i] = string.cstr.getPointer(memScope).reinterpret()
        }

        return result
    }

    /**
     * Builds the unsigned string array and returns its address.
     */
    @JvmName("toUnsignedDynamicArrayOfStringsAllocPointer")
    fun Collection<String>.toUnsignedDynamicArrayOfStringsAllocPointer(): CPointer<DynamicArray<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>> {
        return toUnsignedDynamicArrayOfStringsAlloc().ptr
    }


    // Converts a collection of C pointers into a dynamic array of pointers allocated in this scope
    // and returns it as a CValue.
    @JvmName("toDynamicArrayOfPointersAllocCValue")
    fun <T : CPointed> Collection<CPointer<T>>.toDynamicArrayAllocCValue(
    ): CValue<DynamicArray<CPointerVarOf<CPointer<T>>>> {
        val elementSize = sizeOf<CPointerVarOf<CPointer<T>>>().toInt()

        // Returns a CValue of the dynamic array
        return unsafeCValue<DynamicArray<CPointerVarOf<CPointer<T>>>> {
            // Allocate memory for the underlying list
            array = allocArray<CPointerVarOf<CPointer<T>>>(this@toDynamicArrayAllocCValue.size)

            // Store size on the dynamic array struct
            size = this@toDynamicArrayAllocCValue.size

            // Write each pointer into its slot of the underlying list
            this@toDynamicArrayAllocCValue.forEachIndexed { index, element ->
                val targetElement = array.unsafePlus(elementSize * index).pointed
                // Writes the pointer into the slot whose byte offset is elementSize times index
                // from the array start.
                targetElement.value = element
            }
        }
    }

    @JvmName("toDynamicArrayOfPointersAlloc")
    public inline fun <T : CPointed> Collection<CPointer<T>>.toDynamicArrayAlloc()
        : DynamicArray<CPointerVarOf<CPointer<T>>> {
        // The byte size of one pointer slot, used as the stride for unsafePlus below.
        val targetTypeSize = sizeOf<CPointerVarOf<CPointer<T>>>().toInt()
        val arraySlice = unsafeAlloc<DynamicArray<CPointerVarOf<CPointer<T>>>> {
            array = allocArray<CPointerVarOf<CPointer<T>>>(this@toDynamicArrayAlloc.size)
            size = this@toDynamicArrayAlloc.size

            this@toDynamicArrayAlloc.forEachIndexed { index, pointer ->
                // The offset is in bytes: one pointer-sized slot per element.
                val pointerVar = array.unsafePlus(targetTypeSize * index).pointed
                // Stores the collection's pointer at its index, so the native array keeps the
                // collection's iteration order.
                pointerVar.value = pointer
            }
        }

        return arraySlice
    }

  // Allocates a DynamicArray in this scope, backed by a freshly allocated pointer array
  // holding the collection's pointers in order.
  @JvmName("toDynamicArrayOfPointersAllocPointer")
  public inline fun <T : CPointed> Collection<CPointer<T>>.toDynamicArrayAllocPointer():
      CPointer<DynamicArray<CPointerVarOf<CPointer<T>>>> {
    val dynamicArrayToAlloc = this
    // The slot size, used to compute each slot's raw address by hand below.
    val elementSize = sizeOf<CPointerVarOf<CPointer<T>>>().toInt()

    val dynamicArray = alloc<DynamicArray<CPointerVarOf<CPointer<T>>>>()

    val array = allocArray<CPointerVarOf<CPointer<T>>>(dynamicArrayToAlloc.size)

    dynamicArray.array = array

    dynamicArray.size = dynamicArrayToAlloc.size

    // For each pointer, the slot address is the array base plus index times the slot size. A null
    // result from interpretCPointer raises IllegalStateException through error.
    dynamicArrayToAlloc.forEachIndexed { index, element ->
      // Byte offset of the slot for this index from the start of the array.
      val slot = interpretCPointer<CPointerVarOf<CPointer<T>>>(
          dynamicArray.array.rawValue + (elementSize * index).toLong())
          ?: error("unsafePlus does not expect null pointers.")
      val target = slot.pointed
      // putNativePtr writes the raw address straight into the slot, the same value
      // element.rawValue holds.
      nativeMemUtils.putNativePtr(target, element.rawValue)
    }

    // Returns the address of the struct, which points at the filled slot array.
    return dynamicArray.ptr

  }

// Converts a collection of C variables into a dynamic array allocated in native memory
// and returns it as a C value.
    inline fun <reified T : CVariable> Collection<T>.toDynamicArrayAllocCValue(): CValue<DynamicArray<T>> {
        val elementValues = this
        val elementSize = sizeOf<T>().toInt()
        return unsafeCValue<DynamicArray<T>> {
            // The element storage lives in this scope, not in the temporary struct scope.
            array = allocArray<T>(elementValues.size)
            size = elementValues.size
            // Copies each element into the slot at byte offset elementSize times idx of the new
            // buffer.
            elementValues.forEachIndexed { idx, value ->
                val targetElement = array.unsafePlus(elementSize * idx).pointed
                // copyMemory copies the whole CVariable, elementSize bytes, from the source into
                // the slot.
                copyMemory(targetElement, elementSize, value)
            }
        }
    }

    // Copies every element of the collection into a freshly allocated native array
    // and wraps it in a DynamicArray owned by this scope.
    inline fun <reified T : CVariable>  Collection<T>.toDynamicArrayAlloc(): DynamicArray<T> = alloc<DynamicArray<T>>().apply {
        val list = this@toDynamicArrayAlloc
        val size = sizeOf<T>().toInt()
        // Here size is the byte count of one element, so the struct's element count has to be
        // written through this.size on the next line.
        array = allocArray<T>(list.size)
        this.size = list.size
        // Each element's bytes go to offset size times i, so for 4-byte elements index 2 starts at
        // byte 8.
        list.forEachIndexed { i, it ->
            copyMemory(array.unsafePlus(size * i).pointed, size, it)
        }
    }

    public inline fun <reified T : CVariable> Vector.Companion.allocCValue(size: Int, capacity: Int = size, init: CIterable.Builder<T>.() -> Unit): CValue<Vector<T>> =
            cValue {
                // The backing array is placed in this scope, so it outlives the copied value.
                array = allocArray<T>(capacity)
                // The buffer has room for capacity elements while size records how many are in
                // use, so size 2 with capacity 5 reserves five slots.
                this.size = size
                this.capacity = capacity
                // Runs init through a Builder for each element that forEachIndexed visits on the
                // new Vector.
                forEachIndexed { index, item -> CIterable.Builder(index, item).init() }
            }


    // Allocates a Vector backed by an array of `capacity` elements and passes each element to `init`.
    inline fun <reified T : CVariable> Vector.Companion.alloc(size: Int, capacity: Int = size, init: CIterable.Builder<T>.() -> Unit = {}): Vector<T> = alloc<Vector<T>>().also { obj ->
        obj.array = allocArray<T>(capacity)
        obj.size = size
        obj.capacity = capacity
        // Passes each element view with its index to init. The default init leaves the elements as
        // allocated.
        obj.forEachIndexed { index, element -> init(CIterable.Builder(index, element)) }
    }

    // Allocates a native Vector with an element array of the given capacity and
    // hands each element, with its index, to the init builder callback.
    inline fun <reified T : CVariable> Vector.Companion.allocPointer(
        size: Int, capacity: Int = size, init: CIterable.Builder<T>.() -> Unit
    ) = alloc<Vector<T>>().apply {
        val memmory = allocArray<T>(capacity)
        this.array = memmory
        this.size = size
        this.capacity = capacity
        // Applies init to a Builder for each element, then returns the Vector's address because
        // .ptr follows the apply.
        forEachIndexed { i, v ->
            CIterable.Builder<T>(i, v).apply(init)
        }
    }.ptr

  // Copies the array into a vector whose element storage is allocated in this scope.
  public fun BooleanArray.toVectorAllocCValue(): CValue<Vector<BooleanVarOf<Boolean>>> {
    val capacity = size
    return cValue<Vector<BooleanVarOf<Boolean>>> {
      array = allocArray<BooleanVarOf<Boolean>>(capacity)
      size = this@toVectorAllocCValue.size
      this.capacity = capacity
      // Casts each element to BooleanVarOf and writes the Boolean at the same index.
      forEachIndexed { index, element ->
          (element as BooleanVarOf<Boolean>).value = this@toVectorAllocCValue[index]
        }
    }
  }

    fun BooleanArray.toVectorAlloc(): Vector<BooleanVarOf<Boolean>> {
        return Vector.alloc<BooleanVarOf<Boolean>>(size).run {
            // Copy each source element into the freshly allocated native array
            forEachIndexed { index, element ->
                element.value = this@toVectorAlloc[index]
            }
            // run yields this, the Vector filled by the loop above, and not the loop's result.
            this
        }
    }

    fun BooleanArray.toVectorAllocPointer(): CPointer<Vector<BooleanVarOf<Boolean>>> {
        return toVectorAlloc().ptr
    }

    /**
     * Creates a [CValue] holding a Vector whose element array is allocated in this scope
     * and filled with a copy of this byte array.
     */
    fun ByteArray.toVectorAllocCValue(): CValue<Vector<ByteVarOf<Byte>>> {
        val size = this.count()
        return cValue {
            // Allocated in this MemScope, so the array outlives the temporary value scope.
            val arrayPtr = allocArray<ByteVarOf<Byte>>((size).toLong())
            // size and capacity both equal the byte count, so the buffer is exactly full.
            array = arrayPtr
            this.size = size
            capacity = size
            for (i in this@toVectorAllocCValue.indices) {
                // Writes byte i of the receiver into slot i of the buffer allocated from this
                // scope.
                arrayPtr[i].`value` = this@toVectorAllocCValue[i]
            }
        }
    }

  /**
   * 自身に含まれるデータから Vector<Byte> 型のデータを memory に確保する
   */
  public fun ByteArray.toVectorAlloc(): Vector<ByteVarOf<Byte>> =
    Vector.alloc<ByteVarOf<Byte>>(size).also { vector ->
      // 確保した各要素へ配列の値を順に書き込む
      vector.forEachIndexed { index, element -> element.value = this@toVectorAlloc[index] }
    }

  /**
   * 自身に含まれるデータから Vector<Byte> 型のデータを memory に確保し、 CPointer を返す
   */
  public fun ByteArray.toVectorAllocPointer(): CPointer<Vector<ByteVarOf<Byte>>> = toVectorAlloc().ptr

    /**
     * Copies the bytes into a native unsigned vector whose element storage is allocated in this scope.
     */
    fun ByteArray.toUnsignedVectorAllocCValue(): CValue<Vector<UByteVarOf<UByte>>> {
        val arraySize = this.size
        return Vector.allocCValue(arraySize) {
            // toUByte keeps the bits, so -128 is stored as 128.
            element.value = this@toUnsignedVectorAllocCValue[index].toUByte()
        }
    }

    fun ByteArray.toUnsignedVectorAlloc(): Vector<UByteVarOf<UByte>> {
        val capacity = this.size
        val size = this.size
        val vector = alloc<Vector<UByteVarOf<UByte>>>()
        // The capacity and the element count are the same, so the Vector starts exactly full.
        vector.array = allocArray<UByteVarOf<UByte>>(capacity.toLong())
        vector.size = size
        vector.capacity = capacity

        // Copy each byte into the matching native slot, reinterpreted as unsigned.
        vector.forEachIndexed { index, element -> element.value = this@toUnsignedVectorAlloc[index].toUByte() }
        return vector
    }
    fun ByteArray.toUnsignedVectorAllocPointer(): CPointer<Vector<UByteVarOf<UByte>>> {
        return this.toUnsignedVectorAlloc().ptr
    }

    fun UByteArray.toVectorAllocCValue(): CValue<Vector<UByteVarOf<UByte>>> {

        // The outer try sends any Throwable from the whole conversion through rethrow.
        try { val array_getSize: Int = this.size
                val nativeHeap_VectorSize: Int = sizeOf<Vector<UByteVarOf<UByte>>>().toInt();
                val nativeHeap_VectorAlign: Int = alignOf<Vector<UByteVarOf<UByte>>>();
                val nativeHeap_VectorZeroValue: CValue<Vector<UByteVarOf<UByte>>> = zeroValue<Vector<UByteVarOf<UByte>>>(nativeHeap_VectorSize, nativeHeap_VectorAlign);
                // The struct is filled in a temporary scope and copied out as a value; the byte buffer itself lives in this arena.
                val nativeHeap_VectorMemScope: com.talveno.kotlinx.cinterop.MemScope = com.talveno.kotlinx.cinterop.MemScope();
                // The zero value is placed into the temporary scope and viewed as a Vector whose
                // fields can be set.
                try { val nativeHeap_VectorLv: Vector<UByteVarOf<UByte>> = nativeHeap_VectorZeroValue.placeTo(nativeHeap_VectorMemScope.memScope).pointed;
                    val nativeHeap_arrayNativeHeap: NativePlacement = this@MemScope;
                    val nativeHeap_UByteVarOfSize: Long = sizeOf<UByteVarOf<UByte>>();
                    // The byte count is computed as a Long from the element size and the count, so
                    // 5 bytes give 5, and large counts do not overflow Int.
                    val nativeHeap_allocSizeTarget: Long = nativeHeap_UByteVarOfSize * array_getSize;
                    val nativeHeap_alignOfTarget: Int = alignOf<UByteVarOf<UByte>>();
                    // The buffer is allocated from this arena, aligned for UByteVarOf, so it
                    // outlives the temporary scope that holds the struct.
                    val nativeHeap_arrayNativeHeapLv: NativePointed = nativeHeap_arrayNativeHeap.alloc(nativeHeap_allocSizeTarget, nativeHeap_alignOfTarget);
                    nativeHeap_VectorLv.array = nativeHeap_arrayNativeHeapLv.reinterpret<UByteVarOf<UByte>>().ptr;
                    nativeHeap_VectorLv.size = this.size;
                    nativeHeap_VectorLv.capacity = array_getSize;
                    // Writes each unsigned byte into its slot by index.
                    nativeHeap_VectorLv.forEachIndexed { index, element ->
                        element.value = this@toVectorAllocCValue[index]
                    };
                    // The Vector is read out as a value before the finally block clears the
                    // temporary scope.
                    return nativeHeap_VectorLv.readValue() } finally {
                    nativeHeap_VectorMemScope.clearImpl()
                } } catch (e: Throwable) {
            // Any failure inside is passed to rethrow, and its result is thrown.
            throw rethrow<Throwable>(e)
        }
    }

    /**
     * Copies the unsigned bytes into a newly allocated native vector.
     */
    public fun UByteArray.toVectorAlloc(): Vector<UByteVarOf<UByte>> {
        val len = this.size
        val capacity = len
        // alloc infers the Vector type from the declared type of the local.
        val vector: Vector<UByteVarOf<UByte>> = alloc()
        val begin = allocArray<UByteVarOf<UByte>>(capacity)
        vector.array = begin
        vector.size = len
        vector.capacity = capacity
        vector.forEachIndexed { index, element ->
            element.value = this@toVectorAlloc[index]
        }
        // Returns the Vector whose size and capacity both equal the input length.
        return vector
    }

    /**
     * Copies the unsigned bytes into a newly allocated native vector and returns a pointer to it.
     */
    public fun UByteArray.toVectorAllocPointer(): CPointer<Vector<UByteVarOf<UByte>>> {
        return this.toVectorAlloc().ptr
    }

    public fun UByteArray.toSignedVectorAllocCValue(): CValue<Vector<ByteVarOf<Byte>>> {
        val u = this;
        val capacity: Int = size;
        // The element buffer is allocated in this scope; the vector struct is returned by value.
        return cValue<Vector<ByteVarOf<Byte>>> {
            // The buffer comes from this scope inside the cValue builder, sized to the capacity.
            val arrayPtr = allocArray<ByteVarOf<Byte>>(capacity);
            array = arrayPtr;
            size = u.size;
            this.capacity = capacity;

            for (i in u.indices) {
                // toByte keeps the bits, so the unsigned byte 255 is stored as -1.
                arrayPtr[i] = u[i].toByte();
            }
        }
    }

    public fun UByteArray.toSignedVectorAlloc(): Vector<ByteVarOf<Byte>> {
        // Vector.alloc with size alone sets the capacity equal to the size.
        val vector = Vector.alloc<ByteVarOf<Byte>>(size)
        vector.forEachIndexed { index, element ->
            // Each unsigned byte is stored with the same bit pattern as a signed byte
            element.value = this@toSignedVectorAlloc[index].toByte()
        }
        return vector
    }

    /**
     * Builds the signed Vector and returns its address.
     */
    public fun UByteArray.toSignedVectorAllocPointer(): CPointer<Vector<ByteVarOf<Byte>>> = toSignedVectorAlloc().ptr

    /**
     * Copies this ShortArray into a native Vector whose backing array is
     * allocated in this scope, with size and capacity equal to the array length.
     */
    fun ShortArray.toVectorAllocCValue(): CValue<Vector<ShortVarOf<Short>>> =
        Vector.allocCValue<ShortVarOf<Short>>(size) {
            // Each short is copied by index into a buffer whose capacity equals its size.
            element.value = this@toVectorAllocCValue[index]
        }

    // Allocates a native vector in this scope and copies the array's values into it.
    fun ShortArray.toVectorAlloc(): Vector<ShortVarOf<Short>> {
        // also returns the same Vector after every element has been written.
        return Vector.alloc<ShortVarOf<Short>>(size).also { vector ->
            vector.forEachIndexed { index, element -> element.value = this@toVectorAlloc[index] }
        }
    }

    fun ShortArray.toVectorAllocPointer(): CPointer<Vector<ShortVarOf<Short>>> {
        return toVectorAlloc().ptr
    }

  // Copies the shorts into a vector of unsigned shorts whose array lives in this scope.
  public fun ShortArray.toUnsignedVectorAllocCValue(): CValue<Vector<UShortVarOf<UShort>>> =
    Vector.allocCValue<UShortVarOf<UShort>>(this.size) {
      // toUShort keeps the bits, so -1 becomes 65535.
      element.value = this@toUnsignedVectorAllocCValue[index].toUShort()
    }

    // Allocates a vector of unsigned shorts in this scope and fills it with the array's values.
    fun ShortArray.toUnsignedVectorAlloc(): Vector<UShortVarOf<UShort>> {
        val size = this.size
        val capacity = size
        // Passes the capacity explicitly, equal to the size, so the Vector is exactly full.
        return Vector.alloc<UShortVarOf<UShort>>(size, capacity) {
            element.value = this@toUnsignedVectorAlloc[index].toUShort()
        }
    }

    fun ShortArray.toUnsignedVectorAllocPointer(): CPointer<Vector<UShortVarOf<UShort>>> {
        return toUnsignedVectorAlloc().ptr
    }



    @PublishedApi
    internal val objHolder = mutableListOf<Any>()

    val autofree: Boolean
        get() = false

    // Allocates a vector with size and capacity equal to the array length and copies each element in.
    fun UShortArray.toVectorAlloc(): Vector<UShortVarOf<UShort>> {
        // Passes size twice, making the capacity equal to the size.
        return Vector.alloc<UShortVarOf<UShort>>(size, size) {
            element.value = this@toVectorAlloc[index]
        }
    }

    fun UShortArray.toVectorAllocPointer(): CPointer<Vector<UShortVarOf<UShort>>> {
        return toVectorAlloc().ptr
    }

    /**
     * The result comes only from values, and overload resolution on the array type picks which
     * toVectorAlloc runs. The Vector receiver is not read.
     */
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFrom(values: ByteArray): Vector<ByteVarOf<Byte>> {
        return values.toVectorAlloc()
    }
    /**
     * Returns the address of the Vector that values.toVectorAllocPointer builds, chosen by the
     * array type as with createFrom.
     */
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFromPointer(values: ByteArray): CPointer<Vector<ByteVarOf<Byte>>> {
        return values.toVectorAllocPointer()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFrom(values: ShortArray): Vector<ShortVarOf<Short>> {
        return values.toVectorAlloc()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFromPointer(values: ShortArray): CPointer<Vector<ShortVarOf<Short>>> {
        return values.toVectorAllocPointer()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFrom(values: IntArray): Vector<IntVarOf<Int>> {
        return values.toVectorAlloc()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFromPointer(values: IntArray): CPointer<Vector<IntVarOf<Int>>> {
        return values.toVectorAllocPointer()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFrom(values: UByteArray): Vector<UByteVarOf<UByte>> {
        return values.toVectorAlloc()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFromPointer(values: UByteArray): CPointer<Vector<UByteVarOf<UByte>>> {
        return values.toVectorAllocPointer()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFrom(values: UShortArray): Vector<UShortVarOf<UShort>> {
        return values.toVectorAlloc()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFromPointer(values: UShortArray): CPointer<Vector<UShortVarOf<UShort>>> {
        return values.toVectorAllocPointer()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFrom(values: UIntArray): Vector<UIntVarOf<UInt>> {
        return values.toVectorAlloc()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFromPointer(values: UIntArray): CPointer<Vector<UIntVarOf<UInt>>> {
        return values.toVectorAllocPointer()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFrom(values: ULongArray): Vector<ULongVarOf<ULong>> {
        return values.toVectorAlloc()
    }
    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFromPointer(values: ULongArray): CPointer<Vector<ULongVarOf<ULong>>> {
        return values.toVectorAllocPointer()
    }

    // Copies the unsigned shorts into a newly allocated signed Vector and returns it as a CValue.
    public fun UShortArray.toSignedVectorAllocCValue(): CValue<Vector<ShortVarOf<Short>>> =
        Vector.allocCValue<ShortVarOf<Short>>(size, size) {
                // toShort keeps the bits, so 65535 is stored as -1.
                element.value = this@toSignedVectorAllocCValue[index].toShort()
        }

    fun UShortArray.toSignedVectorAlloc(): Vector<ShortVarOf<Short>> {
        val size = this.size
        val capacity = size

        val vector = alloc<Vector<ShortVarOf<Short>>>()

        // The buffer holds capacity slots, equal to the size, and is allocated from this scope.
        vector.array = allocArray<ShortVarOf<Short>>(capacity)
        vector.size = size
        vector.capacity = capacity

        // Copy each unsigned element into the vector's storage as its signed bit pattern
        vector.forEachIndexed { index, element ->
            element.value = this@toSignedVectorAlloc[index].toShort()
        }

        return vector
    }

    fun UShortArray.toSignedVectorAllocPointer(): CPointer<Vector<ShortVarOf<Short>>> {
        return toSignedVectorAlloc().ptr
    }

    /**
     * The element count drives both the size and the default capacity of the Vector.
     */
    public fun IntArray.toVectorAllocCValue(): CValue<Vector<IntVarOf<Int>>> {
        val arraySize = this@toVectorAllocCValue.size
        // The vector's backing array is allocated in this scope, with capacity equal to the size.
        return Vector.allocCValue<IntVarOf<Int>>(arraySize) {
            // Copy each int into the matching slot of the vector.
            element.value = this@toVectorAllocCValue[index]
        }
    }

// Allocation helpers that copy Kotlin arrays into native memory as Vector objects.
    fun IntArray.toVectorAlloc(): Vector<IntVarOf<Int>> = Vector.alloc<IntVarOf<Int>>(size).apply { forEachIndexed { index, element -> element.value = this@toVectorAlloc[index] } }

    /**
     * Builds the Int Vector and returns its address.
     */
    fun IntArray.toVectorAllocPointer(): CPointer<Vector<IntVarOf<Int>>> = toVectorAlloc().ptr

    public fun IntArray.toUnsignedVectorAllocCValue(): CValue<Vector<UIntVarOf<UInt>>> {
        val values = this
        return cValue<Vector<UIntVarOf<UInt>>> {
            // Capacity and size are both the input length.
            capacity = values.size
            size = values.size
            // The element buffer lives in this scope, only the struct itself is copied by value.
            array =
                this@MemScope.allocArray<UIntVarOf<UInt>>(values.size)
            // toUInt keeps the bits, so -1 becomes 4294967295 at the same index.
            values.forEachIndexed { idx, it ->
                array!![idx] = it.toUInt()
            }
        }
    }

    // Copies the ints into a newly allocated native vector of unsigned ints, owned by this scope.
    fun IntArray.toUnsignedVectorAlloc(): Vector<UIntVarOf<UInt>> {
        // One length serves as both the size and the capacity of the new Vector.
        val size = this.size

        val vector = alloc<Vector<UIntVarOf<UInt>>>()

        vector.array = this@MemScope.allocArray<UIntVarOf<UInt>>(size)
        vector.size = size
        vector.capacity = size

        vector.forEachIndexed { index, element ->
            val ptr = element as UIntVarOf<UInt>
            // Each signed int is stored with unchanged bits, so -2 becomes 4294967294.
            ptr.value = this@toUnsignedVectorAlloc[index].toUInt()
        }

        return vector
    }

    fun IntArray.toUnsignedVectorAllocPointer(): CPointer<Vector<UIntVarOf<UInt>>> = this.toUnsignedVectorAlloc().ptr

    public fun UIntArray.toVectorAllocCValue(): CValue<Vector<UIntVarOf<UInt>>> {
        val size: Int = this.size
        val capacity: Int = size
        return cValue<Vector<UIntVarOf<UInt>>> {
            // The backing array lives in this arena so it outlives the returned value.
            val array: CPointer<UIntVarOf<UInt>> = this@MemScope.allocArray<UIntVarOf<UInt>>(capacity)
            // The struct records the buffer just allocated from this scope, together with equal
            // size and capacity.
            this.array = array
            this.size = size
            this.capacity = capacity
            this@toVectorAllocCValue.forEachIndexed { index: Int, it: UInt ->
                val element: UIntVarOf<UInt> = array[index]
                // Writes each UInt into the slot at its index through the element view.
                element.value = it
            }
        }
    }

    /**
     * Store a vector of u32 into an array of UIntVars.
     */
    fun UIntArray.toVectorAlloc(): Vector<UIntVarOf<UInt>> {
        val size = this.size
        val vec: Vector<UIntVarOf<UInt>> = alloc<Vector<UIntVarOf<UInt>>>()
        val array = allocArray<UIntVarOf<UInt>>(size)
        vec.array = array
        // The size and capacity match the receiver's length, so every slot is written.
        vec.size = this.size
        vec.capacity = size

        vec.forEachIndexed { index, element ->
            element.value = this@toVectorAlloc[index]
        }

        return vec
    }

    /**
     * Store a vector of u32 into an array of UIntVars.
     */
    fun UIntArray.toVectorAllocPointer(): CPointer<Vector<UIntVarOf<UInt>>> {
        // Builds the UInt Vector and returns its address.
        return this.toVectorAlloc().ptr
    }

    /*
     Conversion functions and reverse functions for Vector, Array, etc. types are defined as MemScope extension fun to access the underlying memScoped block.
    */

    // Copies each unsigned element bit-for-bit into a newly allocated signed Vector.
    @OptIn(ExperimentalUnsignedTypes::class)
    fun UIntArray.toSignedVectorAllocCValue(): CValue<Vector<IntVarOf<Int>>> =
        Vector.allocCValue<IntVarOf<Int>>(size) {
            // toInt keeps the bits, so 4294967295u is stored as -1.
            element.value = this@toSignedVectorAllocCValue[index].toInt()
        }

/**
 * Arena-backed memory scope. Holds the allocation helpers that copy an unsigned
 * int array into a native vector of signed int cells, and the pointer form of that helper.
 */
    fun UIntArray.toSignedVectorAlloc(): Vector<IntVarOf<Int>> {
        // size and capacity are both the element count, so the Vector starts exactly full.
        val size = this.size
        val capacity = size
        val result = alloc<Vector<IntVarOf<Int>>>()
        // Allocate the underlying array.
        result.array = allocArray<IntVarOf<Int>>(capacity.toLong())
        result.size = size
        result.capacity = capacity
        // Write the raw values.
        for ((i, iv) in result.asSequence().toList().withIndex()) {
            // Casts each element view and writes the signed reading of the UInt at the same index.
            @Suppress("UNCHECKED_CAST")
            (iv as IntVarOf<Int>).value = this[i].toInt()
        }
        return result
    }

    fun UIntArray.toSignedVectorAllocPointer(): CPointer<Vector<IntVarOf<Int>>> {
        return toSignedVectorAlloc().ptr
    }

  /**
   * Converts this LongArray into a native Vector whose element buffer is allocated
   * in this scope, and reads the resulting C value back.
   */
  public fun LongArray.toVectorAllocCValue(): CValue<Vector<LongVarOf<Long>>> {
                val thisArray = this
                val size = thisArray.size
                val capacity = size
                // copy builds a modified copy of the zero value. Inside it the buffer comes from
                // this@MemScope, so the struct alone is held in the returned value.
                return zeroValue<Vector<LongVarOf<Long>>>().copy {
                  val array = this@MemScope.allocArray<LongVarOf<Long>>(capacity.toLong())
                  this.array = array
                  this.size = size
                  this.capacity = capacity
                  var index = 0L
                  // Copies element by element with a Long index, converting to Int only to read
                  // the Kotlin array.
                  while (index < size) {
                    val px = thisArray[index.toInt()]
                    val x = array[index]
                    array[index] = px
                    index++
                  }
                }
  }

    fun LongArray.toUnsignedVectorAllocCValue(): CValue<Vector<ULongVarOf<ULong>>> {
        val vectorSize = this.size
        val vectorCapacity = vectorSize
        return cValue<Vector<ULongVarOf<ULong>>> {
            val vector = this
            // The element buffer lives in this arena, so it stays valid after the value is read out.
            vector.array = this@MemScope.allocArray<ULongVarOf<ULong>>(vectorCapacity)
            vector.size = vectorSize
            vector.capacity = vectorCapacity
            // Iterates over a list of element views, writing each through a Builder that carries
            // its index.
            vector.toList().forEachIndexed { index, element ->
                with(CIterable.Builder(index, element)) {
                    // toULong keeps the bits, so -1L becomes 18446744073709551615.
                    this.element.value = this@toUnsignedVectorAllocCValue[this.index].toULong()
                }
            }
        }
    }

    // Copies the array into a newly allocated native vector whose size and capacity equal the array length.
    fun LongArray.toUnsignedVectorAlloc(): Vector<ULongVarOf<ULong>> =
        Vector.alloc<ULongVarOf<ULong>>(size).apply {
            // Each element gets the unsigned reading of the long at the same index.
            forEachIndexed { index, element -> element.value = this@toUnsignedVectorAlloc[index].toULong() }
        }

    fun LongArray.toUnsignedVectorAllocPointer(): CPointer<Vector<ULongVarOf<ULong>>> =
        toUnsignedVectorAlloc().ptr

  // The backing array is allocated in this scope, so it stays valid as long as the scope does.
  public fun ULongArray.toVectorAllocCValue(): CValue<Vector<ULongVarOf<ULong>>> {
    // size and capacity are passed explicitly and equal, so the buffer is exactly full.
    val cValue = Vector.allocCValue<ULongVarOf<ULong>>(
        size = this@toVectorAllocCValue.size,
        capacity = this@toVectorAllocCValue.size
    ) {
      element.value = this@toVectorAllocCValue[index]
    }

    return cValue
  }


    public fun ULongArray.toVectorAlloc(): Vector<ULongVarOf<ULong>> {
        // Allocates with capacity equal to the size, then copies the values in below.
        val vector = Vector.alloc<ULongVarOf<ULong>>(size, size)
        // Copy each array element into the matching native slot.
        vector.forEachIndexed { index, element -> element.value = this@toVectorAlloc[index] }
        return vector
    }

    public fun ULongArray.toVectorAllocPointer(): CPointer<Vector<ULongVarOf<ULong>>> {
        return toVectorAlloc().ptr
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    fun ULongArray.toSignedVectorAllocCValue(): CValue<Vector<LongVarOf<Long>>> {
        val size: Int = this.size
        val capacity: Int = size

        // The element buffer belongs to this scope; only the struct itself is copied into the CValue.
        return cValue<Vector<LongVarOf<Long>>> {
            // The buffer comes from this scope and is sized by the capacity, which equals the
            // size.
            array = this@MemScope.allocArray<LongVarOf<Long>>(capacity)

            this.size = size
            this.capacity = capacity

            // toLong keeps the bits, so ULong.MAX_VALUE is stored as -1.
            forEachIndexed { index: Int, element: LongVarOf<Long> -> element.value = this@toSignedVectorAllocCValue[index].toLong() }
        }
    }

/**
 * The native memory scope. These functions copy unsigned long arrays into native vectors
 * and return them as values or as pointers.
 */

    // Each element is stored with its bits unchanged, read as a signed long.
    fun ULongArray.toSignedVectorAlloc(): Vector<LongVarOf<Long>> = Vector.alloc<LongVarOf<Long>>(this.size) {
        // Element index gets the signed reading of the unsigned value at index.
        element.value = this@toSignedVectorAlloc[index].toLong()
    }

    fun ULongArray.toSignedVectorAllocPointer(): CPointer<Vector<LongVarOf<Long>>> = this.toSignedVectorAlloc().ptr

    /**
     * Converts the [FloatArray] to a [CValue] holding a `struct Vector` whose
     * element buffer is allocated in this scope.
     */
    fun FloatArray.toVectorAllocCValue(): CValue<Vector<FloatVarOf<Float>>> =
        Vector.allocCValue(size) {
            // Each float is copied by index into a buffer allocated from this scope.
            element.value = this@toVectorAllocCValue[index]
        }

/**
 * Native memory scope with helpers that copy Kotlin arrays into native [Vector]s,
 * returned either directly or as a pointer.
 */
    fun FloatArray.toVectorAlloc(): Vector<FloatVarOf<Float>> {
        return alloc<Vector<FloatVarOf<Float>>> {
            val array = allocArray<FloatVarOf<Float>>(this@toVectorAlloc.size.toLong())
            this.array = array
            this.size = this@toVectorAlloc.size
            this.capacity = this@toVectorAlloc.size

            // Writes each float directly into the buffer through its index operator.
            this@toVectorAlloc.forEachIndexed { i, value ->
                array[i] = value
            }
        }
    }

    fun FloatArray.toVectorAllocPointer(): CPointer<Vector<FloatVarOf<Float>>> {
        return toVectorAlloc().ptr
    }

    // Copies the array into a native Vector whose element buffer is allocated in this scope.
    public fun DoubleArray.toVectorAllocCValue(): CValue<Vector<DoubleVarOf<Double>>> {
        val size: Int = this.size
        val capacity: Int = size
        val cValue: CValue<Vector<DoubleVarOf<Double>>> = zeroValue<Vector<DoubleVarOf<Double>>>()
        // Inside memScoped, memScope names the temporary scope, not this one, which is why the
        // buffer below is qualified with this@MemScope.
        return memScoped {
            // Places the zero value in the temporary scope so the Vector fields can be written in
            // place.
            val ptr: CPointer<Vector<DoubleVarOf<Double>>> = cValue.placeTo(memScope)
            val value: Vector<DoubleVarOf<Double>> = ptr.pointed
            // The buffer is taken from this arena, so it outlives the temporary scope that holds
            // the struct.
            val array: CPointer<DoubleVarOf<Double>> = this@MemScope.allocArray<DoubleVarOf<Double>>(capacity)
            value.array = array
            value.size = size
            value.capacity = capacity
            value.forEachIndexed { index, element ->
                val builder = CIterable.Builder(index, element)
                builder.element.value = this@toVectorAllocCValue[builder.index]
            }
            // Reads the filled struct as a value, which becomes the result of memScoped.
            value.readValue()
        }
    }

// Allocation helpers that copy a DoubleArray into native memory as a Vector of
// DoubleVarOf elements, and the pointer wrapper built on top of that copy.

    fun DoubleArray.toVectorAlloc(): Vector<DoubleVarOf<Double>> {
        val size: Int = this.size
        val capacity: Int = size
        // Names this scope as the placement for both the struct and its buffer, matching the bare
        // calls elsewhere.
        val native: NativePlacement = this@MemScope
        val vector: Vector<DoubleVarOf<Double>> = native.alloc<Vector<DoubleVarOf<Double>>>()
        vector.array = native.allocArray<DoubleVarOf<Double>>(capacity)
        vector.size = size
        vector.capacity = capacity
        // Copy each array element into the matching native slot.
        vector.forEachIndexed { index, element ->
            element.value = this@toVectorAlloc[index]
        }
        // The Vector's size and capacity equal the input length, and every slot holds the matching
        // double.
        return vector
    }

    fun DoubleArray.toVectorAllocPointer(): CPointer<Vector<DoubleVarOf<Double>>> {
        return toVectorAlloc().ptr
    }

// Helpers that copy a String into a native Vector of bytes, one returning the
// Vector as a CValue and one returning the Vector itself.

    public fun String.toVectorAllocCValue(): CValue<Vector<ByteVarOf<Byte>>> {
        val cString = this.cstr
        // The byte array is allocated in this scope, so it outlives the copied struct value.
        val vectorCValue = cValue<Vector<ByteVarOf<Byte>>> {
            // One byte per encoded byte, terminator included, so "ab" gives a 3-byte buffer.
            array = allocArray<ByteVarOf<Byte>>(cString.size)
            size = cString.size
            capacity = cString.size
            cString.place(array.reinterpret<ByteVarOf<Byte>>())
        }
        // The returned value points at the buffer filled by place just above.
        return vectorCValue
    }

    public fun String.toVectorAlloc(): Vector<ByteVarOf<Byte>> {
        val cString = this.cstr
        val vector = alloc<Vector<ByteVarOf<Byte>>>()

        // The buffer length, size and capacity are all the encoded byte count, terminator
        // included.
        vector.array = allocArray<ByteVarOf<Byte>>(cString.size)
        vector.size = cString.size
        vector.capacity = cString.size
        // place writes the encoded string into the buffer through a byte-pointer view.
        cString.place(vector.array.reinterpret<ByteVarOf<Byte>>())

        return vector
    }

    fun String.toVectorAllocPointer(): CPointer<Vector<ByteVarOf<Byte>>> {
        return this.toVectorAlloc().ptr
    }

    // The byte buffer is allocated in this scope; the returned vector value points into it.
    fun String.toUnsignedVectorAllocCValue(): CValue<Vector<UByteVarOf<UByte>>> {
        val cString = this.cstr
        return cValue<Vector<UByteVarOf<UByte>>> {
            array = allocArray<UByteVarOf<UByte>>(cString.size)
            size = cString.size
            capacity = cString.size
            // Writes the encoded bytes, terminator included, into the unsigned buffer.
            cString.place(array.reinterpret())
        }
    }

    fun String.toUnsignedVectorAlloc(): Vector<UByteVarOf<UByte>> {
        val cString = cstr

        val vector = alloc<Vector<UByteVarOf<UByte>>>()

        // The C string's size includes its null terminator.
        val length = cString.size
        // An empty string still gives a 1-byte buffer, because the terminator counts.
        vector.array = allocArray<UByteVarOf<UByte>>(length)

        vector.size = cString.size
        vector.capacity = cString.size

        // Views the unsigned buffer as bytes so that place can write into it.
        val cArray: CPointer<ByteVar> = vector.array.reinterpret()

        // Fills the whole buffer, so its last byte is the terminator.
        cString.place(cArray)

        return vector

    }

    fun String.toUnsignedVectorAllocPointer(): CPointer<Vector<UByteVarOf<UByte>>> {
        return toUnsignedVectorAlloc().ptr

    }

    /**
     * Converts a collection of strings into a native vector of C string pointers
     * and returns it as a value. The pointer array and the C strings live in this scope.
     */
    @JvmName("toVectorOfStringsAllocCValue")
    fun Collection<String>.toVectorAllocCValue(): CValue<Vector<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>> =
        cValue {
            array = allocArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>(this@toVectorAllocCValue.size)
            size = this@toVectorAllocCValue.size
            capacity = this@toVectorAllocCValue.size
            // Each string's C copy is placed in this scope, and its address is stored at the same
            // index.
            this@toVectorAllocCValue.forEachIndexed { index, string ->
                array[index] = string.cstr.getPointer(memScope).reinterpret()
            }
        }


    /**
     * Allocates a kotlin class structure (Vector) that wraps a native array of
     * native strings (null-terminated char pointers) built from the given strings.
     */
    @JvmName("toVectorOfStringsAlloc")
    fun Collection<String>.toVectorAlloc(): Vector<CPointerVarOf<CPointer<ByteVarOf<Byte>>>> =
        this@MemScope.alloc<Vector<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>> {
            // The pointer array has one slot per string, and size and capacity both equal the
            // count.
            this.array = this@MemScope.allocArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>(this@toVectorAlloc.size)
            this.size = this@toVectorAlloc.size
            this.capacity = this@toVectorAlloc.size
            // Each string is copied into memory owned by memScope.
            this@toVectorAlloc.forEachIndexed { i: Int, str: String ->
                this.array[i] = str.cstr.`getPointer`(memScope).reinterpret()
            }
        }

    /**
     * This function allocates a vector from a collection of string objects; it then returns
     * a pointer to the allocated vector.
     */
    @JvmName("toVectorOfStringsAllocPointer")
    fun Collection<String>.toVectorAllocPointer(): CPointer<Vector<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>> =
        this@toVectorAllocPointer.toVectorAlloc().ptr

    /**
     * Builds a native vector of C strings from the collection and returns it as a value.
     * The pointer array and the strings are allocated in this scope.
     */
    @JvmName("toUnsignedVectorOfStringsAllocCValue")
    fun Collection<String>.toUnsignedVectorAllocCValue(): CValue<Vector<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>> {
        val collection = this
        return cValue<Vector<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>> {
            // The pointer array and the C strings both come from this scope.
            array = this@MemScope.allocArray<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>(collection.size)
            size = collection.size
            capacity = collection.size
            collection.forEachIndexed { index, string ->
                array[index] = string.cstr.getPointer(memScope).reinterpret()
            }
        }
    }

    @JvmName("toUnsignedVectorOfStringsAlloc")
    fun Collection<String>.toUnsignedVectorAlloc(): Vector<CPointerVarOf<CPointer<UByteVarOf<UByte>>>> {
        val v: Vector<CPointerVarOf<CPointer<UByteVarOf<UByte>>>> = alloc()
        val array = allocArray<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>(size)
        v.array = array
        v.size = size
        v.capacity = size
        // Fills the pointer slots one by one in iteration order, each with the address of that
        // string's C copy.
        forEachIndexed { idx, s ->
            // bien conserver le pointer avec le MemScope
            val pointer : CPointer<CPointerVarOf<CPointer<UByteVarOf<UByte>>>> =
                (v.array + idx)!!
            // plus steps idx slots along the pointer array, and the slot there receives the
            // string's address, retyped as an unsigned byte pointer.
            pointer.pointed.value =
                s.cstr.getPointer(memScope).reinterpret()

        }
        return v
    }

    @JvmName("toUnsignedVectorOfStringsAllocPointer")
    fun Collection<String>.toUnsignedVectorAllocPointer(): CPointer<Vector<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>> {
        val v =  toUnsignedVectorAlloc()
        return v.ptr
    }

    @JvmName("toVectorOfPointersAllocCValue")
    fun <T : CPointed> Collection<CPointer<T>>.toVectorOfPointersAllocCValue(): CValue<Vector<CPointerVarOf<CPointer<T>>>> {
        val elementSize = sizeOf<CPointerVarOf<CPointer<T>>>().toInt()
        val vectorSize = sizeOf<Vector<CPointerVarOf<CPointer<T>>>>().toInt()
        val vectorAlign = alignOf<Vector<CPointerVarOf<CPointer<T>>>>()
        // A zero-filled Vector value of the exact struct size and alignment, placed in the
        // temporary scope below.
        val val1: CValue<Vector<CPointerVarOf<CPointer<T>>>> = ZeroValue(vectorSize, vectorAlign)
        // Holds only the struct while it is filled. It is cleared in the finally block after the
        // value is read.
        val val2 = com.talveno.kotlinx.cinterop.MemScope()
        try {
            val vector = val1.placeTo(val2.memScope).pointed
            // The pointer array itself lives in this arena, so it outlives the temporary scope.
            val val5 = allocArray<CPointerVarOf<CPointer<T>>>(this.size)
            vector.array = val5
            vector.size = this.size
            vector.capacity = this.size
            // Each slot's address is the array base plus elementSize times index. A null from
            // interpretCPointer raises IllegalStateException.
            this.forEachIndexed { index, element ->
                val val6 = elementSize * index
                val val7 = vector.array.rawValue + val6.toLong()
                val val8 = interpretCPointer<CPointerVarOf<CPointer<T>>>(val7)
                if (val8 == null) throw IllegalStateException("unsafePlus does not expect null pointers.")
                // Writes the collection pointer's raw address straight into the slot.
                nativeMemUtils.putNativePtr(val8.pointed, element.rawValue)
            }
            // The value is read before finally clears the temporary scope, while the pointer array
            // stays in this arena.
            return vector.readValue()
        } finally {
            val2.clearImpl()
        }
    }

    /**
     * Allocates a [Vector] in this scope whose elements are the pointers of this collection.
     */
    @JvmName(name = "toVectorOfPointersAlloc")
    public inline fun <T : CPointed> Collection<CPointer<T>>.toVectorAlloc(): Vector<CPointerVarOf<CPointer<T>>> {
        val elementSize = sizeOf<CPointerVarOf<CPointer<T>>>().toInt()
        return unsafeAlloc<Vector<CPointerVarOf<CPointer<T>>>> {
            array = allocArray<CPointerVarOf<CPointer<T>>>(this@toVectorAlloc.size)

            data@ size = this@toVectorAlloc.size
            capacity = this@toVectorAlloc.size
            // Stores each pointer in the slot at byte offset elementSize times index.
            this@toVectorAlloc.forEachIndexed { index, element ->
                val targetElement = array.unsafePlus(elementSize * index).pointed
                targetElement.value = element
            }
        }
    }

    /**
     * Copies the pointers of this collection into a newly allocated native vector.
     */
    @JvmName("toVectorOfPointersAllocPointer")
    public fun <T : CPointed> Collection<CPointer<T>>.toVectorAllocPointer(): CPointer<Vector<CPointerVarOf<CPointer<T>>>> {
        val elementSize = sizeOf<CPointerVarOf<CPointer<T>>>().toInt()
        val vec = alloc<Vector<CPointerVarOf<CPointer<T>>>>().apply {
            // The raw block is sized as the pointer slot size times the count, aligned for
            // pointers, and retyped as a pointer to the first slot.
            this.array = alloc(
                sizeOf<CPointerVarOf<CPointer<T>>>() * this@toVectorAllocPointer.size.toLong(),
                alignOf<CPointerVarOf<CPointer<T>>>()
            ).reinterpret<CPointerVarOf<CPointer<T>>>().ptr
            this.size = this@toVectorAllocPointer.size
            this.capacity = this@toVectorAllocPointer.size
        }

        // Writes each pointer into its slot after the Vector is fully set up, then returns the
        // Vector's address.
        this.forEachIndexed { i, element ->
            vec.array.unsafePlus(elementSize * i).pointed.value = element
        }

        return vec.ptr
    }

    // Copies the elements into an array allocated in this scope and returns a Vector value
    // that points to it; the array lives as long as this scope.
    inline fun <reified T : CVariable> Collection<T>.toVectorAllocCValue(): CValue<Vector<T>> {
        val elementSize = sizeOf<T>().toInt()
        return cValue {
            array = this@MemScope.allocArray<T>(this@toVectorAllocCValue.size)
            size = this@toVectorAllocCValue.size
            capacity = this@toVectorAllocCValue.size
            // Copies each element's bytes into the slot at byte offset elementSize times index.
            this@toVectorAllocCValue.forEachIndexed { index, element ->
                val targetElement = array.unsafePlus(elementSize * index).pointed
                copyMemory(targetElement, elementSize, element)
            }
        }
    }

    public inline fun <reified T : CVariable> Collection<T>.toVectorAlloc(): Vector<T> {
        // The byte size of one element, used as the stride when copying below.
        val len = sizeOf<T>().toInt()
        val vector = alloc<Vector<T>>()
        vector.array = allocArray<T>(this.size)
        vector.size = this.size
        vector.capacity = this.size

        // Copy each element's bytes into its slot of the freshly allocated array.
        forEachIndexed { index, value ->
            val target = vector.array.unsafePlus(index * len).pointed
            // copyMemory copies len bytes from the element into its slot, so for 8-byte elements
            // index 3 starts at byte 24.
            copyMemory(target, len, value)
        }
        return vector
    }

    // Copies the collection into a native vector allocated in this scope and returns a pointer to that vector.
    inline fun <reified T : CVariable> Collection<T>.toVectorAllocPointer(): CPointer<Vector<T>> {
        val elementSizeInBytes = sizeOf<T>().toInt()

        val vector: Vector<T> = alloc()

        vector.array = allocArray<T>(size)
        vector.size = size
        vector.capacity = size
        // Computes each slot address from the raw array base, fails through error on a null
        // result, then copies the element's bytes there.
        forEachIndexed { index, t ->
            // Byte-wise copy of each element into its slot of the native array.
            val target = (interpretCPointer<T>(vector.array.rawValue + (index * elementSizeInBytes).toLong())
                ?: error("unsafePlus does not expect null pointers.")).pointed
            copyMemory(target, elementSizeInBytes, t)
        }

        // Returns the address of the Vector, whose size and capacity both equal the collection
        // size.
        return vector.ptr
    }
}
