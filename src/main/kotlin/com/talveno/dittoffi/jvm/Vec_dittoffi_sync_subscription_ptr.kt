/*
 * Lays a three-word native record (an element pointer, a length and a capacity) over the raw
 * memory at a given address, so Kotlin code can read and write it in place. Every offset, the
 * record size and the alignment come from the architecture that BitnessHelper reports: 8-byte
 * words on codes 0 and 3, 4-byte words on codes 1 and 2. The field accessors read the architecture
 * again on every get and set, and any other code throws IllegalStateException.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.size_t_value
import com.talveno.kotlinx.cinterop.value

import kotlin.DeprecationLevel

// Architecture codes reported by BitnessHelper: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64.
@CNaturalStruct("ptr", "len", "cap")
class Vec_dittoffi_sync_subscription_ptr(rawPtr: NativePtr) : CStructVar(rawPtr) {
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", level = DeprecationLevel.WARNING)
    companion object : CStructVar.Type(
        size = when (BitnessHelper.currentArch) {
            3.toUByte() -> 24
            2.toUByte() -> 12
            0.toUByte() -> 24
            1.toUByte() -> 12
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }.toLong(), align = when (BitnessHelper.currentArch) {
            3.toUByte() -> 8
            2.toUByte() -> 4
            0.toUByte() -> 8
            1.toUByte() -> 4
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        })

    /**
     * The element pointer sits at offset 0 on every architecture, so no per-architecture switch is
     * needed; the type allows null.
     */
    var ptr: CPointer<CPointerVarOf<CPointer<dittoffi_sync_subscription>>>?
        get() = memberAt<CPointerVarOf<CPointer<CPointerVarOf<CPointer<dittoffi_sync_subscription>>>>>(0L).value
        set(value) { memberAt<CPointerVarOf<CPointer<CPointerVarOf<CPointer<dittoffi_sync_subscription>>>>>(0L).value = value }

    var len: ULong
        get() = memberAt<ULongVarOf<ULong>>(when (BitnessHelper.currentArch) {
            3.toUByte() -> 8L
            2.toUByte() -> 4L
            0.toUByte() -> 8L
            1.toUByte() -> 4L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).size_t_value
        set(value) { memberAt<ULongVarOf<ULong>>(when (BitnessHelper.currentArch) {
            3.toUByte() -> 8L
            2.toUByte() -> 4L
            0.toUByte() -> 8L
            1.toUByte() -> 4L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).size_t_value = value }

    var cap: ULong
        get() = memberAt<ULongVarOf<ULong>>(when (BitnessHelper.currentArch) {
            3.toUByte() -> 16L
            2.toUByte() -> 8L
            0.toUByte() -> 16L
            1.toUByte() -> 8L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).size_t_value
        set(value) { memberAt<ULongVarOf<ULong>>(when (BitnessHelper.currentArch) {
            3.toUByte() -> 16L
            2.toUByte() -> 8L
            0.toUByte() -> 16L
            1.toUByte() -> 8L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).size_t_value = value }
}
