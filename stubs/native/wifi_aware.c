/*
 * Part of the stand-in for the native core library (see stub.h): the WiFi Aware transport.
 * Adding the transport keeps the client and server callback tables, the context and its release
 * function. Platform events are recorded on the handle: go-online/offline requests, scanning and
 * advertising states, network scope ids, and the peers (by announce string) with their connection
 * state and address. There are no getters: what is recorded shows through the kept callbacks. A
 * go-online request starts searching (client) or advertising (server) for the config's
 * database_id, announcing the device name; go-offline stops them. A peer that appears while the
 * client is online and scanning gets a network (create_network); once the platform reports it
 * created, the peer is connected (update_peer) and is a connecting peer (connection.c); a peer
 * that is denied, did not connect or disappeared is disconnected.
 */
#include "stub.h"
#include <stdio.h>

enum { ONLINE = 1, DISCONNECTED = 0, CONNECTED = 1, CONNECTING = 2 };

typedef struct {
    void (*start_searching)(void *, const char *, const char *);
    void (*stop_searching)(void *);
    void (*create_network)(void *, const char *);
    void (*update_peer)(void *, const char *, int32_t);
} WifiAwareClientCallbacks;

typedef struct {
    void (*start_advertising)(void *, const char *, const char *, uint16_t);
    void (*stop_advertising)(void *);
    void (*update_peer)(void *, const char *, int32_t);
    void (*update_parameter_u64)(void *, int32_t, uint64_t);
} WifiAwareServerCallbacks;

typedef struct apeer {
    stub_remote remote; /* first: let_go gets the peer */
    char *announce, *address;
    int32_t state;
    struct apeer *next;
} apeer;

typedef struct {
    CDitto *ditto;
    WifiAwareClientCallbacks client;
    WifiAwareServerCallbacks server;
    void *ctx;
    ctx_fn retain, release;
    bool client_online, server_online;
    int32_t scanning, scanning_condition, advertising, advertising_condition;
    uint32_t *scopes;
    size_t n_scopes;
    apeer *peers;
} wifi_aware;

#define W ((wifi_aware *)PTR(h))

static apeer **slot(wifi_aware *w, const char *announce) {
    apeer **p = &w->peers;
    while (*p && strcmp((*p)->announce, announce)) p = &(*p)->next;
    return p;
}

static apeer *find(wifi_aware *w, jlong announce, bool add) {
    if (!announce) return NULL;
    apeer **p = slot(w, PTR(announce));
    if (!*p && add) {
        *p = calloc(1, sizeof **p);
        (*p)->announce = stub_strdup(PTR(announce));
    }
    return *p;
}

static void set_state(wifi_aware *w, apeer *p, int32_t state) {
    p->state = state;
    if (state == DISCONNECTED) stub_peer_gone(&p->remote);
    if (w->client.update_peer) w->client.update_peer(w->ctx, p->announce, state);
}

static void let_go(void *owner, stub_remote *r) { set_state(owner, (apeer *)r, DISCONNECTED); }

static void drop(apeer **p) {
    apeer *gone = *p;
    *p = gone->next;
    stub_peer_gone(&gone->remote);
    free(gone->announce);
    free(gone->address);
    free(gone);
}

/* ditto_add_wifi_aware_transport */
jlong BRIDGE(22)(JNIEnv *env, jclass cls, jlong ditto, jlong client, jlong server, jlong ctx, jlong retain,
                 jlong release) {
    wifi_aware *w = calloc(1, sizeof *w);
    w->ditto = PTR(ditto);
    memcpy(&w->client, PTR(client), sizeof w->client);
    memcpy(&w->server, PTR(server), sizeof w->server);
    w->ctx = PTR(ctx);
    w->retain = (ctx_fn)PTR(retain);
    w->release = w->retain ? (ctx_fn)PTR(release) : NULL; /* released once per retain */
    if (w->retain && w->ctx) w->retain(w->ctx);
    return JL(w);
}

/* ditto_wifi_aware_transport_free_handle: releases the context once. */
void BRIDGE(159)(JNIEnv *env, jclass cls, jlong h) {
    wifi_aware *w = W;
    if (!w) return;
    if (w->release && w->ctx) w->release(w->ctx);
    while (w->peers) drop(&w->peers);
    free(w->scopes);
    free(w);
}

