package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue

object jvm {
    /**
     * Fetches the complete attachment data. The result struct is allocated on the native heap,
     * copied out by value and freed again before returning.
     */
    @JvmStatic
    public fun ditto_get_complete_attachment_data(ditto: CValuesRef<CDitto>?, handle: CValuesRef<AttachmentHandle>?):
            CValue<AttachmentDataResult> = memScoped  {
        val _result = nativeHeap.alloc< AttachmentDataResult>()
        try {
            // These pointers come from memScope and stay valid only until the block ends. A null
            // argument is passed on as a null raw pointer.
            kniBridge78((ditto)?.getPointer(memScope).rawValue, (handle)?.getPointer(memScope).rawValue,
                    _result.rawPtr)
            // readValue copies the struct into a CValue before the finally frees the native
            // allocation, so the returned value never points into freed memory.
            _result.readValue()
        } finally {
            // Runs even if the bridge call or the copy throws, so the result struct is never
            // leaked.
            nativeHeap.free(_result)
        }
    }

    /**
     * Returns the path of the complete attachment as a C string pointer, or null.
     */
    @JvmStatic
    public fun ditto_get_complete_attachment_path(ditto: CValuesRef<CDitto>?, handle: CValuesRef<AttachmentHandle>?):
            CPointer<ByteVarOf<Byte>>? = memScoped  {
        // interpretCPointer yields null when the native call returns a null address.
        interpretCPointer<ByteVarOf<Byte>>(kniBridge79((ditto)?.getPointer(memScope).rawValue,
                (handle)?.getPointer(memScope).rawValue))
    }

    /**
     * Returns the SDK version as a C string pointer, or null.
     */
    @JvmStatic
    public fun ditto_get_sdk_version(): CPointer<ByteVarOf<Byte>>? {
        return interpretCPointer<ByteVarOf<Byte>>(kniBridge80())
    }

    /**
     * Constructs a "manual" identity config from the given string.
     */
    @JvmStatic
    public fun ditto_identity_config_make_manual(manual_identity_str: String?):
            CValue<IdentityConfigResult> = memScoped  {
        val _result = nativeHeap.alloc< IdentityConfigResult>()
        try {
            // The C string copy lives in memScope and is freed once this block returns.
            kniBridge81(manual_identity_str?.cstr?.getPointer(memScope).rawValue, _result.rawPtr)
            _result.readValue()
        } finally {
            nativeHeap.free(_result)
        }
    }

    /**
     * Constructs a "manual" identity config from a base64 encoded CBOR config.
     */
    @JvmStatic
    public fun ditto_identity_config_make_manual_v0(_config_cbor_b64: String?):
            CValue<IdentityConfigResult> = memScoped  {
        val _result = nativeHeap.alloc< IdentityConfigResult>()
        try {
            kniBridge82(_config_cbor_b64?.cstr?.getPointer(memScope).rawValue, _result.rawPtr)
            _result.readValue()
        } finally {
            nativeHeap.free(_result)
        }
    }
}
