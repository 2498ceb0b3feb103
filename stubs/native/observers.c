/*
 * Part of the stand-in for the native core library (see stub.h).
 * Store observers and legacy live queries, sync subscriptions and legacy
 * subscriptions. Each keeps its query, its CBOR arguments and their JSON form, lists itself on the
 * instance (slot `observers`) until cancelled, and frees its handler box or releases its context
 * once. Observers deliver on the calling thread: a store observer at registration, a live query at
 * ditto_live_query_start, then each after a committed write that changes its result (compared with
 * the last one delivered). A store observer's next delivery waits for the signal it was handed; a
 * live query with WhenSignalled availability waits for ditto_live_query_signal_available_next.
 */
#include "stub.h"

/* ---- queries: store observers (kind OBS), live queries (LIVE), subscriptions (SUB, LEGACY) ---- */
enum { OBS, LIVE, SUB, LEGACY };
/* A store observer's handler gets a result and a signal; a live query's c_cb_params, a ChangeHandlerWithQueryResult
 * or, in the Dart form, a Dart int64 object with the result's address posted to its port. */
enum { HANDLER, PARAMS, CHANGE, DART };
typedef struct { void *env; void *call; void (*free)(void *); } Box;
typedef struct { void *ptr; size_t len, cap; } Vec;       /* Vec_CDocument_ptr */
typedef struct { size_t *ptr; size_t len; } Indices;       /* slice_boxed_size, freed by ditto_free_indices */
typedef struct { Vec docs; bool is_initial; Vec old_docs; Indices ins, del, upd, moves; } cb_params;
_Static_assert(sizeof(void *) != 8 || sizeof(cb_params) == 120, "64-bit layout of c_cb_params");
typedef struct { void *env; void (*call)(void *); void (*release)(void *); void (*retain)(void *); } Arc0;
typedef struct Query {
    struct Query *next;
    CDitto *d;
    int kind, refs; /* refs: the instance list while active, plus each handle given out */
    int64_t id;
    bool cancelled, started, waiting, delivered; /* waiting: for a signal before the next delivery */
    char *coll, *query, *json; /* json: the arguments as JSON, NULL when none */
    slice_boxed_uint8 args;    /* the arguments' CBOR as given, {NULL,0} when none */
    uint32_t limit, offset, availability;
    uint64_t hash;                       /* of the result last delivered */
    Vec last;                            /* the documents last delivered to c_cb_params */
    Box box;                             /* handler of a store observer */
    void *ctx; ctx_fn retain, release;   /* old-style handler of a live query; ctx is the port of the Dart form */
    int form; void *cb;                  /* a live query's c_cb (post_cobject for the Dart form) */
} Query;
typedef struct { Query *list; int64_t next_id; } Queries;

/* Another bridge called from here, by its plain JNI name. */
#define B(n) Java_com_talveno_dittoffi_jvm_jvm_kniBridge##n
JNIEXPORT void JNICALL B(240)(JNIEnv *env, jclass cls, jlong error); /* dittoffi_error_free */
JNIEXPORT void JNICALL B(60)(JNIEnv *env, jclass cls, jlong doc);     /* ditto_document_free */
JNIEXPORT void JNICALL B(268)(JNIEnv *env, jclass cls, jlong result); /* dittoffi_query_result_free */

/* The status of a legacy call: 0, or the code of the error, which is freed. */
static jint status_of(dittoffi_error *e) {
    jint s = e ? e->code : 0;
    if (e) B(240)(NULL, NULL, JL(e));
    return s;
}

static Queries *queries(CDitto *d) {
    if (!d->observers) d->observers = calloc(1, sizeof(Queries));
    return d->observers;
}

static void docs_free(Vec *v) {
    for (size_t i = 0; i < v->len; i++) B(60)(NULL, NULL, JL(((void **)v->ptr)[i]));
    free(v->ptr);
}

static void unref(Query *q) {
    if (!q || --q->refs > 0) return;
    free(q->coll); free(q->query); free(q->json); free(q->args.ptr);
    docs_free(&q->last);
    free(q);
}

