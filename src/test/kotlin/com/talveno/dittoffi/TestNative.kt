package com.talveno.dittoffi

/** Addresses of the C test helper's functions and globals (src/test/c), by name; 0 if absent. */
object TestNative {
    init {
        System.loadLibrary("testhelper")
    }

    @JvmStatic
    external fun symbol(name: String): Long

    /** A JNI global reference to [obj] as an address, and the object that a JNI reference stands for. */
    @JvmStatic
    external fun globalRef(obj: Any): Long

    @JvmStatic
    external fun objectAt(ref: Long): Any?
}
