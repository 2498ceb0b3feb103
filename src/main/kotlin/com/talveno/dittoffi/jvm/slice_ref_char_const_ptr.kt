/*
 * Wraps a native struct at a raw address as a pointer to a run of pointers to byte data, plus a
 * length. Both fields are read and written in place through memberAt. The length offset, and the
 * companion's size and alignment, are all chosen from BitnessHelper.currentArch.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value
import com.talveno.kotlinx.cinterop.size_t_value

@CNaturalStruct("ptr","len")
class slice_ref_char_const_ptr(rawPtr:Long): CStructVar(rawPtr) {
	var ptr: CPointer<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>?
	get() {
	   // ptr sits at offset 0, and its value points to the first element of the run.
	   return memberAt<CPointerVarOf<CPointer<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>>(0L).value
	}
	set(fieldValue) {
	   memberAt<CPointerVarOf<CPointer<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>>(0L).value = fieldValue
	}
	
	// The offset of len follows the pointer width of the current architecture.
	var len: ULong 
	get() {
	    // Arch codes 0 and 3 read len at byte 8, and codes 1 and 2 read it at byte 4. Any other
	    // code throws on every access.
	    return memberAt<ULongVarOf<ULong>>(when(BitnessHelper.currentArch){
	                    0.toUByte() -> 8L
	                    1.toUByte() -> 4L
	                	 3.toUByte() -> 8L
	                    2.toUByte() -> 4L
	                    else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
	                }).size_t_value
	}
	set(fieldValue) {
	    // This table must match the getter's, or writes land where reads do not look.
	    memberAt<ULongVarOf<ULong>>(when(BitnessHelper.currentArch){
	                    0.toUByte() -> 8L
	                    1.toUByte() -> 4L
	                	 3.toUByte() -> 8L
	                    2.toUByte() -> 4L
	                    else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
	                }).size_t_value = fieldValue
	}
	
	@Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
	companion object Companion : Type(size = when(BitnessHelper.currentArch){
	                0.toUByte() -> 16L
	                1.toUByte() -> 8L
	            	 3.toUByte() -> 16L
	                2.toUByte() -> 8L
	                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
	            }, align = when(BitnessHelper.currentArch){
	                 0.toUByte() -> 8
	                 1.toUByte() -> 4
	                3.toUByte() -> 8
	                 2.toUByte() -> 4
	                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
	            })
}
