@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue

fun ditto_identity_config_make_offline_playground(app_id: String?, site_id: ULong): CValue<IdentityConfigResult> {
    memScoped {
        // The result struct is written by the native side into heap memory, then copied out.
        val kniRetVal = nativeHeap.alloc<IdentityConfigResult>()
        try {
            // A null app_id passes a null pointer. Each C string lives until memScoped ends, after
            // the bridge returns. toLong keeps all 64 bits, so ULong.MAX_VALUE arrives as -1.
            kniBridge83(app_id?.cstr?.getPointer(memScope).rawValue, site_id.toLong(), kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            // This runs even if the bridge or readValue throws. The returned CValue is already a
            // copy, so freeing here leaves it intact.
            nativeHeap.free(kniRetVal)
        }
    }
}

fun ditto_identity_config_make_online_playground(app_id: String?, shared_token: String?, base_url: String?): CValue<IdentityConfigResult> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<IdentityConfigResult>()
        try {
            // Null strings pass null pointers, as in the offline variant.
            kniBridge84(
                app_id?.cstr?.getPointer(memScope).rawValue,
                shared_token?.cstr?.getPointer(memScope).rawValue,
                base_url?.cstr?.getPointer(memScope).rawValue,
                kniRetVal.rawPtr
            )
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

fun ditto_identity_config_make_online_with_authentication(app_id: String?, base_url: String?): CValue<IdentityConfigResult> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<IdentityConfigResult>()
        try {
            kniBridge85(
                app_id?.cstr?.getPointer(memScope).rawValue,
                base_url?.cstr?.getPointer(memScope).rawValue,
                kniRetVal.rawPtr
            )
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}