/* Ends a query once: unlisted, handler box freed or context released. */
static void cancel(Query *q) {
    if (q->cancelled) return;
    q->cancelled = true;
    if (q->box.free) q->box.free(q->box.env);
    if (q->release) q->release(q->ctx);
    for (Query **pp = &queries(q->d)->list; *pp; pp = &(*pp)->next)
        if (*pp == q) { *pp = q->next; break; }
    unref(q);
}

/* A query with its arguments checked: a non-empty query and, if any, CBOR arguments forming a map. */
static Query *make(CDitto *d, int kind, const char *coll, const char *query, const slice_ref_uint8 *args,
                   dittoffi_error **err) {
    char *json = NULL;
    if (!query || !*query || (coll && !*coll)) {
        *err = stub_error(24, "the query is empty");
        return NULL;
    }
    if (args && args->ptr && args->len &&
        (args->ptr[0] >> 5 != 5 || stub_cbor_item_len(args->ptr, args->len) != args->len ||
         !(json = stub_cbor_to_json(args->ptr, args->len)))) {
        *err = stub_error(12, "the query arguments are not a CBOR map");
        return NULL;
    }
    Queries *qs = queries(d);
    Query *q = calloc(1, sizeof *q);
    q->d = d;
    q->kind = kind;
    q->refs = 1;
    q->id = ++qs->next_id;
    q->coll = stub_strdup(coll);
    q->query = stub_strdup(query);
    q->json = json;
    if (json) q->args = stub_bytes(args->ptr, args->len);
    q->next = qs->list;
    qs->list = q;
    *err = NULL;
    return q;
}

static Query *make_live(CDitto *d, const char *coll, const char *query, jlong args, jint avail, jlong ctx,
                        jlong retain, jlong release, int form, jlong cb, dittoffi_error **err) {
    Query *q = make(d, LIVE, coll, query, PTR(args), err);
    if (!q) return NULL;
    q->availability = avail;
    q->form = form;
    q->cb = PTR(cb);
    q->ctx = PTR(ctx);
    q->retain = PTR(retain);
    q->release = PTR(release);
    if (q->retain) q->retain(q->ctx);
    return q;
}

static Query *find(CDitto *d, int kind, int64_t id, const char *coll, const char *query, const slice_ref_uint8 *args) {
    for (Query *q = queries(d)->list; q; q = q->next) {
        if (q->kind != kind) continue;
        if (id ? q->id == id : (!coll || (q->coll && !strcmp(q->coll, coll))) && query && !strcmp(q->query, query) &&
                                   q->args.len == (args->ptr ? args->len : 0) && (!q->args.len || !memcmp(q->args.ptr, args->ptr, q->args.len)))
            return q;
    }
    return NULL;
}

static void id_bytes(Query *q, slice_boxed_uint8 *out) {
    uint8_t b[8];
    for (int i = 0; i < 8; i++) b[i] = (uint64_t)q->id >> (56 - 8 * i);
    *out = stub_bytes(b, 8);
}

static void json_bytes(Query *q, slice_boxed_uint8 *out) {
    *out = stub_bytes(q->json, q->json ? strlen(q->json) : 0);
}

/* Handles of the active queries of a kind, each a new reference; freed by the free_sparse bridges. */
static void list(CDitto *d, int kind, void *out) {
    struct { Query **ptr; size_t len, cap; } v = {0};
    for (Query *q = queries(d)->list; q; q = q->next) {
        if (q->kind != kind) continue;
        if (v.len == v.cap) v.ptr = realloc(v.ptr, (v.cap = v.cap * 2 + 4) * sizeof *v.ptr);
        v.ptr[v.len++] = q;
        q->refs++;
    }
    memcpy(out, &v, sizeof v);
}

static void free_sparse(jlong vec) {
    struct { Query **ptr; size_t len, cap; } *v = PTR(vec);
    for (size_t i = 0; i < v->len; i++) unref(v->ptr[i]);
    free(v->ptr);
}

