/*
 * Stand-in for the native core library of this binding (loaded as "comdittodittoffijvmstubs").
 * The real core is a whole storage-and-sync engine with device transports; it is not rebuilt here.
 * These files implement every JNI bridge `kniBridgeN` of class com.talveno.dittoffi.jvm.jvm with
 * plain records: handles keep what they were given, results are computed from the inputs, and the
 * licence checks always refuse. This header holds what the bridge files share.
 */
#ifndef DITTOFFI_STUB_H
#define DITTOFFI_STUB_H

#include <jni.h>
#include <stdbool.h>
#include <stddef.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

/* JNI name of bridge N: a static native method of class com.talveno.dittoffi.jvm.jvm. */
#define BRIDGE(n) JNIEXPORT JNICALL Java_com_talveno_dittoffi_jvm_jvm_kniBridge##n
/* Addresses travel as jlong both ways. */
#define PTR(x) ((void *)(intptr_t)(x))
#define JL(p) ((jlong)(intptr_t)(p))

typedef struct { const uint8_t *ptr; size_t len; } slice_ref_uint8;
typedef struct { uint8_t *ptr; size_t len; } slice_boxed_uint8;
typedef struct { const char *const *ptr; size_t len; } slice_ref_char_const_ptr;

/* dittoffi_error*: a code of enum dittoffi_error_code (0..42) and a malloc'd description. */
typedef struct { int32_t code; char *description; } dittoffi_error;
enum {
    ERR_ACTIVATION_LICENSE_TOKEN_EXPIRED = 0,
    ERR_ACTIVATION_LICENSE_TOKEN_INVALID = 1,
    ERR_ACTIVATION_LICENSE_UNSUPPORTED_FUTURE_VERSION = 2,
    ERR_ACTIVATION_NOT_ACTIVATED = 3,
    ERR_ACTIVATION_UNNECESSARY = 4,
};

/* The result structs `dittoffi_result_X` are { dittoffi_error *error; X success; }. */
typedef struct { dittoffi_error *error; } dittoffi_result_void;
typedef struct { dittoffi_error *error; void *success; } dittoffi_result_ptr;
typedef struct { dittoffi_error *error; uint64_t success; } dittoffi_result_uint64;
typedef struct { dittoffi_error *error; int64_t success; } dittoffi_result_int64;
typedef struct { dittoffi_error *error; bool success; } dittoffi_result_bool;
typedef struct { dittoffi_error *error; slice_boxed_uint8 success; } dittoffi_result_slice_boxed_uint8;

/* Old-style callback: a context with retain/release and a call taking the context first. */
typedef void (*ctx_fn)(void *ctx);

/* CDitto*: one instance. The sections of other bridge files keep their own state in the slots. */
typedef struct CDitto {
    char *working_dir;        /* absolute persistence directory */
    char *device_name;
    char *passphrase;         /* NULL: not encrypted */
    slice_boxed_uint8 config; /* CBOR config given at open */
    slice_boxed_uint8 transport_config;
    int32_t transport_config_mode;
    int32_t history_tracking;
    void *identity_config;
    bool sync_active;
    bool cloud_sync_enabled;
    bool shut_down;
    void *transport_condition_ctx;
    ctx_fn transport_condition_release;
    void *store;      /* queries, collections, documents, transactions */
    void *observers;  /* observers, live queries, subscriptions, attachments */
    void *presence;   /* presence, peer metadata, small peer info */
    void *auth;       /* authentication client and server backend */
    void *transports; /* connection requests and the remote peers the transports connected */
    void *datastreams; /* the datastreams endpoint (datastreams.c) */
} CDitto;

/* malloc'd copy of a C string; NULL stays NULL. Freed by ditto_c_string_free. */
char *stub_strdup(const char *s);
/* malloc'd copy of len bytes as a boxed slice; an empty input gives {NULL, 0}. Freed by ditto_c_bytes_free. */
slice_boxed_uint8 stub_bytes(const void *ptr, size_t len);
/* 64-bit FNV-1a of n bytes at p, continuing from h (STUB_FNV0 to start). */
#define STUB_FNV0 14695981039346656037ull
uint64_t stub_fnv(uint64_t h, const void *p, size_t n);
/* A new error with a copy of the description. Freed by dittoffi_error_free. */
dittoffi_error *stub_error(int32_t code, const char *description);

/* Records msg (copied) as this thread's last error, read by ditto_error_message[71]; stub_error does it too. */
void stub_set_last_error(const char *msg);
/* The legacy DittoErrorCode (bridge 241) matching a dittoffi_error_code. */
int32_t stub_legacy_code(int32_t code);

/* Identity config record (instance.c; kept by the CDitto in identity_config, freed with it). */
enum { IDENTITY_MANUAL, IDENTITY_MANUAL_V0, IDENTITY_OFFLINE_PLAYGROUND, IDENTITY_ONLINE_PLAYGROUND,
       IDENTITY_ONLINE_WITH_AUTHENTICATION, IDENTITY_SHARED_KEY };
typedef struct { int32_t kind; char *app_id; uint64_t site_id; char *shared_token; char *base_url; char *key_der_b64;
                 slice_boxed_uint8 manual_cbor; } stub_identity;
