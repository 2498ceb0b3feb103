@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue

// Struct results are written by the native bridge into a temporary native-heap
// allocation, copied out as a CValue and then freed.

public fun dittoffi_bytes_copied_from_slice(slice: CValue<slice_ref_uint8>): CValue<Bytes> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<Bytes>()
        try {
            // The argument's pointer comes from memScope and stays valid only until the memScoped
            // block exits.
            kniBridge184(slice.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            // readValue copies the struct out before the finally block frees its native storage,
            // so the returned CValue stays valid.
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

public fun dittoffi_bytes_double_box_byte_slice(slice: CValue<slice_boxed_uint8>): CPointer<slice_boxed_uint8>? {
    memScoped {
        // A null address from the bridge becomes a null result.
        return interpretCPointer<slice_boxed_uint8>(kniBridge185(slice.getPointer(memScope).rawValue))
    }
}

public fun dittoffi_bytes_double_boxed_byte_slice_free(boxed: CValuesRef<slice_boxed_uint8>?) {
    memScoped {
        // A null argument reaches the bridge as a null pointer.
        kniBridge186(boxed?.getPointer(memScope).rawValue)
    }
}

public fun dittoffi_bytes_drop(bytes: CValuesRef<Bytes>?) {
    memScoped {
        kniBridge187(bytes?.getPointer(memScope).rawValue)
    }
}

public fun dittoffi_bytes_option_none(): CValue<Bytes> {
    // No memScoped is needed here because there is no struct argument to pin.
    val kniRetVal = nativeHeap.alloc<Bytes>()
    try {
        kniBridge188(kniRetVal.rawPtr)
        return kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

public fun dittoffi_bytes_option_some(bytes: CValue<Bytes>): CValue<Bytes> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<Bytes>()
        try {
            kniBridge189(bytes.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}
