/*
 * Lays a three-slot native function-pointer table (release, retain and a connecting callback) over
 * a raw native address. The struct's size, its alignment and each member's offset are chosen from
 * the architecture code in BitnessHelper. On codes 0 and 3 each slot is 8 bytes wide, and on codes
 * 1 and 2 it is 4. Each property reads or writes its pointer in place through memberAt, so writes
 * go straight to the native memory. An unknown code throws as soon as a size, an alignment or a
 * non-zero offset is computed.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

// Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64.
@CNaturalStruct("release_vptr", "retain_vptr", "on_connecting")
public class FfiConnectionRequestHandlerVTable(rawPtr: NativePtr) : CStructVar(rawPtr) {
    /**
     * Any use of the companion draws a compile warning that points to sizeOf or alignOf, but the
     * companion still supplies the layout.
     */
    @Deprecated(
        message = "Use sizeOf<T>() or alignOf<T>() instead.",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith("")
    )
    /**
     * The size is three pointer slots, so 3 × 8 = 24 on 64-bit codes and 3 × 4 = 12 on 32-bit
     * codes, and the alignment equals the pointer width.
     */
    public companion object : CStructVar.Type(
        size = when (BitnessHelper.currentArch.toUByte()) {
            0.toUByte() -> {
                24
            }

            1.toUByte() -> {
                12
            }

            3.toUByte() -> {
                24
            }

            2.toUByte() -> {
                12
            }

            else -> {
                // Unmatched codes throw IllegalStateException rather than falling back to a
                // default size.
                error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
            }
        }, align = when (BitnessHelper.currentArch.toUByte()) {
            0.toUByte() -> {
                8
            }

            1.toUByte() -> {
                4
            }

            3.toUByte() -> {
                8
            }

            2.toUByte() -> {
                4
            }

            else -> {
                error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
            }
        }
    )

    /**
     * This slot sits at offset 0 on every architecture, so it needs no branch on the architecture
     * code, and it never throws for an unknown code.
     */
    public var release_vptr: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> Unit>>>>(0).value
        set(`value`) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> Unit>>>>(0).value = `value`
        }

    /**
     * The retain slot follows one pointer width in, at offset 8 on 64-bit codes and 4 on 32-bit
     * codes. The function it points to returns the erased pointer it is given, or another one.
     */
    public var retain_vptr: CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>>>(when (BitnessHelper.currentArch.toUByte())
            {
                0.toUByte() -> {
                    8
                }

                1.toUByte() -> {
                    4
                }

                3.toUByte() -> {
                    8
                }

                2.toUByte() -> {
                    4
                }

                else -> {
                    error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
                }
            }
        ).value
        set(`value`) {
            // The setter repeats the getter's offset table, so any change to the layout must be
            // made in both places.
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>?>>>>(when (BitnessHelper.currentArch.toUByte())
            {
                0.toUByte() -> {
                    8
                }

                1.toUByte() -> {
                    4
                }

                3.toUByte() -> {
                    8
                }

                2.toUByte() -> {
                    4
                }

                else -> {
                    error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
                }
            }
            ).value = `value`
        }

    /**
     * The callback slot is two pointer widths in (2 × 8 = 16 or 2 × 4 = 8), and it receives the
     * erased context together with the connection request pointer.
     */
    public var on_connecting: CPointer<CFunction<(CPointer<Erased>?, CPointer<dittoffi_connection_request>?) ->
    Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?, CPointer<dittoffi_connection_request>?) ->
                Unit>>>>(when (BitnessHelper.currentArch.toUByte())
            {
                0.toUByte() -> {
                    16
                }

                1.toUByte() -> {
                    8
                }

                3.toUByte() -> {
                    16
                }

                2.toUByte() -> {
                    8
                }

                else -> {
                    error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
                }
            }
        ).value
        set(`value`) {
            // This offset table must match the getter above, or writes would land in a different
            // slot from the one that reads come from.
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<Erased>?,
                    CPointer<dittoffi_connection_request>?) -> Unit>>>>(when
                    (BitnessHelper.currentArch.toUByte())
            {
                0.toUByte() -> {
                    16
                }

                1.toUByte() -> {
                    8
                }

                3.toUByte() -> {
                    16
                }

                2.toUByte() -> {
                    8
                }

                else -> {
                    error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
                }
            }
            ).value = `value`
        }
}
