/*
 * Test helper: callbacks handed to the BLE and WiFi Aware transports, the connection request
 * handler and the datastreams. Each records what it gets in exported globals.
 */
#include <stdbool.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

/* Shared: counts the calls in the int its env points to (release, free, retain functions). */
void tr_count_call(void *counter) { ++*(int *)counter; }
int tr_ctx_releases, tr_box_frees, tr_handler_releases, tr_ctx_retains;
void tr_ctx_retain(void *ctx) { tr_ctx_retains++; }

/* BLE */
typedef struct { const uint8_t *ptr; size_t len; } tr_slice_ref;
typedef struct { uint8_t *ptr; size_t len; } tr_slice_mut;
typedef struct { bool accepted, wait_for_ready; } tr_send_result;
int tr_ble_connects, tr_ble_sends, tr_ble_l2cap_reads, tr_ble_starts, tr_ble_stops;
uint8_t tr_ble_uuid[16], tr_ble_sent[64];
size_t tr_ble_sent_len;
uint32_t tr_ble_sent_type;

/* Scanning and advertising: started and stopped when asked; the platform reports them offline (0). */
void tr_ble_start(void *ctx, const uint8_t *service_uuid, tr_slice_ref announce) { tr_ble_starts++; }
void tr_ble_stop(void *ctx) { tr_ble_stops++; }
int32_t tr_ble_state(void *ctx) { return 0; }
void tr_ble_connect(void *ctx, const uint8_t *uuid) {
    tr_ble_connects++;
    memcpy(tr_ble_uuid, uuid, 16);
}
tr_send_result tr_ble_send(void *ctx, uint32_t type, const uint8_t *uuid, tr_slice_ref data) {
    tr_ble_sends++;
    tr_ble_sent_type = type;
    memcpy(tr_ble_uuid, uuid, 16);
    size_t n = data.len < sizeof tr_ble_sent - tr_ble_sent_len ? data.len : sizeof tr_ble_sent - tr_ble_sent_len;
    memcpy(tr_ble_sent + tr_ble_sent_len, data.ptr, n); /* what does not fit is dropped */
    tr_ble_sent_len += n;
    return (tr_send_result){true, false};
}
/* Gives tr_ble_l2cap_data on the first read only. */
const char tr_ble_l2cap_data[] = "over l2cap";
int32_t tr_ble_l2cap_read(void *ctx, const uint8_t *uuid, tr_slice_mut buf) {
    if (tr_ble_l2cap_reads++) return 0;
    memcpy(buf.ptr, tr_ble_l2cap_data, sizeof tr_ble_l2cap_data - 1);
    return (int32_t)sizeof tr_ble_l2cap_data - 1;
}
int32_t tr_ble_l2cap_send(void *ctx, const uint8_t *uuid, tr_slice_ref data) {
    tr_ble_send(ctx, 0, uuid, data);
    return (int32_t)data.len;
}

/* WiFi Aware */
int tr_wa_networks, tr_wa_updates, tr_wa_stops, tr_wa_searches;
char tr_wa_announce[64], tr_wa_search[64]; /* the last search: "service announce" */
int32_t tr_wa_state;
void tr_wa_create_network(void *ctx, const char *announce) {
    tr_wa_networks++;
    strncpy(tr_wa_announce, announce, sizeof tr_wa_announce - 1);
}
void tr_wa_update_peer(void *ctx, const char *announce, int32_t state) {
    tr_wa_updates++;
    tr_wa_state = state;
    strncpy(tr_wa_announce, announce, sizeof tr_wa_announce - 1);
}
void tr_wa_stop(void *ctx) { tr_wa_stops++; }
void tr_wa_start_searching(void *ctx, const char *service, const char *announce) {
    tr_wa_searches++;
    snprintf(tr_wa_search, sizeof tr_wa_search, "%s %s", service, announce);
}

/* Connection request handler: on_connecting keeps the request for the test. */
int tr_requests;
void *tr_request, *tr_request_handler;
void tr_on_connecting(void *handler, void *r) {
    tr_requests++;
    tr_request_handler = handler;
    tr_request = r;
}

/* Datastreams: continuations and handlers keep their argument. */
typedef struct { bool accepted; void *stream[8]; } tr_conn_result;
typedef struct { void *payload[5]; } tr_inbound;
tr_conn_result tr_connection;
tr_inbound tr_received;
int tr_connects, tr_inbounds, tr_status;
void tr_on_connect(void *env, tr_conn_result r) {
    tr_connects++;
    tr_connection = r;
}
void tr_on_inbound(void *env, tr_inbound in) {
    tr_inbounds++;
    tr_received = in;
}
void tr_on_status(void *env, uint8_t s) { tr_status = s; }
typedef struct { void *p[8]; } tr_candidate;
tr_candidate tr_accepted;
int tr_accepts;
void tr_on_accept(void *env, tr_candidate c) {
    tr_accepts++;
    tr_accepted = c;
}
