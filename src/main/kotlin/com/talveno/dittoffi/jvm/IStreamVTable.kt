/*
 * Maps a native table of nine function pointers onto typed Kotlin properties that read and write
 * raw memory at rawPtr. The table is laid out as consecutive pointer-sized slots. The companion
 * reports the table's total size and alignment. Every getter and setter picks its byte offset from
 * BitnessHelper.currentArch: slots are 8 bytes wide on codes 0 and 3 and 4 bytes wide on codes 1
 * and 2. Nothing is cached on the Kotlin side, and each function pointer takes an erased pointer
 * as its first argument.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

/**
 * The names are listed in slot order, and each property below uses the same order to get its
 * offset: slot index times pointer width.
 */
@CNaturalStruct(
        "release_vptr",
        "retain_vptr",
        "peer_pubkey",
        "topic",
        "send",
        "current_status",
        "add_on_close",
        "max_send_size",
        "type_id"
)
/**
 * The wrapper only views memory that it is handed. rawPtr must cover at least 72 or 36 bytes,
 * depending on architecture, for every accessor to stay inside the table.
 */
class IStreamVTable(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Arch codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64.
    @Suppress("DEPRECATION")
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CStructVar.Type(
            when (BitnessHelper.currentArch.toInt()) {
                /**
                 * Nine 8-byte pointer slots give 9 × 8 = 72 bytes, with no padding because every
                 * slot has the same width.
                 */
                0, 3 -> 72L
                /**
                 * Nine 4-byte pointer slots give 9 × 4 = 36 bytes.
                 */
                1, 2 -> 36L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            },
            when (BitnessHelper.currentArch.toInt()) {
                // Alignment equals the pointer width, so on codes 0 and 3 the table starts on an
                // 8-byte boundary.
                0, 3 -> 8
                // On codes 1 and 2 a 4-byte boundary is enough, matching the 4-byte slots.
                1, 2 -> 4
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
    )

    /**
     * Accesses the member at offset 0 as a function pointer.
     */
    var release_vptr: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> Unit>>>>(0L).value
        set(value) {
            // Slot 0 is at offset 0 on every architecture, so it needs no architecture switch.
            // Assigning null writes a null pointer into the slot.
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> Unit>>>>(0L).value = value
        }


    /**
     * Accesses the member at offset 8 (on x86_64) or 4 (on arm32)
     * as a function pointer.
     */
    var retain_vptr: CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>>>(when (BitnessHelper.currentArch.toInt()) {
            // The offset is slot index 1 times the pointer width: 1 × 8 = 8, or 1 × 4 = 4. The
            // architecture code is read again on every access.
            0, 3 -> 8L
            1, 2 -> 4L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value
        set(value) {
            // The setter repeats the getter's offset switch, so if this slot moves, both switches
            // must change together.
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>>>(when (BitnessHelper.currentArch.toInt()) {
                0, 3 -> 8L
                1, 2 -> 4L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }).value = value
        }


    /**
     * Accesses the member at offset 16 (on x86_64) or 8 (on arm32)
     * as a function pointer.
     */
    var peer_pubkey: CPointer<CFunction<(CPointer<Erased>?) -> CValue<void_const_ptr_2_array_t>>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CValue<void_const_ptr_2_array_t>>>>>(when (BitnessHelper.currentArch.toInt()) {
            // Slot 2 is at 2 × 8 = 16 or 2 × 4 = 8. Its function returns a
            // void_const_ptr_2_array_t by value rather than a pointer to one.
            0, 3 -> 16L
            1, 2 -> 8L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CValue<void_const_ptr_2_array_t>>>>>(when (BitnessHelper.currentArch.toInt()) {
                0, 3 -> 16L
                1, 2 -> 8L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }).value = value
        }


    /**
     * Accesses the member at offset 24 (on x86_64) or 12 (on arm32)
     * as a function pointer.
     */
    var topic: CPointer<CFunction<(CPointer<Erased>?) -> CValue<Topic>>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CValue<Topic>>>>>(when (BitnessHelper.currentArch.toInt()) {
            // Slot 3 is at 3 × 8 = 24 or 3 × 4 = 12, and its function returns a Topic by value.
            0, 3 -> 24L
            1, 2 -> 12L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CValue<Topic>>>>>(when (BitnessHelper.currentArch.toInt()) {
                0, 3 -> 24L
                1, 2 -> 12L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }).value = value
        }


    /**
     * Accesses the member at offset 32 (on x86_64) or 16 (on arm32)
     * as a function pointer.
     */
    var send: CPointer<CFunction<(CPointer<Erased>?, CValue<Bytes>) -> CValue<VirtualPtr__Erased_ptr_ISendHandleVTable>>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?, CValue<Bytes>) -> CValue<VirtualPtr__Erased_ptr_ISendHandleVTable>>>>>(when (BitnessHelper.currentArch.toInt()) {
            // Slot 4 is at 4 × 8 = 32 or 4 × 4 = 16. Besides add_on_close, this is the only slot
            // with a second argument, a Bytes value, and it returns a
            // VirtualPtr__Erased_ptr_ISendHandleVTable by value.
            0, 3 -> 32L
            1, 2 -> 16L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?, CValue<Bytes>) -> CValue<VirtualPtr__Erased_ptr_ISendHandleVTable>>>>>(when (BitnessHelper.currentArch.toInt()) {
                0, 3 -> 32L
                1, 2 -> 16L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }).value = value
        }


    /**
     * Accesses the member at offset 40 (on x86_64) or 20 (on arm32)
     * as a function pointer.
     */
    var current_status: CPointer<CFunction<(CPointer<Erased>?) -> UByte>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> UByte>>>>(when (BitnessHelper.currentArch.toInt()) {
            // Slot 5 is at 5 × 8 = 40 or 5 × 4 = 20, and its function returns a single unsigned
            // byte.
            0, 3 -> 40L
            1, 2 -> 20L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> UByte>>>>(when (BitnessHelper.currentArch.toInt()) {
                0, 3 -> 40L
                1, 2 -> 20L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }).value = value
        }


    /**
     * Accesses the member at offset 48 (on x86_64) or 24 (on arm32)
     * as a function pointer.
     */
    var add_on_close: CPointer<CFunction<(CPointer<Erased>?, CValue<BoxDynFnMut1_void_StreamStatus>) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?, CValue<BoxDynFnMut1_void_StreamStatus>) -> Unit>>>>(when (BitnessHelper.currentArch.toInt()) {
            // Slot 6 is at 6 × 8 = 48 or 6 × 4 = 24. Its second argument, a
            // BoxDynFnMut1_void_StreamStatus, is passed by value.
            0, 3 -> 48L
            1, 2 -> 24L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?, CValue<BoxDynFnMut1_void_StreamStatus>) -> Unit>>>>(when (BitnessHelper.currentArch.toInt()) {
                0, 3 -> 48L
                1, 2 -> 24L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }).value = value
        }


    /**
     * Accesses the member at offset 56 (on x86_64) or 28 (on arm32)
     * as a function pointer.
     */
    var max_send_size: CPointer<CFunction<(CPointer<Erased>?) -> ULong>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> ULong>>>>(when (BitnessHelper.currentArch.toInt()) {
            // Slot 7 is at 7 × 8 = 56 or 7 × 4 = 28. The return type is ULong on every
            // architecture, regardless of slot width.
            0, 3 -> 56L
            1, 2 -> 28L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> ULong>>>>(when (BitnessHelper.currentArch.toInt()) {
                0, 3 -> 56L
                1, 2 -> 28L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }).value = value
        }


    /**
     * Accesses the member at offset 64 (on x86_64) or 32 (on arm32)
     * as a function pointer.
     */
    var type_id: CPointer<CFunction<(CPointer<Erased>?) -> ULong>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> ULong>>>>(when (BitnessHelper.currentArch.toInt()) {
            // Slot 8 is the last one, at 8 × 8 = 64 or 8 × 4 = 32. Adding one more slot width
            // gives the companion's 72 or 36, so nothing follows it in the table.
            0, 3 -> 64L
            1, 2 -> 32L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> ULong>>>>(when (BitnessHelper.currentArch.toInt()) {
                0, 3 -> 64L
                1, 2 -> 32L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }).value = value
        }

}
