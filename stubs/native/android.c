/*
 * Part of the stand-in for the native core library (see stub.h): the Android transports glue,
 * the ditto_sdk_transports_* bridges. The process keeps the JNI env and context given
 * to set_android_context; the context in use is that one, else the one setAndroidContext of
 * libcallbacks.so keeps (callbacks.c, looked up in that library). init needs a context (else the
 * error is UNAVAILABLE) and marks the transports inited until shutdown. The missing permissions
 * are those the BLE and WiFi Aware transports use that the context has not been granted
 * (Context.checkSelfPermission). Errors are malloc'd uint32 codes of DittoSdkTransportsError.
 */
#include "stub.h"
#include <dlfcn.h>
#include <stdio.h>

enum { TRANSPORTS_ERROR_NONE = 0, TRANSPORTS_ERROR_UNAVAILABLE = 2 };

static struct {
    void *env, *context;
    bool inited;
} glue;

/* The context in use: the one given to set_android_context, else the one libcallbacks.so keeps (if loaded). */
static jobject context(void) {
    void *lib = glue.context ? NULL : dlopen("libcallbacks.so", RTLD_LAZY | RTLD_NOLOAD);
    jobject *kept = lib ? dlsym(lib, "stub_android_context") : NULL;
    jobject c = kept ? __atomic_load_n(kept, __ATOMIC_ACQUIRE) : glue.context;
    if (lib) dlclose(lib);
    return c;
}

static const char *const permissions[] = {
    "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE",
    "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_FINE_LOCATION",
    "android.permission.NEARBY_WIFI_DEVICES",
};
#define N_PERMISSIONS (sizeof permissions / sizeof *permissions)

/* Bit i set: permissions[i] is not granted to the context (all, without one). */
static unsigned missing(JNIEnv *env) {
    jobject c = context();
    jmethodID check = c ? (*env)->GetMethodID(env, (*env)->GetObjectClass(env, c), "checkSelfPermission",
                                              "(Ljava/lang/String;)I") : NULL;
    unsigned m = 0;
    for (unsigned i = 0; i < N_PERMISSIONS; i++) {
        jstring p = (*env)->NewStringUTF(env, permissions[i]);
        if (!check || (*env)->CallIntMethod(env, c, check, p) != 0 /* PERMISSION_GRANTED */) m |= 1u << i;
        (*env)->DeleteLocalRef(env, p);
    }
    return m;
}

jbyte BRIDGE(121)(JNIEnv *env, jclass cls) { return glue.inited; }

/* A JSON list of the Android permissions the transports lack. */
jlong BRIDGE(122)(JNIEnv *env, jclass cls) {
    unsigned m = missing(env);
    stub_buf b = {0};
    stub_buf_put(&b, "[", 1);
    for (unsigned i = 0, n = 0; i < N_PERMISSIONS; i++) {
        if (!(m >> i & 1)) continue;
        if (n++) stub_buf_put(&b, ",", 1);
        stub_json_string(&b, (const uint8_t *)permissions[i], strlen(permissions[i]));
    }
    stub_buf_put(&b, "]", 1);
    return JL(b.ptr);
}

/* The same as a Java String[], held by a global reference (the caller deletes it). */
jlong BRIDGE(123)(JNIEnv *env, jclass cls) {
    unsigned m = missing(env), n = 0;
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jobjectArray a = (*env)->NewObjectArray(env, __builtin_popcount(m), string, NULL);
    for (unsigned i = 0; i < N_PERMISSIONS; i++)
        if (m >> i & 1) (*env)->SetObjectArrayElement(env, a, n++, (*env)->NewStringUTF(env, permissions[i]));
    return JL((*env)->NewGlobalRef(env, a));
}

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
    uint32_t error = context() ? TRANSPORTS_ERROR_NONE : TRANSPORTS_ERROR_UNAVAILABLE;
    if (out_error) *(uint32_t *)PTR(out_error) = error;
    glue.inited = error == TRANSPORTS_ERROR_NONE;
    return glue.inited;
}

jbyte BRIDGE(130)(JNIEnv *env, jclass cls, jlong jni_env, jlong context) {
    glue.env = PTR(jni_env);
    glue.context = PTR(context);
    return context != 0;
}