/* System parameter of an instance, as read by dittoffi_ditto_get_system_parameter_bool/u64 (e.g. for ALTER SYSTEM). */
void stub_ditto_set_system_parameter(CDitto *ditto, const char *name, bool is_bool, uint64_t value);

/* CBOR and base64 helpers (codec.c). A stub_buf grows by malloc; {ptr, len} can be handed out as boxed bytes. */
typedef struct { uint8_t *ptr; size_t len, cap; } stub_buf;
void stub_buf_put(stub_buf *b, const void *p, size_t n);
#define PUTS(b, lit) stub_buf_put(b, lit, sizeof lit - 1) /* a string literal */
void stub_cbor_head(stub_buf *b, int major, uint64_t arg); /* major 0..7; 7 with arg 20/21/22 = false/true/null */
void stub_cbor_text(stub_buf *b, const char *s);
/* Length of the well-formed CBOR item at p (at most n bytes), 0 if malformed or truncated. */
size_t stub_cbor_item_len(const uint8_t *p, size_t n);
/* Value of the text key in the CBOR map at p (NULL if p is no map or lacks the key); *len gets its length. */
const uint8_t *stub_cbor_map_get(const uint8_t *p, size_t n, const char *key, size_t *len);
/* Appends the n bytes at s as a JSON string (quotes, backslashes and control characters escaped). */
void stub_json_string(stub_buf *b, const uint8_t *s, size_t n);
/* malloc'd JSON text of the CBOR item at p (bytes as base64 strings), NULL if malformed. */
char *stub_cbor_to_json(const uint8_t *p, size_t n);
/* malloc'd copy of the definite-length CBOR text at v, NULL if v is no text. */
char *stub_cbor_text_dup(const uint8_t *v, size_t n);
/* malloc'd base64 (standard alphabet) of n bytes, with or without '=' padding. */
char *stub_base64(const uint8_t *p, size_t n, bool pad);
/* Decodes base64 (mode 0: padding optional, 1: required, 2: refused) into *out (malloc'd); false if invalid. */
bool stub_base64_decode(const char *s, uint32_t mode, slice_boxed_uint8 *out);

/* Transports (connection.c): a remote peer, a member of a transport's record of the peer. */
typedef struct stub_remote {
    struct stub_remote *next;
    CDitto *d;     /* NULL while not connected */
    int32_t type;  /* dittoffi_connection_type */
    bool listed;   /* in presence: allowed, or no handler was set */
    char *key, *metadata;
    void *request; /* the connection request awaiting its answer */
    void (*let_go)(void *owner, struct stub_remote *r);
    void *owner;
} stub_remote;
/* The peer r connected through a transport, with metadata {"field":"value"}: a connection request handler set
 * on d gets a request; the peer is listed in presence once allowed, or at once with no handler; if denied,
 * let_go(owner, r) lets it go. The transport calls it last, as the handler may answer at once. */
void stub_peer_connecting(CDitto *d, stub_remote *r, int32_t type, const char *key, const char *field,
                          const char *value, void (*let_go)(void *owner, stub_remote *r), void *owner);
/* The peer r disconnected or disappeared: no longer listed in presence. */
void stub_peer_gone(stub_remote *r);
/* The service the transports look for and announce: the config's database_id (malloc'd, "" if none). */
char *stub_service_name(CDitto *d);
/* Appends the listed remote peers of d as JSON objects separated by commas (presence.c). */
void stub_remote_peers_json(CDitto *d, stub_buf *b);
/* Frees the `transports` slot, releasing its connection request handler (for ditto_free). */
void stub_transports_free(CDitto *d);
/* Tells the presence callbacks and observers of d the presence (presence.c). */
void stub_presence_changed(CDitto *d);
/* Releases the instance's reference to its datastreams endpoint (datastreams.c, for ditto_free). */
void stub_datastreams_free(CDitto *d);

/* Free the `auth`, `observers` and `presence` slots (auth.c, observers.c, presence.c; for ditto_free):
 * handlers and contexts still kept are released once, queries still active cancelled. */
void stub_auth_free(CDitto *d);
void stub_observers_free(CDitto *d);
void stub_presence_free(CDitto *d);

/* Frees the `store` slot: collections, documents, and detaches open transactions (store.c, for ditto_free). */
void stub_store_free(CDitto *d);

/* For observers (store.c): the result of a SELECT (a new dittoffi_query_result) and a hash of its items, or an
 * error; the documents a legacy query finds now (a Vec_CDocument_ptr of new CDocuments {id, cbor} into out). */
typedef struct { slice_boxed_uint8 id, cbor; } stub_doc;
dittoffi_error *stub_store_select(CDitto *d, const char *query, const slice_boxed_uint8 *args, void **result, uint64_t *hash);
void stub_store_find(CDitto *d, const char *coll, const char *query, const slice_boxed_uint8 *args, int32_t limit,
                     int32_t offset, void *out);
/* A new CDocument with a copy of x (store.c). */
stub_doc *stub_doc_new(const stub_doc *x);
/* After each committed write (store.c): observers whose result changed get it (observers.c). */
void stub_observers_changed(CDitto *d);

#endif
