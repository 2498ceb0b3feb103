/*
 * Test callbacks for authentication, the local authentication server, observers, subscriptions,
 * presence and attachments (AuthTest, AuthServerTest, ObserverTest, SubscriptionTest,
 * PresenceTest, AttachmentTest). Each records what it receives in the ev_* globals. The local
 * server callbacks answer the way a Kotlin backend does: they call the static Kotlin method
 * AuthServerTest.onRequest(kind, request), which answers through the API.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct { const uint8_t *ptr; size_t len; } ev_slice;
typedef struct { uint8_t *ptr; size_t len; } ev_boxed;
typedef struct { void *env, *call, *release, *retain; } ev_arc;
typedef struct { void *ptr; size_t len, cap; } ev_vec;
typedef struct { size_t *ptr; size_t len; } ev_indices;
typedef struct { ev_vec documents; _Bool is_initial; ev_vec old_documents; ev_indices insertions, deletions, updates, moves; } ev_params;

int ev_retains, ev_releases, ev_box_frees, ev_calls;
int ev_expiring_calls;
uint32_t ev_expiring_seconds;
void *ev_last_ptr;       /* last status, attachment handle or request received */
char ev_text[1024];      /* last text received (presence JSON, request data), NUL-terminated */
uint64_t ev_progress[2]; /* last progress: done, total */
ev_arc ev_signal;        /* last signal handed to a store observer */
ev_params ev_live;       /* last live query change */

void ev_retain(void *ctx) { ev_retains++; }
void ev_release(void *ctx) { ev_releases++; }
void ev_box_free(void *env) { ev_box_frees++; }
void ev_expiring(void *ctx, uint32_t seconds) { ev_expiring_calls++; ev_expiring_seconds = seconds; }

static void keep_text(const void *p, size_t n) {
    if (n >= sizeof ev_text) n = sizeof ev_text - 1;
    memcpy(ev_text, p, n);
    ev_text[n] = 0;
}

/* Handlers given one pointer (status, query result, attachment handle) or nothing. */
void ev_ptr_call(void *env, void *p) { ev_calls++; ev_last_ptr = p; }
void ev_observer_call(void *env, void *result, ev_arc signal_next) { ev_calls++; ev_last_ptr = result; ev_signal = signal_next; }
void ev_live_call(void *ctx, ev_params params) { ev_calls++; ev_live = params; }
void ev_none(void *ctx) { ev_calls++; }
void ev_progress_call(void *ctx, uint64_t done, uint64_t total) { ev_progress[0] = done; ev_progress[1] = total; }

/* Presence: a borrowed JSON string, an owned one (freed here as ditto_c_string_free would), bytes. */
void ev_presence_cb(void *ctx, const char *json) { ev_calls++; keep_text(json, strlen(json)); }
void ev_presence_owned_cb(void *ctx, char *json) { ev_presence_cb(ctx, json); free(json); }
void ev_graph_call(void *env, ev_boxed graph) {
    ev_calls++;
    keep_text(graph.ptr, graph.len);
    free(graph.ptr);
}

/* Local authentication server: records the request and its data, then lets Kotlin answer. */
static void on_request(int kind, void *req, ev_slice data) {
    JavaVM *vm;
    JNIEnv *env;
    jsize n;
    jint (*vms)(JavaVM **, jsize, jsize *) = (jint (*)(JavaVM **, jsize, jsize *))dlsym(RTLD_DEFAULT, "JNI_GetCreatedJavaVMs");
    ev_calls++;
    ev_last_ptr = req;
    keep_text(data.ptr, data.len);
    if (!vms || vms(&vm, 1, &n) || n < 1 || (*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6)) return;
    jclass cls = (*env)->FindClass(env, "com/talveno/dittoffi/AuthServerTest");
    jmethodID m = cls ? (*env)->GetStaticMethodID(env, cls, "onRequest", "(IJ)V") : NULL;
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, kind, (jlong)(intptr_t)req);
}

void ev_auth_cb(void *ctx, void *req, ev_slice data) { on_request(0, req, data); }
void ev_refresh_cb(void *ctx, void *req, ev_slice data) { on_request(1, req, data); }
