/*
 * Part of the stand-in for the native core library (see stub.h).
 * Shared helpers (stub_strdup, stub_bytes, stub_error, stub_set_last_error) and the generic
 * release and error bridges: ditto_c_bytes_free[35], ditto_c_string_free[36],
 * ditto_error_message[71], dittoffi_error_code/description/free/legacy code[238-241],
 * and dittoffi_alloc_tracking_start/stop[171, 172], which count what the helpers allocate.
 */
#include "stub.h"
#include <stdio.h>

static bool tracking;
static size_t tracked_count, tracked_bytes;
static void track(size_t n) {
    if (tracking) tracked_count++, tracked_bytes += n;
}

/* Last error message of this thread, read (and cleared) by ditto_error_message[71]. */
static __thread char *last_error;

uint64_t stub_fnv(uint64_t h, const void *p, size_t n) {
    for (size_t i = 0; i < n; i++) h = (h ^ ((const uint8_t *)p)[i]) * 1099511628211ull;
    return h;
}

char *stub_strdup(const char *s) {
    if (!s) return NULL;
    size_t n = strlen(s) + 1;
    char *d = malloc(n);
    track(n);
    memcpy(d, s, n);
    return d;
}

slice_boxed_uint8 stub_bytes(const void *ptr, size_t len) {
    slice_boxed_uint8 r = {NULL, 0};
    if (!ptr || !len) return r;
    r.ptr = malloc(len);
    track(len);
    memcpy(r.ptr, ptr, len);
    r.len = len;
    return r;
}

void stub_set_last_error(const char *msg) {
    free(last_error);
    last_error = stub_strdup(msg);
}

dittoffi_error *stub_error(int32_t code, const char *description) {
    dittoffi_error *e = malloc(sizeof *e);
    track(sizeof *e);
    e->code = code;
    e->description = stub_strdup(description ? description : "error");
    stub_set_last_error(e->description);
    return e;
}

void BRIDGE(35)(JNIEnv *env, jclass cls, jlong bytes) {
    slice_boxed_uint8 *s = PTR(bytes);
    if (s) free(s->ptr);
}

void BRIDGE(36)(JNIEnv *env, jclass cls, jlong s) { free(PTR(s)); }

/* ditto_error_message: the thread's last error as a fresh string (NULL if none); reading clears it. */
jlong BRIDGE(71)(JNIEnv *env, jclass cls) {
    char *m = last_error;
    last_error = NULL;
    return JL(m);
}

jint BRIDGE(238)(JNIEnv *env, jclass cls, jlong error) { return ((dittoffi_error *)PTR(error))->code; }

jlong BRIDGE(239)(JNIEnv *env, jclass cls, jlong error) {
    return JL(stub_strdup(((dittoffi_error *)PTR(error))->description));
}

void BRIDGE(240)(JNIEnv *env, jclass cls, jlong error) {
    dittoffi_error *e = PTR(error);
    if (!e) return;
    free(e->description);
    free(e);
}

/* The legacy DittoErrorCode matching a dittoffi_error_code; codes with no counterpart are UNKNOWN (1). */
int32_t stub_legacy_code(int32_t code) {
    switch (code) {
    case 11: return 0x03000004; /* DQL evaluation -> DQL_EXECUTION_FAILED */
    case 13: return 0x03000002; /* DQL compilation */
    case 14: return 0x03000003; /* DQL unsupported */
    case 15: return 0x02000002; /* extraneous passphrase */
    case 16: return 0x02000001; /* invalid passphrase */
    case 17: return 0x02000003; /* passphrase not given */
    case 23: return 0x01000001; /* locked working directory */
    case 24: return 0x03000005; /* parameter query */
    case 31: return 2;          /* unsupported -> NOT_IMPLEMENTED */
    default: return 1;
    }
}

jint BRIDGE(241)(JNIEnv *env, jclass cls, jlong error) { return stub_legacy_code(((dittoffi_error *)PTR(error))->code); }

void BRIDGE(171)(JNIEnv *env, jclass cls) { tracking = true, tracked_count = tracked_bytes = 0; }

/* What the helpers allocated since start, as JSON; NULL if tracking was not started. */
jlong BRIDGE(172)(JNIEnv *env, jclass cls) {
    char buf[80];
    if (!tracking) return 0;
    tracking = false;
    snprintf(buf, sizeof buf, "{\"allocations\":%zu,\"bytes\":%zu}", tracked_count, tracked_bytes);
    return JL(stub_strdup(buf));
}
