/*
 * Part of the stand-in for the native core library (see stub.h): connection request handling
 * (job 14). The CDitto slot `transports` keeps the connection request handler set on the
 * instance. When a transport of this stand-in (ble.c, wifi_aware.c) records a connected peer, the
 * handler's on_connecting gets a request made from that record: connection type, peer key and a
 * metadata object with what the transport learnt of the peer. The handler owns the request
 * (dittoffi_connection_request_free); authorize stores its answer in it.
 */
#include "stub.h"
#include <stdio.h>

typedef struct {
    void *ptr;
    void (*release)(void *);
    void *(*retain)(void *);
    void (*on_connecting)(void *, void *);
} conn_handler; /* VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable, 32 B */

typedef struct { conn_handler handler; } transports;

typedef struct {
    int32_t type;          /* dittoffi_connection_type */
    int32_t authorization; /* -1 until authorize: DENY 0, ALLOW 1 */
    char *key, *metadata, *identity;
} conn_request;

static void drop_handler(transports *t) {
    if (t->handler.release) t->handler.release(t->handler.ptr);
    memset(&t->handler, 0, sizeof t->handler);
}

void stub_transports_free(CDitto *d) {
    if (!d || !d->transports) return;
    drop_handler(d->transports);
    free(d->transports);
    d->transports = NULL;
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

void stub_peer_connecting(CDitto *d, int32_t type, const char *key, const char *field, const char *value) {
    transports *t = d ? d->transports : NULL;
    if (!t || !t->handler.on_connecting) return;
    conn_request *r = malloc(sizeof *r);
    r->type = type;
    r->authorization = -1;
    r->key = stub_strdup(key);
    r->metadata = json_object(field, value);
    r->identity = stub_strdup("{}"); /* no identity service vouches for peers of the stand-in */
    t->handler.on_connecting(t->handler.ptr, r);
}

/* dittoffi_presence_set_connection_request_handler: keeps the handler; the previous one is released. */
void BRIDGE(264)(JNIEnv *env, jclass cls, jlong ditto, jlong handler) {
    CDitto *d = PTR(ditto);
    if (!d->transports) d->transports = calloc(1, sizeof(transports));
    drop_handler(d->transports);
    memcpy(&((transports *)d->transports)->handler, PTR(handler), sizeof(conn_handler));
}

void BRIDGE(195)(JNIEnv *env, jclass cls, jlong r, jint authorized) {
    ((conn_request *)PTR(r))->authorization = authorized;
}

jint BRIDGE(196)(JNIEnv *env, jclass cls, jlong r) { return ((conn_request *)PTR(r))->type; }

void BRIDGE(197)(JNIEnv *env, jclass cls, jlong req) {
    conn_request *r = PTR(req);
    if (!r) return;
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
