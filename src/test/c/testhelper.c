/*
 * Test helper: C functions that the tests hand to the library as function pointers, and the
 * one JNI entry that gives the tests their addresses. Each test's callbacks record what they
 * receive in global variables, which the tests read back through the same lookup.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <jni.h>
#include <stdint.h>

JNIEXPORT jlong JNICALL Java_com_talveno_dittoffi_TestNative_symbol(JNIEnv *env, jclass cls, jstring name) {
    Dl_info info;
    dladdr((void *)&Java_com_talveno_dittoffi_TestNative_symbol, &info);
    void *self = dlopen(info.dli_fname, RTLD_NOW | RTLD_NOLOAD);
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    void *sym = dlsym(self, n);
    (*env)->ReleaseStringUTFChars(env, name, n);
    dlclose(self);
    return (jlong)(intptr_t)sym;
}

/* A JNI global reference to obj, as an address (kept: a test hands it on), and the object a reference stands for. */
JNIEXPORT jlong JNICALL Java_com_talveno_dittoffi_TestNative_globalRef(JNIEnv *env, jclass cls, jobject obj) {
    return (jlong)(intptr_t)(*env)->NewGlobalRef(env, obj);
}

JNIEXPORT jobject JNICALL Java_com_talveno_dittoffi_TestNative_objectAt(JNIEnv *env, jclass cls, jlong ref) {
    return (*env)->NewLocalRef(env, (jobject)(intptr_t)ref);
}
