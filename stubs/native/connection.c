/*
 * Part of the stand-in for the native core library (see stub.h): connection request handling.
 * The CDitto slot `transports` keeps the connection request handler set on the
 * instance and the remote peers the transports of this stand-in (ble.c, wifi_aware.c) connected.
 * For each, the handler's on_connecting gets a request made from that record: connection type,
 * peer key and a metadata object with what the transport learnt of the peer. The handler owns the
 * request (dittoffi_connection_request_free); authorize stores its answer in it: an allowed peer
 * (or one that came with no handler set) is listed in presence until it is gone, a denied one is
 * let go by its transport.
 */
#include "stub.h"
#include <stdio.h>

typedef struct {
    void *ptr;
    void (*release)(void *);
    void *(*retain)(void *);
    void (*on_connecting)(void *, void *);
} conn_handler; /* VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable, 32 B */

typedef struct { conn_handler handler; stub_remote *remotes; } transports;

typedef struct {
    int32_t type;          /* dittoffi_connection_type */
    int32_t authorization; /* -1 until authorize: DENY 0, ALLOW 1 */
    char *key, *metadata, *identity;
    stub_remote *remote;   /* the peer awaiting the answer; NULL once answered or gone */
} conn_request;

enum { ALLOW = 1 };

static void drop_handler(transports *t) {
    if (t->handler.release) t->handler.release(t->handler.ptr);
    memset(&t->handler, 0, sizeof t->handler);
}

/* The request r awaits no longer goes to r. */
static void detach(stub_remote *r) {
    if (r->request) ((conn_request *)r->request)->remote = NULL;
    r->request = NULL;
}

static void release(stub_remote *r) {
    detach(r);
    free(r->key);
    free(r->metadata);
    r->d = NULL;
}

void stub_transports_free(CDitto *d) {
    transports *t = d ? d->transports : NULL;
    if (!t) return;
    drop_handler(t);
    for (stub_remote *r = t->remotes; r; r = r->next) release(r);
    free(t);
    d->transports = NULL;
}

void stub_peer_gone(stub_remote *r) {
    CDitto *d = r->d;
    if (!d) return;
    for (stub_remote **p = &((transports *)d->transports)->remotes; *p; p = &(*p)->next)
        if (*p == r) { *p = r->next; break; }
    release(r);
    if (r->listed) stub_presence_changed(d);
}

static const char *const type_names[] = {"Bluetooth", "AccessPoint", "P2PWiFi", "WebSocket"};

void stub_remote_peers_json(CDitto *d, stub_buf *b) {
    bool first = true;
    for (stub_remote *r = d->transports ? ((transports *)d->transports)->remotes : NULL; r; r = r->next) {
        if (!r->listed) continue;
        if (!first) PUTS(b, ",");
        first = false;
        PUTS(b, "{\"peerKey\":");
        stub_json_string(b, (const uint8_t *)r->key, strlen(r->key));
        PUTS(b, ",\"connectionType\":\"");
        stub_buf_put(b, type_names[r->type], strlen(type_names[r->type]));
        PUTS(b, "\",\"peerMetadata\":");
        stub_buf_put(b, r->metadata, strlen(r->metadata));
        PUTS(b, "}");
    }
}

char *stub_service_name(CDitto *d) {
    size_t n;
    const uint8_t *v = stub_cbor_map_get(d->config.ptr, d->config.len, "database_id", &n);
    char *s = stub_cbor_text_dup(v, n);
    return s ? s : stub_strdup("");
}

/* {"field":"value"} with the value escaped as a JSON string. */
static char *json_object(const char *field, const char *value) {
    stub_buf b = {0};
    stub_buf_put(&b, "{", 1);
    stub_json_string(&b, (const uint8_t *)field, strlen(field));
    stub_buf_put(&b, ":", 1);
    stub_json_string(&b, (const uint8_t *)value, strlen(value));
    stub_buf_put(&b, "}", 2); /* with the NUL */
    return (char *)b.ptr;
}

void stub_peer_connecting(CDitto *d, stub_remote *r, int32_t type, const char *key, const char *field,
                          const char *value, void (*let_go)(void *owner, stub_remote *r), void *owner) {
    if (!d) return;
    stub_peer_gone(r);
    if (!d->transports) d->transports = calloc(1, sizeof(transports));
    transports *t = d->transports;
    *r = (stub_remote){t->remotes, d, type, !t->handler.on_connecting, stub_strdup(key), json_object(field, value),
                       NULL, let_go, owner};
    t->remotes = r;
    if (r->listed) {
        stub_presence_changed(d);
        return;
    }
    conn_request *q = malloc(sizeof *q);
    q->type = type;
    q->authorization = -1;
    q->key = stub_strdup(key);
    q->metadata = stub_strdup(r->metadata);
    q->identity = stub_strdup("{}"); /* no identity service vouches for peers of the stand-in */
    q->remote = r;
    r->request = q;
    t->handler.on_connecting(t->handler.ptr, q);
}

/* dittoffi_presence_set_connection_request_handler: keeps the handler; the previous one is released. */
void BRIDGE(264)(JNIEnv *env, jclass cls, jlong ditto, jlong handler) {
    CDitto *d = PTR(ditto);
    if (!d->transports) d->transports = calloc(1, sizeof(transports));
    drop_handler(d->transports);
    memcpy(&((transports *)d->transports)->handler, PTR(handler), sizeof(conn_handler));
}

/* dittoffi_connection_request_authorize: the first answer to a peer still connected lists it or lets it go. */
void BRIDGE(195)(JNIEnv *env, jclass cls, jlong req, jint authorized) {
    conn_request *q = PTR(req);
    stub_remote *r = q->remote;
    q->authorization = authorized;
    if (!r) return;
    detach(r);
    r->listed = authorized == ALLOW;
    if (r->listed) stub_presence_changed(r->d);
    else r->let_go(r->owner, r);
}

jint BRIDGE(196)(JNIEnv *env, jclass cls, jlong r) { return ((conn_request *)PTR(r))->type; }

void BRIDGE(197)(JNIEnv *env, jclass cls, jlong req) {
    conn_request *r = PTR(req);
    if (!r) return;
    if (r->remote) detach(r->remote);
    free(r->key);
    free(r->metadata);
    free(r->identity);
    free(r);
}

static void json_out(jlong out, const char *json) {
    slice_ref_uint8 s = {(const uint8_t *)json, strlen(json)};
    memcpy(PTR(out), &s, sizeof s);
}

void BRIDGE(198)(JNIEnv *env, jclass cls, jlong r, jlong out) { json_out(out, ((conn_request *)PTR(r))->identity); }

jlong BRIDGE(199)(JNIEnv *env, jclass cls, jlong r) { return JL(stub_strdup(((conn_request *)PTR(r))->key)); }

void BRIDGE(200)(JNIEnv *env, jclass cls, jlong r, jlong out) { json_out(out, ((conn_request *)PTR(r))->metadata); }
