package com.talveno.dittoffi.jvm

/**
 * All four values are evaluated before one is chosen; any currentArch other than 0 to 3 throws
 * IllegalStateException.
 */
internal fun <T> architectureDependent(
    arm64_v8a: T,
    armeabi_v7a: T,
    x86: T,
    x86_64: T
): T = when (BitnessHelper.currentArch) {
    0.toUByte() -> arm64_v8a
    1.toUByte() -> armeabi_v7a
    2.toUByte() -> x86
    3.toUByte() -> x86_64
    else -> {
        error("Unsupported architecture ${BitnessHelper.currentArch}!")
    }
}

/**
 * Only the chosen lambda runs, so costly or arch-specific work stays unevaluated elsewhere.
 */
internal fun <T> architectureDependentRun(
    arm64_v8a: () -> T,
    armeabi_v7a: () -> T,
    x86: () -> T,
    x86_64: () -> T
): T = when(BitnessHelper.currentArch) {
    0.toUByte() -> arm64_v8a()
    1.toUByte() -> armeabi_v7a()
    2.toUByte() -> x86()
    3.toUByte() -> x86_64()
    else -> {
        error("Unsupported architecture ${BitnessHelper.currentArch}!")
    }
}