/* Ends every query of an instance (for ditto_free). */
void stub_observers_free(CDitto *d) {
    Queries *qs = d->observers;
    if (!qs) return;
    while (qs->list) cancel(qs->list);
    free(qs);
    d->observers = NULL;
}

/* ---- deliveries ---- */
static void deliver(Query *q);

/* The signal handed with a store observer's result: calling it lets the next delivery come. */
typedef struct { int refs; Query *q; } Signal;
static void signal_call(void *p) {
    Query *q = ((Signal *)p)->q;
    q->waiting = false;
    deliver(q);
}
static void signal_retain(void *p) { ((Signal *)p)->refs++; }
static void signal_release(void *p) {
    Signal *s = p;
    if (--s->refs) return;
    unref(s->q);
    free(s);
}

/* The index of the document with x's id among v's, v->len if none. */
static size_t index_of(const Vec *v, const stub_doc *x) {
    stub_doc **d = v->ptr;
    size_t i = 0;
    while (i < v->len && !(d[i]->id.len == x->id.len && !memcmp(d[i]->id.ptr, x->id.ptr, x->id.len))) i++;
    return i;
}
static void push(Indices *s, size_t i) {
    s->ptr = realloc(s->ptr, (s->len + 1) * sizeof *s->ptr);
    s->ptr[s->len++] = i;
}

/* A legacy live query's c_cb_params: its documents now against those last delivered (moves as from, to pairs);
 * false when nothing changed since. */
static bool params(Query *q, cb_params *p) {
    stub_doc **now, **old = q->last.ptr;
    memset(p, 0, sizeof *p);
    p->is_initial = !q->delivered;
    stub_store_find(q->d, q->coll, q->query, &q->args, q->limit, q->offset, &p->docs);
    now = p->docs.ptr;
    for (size_t j = 0, i; j < p->docs.len; j++) {
        if ((i = index_of(&q->last, now[j])) == q->last.len) { push(&p->ins, j); continue; }
        if (now[j]->cbor.len != old[i]->cbor.len || memcmp(now[j]->cbor.ptr, old[i]->cbor.ptr, old[i]->cbor.len)) push(&p->upd, j);
        if (i != j) { push(&p->moves, i); push(&p->moves, j); }
    }
    for (size_t i = 0; i < q->last.len; i++)
        if (index_of(&p->docs, old[i]) == p->docs.len) push(&p->del, i);
    if (!p->is_initial && !p->ins.len && !p->del.len && !p->upd.len && !p->moves.len) {
        docs_free(&p->docs);
        return false;
    }
    p->old_docs = q->last;
    q->last = (Vec){malloc(p->docs.len * sizeof(void *)), p->docs.len, p->docs.len}; /* copies, kept for the next change */
    for (size_t j = 0; j < p->docs.len; j++) ((stub_doc **)q->last.ptr)[j] = stub_doc_new(now[j]);
    return true;
}

/* Hands q its result if it is started, waits for no signal, and its result is not the one last delivered. */
static void deliver(Query *q) {
    void *r = NULL;
    uint64_t hash = 0;
    cb_params p;
    if (q->cancelled || !q->started || q->waiting) return;
    if (q->form == PARAMS) {
        if (!params(q, &p)) return;
    } else if (status_of(stub_store_select(q->d, q->query, &q->args, &r, &hash)) || (q->delivered && hash == q->hash)) {
        if (r) B(268)(NULL, NULL, JL(r));
        return;
    }
    q->delivered = true;
    q->hash = hash;
    q->waiting = q->form == HANDLER || q->availability == 1; /* LIVE_QUERY_AVAILABILITY_WHEN_SIGNALLED */
    if (q->form == HANDLER) {
        Signal *s = malloc(sizeof *s);
        *s = (Signal){1, q};
        q->refs++;
        ((void (*)(void *, void *, Arc0))q->box.call)(q->box.env, r, (Arc0){s, signal_call, signal_release, signal_retain});
    } else if (q->form == PARAMS) {
        ((void (*)(void *, cb_params))q->cb)(q->ctx, p);
    } else if (q->form == CHANGE) {
        ((void (*)(void *, void *))q->cb)(q->ctx, r);
    } else {
        struct { int32_t type; int64_t value; } dart = {3 /* Dart_CObject_kInt64 */, JL(r)};
        ((bool (*)(int64_t, void *))q->cb)((int64_t)(intptr_t)q->ctx, &dart);
    }
}

