/*
 * Gives Kotlin typed access to a native callback-parameter struct located at a raw pointer. Each
 * property views this memory as the jvm-side c_cb_params layout, picks its field and reinterprets
 * that field as the Kotlin vector or array type. The companion gives the struct's size and
 * alignment and builds a by-value struct from seven fields. The set overloads copy a whole
 * struct's bytes into place.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDocument
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import kotlin.ULong

@CNaturalStruct(fieldNames = ["documents", "is_initial", "old_documents", "insertions", "deletions", "updates", "moves"])
@DittoFfiDeclaration
class c_cb_params(
    rawPtr: NativePtr
) : CStructVar(rawPtr) {

    /**
     * Size and alignment come from the jvm-side layout, so any allocation made through this Type
     * matches the offsets the field getters use.
     */
    companion object : CStructVar.Type(com.talveno.dittoffi.jvm.c_cb_params.size, com.talveno.dittoffi.jvm.c_cb_params.align) {
		fun cValue(
			documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
			is_initial: Boolean,
			old_documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
			insertions: CValue<DynamicArray<ULongVarOf<ULong>>>,
			deletions: CValue<DynamicArray<ULongVarOf<ULong>>>,
			updates: CValue<DynamicArray<ULongVarOf<ULong>>>,
			moves: CValue<DynamicArray<ULongVarOf<ULong>>>
		): CValue<c_cb_params> {
			// The block fills a temporary struct and returns it as a value, and each set call
			// copies the argument into its field.
			return com.talveno.kotlinx.cinterop.cValue<c_cb_params> {
				this.documents.set(documents)
				this.is_initial = is_initial
				this.old_documents.set(old_documents)
				this.insertions.set(insertions)
				this.deletions.set(deletions)
				this.updates.set(updates)
				this.moves.set(moves)
			}
		}
    }

    // Field access goes through the JVM-side struct layout.
    val documents: Vector<CPointerVarOf<CPointer<CDocument>>>
         get() = reinterpret<com.talveno.dittoffi.jvm.c_cb_params>().documents.reinterpret<Vector<CPointerVarOf<CPointer<CDocument>>>>()

    /**
     * is_initial is the only var, and the other properties are read-only views over this memory.
     */
    var is_initial: Boolean
         get() = reinterpret<com.talveno.dittoffi.jvm.c_cb_params>().is_initial
         set(newValue) {
			reinterpret<com.talveno.dittoffi.jvm.c_cb_params>().is_initial = newValue
		}

    val old_documents: Vector<CPointerVarOf<CPointer<CDocument>>>
         get() = reinterpret<com.talveno.dittoffi.jvm.c_cb_params>().old_documents.reinterpret<Vector<CPointerVarOf<CPointer<CDocument>>>>()

    val insertions: DynamicArray<ULongVarOf<ULong>>
         get() = reinterpret<com.talveno.dittoffi.jvm.c_cb_params>().insertions.reinterpret<DynamicArray<ULongVarOf<ULong>>>()

    val deletions: DynamicArray<ULongVarOf<ULong>>
         get() = reinterpret<com.talveno.dittoffi.jvm.c_cb_params>().deletions.reinterpret<DynamicArray<ULongVarOf<ULong>>>()

    val updates: DynamicArray<ULongVarOf<ULong>>
         get() = reinterpret<com.talveno.dittoffi.jvm.c_cb_params>().updates.reinterpret<DynamicArray<ULongVarOf<ULong>>>()

    val moves: DynamicArray<ULongVarOf<ULong>>
         get() = reinterpret<com.talveno.dittoffi.jvm.c_cb_params>().moves.reinterpret<DynamicArray<ULongVarOf<ULong>>>()

    /**
     * Copies sizeOf<c_cb_params>() bytes between the two structs, so both must cover at least that
     * many bytes.
     */
    fun set(value: c_cb_params) = copyMemory(this, sizeOf<c_cb_params>().toInt(), value)
    /**
     * placeTo puts the value in memScoped memory, which is freed when the block ends, so the copy
     * has to finish inside it.
     */
    fun set(value: CValue<c_cb_params>) = memScoped {
		set(value.placeTo(this).pointed)
	}
    fun set(value: CPointer<c_cb_params>) = set(value.pointed)
}
