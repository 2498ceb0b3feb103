/*
 * Part of the stand-in for the native core library (see stub.h): the BLE transport's platform
 * events. Adding the transport keeps the callback tables, contexts and release function,
 * asks the platform for its scanning and advertising states and starts either that is not online
 * (the service UUID from the config's database_id, the device name as announce); freeing the
 * handle stops both. The events are recorded on the handle: advertising and scanning states, and
 * per peer (by UUID) its connection state, MTU and the bytes received from it. There are no
 * getters: what is recorded shows through the kept callbacks. The stand-in has no sync data of its
 * own, so a peer is a mirror: what it sent is sent back to it when it is ready to receive, in
 * chunks of its MTU. An advertisement heard while scanning is online makes the transport connect to
 * that peripheral; a connected peripheral or a central that finished connecting is a connecting
 * peer (connection.c): a denied peripheral is disconnected, a denied central is sent nothing more.
 */
#include "stub.h"
#include <stdio.h>

enum { ONLINE = 1, DISCONNECTED = 0, CONNECTED = 1, CONNECTING = 2 };

typedef struct { uint8_t *ptr; size_t len; } slice_mut;
typedef struct { bool accepted, wait_for_ready; } SendResult;
typedef SendResult (*send_fn)(void *, uint32_t, const uint8_t *, slice_ref_uint8);
typedef int32_t (*read_fn)(void *, const uint8_t *, slice_mut);
typedef int32_t (*l2cap_fn)(void *, const uint8_t *, slice_ref_uint8);

typedef struct {
    void (*start_scanning)(void *, const uint8_t *, slice_ref_uint8);
    void (*stop_scanning)(void *);
    int32_t (*scanning_state)(void *);
    void (*connect_peripheral)(void *, const uint8_t *);
    void (*disconnect_peripheral)(void *, const uint8_t *);
    send_fn write_to_peripheral;
    read_fn read_l2cap_from_peripheral;
    l2cap_fn send_l2cap_to_peripheral;
} BleClientCallbacks;

typedef struct {
    void (*start_advertising)(void *, const uint8_t *, slice_ref_uint8);
    void (*stop_advertising)(void *);
    int32_t (*advertising_state)(void *);
    send_fn notify_to_central;
    read_fn read_l2cap_from_central;
    l2cap_fn send_l2cap_to_central;
} BleServerCallbacks;

typedef struct peer {
    stub_remote remote; /* first: let_go gets the peer */
    bool central;
    uint8_t uuid[16];
    int32_t state;
    uint32_t mtu, l2cap, data_type;
    uint8_t *data; /* received, not yet sent back */
    size_t len;
    struct peer *next;
} peer;

typedef struct {
    CDitto *ditto;
    BleClientCallbacks client;
    BleServerCallbacks server;
    void *client_ctx, *server_ctx;
    ctx_fn retain, release;
    int32_t advertising, advertising_condition, scanning, scanning_condition;
    peer *peers;
} ble;

#define B ((ble *)PTR(h))

static peer **slot(ble *b, const uint8_t *uuid) {
    peer **p = &b->peers;
    while (*p && memcmp((*p)->uuid, uuid, 16)) p = &(*p)->next;
    return p;
}

static peer *find(ble *b, jlong uuid, bool add) {
    if (!b || !uuid) return NULL;
    peer **p = slot(b, PTR(uuid));
    if (!*p && add) {
        *p = calloc(1, sizeof **p);
        memcpy((*p)->uuid, PTR(uuid), 16);
    }
    return *p;
}

static void drop(peer **p) {
    peer *gone = *p;
    *p = gone->next;
    stub_peer_gone(&gone->remote);
    free(gone->data);
    free(gone);
}

static void forget(ble *b, jlong uuid) {
    peer **p = b && uuid ? slot(b, PTR(uuid)) : NULL;
    if (p && *p) drop(p);
}

/* A denied peer: sent nothing more, and a peripheral is disconnected. */
static void let_go(void *owner, stub_remote *r) {
    ble *b = owner;
    peer *p = (peer *)r;
    p->state = DISCONNECTED;
    if (!p->central && b->client.disconnect_peripheral) b->client.disconnect_peripheral(b->client_ctx, p->uuid);
}