/* After a committed write: every started observer of the instance whose result changed gets it. */
void stub_observers_changed(CDitto *d) {
    for (Query *q = d->observers ? ((Queries *)d->observers)->list : NULL, *next; q; q = next) {
        q->refs++;
        deliver(q);
        next = q->next;
        unref(q);
    }
}

/* ---- store observers ---- */
/* dittoffi_store_register_observer_throws */
void BRIDGE(295)(JNIEnv *env, jclass cls, jlong ditto, jlong query, jlong args, jlong handler, jlong out) {
    dittoffi_result_ptr r = {0};
    Query *q = make(PTR(ditto), OBS, NULL, PTR(query), PTR(args), &r.error);
    if (q) {
        memcpy(&q->box, PTR(handler), sizeof q->box);
        q->refs++;
        r.success = q;
        q->started = true;
        deliver(q);
    } else {
        Box *b = PTR(handler);
        if (b->free) b->free(b->env);
    }
    memcpy(PTR(out), &r, sizeof r);
}

void BRIDGE(287)(JNIEnv *env, jclass cls, jlong obs, jlong out) { id_bytes(PTR(obs), PTR(out)); }
jlong BRIDGE(292)(JNIEnv *env, jclass cls, jlong obs) { return JL(stub_strdup(((Query *)PTR(obs))->query)); }
void BRIDGE(289)(JNIEnv *env, jclass cls, jlong obs, jlong out) {
    Query *q = PTR(obs);
    *(slice_boxed_uint8 *)PTR(out) = stub_bytes(q->args.ptr, q->args.len);
}
void BRIDGE(290)(JNIEnv *env, jclass cls, jlong obs, jlong out) { B(289)(env, cls, obs, out); }
void BRIDGE(291)(JNIEnv *env, jclass cls, jlong obs, jlong out) { json_bytes(PTR(obs), PTR(out)); }
jbyte BRIDGE(288)(JNIEnv *env, jclass cls, jlong obs) { return ((Query *)PTR(obs))->cancelled; }
void BRIDGE(286)(JNIEnv *env, jclass cls, jlong obs) { unref(PTR(obs)); }
void BRIDGE(293)(JNIEnv *env, jclass cls, jlong ditto, jlong out) { list(PTR(ditto), OBS, PTR(out)); }
void BRIDGE(294)(JNIEnv *env, jclass cls, jlong vec) { free_sparse(vec); }

void BRIDGE(285)(JNIEnv *env, jclass cls, jlong obs) { cancel(PTR(obs)); }

/* dittoffi_store_register_observer_via_dart_port: a live query whose results are posted to the port. */
void BRIDGE(296)(JNIEnv *env, jclass cls, jlong ditto, jlong query, jlong args, jint avail, jlong port,
                 jlong post, jlong out) {
    dittoffi_result_int64 r = {0};
    Query *q = make_live(PTR(ditto), NULL, PTR(query), args, avail, port, 0, 0, DART, post, &r.error);
    if (q) r.success = q->id;
    memcpy(PTR(out), &r, sizeof r);
}

/* dittoffi_try_experimental_register_change_observer_str */
void BRIDGE(345)(JNIEnv *env, jclass cls, jlong ditto, jlong query, jlong args, jint avail, jlong ctx,
                 jlong retain, jlong release, jlong cb, jlong out) {
    dittoffi_result_int64 r = {0};
    Query *q = make_live(PTR(ditto), NULL, PTR(query), args, avail, ctx, retain, release, CHANGE, cb, &r.error);
    if (q) r.success = q->id;
    memcpy(PTR(out), &r, sizeof r);
}

