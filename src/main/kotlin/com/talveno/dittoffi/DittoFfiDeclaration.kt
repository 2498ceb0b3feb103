package com.talveno.dittoffi

/**
 * Marks a wrapper type that mirrors a declaration of the native interface. When given,
 * [prototypeCInteropTypeName] names the jvm binding type it stands for.
 */
annotation class DittoFfiDeclaration(val prototypeCInteropTypeName: String = "")
