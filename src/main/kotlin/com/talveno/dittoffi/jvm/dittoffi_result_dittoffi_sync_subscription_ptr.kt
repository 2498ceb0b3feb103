/*
 * Maps a native result struct holding two pointer fields, error and success, onto Kotlin
 * properties that read and write raw memory at rawPtr plus a per-field offset. The companion
 * reports the struct's size and alignment, and the success property picks its offset, from a
 * switch on BitnessHelper.currentArch, so all three must agree for each architecture. Any
 * architecture code outside 0 to 3 throws IllegalStateException when these values are computed.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.interpretPointed
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.rawValue

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

@CNaturalStruct("error",
											"success"
											)
class dittoffi_result_dittoffi_sync_subscription_ptr(rawPtr: com.talveno.kotlinx.cinterop.NativePtr)
	: CStructVar(rawPtr)
	{
		@Deprecated(
			"Use sizeOf<T>() or alignOf<T>() instead.",
            ReplaceWith("", imports = []),
        level = DeprecationLevel.WARNING)
		// Struct size and alignment depend on the pointer width of the running architecture.
		companion object: CStructVar.Type(
			when (BitnessHelper.currentArch.toInt()) {
		/**
		 * Two pointers of 8 bytes each give 16 on 64-bit targets, and two of 4 bytes give 8 on
		 * 32-bit ones.
		 */
		0 /* arm64-v8a */ -> 16L
		1 /* armeabi-v7a */ -> 8L
		3 /* x86_64 */ -> 16L
		2 /* x86 */ -> 8L
		else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
	},
			when (BitnessHelper.currentArch.toInt()) {
		// Alignment equals the width of one pointer.
		0 /* arm64-v8a */ -> 8
		1 /* armeabi-v7a */ -> 4
		3 /* x86_64 */ -> 8
		2 /* x86 */ -> 4
		else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
	}) {
			}


		/**
		 * Sits at offset 0, so it needs no architecture switch; the getter reads the pointer-sized
		 * word there and wraps it as a typed pointer.
		 */
		var error: CPointer<dittoffi_error>?
			get() {
				return run {
					val offset = (0L)
					val ptr = this.rawPtr + offset
					interpretCPointer<dittoffi_error>(com.talveno.kotlinx.cinterop.nativeMemUtils.getNativePtr(interpretPointed<CPointerVarOf<CPointer<dittoffi_error>>>(ptr)))
				}
			}

			set(value) {
				return run {
					val offset = (0L)
					val ptr = this.rawPtr + offset
					com.talveno.kotlinx.cinterop.nativeMemUtils.putNativePtr(interpretPointed<CPointerVarOf<CPointer<dittoffi_error>>>(ptr), value.rawValue)
				}
			}

		var success: CPointer<dittoffi_sync_subscription>?
			get() {
				return run {
					// success follows error directly, so its offset is one pointer width: 8 on
					// arm64-v8a and x86_64, 4 on armeabi-v7a and x86.
					val offset = when (BitnessHelper.currentArch.toInt()) {
		0 /* arm64-v8a */ -> 8L
		1 /* armeabi-v7a */ -> 4L
		3 /* x86_64 */ -> 8L
		2 /* x86 */ -> 4L
		else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
	}
					val ptr = this.rawPtr + offset
					interpretCPointer<dittoffi_sync_subscription>(com.talveno.kotlinx.cinterop.nativeMemUtils.getNativePtr(interpretPointed<CPointerVarOf<CPointer<dittoffi_sync_subscription>>>(ptr)))
				}
			}

			set(value) {
				return run {
					// Must match the getter's table, or writes would land where reads do not look.
					val offset = when (BitnessHelper.currentArch.toInt()) {
		0 /* arm64-v8a */ -> 8L
		1 /* armeabi-v7a */ -> 4L
		3 /* x86_64 */ -> 8L
		2 /* x86 */ -> 4L
		else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
	}
					val ptr = this.rawPtr + offset
					com.talveno.kotlinx.cinterop.nativeMemUtils.putNativePtr(interpretPointed<CPointerVarOf<CPointer<dittoffi_sync_subscription>>>(ptr), value.rawValue)
				}
				}

		}