/* ditto_live_query_register_str -> I64Result {status, id} */
void BRIDGE(91)(JNIEnv *env, jclass cls, jlong ditto, jlong coll, jlong query, jlong args, jlong order_by,
                jint limit, jint offset, jint avail, jlong ctx, jlong retain, jlong release, jlong cb, jlong out) {
    struct { int32_t status; int64_t id; } r = {0};
    dittoffi_error *e;
    Query *q = make_live(PTR(ditto), PTR(coll), PTR(query), args, avail, ctx, retain, release, PARAMS, cb, &e);
    if (q) { q->limit = limit; q->offset = offset; r.id = q->id; }
    r.status = status_of(e);
    memcpy(PTR(out), &r, sizeof r);
}

/* dittoffi_try_register_store_observer */
void BRIDGE(348)(JNIEnv *env, jclass cls, jlong ditto, jlong coll, jlong query, jlong args, jlong order_by,
                 jint limit, jint offset, jint avail, jlong ctx, jlong retain, jlong release, jlong cb, jlong out) {
    dittoffi_result_int64 r = {0};
    Query *q = make_live(PTR(ditto), PTR(coll), PTR(query), args, avail, ctx, retain, release, PARAMS, cb, &r.error);
    if (q) { q->limit = limit; q->offset = offset; r.success = q->id; }
    memcpy(PTR(out), &r, sizeof r);
}

/* ditto_live_query_start: 0 when the id is a live query of the instance, which then delivers. */
jint BRIDGE(93)(JNIEnv *env, jclass cls, jlong ditto, jlong id) {
    Query *q = id ? find(PTR(ditto), LIVE, id, NULL, NULL, NULL) : NULL;
    if (!q) return -1;
    q->started = true;
    deliver(q);
    return 0;
}

/* ditto_live_query_signal_available_next: the next delivery may come. */
void BRIDGE(92)(JNIEnv *env, jclass cls, jlong ditto, jlong id) {
    Query *q = id ? find(PTR(ditto), LIVE, id, NULL, NULL, NULL) : NULL;
    if (q) {
        q->waiting = false;
        deliver(q);
    }
}

void BRIDGE(94)(JNIEnv *env, jclass cls, jlong ditto, jlong id) {
    Query *q = id ? find(PTR(ditto), LIVE, id, NULL, NULL, NULL) : NULL;
    if (q) cancel(q);
}

/* ---- sync subscriptions ---- */
/* dittoffi_sync_register_subscription_throws */
void BRIDGE(314)(JNIEnv *env, jclass cls, jlong ditto, jlong query, jlong args, jlong out) {
    dittoffi_result_ptr r = {0};
    Query *q = make(PTR(ditto), SUB, NULL, PTR(query), PTR(args), &r.error);
    if (q) { q->refs++; r.success = q; }
    memcpy(PTR(out), &r, sizeof r);
}

void BRIDGE(317)(JNIEnv *env, jclass cls, jlong sub, jlong out) { id_bytes(PTR(sub), PTR(out)); }
jlong BRIDGE(321)(JNIEnv *env, jclass cls, jlong sub) { return B(292)(env, cls, sub); }
void BRIDGE(319)(JNIEnv *env, jclass cls, jlong sub, jlong out) { B(289)(env, cls, sub, out); }
void BRIDGE(320)(JNIEnv *env, jclass cls, jlong sub, jlong out) { json_bytes(PTR(sub), PTR(out)); }
jbyte BRIDGE(318)(JNIEnv *env, jclass cls, jlong sub) { return ((Query *)PTR(sub))->cancelled; }
void BRIDGE(315)(JNIEnv *env, jclass cls, jlong sub) { B(285)(env, cls, sub); }
void BRIDGE(316)(JNIEnv *env, jclass cls, jlong sub) { unref(PTR(sub)); }
void BRIDGE(322)(JNIEnv *env, jclass cls, jlong ditto, jlong out) { list(PTR(ditto), SUB, PTR(out)); }
void BRIDGE(323)(JNIEnv *env, jclass cls, jlong vec) { free_sparse(vec); }