/* The peer connected: a connecting peer whose key is its announce, else its UUID in hex. Called last. */
static void connected(ble *b, peer *p, const slice_ref_uint8 *announce) {
    char hex[33], *key;
    for (int i = 0; i < 16; i++) sprintf(hex + 2 * i, "%02x", p->uuid[i]);
    key = announce && announce->ptr && announce->len ? strndup((const char *)announce->ptr, announce->len)
                                                     : stub_strdup(hex);
    stub_peer_connecting(b->ditto, &p->remote, 0 /* BLUETOOTH */, key, "ble_uuid", hex, let_go, b);
    free(key);
}

static void append(peer *p, const uint8_t *d, size_t n) {
    if (!p || !d || !n) return;
    p->data = realloc(p->data, p->len + n);
    memcpy(p->data + p->len, d, n);
    p->len += n;
}

static void consume(peer *p, size_t n) {
    memmove(p->data, p->data + n, p->len - n);
    p->len -= n;
}

/* Sends back what the peer sent, in chunks of its MTU, while the platform accepts them. */
static void send_back(peer *p, send_fn send, void *ctx) {
    while (p && p->state == CONNECTED && p->len && send) {
        size_t n = p->mtu && p->mtu < p->len ? p->mtu : p->len;
        SendResult r = send(ctx, p->data_type, p->uuid, (slice_ref_uint8){p->data, n});
        if (!r.accepted) break;
        consume(p, n);
        if (r.wait_for_ready) break;
    }
}

static void l2cap_read(peer *p, read_fn read, void *ctx) {
    uint8_t buf[512];
    int32_t n;
    if (!p || !read) return;
    do {
        n = read(ctx, p->uuid, (slice_mut){buf, sizeof buf});
        if (n > 0) append(p, buf, n);
    } while (n == (int32_t)sizeof buf);
}

static void l2cap_send(peer *p, l2cap_fn send, void *ctx) {
    if (!p || p->state != CONNECTED || !p->len || !send) return;
    int32_t n = send(ctx, p->uuid, (slice_ref_uint8){p->data, p->len});
    if (n > 0) consume(p, (size_t)n < p->len ? (size_t)n : p->len);
}

/* ditto_add_ble_transport */
jlong BRIDGE(19)(JNIEnv *env, jclass cls, jlong ditto, jlong client, jlong client_ctx, jlong server,
                 jlong server_ctx, jlong retain, jlong release) {
    ble *b = calloc(1, sizeof *b);
    b->ditto = PTR(ditto);
    memcpy(&b->client, PTR(client), sizeof b->client);
    memcpy(&b->server, PTR(server), sizeof b->server);
    b->client_ctx = PTR(client_ctx);
    b->server_ctx = PTR(server_ctx);
    b->retain = (ctx_fn)PTR(retain);
    b->release = b->retain ? (ctx_fn)PTR(release) : NULL; /* released once per retain */
    if (b->retain && b->client_ctx) b->retain(b->client_ctx);
    if (b->retain && b->server_ctx && b->server_ctx != b->client_ctx) b->retain(b->server_ctx);
    char *service = stub_service_name(b->ditto), *name = b->ditto->device_name;
    uint64_t uuid[2] = {stub_fnv(STUB_FNV0, service, strlen(service))}; /* 16 bytes */
    uuid[1] = stub_fnv(uuid[0], service, strlen(service));
    slice_ref_uint8 announce = {(const uint8_t *)name, name ? strlen(name) : 0};
    if (b->client.scanning_state) b->scanning = b->client.scanning_state(b->client_ctx);
    if (b->server.advertising_state) b->advertising = b->server.advertising_state(b->server_ctx);
    if (b->scanning != ONLINE && b->client.start_scanning)
        b->client.start_scanning(b->client_ctx, (const uint8_t *)uuid, announce);
    if (b->advertising != ONLINE && b->server.start_advertising)
        b->server.start_advertising(b->server_ctx, (const uint8_t *)uuid, announce);
    free(service);
    return JL(b);
}

/* ditto_ble_transport_free_handle: stops scanning and advertising, releases each context once. */
void BRIDGE(34)(JNIEnv *env, jclass cls, jlong h) {
    ble *b = B;
    if (!b) return;
    if (b->client.stop_scanning) b->client.stop_scanning(b->client_ctx);
    if (b->server.stop_advertising) b->server.stop_advertising(b->server_ctx);
    if (b->release && b->client_ctx) b->release(b->client_ctx);
    if (b->release && b->server_ctx && b->server_ctx != b->client_ctx) b->release(b->server_ctx);
    while (b->peers) drop(&b->peers);
    free(b);
}

