/*
 * Part of the stand-in for the native core library (see stub.h): the Android transports glue
 * (job 20), the ditto_sdk_transports_* bridges. The process keeps the JNI env and context given
 * to set_android_context; init needs that context (else the error is UNAVAILABLE) and marks the
 * transports inited until shutdown. Errors are malloc'd uint32 codes of DittoSdkTransportsError.
 * (setAndroidContext of libcallbacks.so is in callbacks.c.)
 */
#include "stub.h"
#include <stdio.h>

enum { TRANSPORTS_ERROR_NONE = 0, TRANSPORTS_ERROR_UNAVAILABLE = 2 };

static struct {
    void *env, *context;
    bool inited;
} glue;

jbyte BRIDGE(121)(JNIEnv *env, jclass cls) { return glue.inited; }

/* A JSON list of the Android permissions the transports lack: the stand-in's devices need none. */
jlong BRIDGE(122)(JNIEnv *env, jclass cls) { return JL(stub_strdup("[]")); }

/* The same as a Java String[]: none can be made, as the env kept from an earlier call is stale. */
jlong BRIDGE(123)(JNIEnv *env, jclass cls) { return 0; }

void BRIDGE(124)(JNIEnv *env, jclass cls) { glue.inited = false; }

jlong BRIDGE(125)(JNIEnv *env, jclass cls, jint error) {
    static const char *const text[] = {
        "no error",
        "the transports failed",
        "the transports are unavailable: no Android context was set",
        "the app's Info.plist lacks the Bluetooth usage description",
        "the app's Info.plist lacks the Bluetooth background modes",
    };
    char buf[48];
    if ((uint32_t)error < sizeof text / sizeof *text) return JL(stub_strdup(text[error]));
    sprintf(buf, "unknown transports error %u", (unsigned)error);
    return JL(stub_strdup(buf));
}

void BRIDGE(126)(JNIEnv *env, jclass cls, jlong it) { free(PTR(it)); }

jlong BRIDGE(127)(JNIEnv *env, jclass cls) {
    uint32_t *e = malloc(sizeof *e);
    *e = TRANSPORTS_ERROR_NONE;
    return JL(e);
}

jint BRIDGE(128)(JNIEnv *env, jclass cls, jlong it) { return *(uint32_t *)PTR(it); }

jbyte BRIDGE(129)(JNIEnv *env, jclass cls, jlong out_error) {
    uint32_t error = glue.context ? TRANSPORTS_ERROR_NONE : TRANSPORTS_ERROR_UNAVAILABLE;
    if (out_error) *(uint32_t *)PTR(out_error) = error;
    glue.inited = error == TRANSPORTS_ERROR_NONE;
    return glue.inited;
}

jbyte BRIDGE(130)(JNIEnv *env, jclass cls, jlong jni_env, jlong context) {
    glue.env = PTR(jni_env);
    glue.context = PTR(context);
    return context != 0;
}
