/*
 * Part of the stand-in for the native core library (see stub.h).
 * Presence (the local peer, its device name and peer metadata, and the remote peers the
 * transports connected, see connection.c), presence callbacks and observers (told the presence at
 * registration and on each change of the metadata, the device name or the remote peers),
 * peer metadata, small peer info. State lives in the instance's slot `presence`.
 */
#include "stub.h"

typedef void (*presence_cb)(void *ctx, const char *json);
typedef struct { void *env; void (*call)(void *env, slice_boxed_uint8 graph); void (*free)(void *env); } Box;
typedef struct PresenceObserver {
    struct PresenceObserver *next;
    CDitto *d;
    int64_t id;
    bool cancelled;
    Box box;
} PresenceObserver;
typedef struct {
    char *metadata; /* peer metadata JSON, NULL = {} */
    PresenceObserver *observers;
    int64_t next_id;
    void *ctx; ctx_fn retain, release; presence_cb cb; bool owned; /* v3 callback */
    bool spi_enabled;
    char *spi_metadata;
    int32_t spi_scope;
} Presence;

static Presence *presence(CDitto *d) {
    if (!d->presence) d->presence = calloc(1, sizeof(Presence));
    return d->presence;
}

/* The presence JSON: {"localPeer":{"deviceName":..,"peerMetadata":..},"remotePeers":[..]}. */

static char *graph(CDitto *d) {
    stub_buf b = {0};
    const char *n = d->device_name ? d->device_name : "", *m = presence(d)->metadata;
    PUTS(&b, "{\"localPeer\":{\"deviceName\":\"");
    for (; *n; n++) {
        if (*n == '"' || *n == '\\') PUTS(&b, "\\");
        if ((uint8_t)*n >= 0x20) stub_buf_put(&b, n, 1);
    }
    PUTS(&b, "\",\"peerMetadata\":");
    stub_buf_put(&b, m ? m : "{}", m ? strlen(m) : 2);
    PUTS(&b, "},\"remotePeers\":[");
    stub_remote_peers_json(d, &b);
    PUTS(&b, "]}");
    return (char *)b.ptr;
}

static void tell_callback(Presence *p, const char *json) {
    if (p->cb) p->cb(p->ctx, p->owned ? stub_strdup(json) : json);
}

static void tell_observer(PresenceObserver *o, const char *json) {
    o->box.call(o->box.env, stub_bytes(json, strlen(json)));
}

void stub_presence_changed(CDitto *d) {
    Presence *p = presence(d);
    char *json = graph(d);
    tell_callback(p, json);
    for (PresenceObserver *o = p->observers; o; o = o->next) tell_observer(o, json);
    free(json);
}

jlong BRIDGE(108)(JNIEnv *env, jclass cls, jlong ditto) { return JL(graph(PTR(ditto))); }

void BRIDGE(257)(JNIEnv *env, jclass cls, jlong ditto, jlong out) {
    char *json = graph(PTR(ditto));
    *(slice_boxed_uint8 *)PTR(out) = stub_bytes(json, strlen(json));
    free(json);
}

/* The v3 callback: a previous one is released; _owned hands the callback strings it frees. */
static void set_callback(CDitto *d, jlong ctx, jlong retain, jlong release, jlong cb, bool owned) {
    Presence *p = presence(d);
    if (p->cb && p->release) p->release(p->ctx);
    p->ctx = PTR(ctx);
    p->retain = PTR(retain);
    p->release = PTR(release);
    p->cb = PTR(cb);
    p->owned = owned;
    if (!p->cb) return;
    if (p->retain) p->retain(p->ctx);
    char *json = graph(d);
    tell_callback(p, json);
    free(json);
}

void BRIDGE(114)(JNIEnv *env, jclass cls, jlong ditto, jlong ctx, jlong retain, jlong release, jlong cb) {
    set_callback(PTR(ditto), ctx, retain, release, cb, false);
}

void BRIDGE(115)(JNIEnv *env, jclass cls, jlong ditto, jlong ctx, jlong retain, jlong release, jlong cb) {
    set_callback(PTR(ditto), ctx, retain, release, cb, true);
}

void BRIDGE(41)(JNIEnv *env, jclass cls, jlong ditto) { set_callback(PTR(ditto), 0, 0, 0, 0, false); }
void BRIDGE(42)(JNIEnv *env, jclass cls, jlong ditto) { set_callback(PTR(ditto), 0, 0, 0, 0, false); }

/* dittoffi_presence_register_observer_throws: told the presence now and on each change. */
void BRIDGE(263)(JNIEnv *env, jclass cls, jlong ditto, jlong callback, jlong out) {
    CDitto *d = PTR(ditto);
    Presence *p = presence(d);
    PresenceObserver *o = calloc(1, sizeof *o);
    o->d = d;
    o->id = ++p->next_id;
    memcpy(&o->box, PTR(callback), sizeof o->box);
    o->next = p->observers;
    p->observers = o;
    dittoffi_result_ptr r = {NULL, o};
    memcpy(PTR(out), &r, sizeof r);
    char *json = graph(d);
    tell_observer(o, json);
    free(json);
}