/* dittoffi_try_add_sync_subscription: an active subscription with no handle. */
void BRIDGE(333)(JNIEnv *env, jclass cls, jlong ditto, jlong query, jlong args, jlong out) {
    dittoffi_result_void r;
    make(PTR(ditto), SUB, NULL, PTR(query), PTR(args), &r.error);
    memcpy(PTR(out), &r, sizeof r);
}

/* Cancels the subscription of a kind matching collection, query and arguments; an error if none. */
static dittoffi_error *remove_sub(CDitto *d, int kind, const char *coll, const char *query, const slice_ref_uint8 *args) {
    Query *q = find(d, kind, 0, coll, query, args);
    if (!q) return stub_error(28, "no such subscription");
    cancel(q);
    return NULL;
}

void BRIDGE(350)(JNIEnv *env, jclass cls, jlong ditto, jlong query, jlong args, jlong out) {
    dittoffi_result_void r = {remove_sub(PTR(ditto), SUB, NULL, PTR(query), PTR(args))};
    memcpy(PTR(out), &r, sizeof r);
}

/* Legacy subscriptions: a collection, a query and arguments (order, limit and offset are kept but not read). */
static Query *legacy(jlong ditto, jlong coll, jlong query, jlong args, jint limit, jint offset, dittoffi_error **e) {
    Query *q = make(PTR(ditto), LEGACY, coll ? PTR(coll) : "", PTR(query), PTR(args), e);
    if (q) { q->limit = limit; q->offset = offset; }
    return q;
}


jint BRIDGE(20)(JNIEnv *env, jclass cls, jlong ditto, jlong coll, jlong query, jlong args, jlong order_by, jint limit, jint offset) {
    dittoffi_error *e;
    legacy(ditto, coll, query, args, limit, offset, &e);
    return status_of(e);
}

/* ditto_add_subscription_with_easier_unregistering -> LegacySubscriptionHandleResult {status, handle} */
void BRIDGE(21)(JNIEnv *env, jclass cls, jlong ditto, jlong coll, jlong query, jlong args, jlong order_by,
                jint limit, jint offset, jlong out) {
    struct { int32_t status; void *handle; } r = {0};
    dittoffi_error *e;
    Query *q = legacy(ditto, coll, query, args, limit, offset, &e);
    if (q) { q->refs++; r.handle = q; }
    r.status = status_of(e);
    memcpy(PTR(out), &r, sizeof r);
}

jint BRIDGE(142)(JNIEnv *env, jclass cls, jlong ditto, jlong handle) {
    Query *q = PTR(handle);
    if (!q) return -1;
    cancel(q);
    unref(q);
    return 0;
}

jint BRIDGE(118)(JNIEnv *env, jclass cls, jlong ditto, jlong coll, jlong query, jlong args, jlong order_by, jint limit, jint offset) {
    return status_of(remove_sub(PTR(ditto), LEGACY, coll ? PTR(coll) : "", PTR(query), PTR(args)));
}

void BRIDGE(332)(JNIEnv *env, jclass cls, jlong ditto, jlong coll, jlong query, jlong args, jlong order_by,
                 jint limit, jint offset, jlong out) {
    dittoffi_result_void r;
    legacy(ditto, coll, query, args, limit, offset, &r.error);
    memcpy(PTR(out), &r, sizeof r);
}

void BRIDGE(349)(JNIEnv *env, jclass cls, jlong ditto, jlong coll, jlong query, jlong args, jlong order_by,
                 jint limit, jint offset, jlong out) {
    dittoffi_result_void r = {remove_sub(PTR(ditto), LEGACY, coll ? PTR(coll) : "", PTR(query), PTR(args))};
    memcpy(PTR(out), &r, sizeof r);
}