void BRIDGE(4)(JNIEnv *env, jclass cls, jlong h, jint state, jint condition) {
    B->advertising = state;
    B->advertising_condition = condition;
}

void BRIDGE(18)(JNIEnv *env, jclass cls, jlong h, jint state, jint condition) {
    B->scanning = state;
    B->scanning_condition = condition;
}

/* ditto_transports_ble_advertisement_heard: a peripheral appeared; connect to it while scanning. */
void BRIDGE(140)(JNIEnv *env, jclass cls, jlong h, jlong uuid, jlong manufacturer_data, jbyte includes_id,
                 jlong name, jfloat rssi) {
    peer *p = find(B, uuid, true);
    if (!p || B->scanning != ONLINE || p->state != DISCONNECTED || !B->client.connect_peripheral) return;
    p->state = CONNECTING;
    B->client.connect_peripheral(B->client_ctx, p->uuid);
}

/* ble_connection_state_changed (peripheral side); a disconnected peripheral is gone. */
void BRIDGE(11)(JNIEnv *env, jclass cls, jlong h, jlong uuid, jint state, jint l2cap, jint mtu) {
    peer *p = state == DISCONNECTED ? NULL : find(B, uuid, true);
    if (!p) {
        forget(B, uuid);
        return;
    }
    bool was = p->state == CONNECTED;
    p->state = state;
    p->l2cap = l2cap;
    p->mtu = mtu;
    if (state == CONNECTED && !was) connected(B, p, NULL);
}

/* ble_central_finished_connecting: a central connected; its announce is its peer key. */
void BRIDGE(5)(JNIEnv *env, jclass cls, jlong h, jlong uuid, jlong announce, jint l2cap, jint mtu) {
    peer *p = find(B, uuid, true);
    if (!p) return;
    p->state = CONNECTED;
    p->central = true;
    p->l2cap = l2cap;
    p->mtu = mtu;
    connected(B, p, PTR(announce));
}

void BRIDGE(10)(JNIEnv *env, jclass cls, jlong h, jlong uuid) { forget(B, uuid); }

static void mtu_updated(jlong h, jlong uuid, jint mtu) {
    peer *p = find(B, uuid, true);
    if (p) p->mtu = mtu;
}

void BRIDGE(8)(JNIEnv *env, jclass cls, jlong h, jlong uuid, jint mtu) { mtu_updated(h, uuid, mtu); }

void BRIDGE(14)(JNIEnv *env, jclass cls, jlong h, jlong uuid, jint mtu) { mtu_updated(h, uuid, mtu); }

/* ble_received_from_central / _from_peripheral: bytes kept on the peer until sent back. */
static void received(jlong h, jlong uuid, jint data_type, jlong data) {
    peer *p = find(B, uuid, true);
    const slice_ref_uint8 *d = PTR(data);
    if (!p || !d) return;
    p->data_type = data_type;
    append(p, d->ptr, d->len);
}

void BRIDGE(16)(JNIEnv *env, jclass cls, jlong h, jlong uuid, jint type, jlong data) { received(h, uuid, type, data); }

void BRIDGE(17)(JNIEnv *env, jclass cls, jlong h, jlong uuid, jint type, jlong data) { received(h, uuid, type, data); }

void BRIDGE(9)(JNIEnv *env, jclass cls, jlong h, jlong uuid) {
    send_back(find(B, uuid, false), B->server.notify_to_central, B->server_ctx);
}

void BRIDGE(15)(JNIEnv *env, jclass cls, jlong h, jlong uuid) {
    send_back(find(B, uuid, false), B->client.write_to_peripheral, B->client_ctx);
}

void BRIDGE(6)(JNIEnv *env, jclass cls, jlong h, jlong uuid) {
    l2cap_read(find(B, uuid, true), B->server.read_l2cap_from_central, B->server_ctx);
}

void BRIDGE(12)(JNIEnv *env, jclass cls, jlong h, jlong uuid) {
    l2cap_read(find(B, uuid, true), B->client.read_l2cap_from_peripheral, B->client_ctx);
}

void BRIDGE(7)(JNIEnv *env, jclass cls, jlong h, jlong uuid) {
    l2cap_send(find(B, uuid, false), B->server.send_l2cap_to_central, B->server_ctx);
}

void BRIDGE(13)(JNIEnv *env, jclass cls, jlong h, jlong uuid) {
    l2cap_send(find(B, uuid, false), B->client.send_l2cap_to_peripheral, B->client_ctx);
}