void BRIDGE(260)(JNIEnv *env, jclass cls, jlong obs, jlong out) {
    uint8_t b[8];
    for (int i = 0; i < 8; i++) b[i] = (uint64_t)((PresenceObserver *)PTR(obs))->id >> (56 - 8 * i);
    *(slice_boxed_uint8 *)PTR(out) = stub_bytes(b, 8);
}

jbyte BRIDGE(261)(JNIEnv *env, jclass cls, jlong obs) { return ((PresenceObserver *)PTR(obs))->cancelled; }

/* Cancel: unlisted and its box freed, once. */
static void cancel(PresenceObserver *o) {
    if (o->cancelled) return;
    o->cancelled = true;
    if (o->box.free) o->box.free(o->box.env);
    for (PresenceObserver **pp = &presence(o->d)->observers; *pp; pp = &(*pp)->next)
        if (*pp == o) { *pp = o->next; break; }
}

void BRIDGE(258)(JNIEnv *env, jclass cls, jlong obs) { cancel(PTR(obs)); }

void BRIDGE(259)(JNIEnv *env, jclass cls, jlong obs) {
    cancel(PTR(obs));
    free(PTR(obs));
}

void BRIDGE(262)(JNIEnv *env, jclass cls, jlong ditto, jlong out) {
    const char *m = presence(PTR(ditto))->metadata;
    *(slice_boxed_uint8 *)PTR(out) = m ? stub_bytes(m, strlen(m)) : stub_bytes("{}", 2);
}

/* A JSON object's text: '{' ... '}' with balanced brackets outside strings, nothing after. */
static bool json_object(const char *s, size_t n) {
    int depth = 0;
    bool str = false;
    size_t i = 0;
    while (i < n && (s[i] == ' ' || s[i] == '\n' || s[i] == '\t' || s[i] == '\r')) i++;
    if (i == n || s[i] != '{') return false;
    for (; i < n; i++) {
        char c = s[i];
        if (!c) return false;
        if (str) { if (c == '\\') i++; else if (c == '"') str = false; continue; }
        if (c == '"') str = true;
        else if (c == '{' || c == '[') depth++;
        else if ((c == '}' || c == ']') && --depth == 0) break;
    }
    for (i++; i < n && (s[i] == ' ' || s[i] == '\n' || s[i] == '\t' || s[i] == '\r'); i++) {}
    return depth == 0 && !str && i == n;
}

/* Sets the peer metadata (a JSON object) and tells the presence observers; an error otherwise. */
static void set_metadata(jlong ditto, jlong info, jlong out) {
    slice_ref_uint8 *s = PTR(info);
    dittoffi_result_void r = {NULL};
    Presence *p = presence(PTR(ditto));
    if (!s->ptr || !json_object((const char *)s->ptr, s->len)) {
        r.error = stub_error(37, "the peer metadata is not a JSON object");
    } else {
        free(p->metadata);
        p->metadata = malloc(s->len + 1);
        memcpy(p->metadata, s->ptr, s->len);
        p->metadata[s->len] = 0;
        stub_presence_changed(PTR(ditto));
    }
    memcpy(PTR(out), &r, sizeof r);
}

void BRIDGE(265)(JNIEnv *env, jclass cls, jlong ditto, jlong info, jlong out) { set_metadata(ditto, info, out); }
void BRIDGE(266)(JNIEnv *env, jclass cls, jlong ditto, jlong info, jlong out) { set_metadata(ditto, info, out); }

/* ---- small peer info ---- */
jbyte BRIDGE(133)(JNIEnv *env, jclass cls, jlong ditto) { return presence(PTR(ditto))->spi_enabled; }
void BRIDGE(136)(JNIEnv *env, jclass cls, jlong ditto, jbyte on) { presence(PTR(ditto))->spi_enabled = on != 0; }

jlong BRIDGE(134)(JNIEnv *env, jclass cls, jlong ditto) {
    const char *m = presence(PTR(ditto))->spi_metadata;
    return JL(stub_strdup(m ? m : "{}"));
}

/* ditto_small_peer_info_set_metadata: 0, or -1 when the text is no JSON object. */
jint BRIDGE(137)(JNIEnv *env, jclass cls, jlong ditto, jlong metadata) {
    const char *m = PTR(metadata);
    Presence *p = presence(PTR(ditto));
    if (!m || !json_object(m, strlen(m))) return -1;
    free(p->spi_metadata);
    p->spi_metadata = stub_strdup(m);
    return 0;
}

jint BRIDGE(135)(JNIEnv *env, jclass cls, jlong ditto) { return presence(PTR(ditto))->spi_scope; }
void BRIDGE(138)(JNIEnv *env, jclass cls, jlong ditto, jint scope) { presence(PTR(ditto))->spi_scope = scope; }

/* Releases what the instance keeps here (for ditto_free); observers still held are cancelled. */
void stub_presence_free(CDitto *d) {
    Presence *p = d->presence;
    if (!p) return;
    set_callback(d, 0, 0, 0, 0, false);
    for (PresenceObserver *o = p->observers; o; o = o->next) {
        o->cancelled = true;
        if (o->box.free) o->box.free(o->box.env);
    }
    free(p->metadata);
    free(p->spi_metadata);
    free(p);
    d->presence = NULL;
}
