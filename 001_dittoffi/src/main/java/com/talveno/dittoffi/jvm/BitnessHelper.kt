package com.talveno.dittoffi.jvm

internal object BitnessHelper {
    const val arm32: UByte = 1u
    const val arm64: UByte = 0u
    const val x86: UByte = 2u
    const val x86_64: UByte = 3u
    val currentArch: UByte

    init {
        // This is resolved once, on first use. An unrecognized os.arch throws here, so none of the
        // struct layouts can be used.
        currentArch = when (val arch =  System.getProperty("os.arch")) {
            "armv7l", "armeabi" -> arm32
            "aarch64", "arm64" -> arm64
            "x86", "i686" -> x86
            "x86_64", "amd64" -> x86_64
            else -> throw IllegalStateException("Unsupported architecture arch: $arch")
        }
    }
}
