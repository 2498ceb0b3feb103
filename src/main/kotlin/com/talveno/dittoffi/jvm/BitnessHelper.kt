/*
 * Detects the process's CPU architecture once, from the os.arch system property, and stores it as
 * a small code. The struct layouts and the two selector functions use this code to pick
 * per-architecture values.
 */
package com.talveno.dittoffi.jvm

@PublishedApi
internal object BitnessHelper {
    const val arm32: UByte = 1u
    const val arm64: UByte = 0u
    const val x86: UByte = 2u
    const val x86_64: UByte = 3u
    val currentArch: UByte

    /**
     * An unrecognised os.arch, such as "riscv64", reaches the else branch and fails object
     * initialisation, so every later use of BitnessHelper fails too.
     */
    init {
        currentArch = when (val arch =  System.getProperty("os.arch")) {
            "armv7l", "armeabi" -> arm32
            "aarch64", "arm64" -> arm64
            "x86", "i686" -> x86
            "x86_64", "amd64" -> x86_64
            else -> throw IllegalStateException("Unsupported architecture arch: $arch")
        }
    }
}

@PublishedApi
internal fun <T> architectureDependent(
    arm64_v8a: T,
    armeabi_v7a: T,
    x86: T,
    x86_64: T
): T = when (BitnessHelper.currentArch) {
    // These numeric cases mirror the constants above: 0 is arm64, 1 arm32, 2 x86 and 3 x86_64.
    0.toUByte() -> arm64_v8a
    1.toUByte() -> armeabi_v7a
    2.toUByte() -> x86
    3.toUByte() -> x86_64
    else -> {
        error("Unsupported architecture ${BitnessHelper.currentArch}!")
    }
}

internal fun <T> architectureDependentRun(
    arm64_v8a: () -> T,
    armeabi_v7a: () -> T,
    x86: () -> T,
    x86_64: () -> T
): T = when(BitnessHelper.currentArch) {
    // Unlike architectureDependent, which receives all four values already computed, this function
    // runs only the matching lambda.
    0.toUByte() -> arm64_v8a()
    1.toUByte() -> armeabi_v7a()
    2.toUByte() -> x86()
    3.toUByte() -> x86_64()
    else -> {
        error("Unsupported architecture ${BitnessHelper.currentArch}!")
    }
}
