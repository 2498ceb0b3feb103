/*
 * Part of the stand-in for the native core library (see stub.h).
 * Logging: process-wide logger settings that read back, ditto_log delivering to the custom
 * callback, the log file and an in-memory record that the async export writes out. The panic
 * bridges: the panic handler (a BoxDynFnMut1 kept until replaced), test panics (in the background: on a
 * helper thread, joined before returning), panic records and stack traces from backtrace().
 */
#include "stub.h"
#include <errno.h>
#include <execinfo.h>
#include <pthread.h>
#include <stdio.h>

/* ---- logging ---- */
static bool enabled = true, emoji;
static int32_t min_level = 3; /* CLogLevel: 1 error .. 5 verbose; messages up to this level pass */
static char *log_file;
static void (*custom_cb)(uint32_t, const char *);
static stub_buf record; /* what was logged, for the export; keeps the last 1 MiB */
static const char *LEVELS[] = {"ERROR", "WARN", "INFO", "DEBUG", "VERBOSE"};
static const char *EMOJI[] = {"\u274c", "\u26a0\ufe0f", "\u2139\ufe0f", "\U0001f41e", "\U0001f50d"};

void BRIDGE(100)(JNIEnv *env, jclass cls) {} /* ditto_logger_init: the logger is ready without it */
void BRIDGE(98)(JNIEnv *env, jclass cls, jbyte on) { enabled = on != 0; }
jbyte BRIDGE(99)(JNIEnv *env, jclass cls) { return enabled; }
void BRIDGE(96)(JNIEnv *env, jclass cls, jbyte on) { emoji = on != 0; }
jbyte BRIDGE(97)(JNIEnv *env, jclass cls) { return emoji; }
void BRIDGE(101)(JNIEnv *env, jclass cls, jint level) { min_level = level; }
jint BRIDGE(102)(JNIEnv *env, jclass cls) { return min_level; }
void BRIDGE(103)(JNIEnv *env, jclass cls, jlong cb) { custom_cb = PTR(cb); }

/* ditto_logger_set_log_file: 0 if the file can be appended to (NULL turns the file off), -1 otherwise. */
jbyte BRIDGE(104)(JNIEnv *env, jclass cls, jlong path) {
    FILE *f = path ? fopen(PTR(path), "a") : NULL;
    if (path && !f) return -1;
    if (f) fclose(f);
    free(log_file);
    log_file = stub_strdup(PTR(path));
    return 0;
}

/* ditto_log: a message at level 1..min_level goes to the custom callback (or stderr without one), the file and the record. */
void BRIDGE(95)(JNIEnv *env, jclass cls, jint level, jlong msg) {
    char head[32];
    if (!enabled || level < 1 || level > 5 || level > min_level || !msg) return;
    snprintf(head, sizeof head, "%s %s ", emoji ? EMOJI[level - 1] : "", LEVELS[level - 1]);
    const char *h = emoji ? head : head + 1;
    if (custom_cb) custom_cb((uint32_t)level, PTR(msg));
    FILE *f = log_file ? fopen(log_file, "a") : custom_cb ? NULL : stderr;
    if (f) fprintf(f, "%s%s\n", h, (char *)PTR(msg));
    if (f && f != stderr) fclose(f);
    if (record.len > (1 << 20)) memmove(record.ptr, record.ptr + (record.len >> 1), record.len - (record.len >> 1)),
                                record.len -= record.len >> 1;
    stub_buf_put(&record, h, strlen(h)), stub_buf_put(&record, PTR(msg), strlen(PTR(msg))), stub_buf_put(&record, "\n", 1);
}

/* dittoffi_logger_try_export_to_file_async: writes the record to dest; the continuation gets the byte count or an IO error. */
void BRIDGE(248)(JNIEnv *env, jclass cls, jlong dest, jlong cont) {
    struct { void *env; void (*call)(void *, dittoffi_result_uint64); void (*free)(void *); } k = *(typeof(k) *)PTR(cont);
    dittoffi_result_uint64 r = {NULL, 0};
    FILE *f = dest ? fopen(PTR(dest), "w") : NULL;
    if (!f) r.error = stub_error(!dest || errno == ENOENT ? 20 : errno == EACCES ? 22 : 21, "cannot write the export file");
    else if (fwrite(record.ptr, 1, record.len, f) != record.len) r.error = stub_error(21, "cannot write the export file");
    else r.success = record.len;
    if (f) fclose(f);
    if (k.call) k.call(k.env, r);
    if (k.free) k.free(k.env);
}

/* ---- panics ---- */
typedef struct { char *message, *stack; } panic_rec;
typedef struct { void *env; void (*call)(void *, panic_rec *); void (*free)(void *); } panic_box;
static panic_box handler;
static bool helper_thread;

static char *stack_trace(void) {
    void *frames[64];
    int n = backtrace(frames, 64);
    char **sym = backtrace_symbols(frames, n);
    stub_buf b = {0};
    for (int i = 0; sym && i < n; i++) stub_buf_put(&b, sym[i], strlen(sym[i])), stub_buf_put(&b, "\n", 1);
    free(sym);
    return b.ptr ? (char *)b.ptr : stub_strdup("");
}

/* A zeroed box (no call) removes the handler; the replaced one's env is freed. */
void BRIDGE(224)(JNIEnv *env, jclass cls, jlong box) {
    if (handler.free) handler.free(handler.env);
    handler = *(panic_box *)PTR(box);
    if (!handler.call) memset(&handler, 0, sizeof handler);
}

/* Builds a panic and hands it to the handler, which owns it (dittoffi_panic_free); 1 if a handler took it. */
static void *panic_now(void *where) {
    char msg[80];
    if (!handler.call) return NULL;
    panic_rec *p = malloc(sizeof *p);
    snprintf(msg, sizeof msg, "test panic triggered (%s)", (char *)where);
    p->message = stub_strdup(msg), p->stack = stack_trace();
    handler.call(handler.env, p);
    return p;
}

static jint run_panic(const char *where, bool thread) {
    void *taken = NULL;
    pthread_t t;
    if (!thread || pthread_create(&t, NULL, panic_now, (void *)where)) taken = panic_now((void *)where);
    else pthread_join(t, &taken);
    return taken != NULL;
}

jint BRIDGE(227)(JNIEnv *env, jclass cls) { return run_panic(helper_thread ? "helper thread" : "calling thread", helper_thread); }
void BRIDGE(228)(JNIEnv *env, jclass cls) { run_panic("background thread", true); }
void BRIDGE(232)(JNIEnv *env, jclass cls, jbyte on) { helper_thread = on != 0; }

jlong BRIDGE(251)(JNIEnv *env, jclass cls, jlong p) { return JL(stub_strdup(((panic_rec *)PTR(p))->message)); }
jlong BRIDGE(252)(JNIEnv *env, jclass cls, jlong p) { return JL(stub_strdup(((panic_rec *)PTR(p))->stack)); }
void BRIDGE(250)(JNIEnv *env, jclass cls, jlong p) {
    panic_rec *r = PTR(p);
    if (r) free(r->message), free(r->stack), free(r);
}

jlong BRIDGE(212)(JNIEnv *env, jclass cls) { return JL(stack_trace()); }
