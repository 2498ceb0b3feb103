// Stand-in replacing the cinterop runtime (the outside library that could not be had), written from
// the project's call sites: the call into a C function pointer, done by the native library "callbacks"
// (stubs/native/callbacks.c, JNI class com.talveno.kotlinx.cinterop.Callbacks).
@file:JvmName("Callbacks")

package com.talveno.kotlinx.cinterop

// Runs when this class is initialized, i.e. before the first native call.
private val callbacksLibrary: Unit = System.loadLibrary("callbacks")

/** Calls the C function `void f(void*)` at [fnPtr] with [arg]. */
external fun invokeFnPtr1Arg(fnPtr: Long, arg: Long)
