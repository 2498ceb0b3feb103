/*
 * Part of the stand-in for the native core library (see stub.h).
 * Attachments. Bytes (given, or read from a file) are stored under
 * <working_dir>/attachments/<hex id>; the 16-byte id is derived from the content (64-bit FNV-1a
 * hash, then the length). Handles hold the id, length and path; fetching an attachment present
 * there completes at once, on the calling thread.
 */
#include "stub.h"
#include <stdio.h>
#include <sys/stat.h>
#include <unistd.h>

typedef struct { uint8_t id[16]; uint64_t len; char *path; } Handle;
typedef struct { slice_boxed_uint8 id; uint64_t len; Handle *handle; } CAttachment;

/* The stored file of an id (16 bytes), its folder created; NULL without a working directory. */
static char *path_of(CDitto *d, const uint8_t *id, size_t n) {
    if (!d->working_dir || n != 16 || !id) return NULL;
    size_t k = strlen(d->working_dir);
    char *p = malloc(k + 13 + 33);
    sprintf(p, "%s/attachments", d->working_dir);
    mkdir(p, 0777);
    p[k + 12] = '/';
    for (int i = 0; i < 16; i++) sprintf(p + k + 13 + 2 * i, "%02x", id[i]);
    return p;
}

static Handle *handle_of(const uint8_t *id, uint64_t len, char *path) {
    Handle *h = malloc(sizeof *h);
    memcpy(h->id, id, 16);
    h->len = len;
    h->path = path;
    return h;
}

/* Reads a whole file into malloc'd memory ({NULL,0} when empty); false if it cannot be read. */
static bool read_file(const char *path, slice_boxed_uint8 *out) {
    FILE *f = path ? fopen(path, "rb") : NULL;
    *out = (slice_boxed_uint8){NULL, 0};
    if (!f) return false;
    uint8_t chunk[8192];
    size_t got;
    while ((got = fread(chunk, 1, sizeof chunk, f)) > 0) {
        out->ptr = realloc(out->ptr, out->len + got);
        memcpy(out->ptr + out->len, chunk, got);
        out->len += got;
    }
    bool ok = !ferror(f);
    fclose(f);
    if (!ok) { free(out->ptr); *out = (slice_boxed_uint8){NULL, 0}; }
    return ok;
}

/* Stores bytes as an attachment and fills the caller's CAttachment; 0, or -1 if it cannot be written. */
static jint store(CDitto *d, const uint8_t *bytes, size_t len, CAttachment *out) {
    uint8_t id[16];
    uint64_t h = stub_fnv(STUB_FNV0, bytes, len);
    for (int i = 0; i < 8; i++) id[i] = h >> (56 - 8 * i), id[8 + i] = (uint64_t)len >> (56 - 8 * i);
    memset(out, 0, sizeof *out);
    char *path = path_of(d, id, 16);
    FILE *f = path ? fopen(path, "wb") : NULL;
    bool ok = f && fwrite(bytes, 1, len, f) == len;
    if (f && fclose(f)) ok = false;
    if (!ok) { free(path); return -1; }
    out->id = stub_bytes(id, 16);
    out->len = len;
    out->handle = handle_of(id, len, path);
    return 0;
}

/* ditto_new_attachment_from_bytes */
jint BRIDGE(106)(JNIEnv *env, jclass cls, jlong ditto, jlong bytes, jlong out) {
    slice_ref_uint8 *b = PTR(bytes);
    return store(PTR(ditto), b->ptr, b->ptr ? b->len : 0, PTR(out));
}

/* ditto_new_attachment_from_file: operation 1 copies, 2 moves (the source is removed). */
jint BRIDGE(107)(JNIEnv *env, jclass cls, jlong ditto, jlong source, jint op, jlong out) {
    slice_boxed_uint8 data;
    memset(PTR(out), 0, sizeof(CAttachment));
    if ((op != 1 && op != 2) || !read_file(PTR(source), &data)) return -1;
    jint r = store(PTR(ditto), data.ptr, data.len, PTR(out));
    free(data.ptr);
    if (r == 0 && op == 2) unlink(PTR(source));
    return r;
}

/* The handle of a stored attachment, NULL if its id is unknown. */
static Handle *lookup(CDitto *d, const slice_ref_uint8 *id) {
    char *path = path_of(d, id->ptr, id->len);
    struct stat st;
    if (!path || stat(path, &st)) { free(path); return NULL; }
    return handle_of(id->ptr, st.st_size, path);
}

/* ditto_resolve_attachment -> CancelTokenResult {status, token}: a stored attachment completes now
 * (progress len/len, then on_complete with a new handle); an unknown id fails with -1. */
void BRIDGE(119)(JNIEnv *env, jclass cls, jlong ditto, jlong id, jlong ctx, jlong retain, jlong release,
                 jlong on_complete, jlong on_progress, jlong on_deleted, jlong out) {
    static int64_t tokens;
    struct { int32_t status; int64_t token; } r = {-1, 0};
    Handle *h = lookup(PTR(ditto), PTR(id));
    ctx_fn ret = PTR(retain), rel = PTR(release);
    void (*progress)(void *, uint64_t, uint64_t) = PTR(on_progress);
    void (*complete)(void *, Handle *) = PTR(on_complete);
    if (h) {
        r.status = 0;
        r.token = __atomic_add_fetch(&tokens, 1, __ATOMIC_RELAXED);
        if (ret) ret(PTR(ctx));
        if (progress) progress(PTR(ctx), h->len, h->len);
        if (complete) complete(PTR(ctx), h);
        else { free(h->path); free(h); }
        if (rel) rel(PTR(ctx));
    }
    memcpy(PTR(out), &r, sizeof r);
}

/* ditto_cancel_resolve_attachment: fetches complete at once, so there is nothing left to cancel. */
jint BRIDGE(38)(JNIEnv *env, jclass cls, jlong ditto, jlong id, jlong token) { return token > 0 ? 0 : -1; }

/* ditto_get_attachment_status -> AttachmentHandleResult {status, handle} */
void BRIDGE(76)(JNIEnv *env, jclass cls, jlong ditto, jlong id, jlong out) {
    struct { int32_t status; Handle *handle; } r = {0};
    r.handle = lookup(PTR(ditto), PTR(id));
    r.status = r.handle ? 0 : -1;
    memcpy(PTR(out), &r, sizeof r);
}

/* ditto_get_complete_attachment_data -> AttachmentDataResult {status (0 ok, 1 missing), bytes} */
void BRIDGE(78)(JNIEnv *env, jclass cls, jlong ditto, jlong handle, jlong out) {
    struct { int8_t status; slice_boxed_uint8 data; } r;
    memset(&r, 0, sizeof r);
    Handle *h = PTR(handle);
    r.status = read_file(h ? h->path : NULL, &r.data) ? 0 : 1;
    memcpy(PTR(out), &r, sizeof r);
}

jlong BRIDGE(79)(JNIEnv *env, jclass cls, jlong ditto, jlong handle) {
    Handle *h = PTR(handle);
    return JL(stub_strdup(h ? h->path : NULL));
}

void BRIDGE(74)(JNIEnv *env, jclass cls, jlong handle) {
    Handle *h = PTR(handle);
    if (!h) return;
    free(h->path);
    free(h);
}
