/*
 * Gives Kotlin typed access to a native table of four function pointers, each taking a
 * CPointer<Erased>?. Slots are pointer-sized and laid out in declaration order. Architecture codes
 * 0 and 3 use 8-byte slots and codes 1 and 2 use 4-byte slots. Any other code makes error() throw,
 * both when the size and alignment are set up and on every field access.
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

import kotlin.UByte

/**
 * The listed names follow the field offsets in order, from slot 0 to slot 3.
 */
@CNaturalStruct(
    "release_vptr",
    "retain_vptr",
    "topic",
    "reliability",
)
/**
 * Every property reads or writes the native memory at rawPtr through memberAt, so no Kotlin copy
 * of the table exists.
 */
class IAcceptorVTable(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CStructVar.Type(
        size = when (BitnessHelper.currentArch.toInt()) {
            /**
             * Size is four slots times the pointer width: 4 × 8 = 32 for codes 3 and 0, and 4 × 4
             * = 16 for codes 2 and 1.
             */
            3 -> 32L
            2 -> 16L
            0 -> 32L
            1 -> 16L
            else -> error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
        },
        align = when (BitnessHelper.currentArch.toInt()) {
            // Alignment equals the pointer width, so the 8-byte slots land on 8-byte boundaries.
            3 -> 8
            2 -> 4
            0 -> 8
            1 -> 4
            else -> error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
        }
    )

    /**
     * Slot 0 starts at offset 0 on every architecture, so this field needs no per-architecture
     * offset.
     */
    var release_vptr: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> Unit>>>>(0L).value
        set(value) {
            // Writing null here stores a null function pointer into the native table.
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> Unit>>>>(0L).value = value
        }

    /**
     * Slot 1 sits one pointer width in, at 8 or 4 bytes.
     */
    var retain_vptr: CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>>>(
            when (BitnessHelper.currentArch.toInt()) {
                3 -> 8L
                2 -> 4L
                0 -> 8L
                1 -> 4L
                else -> error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
            }
        ).value
        set(value) {
            // This setter's offsets must stay identical to the getter's, or reads and writes would
            // hit different slots.
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>>>(
                when (BitnessHelper.currentArch.toInt()) {
                    3 -> 8L
                    2 -> 4L
                    0 -> 8L
                    1 -> 4L
                    else -> error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
                }
            ).value = value
        }

    /**
     * Slot 2 sits at twice the pointer width, so 2 × 8 = 16 or 2 × 4 = 8.
     */
    var topic: CPointer<CFunction<(CPointer<Erased>?) -> CValue<Topic>>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CValue<Topic>>>>>(
            when (BitnessHelper.currentArch.toInt()) {
                3 -> 16L
                2 -> 8L
                0 -> 16L
                1 -> 8L
                else -> error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
            }
        ).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CValue<Topic>>>>>(
                when (BitnessHelper.currentArch.toInt()) {
                    3 -> 16L
                    2 -> 8L
                    0 -> 16L
                    1 -> 8L
                    else -> error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
                }
            ).value = value
        }

    /**
     * Slot 3 is the last one: at 24 + 8 = 32 or 12 + 4 = 16 it ends exactly at the companion's
     * size.
     */
    var reliability: CPointer<CFunction<(CPointer<Erased>?) -> UByte>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> UByte>>>>(
            when (BitnessHelper.currentArch.toInt()) {
                3 -> 24L
                2 -> 12L
                0 -> 24L
                1 -> 12L
                else -> error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
            }
        ).value
        set(value) {
            // The offset is recomputed on every write, as in the getter, so the same architecture
            // check runs again here.
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> UByte>>>>(
                when (BitnessHelper.currentArch.toInt()) {
                    3 -> 24L
                    2 -> 12L
                    0 -> 24L
                    1 -> 12L
                    else -> error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
                }
            ).value = value
        }
}