void BRIDGE(148)(JNIEnv *env, jclass cls, jlong h) {
    char *service = stub_service_name(W->ditto);
    W->client_online = true;
    if (W->client.start_searching) W->client.start_searching(W->ctx, service, W->ditto->device_name);
    free(service);
}

/* client go-offline: searching stops and connected peers are let go. */
void BRIDGE(147)(JNIEnv *env, jclass cls, jlong h) {
    W->client_online = false;
    if (W->client.stop_searching) W->client.stop_searching(W->ctx);
    for (apeer *p = W->peers; p; p = p->next)
        if (p->state != DISCONNECTED) set_state(W, p, DISCONNECTED);
}

void BRIDGE(153)(JNIEnv *env, jclass cls, jlong h, jint state, jint condition) {
    W->scanning = state;
    W->scanning_condition = condition;
}

void BRIDGE(150)(JNIEnv *env, jclass cls, jlong h, jlong announce) {
    apeer *p = find(W, announce, true);
    if (!p || !W->client_online || W->scanning != ONLINE || p->state != DISCONNECTED) return;
    p->state = CONNECTING;
    if (W->client.create_network) W->client.create_network(W->ctx, p->announce);
}

void BRIDGE(149)(JNIEnv *env, jclass cls, jlong h, jlong announce, jint scope_id, jlong host, jshort port,
                 jint protocol) {
    apeer *p = find(W, announce, true);
    if (!p) return;
    const char *hs = host ? PTR(host) : "";
    free(p->address);
    p->address = malloc(strlen(hs) + 20);
    if (strchr(hs, ':')) /* IPv6: the link's scope id goes with the host */
        sprintf(p->address, "[%s%%%u]:%u", hs, (unsigned)scope_id, (unsigned)(uint16_t)port);
    else
        sprintf(p->address, "%s:%u", hs, (unsigned)(uint16_t)port);
    set_state(W, p, CONNECTED);
    stub_peer_connecting(W->ditto, &p->remote, 2 /* P2P_WIFI */, p->announce, "address", p->address, let_go, W);
}

void BRIDGE(151)(JNIEnv *env, jclass cls, jlong h, jlong announce) {
    apeer *p = find(W, announce, false);
    if (p) set_state(W, p, DISCONNECTED);
}

void BRIDGE(152)(JNIEnv *env, jclass cls, jlong h, jlong announce) {
    apeer **p = announce ? slot(W, PTR(announce)) : NULL;
    if (!p || !*p) return;
    if ((*p)->state != DISCONNECTED) set_state(W, *p, DISCONNECTED);
    drop(p);
}

/* server go-online: advertising on no port (0), as the stand-in listens nowhere. */
void BRIDGE(156)(JNIEnv *env, jclass cls, jlong h) {
    char *service = stub_service_name(W->ditto);
    W->server_online = true;
    if (W->server.start_advertising) W->server.start_advertising(W->ctx, service, W->ditto->device_name, 0);
    free(service);
}

void BRIDGE(155)(JNIEnv *env, jclass cls, jlong h) {
    W->server_online = false;
    if (W->server.stop_advertising) W->server.stop_advertising(W->ctx);
}

void BRIDGE(154)(JNIEnv *env, jclass cls, jlong h, jint state, jint condition) {
    W->advertising = state;
    W->advertising_condition = condition;
}

void BRIDGE(157)(JNIEnv *env, jclass cls, jlong h, jint scope_id) {
    for (size_t i = 0; i < W->n_scopes; i++)
        if (W->scopes[i] == (uint32_t)scope_id) return;
    W->scopes = realloc(W->scopes, (W->n_scopes + 1) * sizeof *W->scopes);
    W->scopes[W->n_scopes++] = scope_id;
}

void BRIDGE(158)(JNIEnv *env, jclass cls, jlong h, jint scope_id) {
    for (size_t i = 0; i < W->n_scopes; i++)
        if (W->scopes[i] == (uint32_t)scope_id) W->scopes[i--] = W->scopes[--W->n_scopes];
}
