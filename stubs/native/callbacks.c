/*
 * Stand-in for the native "callbacks" library: the JNI part of the cinterop runtime (the outside
 * library that could not be had), which calls C function pointers for Kotlin, plus the
 * Android-context hook of the native core (setAndroidContext), written from the project's call sites.
 */
#include <jni.h>
#include <stdint.h>

/* com.talveno.kotlinx.cinterop.Callbacks.invokeFnPtr1Arg: calls void fn(void *arg). */
JNIEXPORT void JNICALL Java_com_talveno_kotlinx_cinterop_Callbacks_invokeFnPtr1Arg(
        JNIEnv *env, jclass cls, jlong fnPtr, jlong arg) {
    (void)env;
    (void)cls;
    ((void (*)(void *))(intptr_t)fnPtr)((void *)(intptr_t)arg);
}

/* The Android context handed in last, kept alive by a global reference; the core reads it (android.c). */
jobject stub_android_context;

/* com.talveno.dittoffi.dittoffi.setAndroidContext: keeps the context, replacing any earlier one; whether one is kept. */
JNIEXPORT jboolean JNICALL Java_com_talveno_dittoffi_dittoffi_setAndroidContext(
        JNIEnv *env, jclass cls, jobject context) {
    (void)cls;
    jobject ref = context ? (*env)->NewGlobalRef(env, context) : NULL;
    jobject old = __atomic_exchange_n(&stub_android_context, ref, __ATOMIC_ACQ_REL);
    if (old) (*env)->DeleteGlobalRef(env, old);
    return ref != NULL;
}
