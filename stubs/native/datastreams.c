/*
 * Part of the stand-in for the native core library (see stub.h): datastreams.
 * Each object is a counted record behind a VirtualPtr {ptr, vtable}: the vtable holds this file's
 * functions, the bridges call through it, retain adds a reference and release frees at zero.
 * The preview endpoint (one per instance, slot `datastreams`) binds topics (one acceptor per topic)
 * and connects to peers named by key. The network behind it is a mirror that answers every key with
 * this instance: a valid connection is accepted at once (its continuation gets a stream candidate
 * with the topic, key and arguments given). If the topic is bound, the acceptor's on_accept gets the
 * other end's candidate (the same key, topic and arguments), and once both are opened what one
 * stream sends arrives as inbound at the other; else what a stream sends comes back to it as an
 * inbound payload. The send is then done (SENT), or FAILED past the stream's max send
 * size (the stand-in's limits: 64 KiB reliable, 1 KiB unreliable). Bad topics, reliabilities and
 * peer keys give error results. Bytes share a counted buffer; peer keys are counted strings
 * (base64 or hex characters).
 */
#include "stub.h"
#include <ctype.h>
#include <stdio.h>

enum { RELIABLE = 1, SEND_SENT = 2, SEND_FAILED = 3, STREAM_OPEN = 0, STREAM_CLOSED_BY_LOCAL = 2 };
enum { MAX_SEND_UNRELIABLE = 1024, MAX_SEND_RELIABLE = 65536 };

typedef struct { uint8_t len; uint8_t buf[15]; } Topic;
typedef struct { void (*retain)(void *); void (*release)(void *); } bytes_vt;
typedef struct { uint8_t *start; size_t len; void *owner; size_t capacity; const bytes_vt *vtable; } Bytes;
typedef struct { Bytes payload; } Inbound;
typedef struct { const void *idx[2]; } PeerKey; /* {key record, its text} */
typedef struct { bool ok; PeerKey key; } KeyResult;
typedef struct { bool success; uint8_t error_reason; } CancelResult;
typedef struct { void *env; void (*call)(void *, uint8_t); void (*free)(void *); } BoxStatus;
typedef struct { void *env; void (*call)(void *, Inbound); void (*free)(void *); } BoxInbound;
typedef struct { bool some; BoxInbound box; } OptBoxInbound;

/* Every VirtualPtr begins {ptr, release_vptr, retain_vptr}. */
typedef struct { void *ptr; void (*release)(void *); void *(*retain)(void *); } VPtr;
typedef struct {
    void *ptr; void (*release)(void *); void *(*retain)(void *);
    CancelResult (*cancel)(void *);
    uint8_t (*poll)(void *);
    void (*set_on_change)(void *, BoxStatus, bool);
} SendHandle;
typedef struct {
    void *ptr; void (*release)(void *); void *(*retain)(void *);
    PeerKey (*peer_pubkey)(void *);
    Topic (*topic)(void *);
    SendHandle (*send)(void *, Bytes);
    uint8_t (*current_status)(void *);
    void (*add_on_close)(void *, BoxStatus);
    uint64_t (*max_send_size)(void *);
    uint64_t (*type_id)(void *);
} Stream;
typedef struct { bool ok; Stream stream; } StreamResult;
typedef struct {
    void *ptr; void (*release)(void *); void *(*retain)(void *);
    PeerKey (*peer_pubkey)(void *);
    Topic (*topic)(void *);
    Bytes (*arguments)(void *);
    StreamResult (*open)(void *, OptBoxInbound, Bytes);
    uint64_t (*type_id)(void *);
} Candidate;
/* Results are {ok; Ok value}; an error keeps its message where the value would be. */
typedef struct { bool accepted; union { Candidate stream; const char *error; }; } ConnResult;
typedef struct { void *env; void (*call)(void *, ConnResult); void (*free)(void *); } BoxConn;
typedef struct { void *ptr; void (*release)(void *); void *(*retain)(void *); void (*cancel)(void *); } ConnHandle;
typedef struct { void *env; void (*call)(void *, Candidate); void (*release)(void *); void (*retain)(void *); } ArcCand;
typedef struct {
    void *ptr; void (*release)(void *); void *(*retain)(void *);
    Topic (*topic)(void *);
    uint8_t (*reliability)(void *);
} Acceptor;
typedef struct { bool ok; union { Acceptor acceptor; const char *error; }; } BindResult;
typedef struct {
    void *ptr; void (*release)(void *); void *(*retain)(void *);
    BindResult (*bind_topic)(void *, slice_ref_uint8, uint8_t, ArcCand);
    ConnHandle (*connect)(void *, PeerKey, slice_ref_uint8, uint8_t, bool, BoxConn, uint32_t, Bytes);
    uint64_t (*type_id)(void *);
} Endpoint;

_Static_assert(sizeof(Endpoint) == 48 && sizeof(BindResult) == 48 && sizeof(ConnResult) == 72 &&
                   sizeof(Stream) == 80 && sizeof(StreamResult) == 88 && sizeof(SendHandle) == 48 &&
                   sizeof(Bytes) == 40 && sizeof(KeyResult) == 24,
               "64-bit layouts of the Kotlin struct classes");

/* Records: each starts with its reference count. */
typedef struct { int refs; uint8_t data[]; } owner;
typedef struct { int refs; char text[]; } key_rec;
typedef struct acc_rec acc_rec;
typedef struct { int refs; acc_rec *bound; } ep_rec;
struct acc_rec { int refs; ep_rec *ep; Topic topic; uint8_t reliability; ArcCand on_accept; acc_rec *next; };
typedef struct { int refs; struct stream_rec *end[2]; } link_rec; /* the opened ends of a connection to a bound topic */
typedef struct { int refs; Topic topic; PeerKey key; Bytes args; uint8_t reliability; link_rec *link; int side; } chan;
typedef struct { chan c; bool opened; } cand_rec;
typedef struct stream_rec { chan c; uint8_t status; OptBoxInbound on_recv; BoxStatus *on_close; size_t n_close; } stream_rec;
typedef struct { int refs; uint8_t status; BoxStatus *on_change; size_t n; } send_rec;

#define OUT(out, v) memcpy(PTR(out), &(v), sizeof(v))

static void *rc_retain(void *p) {
    ++*(int *)p;
    return p;
}
static bool rc_last(void *p) { return --*(int *)p == 0; }
static void rc_release(void *p) {
    if (rc_last(p)) free(p);
}
static void rc_retain_void(void *p) { rc_retain(p); }
static void box_free(void (*f)(void *), void *env) {
    if (f) f(env);
}

static const bytes_vt BYTES_VT = {rc_retain_void, rc_release};

static Bytes bytes_copy(const void *p, size_t n) {
    owner *o = malloc(sizeof *o + n); /* start (o->data) is never NULL, even when empty */
    o->refs = 1;
    if (n) memcpy(o->data, p, n);
    return (Bytes){o->data, n, o, n, &BYTES_VT};
}
static Bytes bytes_clone(const Bytes *b) {
    if (b->owner && b->vtable) b->vtable->retain(b->owner);
    return *b;
}
static void bytes_drop(const Bytes *b) {
    if (b->owner && b->vtable) b->vtable->release(b->owner);
}

/* The length of a text slice: a C string's terminator ending it (as the API's string slices have) is not text. */
static size_t text_len(const uint8_t *s, size_t n) { return s && n && !s[n - 1] ? n - 1 : n; }

/* A peer key from its text: 1 to 256 base64 or hex characters; else the zeroed (invalid) key. */
static PeerKey key_parse(const uint8_t *s, size_t n) {
    PeerKey k = {{NULL, NULL}};
    n = text_len(s, n);
    if (!s || !n || n > 256) return k;
    for (size_t i = 0; i < n; i++)
        if (!s[i] || (!isalnum(s[i]) && !memchr("+/=_-", s[i], 5))) return k;
    key_rec *r = malloc(sizeof *r + n + 1);
    r->refs = 1;
    memcpy(r->text, s, n);
    r->text[n] = 0;
    k.idx[0] = r;
    k.idx[1] = r->text;
    return k;
}
static PeerKey key_clone(const PeerKey *k) {
    if (k->idx[0]) rc_retain((void *)k->idx[0]);
    return *k;
}
static void key_drop(PeerKey k) {
    if (k.idx[0]) rc_release((void *)k.idx[0]);
}

static bool topic_make(slice_ref_uint8 s, Topic *t) {
    memset(t, 0, sizeof *t);
    s.len = text_len(s.ptr, s.len);
    if (!s.ptr || !s.len || s.len > sizeof t->buf) return false;
    t->len = s.len;
    memcpy(t->buf, s.ptr, s.len);
    return true;
}

/* Send handles: every send is done before its handle is returned. */
static void send_release(void *p) {
    send_rec *h = p;
    if (!rc_last(h)) return;
    for (size_t i = 0; i < h->n; i++) box_free(h->on_change[i].free, h->on_change[i].env);
    free(h->on_change);
    free(h);
}
static CancelResult send_cancel(void *p) { return (CancelResult){false, 0 /* CANCELLATION_FAILED */}; }
static uint8_t send_poll(void *p) { return ((send_rec *)p)->status; }
/* Keeps the watcher (dropping the earlier ones unless keep_previous) and tells it the status now. */
static void send_set_on_change(void *p, BoxStatus cb, bool keep_previous) {
    send_rec *h = p;
    for (; !keep_previous && h->n; h->n--) box_free(h->on_change[h->n - 1].free, h->on_change[h->n - 1].env);
    h->on_change = realloc(h->on_change, (h->n + 1) * sizeof cb);
    h->on_change[h->n++] = cb;
    if (cb.call) cb.call(cb.env, h->status);
}
static SendHandle send_handle(uint8_t status) {
    send_rec *h = calloc(1, sizeof *h);
    h->refs = 1;
    h->status = status;
    return (SendHandle){h, send_release, rc_retain, send_cancel, send_poll, send_set_on_change};
}

/* Candidates and streams share their first part (chan). */
static PeerKey chan_key(void *p) { return key_clone(&((chan *)p)->key); }
static Topic chan_topic(void *p) { return ((chan *)p)->topic; }

/* The last release closes the stream: its on-close continuations get CLOSED_BY_LOCAL. */
static void stream_release(void *p) {
    stream_rec *s = p;
    if (!rc_last(s)) return;
    s->status = STREAM_CLOSED_BY_LOCAL;
    for (size_t i = 0; i < s->n_close; i++) {
        s->on_close[i].call(s->on_close[i].env, s->status);
        box_free(s->on_close[i].free, s->on_close[i].env);
    }
    free(s->on_close);
    if (s->on_recv.some) box_free(s->on_recv.box.free, s->on_recv.box.env);
    if (s->c.link) {
        s->c.link->end[s->c.side] = NULL;
        rc_release(s->c.link);
    }
    key_drop(s->c.key);
    bytes_drop(&s->c.args);
    free(s);
}
static uint8_t stream_status(void *p) { return ((stream_rec *)p)->status; }
static uint64_t stream_max_send(void *p) {
    return ((stream_rec *)p)->c.reliability == RELIABLE ? MAX_SEND_RELIABLE : MAX_SEND_UNRELIABLE;
}
static void stream_add_on_close(void *p, BoxStatus cb) {
    stream_rec *s = p;
    s->on_close = realloc(s->on_close, (s->n_close + 1) * sizeof cb);
    s->on_close[s->n_close++] = cb;
}
/* The payload goes to the other end's receiver, or back to the stream's own with no other end; too big a payload fails. */
static SendHandle stream_send(void *p, Bytes payload) {
    stream_rec *s = p, *to = s->c.link ? s->c.link->end[!s->c.side] : s;
    bool ok = s->status == STREAM_OPEN && payload.len <= stream_max_send(s);
    if (ok && to && to->on_recv.some) to->on_recv.box.call(to->on_recv.box.env, (Inbound){bytes_clone(&payload)});
    bytes_drop(&payload);
    return send_handle(ok ? SEND_SENT : SEND_FAILED);
}

static void cand_release(void *p) {
    cand_rec *c = p;
    if (!rc_last(c)) return;
    if (c->c.link) rc_release(c->c.link);
    key_drop(c->c.key);
    bytes_drop(&c->c.args);
    free(c);
}
static Bytes cand_arguments(void *p) { return bytes_clone(&((cand_rec *)p)->c.args); }
/* A candidate opens once: the stream keeps on_recv and the arguments answered. */
static StreamResult cand_open(void *p, OptBoxInbound on_recv, Bytes args) {
    cand_rec *c = p;
    StreamResult r;
    memset(&r, 0, sizeof r);
    if (c->opened) {
        if (on_recv.some) box_free(on_recv.box.free, on_recv.box.env);
        bytes_drop(&args);
        return r;
    }
    c->opened = true;
    stream_rec *s = calloc(1, sizeof *s);
    s->c = c->c;
    s->c.refs = 1;
    s->c.key = key_clone(&c->c.key);
    s->c.args = args;
    s->on_recv = on_recv;
    if (s->c.link) {
        s->c.link->refs++;
        s->c.link->end[s->c.side] = s;
    }
    r.ok = true;
    r.stream = (Stream){s, stream_release, rc_retain, chan_key, chan_topic, stream_send, stream_status,
                        stream_add_on_close, stream_max_send, NULL};
    return r;
}
static Candidate candidate(chan ch) {
    cand_rec *c = calloc(1, sizeof *c);
    c->c = ch;
    return (Candidate){c, cand_release, rc_retain, chan_key, chan_topic, cand_arguments, cand_open, NULL};
}

static void conn_cancel(void *p) {} /* the connection is made before its handle is returned */

static void ep_release(void *p) { rc_release(p); }
static void acc_release(void *p) {
    acc_rec *a = p;
    if (!rc_last(a)) return;
    for (acc_rec **l = &a->ep->bound; *l; l = &(*l)->next)
        if (*l == a) {
            *l = a->next;
            break;
        }
    if (a->on_accept.release) a->on_accept.release(a->on_accept.env);
    ep_release(a->ep);
    free(a);
}
static Topic acc_topic(void *p) { return ((acc_rec *)p)->topic; }
static uint8_t acc_reliability(void *p) { return ((acc_rec *)p)->reliability; }

static const char *check(Topic *t, slice_ref_uint8 topic, uint8_t reliability) {
    if (!topic_make(topic, t)) return "a topic has 1 to 15 bytes";
    return reliability > RELIABLE ? "unknown reliability" : NULL;
}

static BindResult ep_bind_topic(void *p, slice_ref_uint8 topic, uint8_t reliability, ArcCand on_accept) {
    ep_rec *e = p;
    BindResult r;
    Topic t;
    memset(&r, 0, sizeof r);
    const char *err = check(&t, topic, reliability);
    for (acc_rec *a = e->bound; a && !err; a = a->next)
        if (!memcmp(&a->topic, &t, sizeof t)) err = "the topic is already bound";
    if (err) {
        r.error = err;
        if (on_accept.release) on_accept.release(on_accept.env);
        return r;
    }
    acc_rec *a = calloc(1, sizeof *a);
    *a = (acc_rec){1, rc_retain(e), t, reliability, on_accept, e->bound};
    e->bound = a;
    r.ok = true;
    r.acceptor = (Acceptor){a, acc_release, rc_retain, acc_topic, acc_reliability};
    return r;
}

static ConnHandle ep_connect(void *p, PeerKey to, slice_ref_uint8 topic, uint8_t reliability, bool compress,
                             BoxConn then, uint32_t timeout_ms, Bytes args) {
    ep_rec *e = p;
    ConnResult r;
    Topic t;
    memset(&r, 0, sizeof r);
    const char *err = to.idx[0] ? check(&t, topic, reliability) : "invalid peer key";
    if (err) {
        r.error = err;
        key_drop(to);
        bytes_drop(&args);
    } else {
        acc_rec *a = e->bound;
        while (a && memcmp(&a->topic, &t, sizeof t)) a = a->next;
        link_rec *l = a ? calloc(1, sizeof *l) : NULL;
        if (l) l->refs = 2; /* the two candidates */
        r.accepted = true;
        r.stream = candidate((chan){1, t, to, args, reliability, l, 0});
        if (a) a->on_accept.call(a->on_accept.env, candidate((chan){1, t, key_clone(&to), bytes_clone(&args), reliability, l, 1}));
    }
    then.call(then.env, r);
    box_free(then.free, then.env);
    int *h = malloc(sizeof *h);
    *h = 1;
    return (ConnHandle){h, rc_release, rc_retain, conn_cancel};
}

static void vretain(jlong in, jlong out, size_t size) {
    memcpy(PTR(out), PTR(in), size);
    VPtr *v = PTR(out);
    v->ptr = v->retain(v->ptr);
}
static void vrelease(jlong in) {
    VPtr *v = PTR(in);
    v->release(v->ptr);
}
static void text_out(jlong out, bool ok, Topic t, const char *what, const char *error) {
    char buf[64];
    snprintf(buf, sizeof buf, "%s %.*s", what, t.len, (const char *)t.buf);
    if (!error) error = "error";
    slice_boxed_uint8 s = ok ? stub_bytes(buf, strlen(buf)) : stub_bytes(error, strlen(error));
    OUT(out, s);
}

/* Endpoint: dittoffi_get_preview_datastreams (the instance's endpoint, a new reference), bind_topic, connect,
 * retain, release. The instance keeps its reference until freed. */
void BRIDGE(243)(JNIEnv *env, jclass cls, jlong ditto, jlong out) {
    CDitto *d = PTR(ditto);
    if (!d->datastreams) d->datastreams = rc_retain(calloc(1, sizeof(ep_rec)));
    Endpoint ep = {rc_retain(d->datastreams), ep_release, rc_retain, ep_bind_topic, ep_connect, NULL};
    OUT(out, ep);
}
void stub_datastreams_free(CDitto *d) {
    if (d->datastreams) ep_release(d->datastreams);
    d->datastreams = NULL;
}
void BRIDGE(233)(JNIEnv *env, jclass cls, jlong ep, jlong topic, jbyte reliability, jlong on_accept, jlong out) {
    Endpoint *e = PTR(ep);
    BindResult r = e->bind_topic(e->ptr, *(slice_ref_uint8 *)PTR(topic), reliability, *(ArcCand *)PTR(on_accept));
    OUT(out, r);
}
void BRIDGE(234)(JNIEnv *env, jclass cls, jlong ep, jlong to, jlong topic, jbyte reliability, jbyte compress,
                 jint timeout_ms, jlong args, jlong then, jlong out) {
    Endpoint *e = PTR(ep);
    slice_ref_uint8 *key = PTR(to);
    ConnHandle h = e->connect(e->ptr, key_parse(key->ptr, key->len), *(slice_ref_uint8 *)PTR(topic), reliability,
                              compress, *(BoxConn *)PTR(then), timeout_ms, *(Bytes *)PTR(args));
    OUT(out, h);
}
void BRIDGE(235)(JNIEnv *env, jclass cls, jlong ep) { vrelease(ep); }
void BRIDGE(236)(JNIEnv *env, jclass cls, jlong ep, jlong out) { vretain(ep, out, sizeof(Endpoint)); }

/* Bind results and acceptors */
jbyte BRIDGE(179)(JNIEnv *env, jclass cls, jlong r) { return ((BindResult *)PTR(r))->ok; }
void BRIDGE(180)(JNIEnv *env, jclass cls, jlong res, jlong out) {
    BindResult *r = PTR(res);
    Topic t = {0};
    if (r->ok) t = r->acceptor.topic(r->acceptor.ptr);
    text_out(out, r->ok, t, "bound topic", r->error);
}
void BRIDGE(181)(JNIEnv *env, jclass cls, jlong res, jlong out) {
    BindResult *r = PTR(res);
    Acceptor a = {0};
    if (r->ok) a = r->acceptor;
    OUT(out, a);
}
void BRIDGE(167)(JNIEnv *env, jclass cls, jlong a) { vrelease(a); }
jbyte BRIDGE(168)(JNIEnv *env, jclass cls, jlong acc) {
    Acceptor *a = PTR(acc);
    return a->reliability(a->ptr);
}
void BRIDGE(169)(JNIEnv *env, jclass cls, jlong a, jlong out) { vretain(a, out, sizeof(Acceptor)); }
void BRIDGE(170)(JNIEnv *env, jclass cls, jlong acc, jlong out) {
    Acceptor *a = PTR(acc);
    Topic t = a->topic(a->ptr);
    OUT(out, t);
}

/* Connection handles and results */
void BRIDGE(192)(JNIEnv *env, jclass cls, jlong handle) {
    ConnHandle *h = PTR(handle);
    h->cancel(h->ptr);
}
void BRIDGE(193)(JNIEnv *env, jclass cls, jlong h) { vrelease(h); }
void BRIDGE(194)(JNIEnv *env, jclass cls, jlong h, jlong out) { vretain(h, out, sizeof(ConnHandle)); }
jbyte BRIDGE(201)(JNIEnv *env, jclass cls, jlong r) { return ((ConnResult *)PTR(r))->accepted; }
void BRIDGE(202)(JNIEnv *env, jclass cls, jlong res, jlong out) {
    ConnResult *r = PTR(res);
    Topic t = {0};
    if (r->accepted) t = r->stream.topic(r->stream.ptr);
    text_out(out, r->accepted, t, "connected on topic", r->error);
}
void BRIDGE(203)(JNIEnv *env, jclass cls, jlong res, jlong out) {
    ConnResult *r = PTR(res);
    Candidate c = {0};
    if (r->accepted) c = r->stream;
    OUT(out, c);
}

/* Stream candidates */
void BRIDGE(299)(JNIEnv *env, jclass cls, jlong cand, jlong out) {
    Candidate *c = PTR(cand);
    Bytes b = c->arguments(c->ptr);
    OUT(out, b);
}
static void open_out(jlong cand, OptBoxInbound on_recv, jlong args, jlong out) {
    Candidate *c = PTR(cand);
    StreamResult r = c->open(c->ptr, on_recv, *(Bytes *)PTR(args));
    OUT(out, r);
}
void BRIDGE(300)(JNIEnv *env, jclass cls, jlong cand, jlong on_recv, jlong args, jlong out) {
    OptBoxInbound o = {true, *(BoxInbound *)PTR(on_recv)};
    open_out(cand, o, args, out);
}
void BRIDGE(301)(JNIEnv *env, jclass cls, jlong cand, jlong args, jlong out) {
    OptBoxInbound none;
    memset(&none, 0, sizeof none);
    open_out(cand, none, args, out);
}
void BRIDGE(302)(JNIEnv *env, jclass cls, jlong cand, jlong out) {
    Candidate *c = PTR(cand);
    PeerKey k = c->peer_pubkey(c->ptr);
    OUT(out, k);
}
void BRIDGE(303)(JNIEnv *env, jclass cls, jlong c) { vrelease(c); }
void BRIDGE(304)(JNIEnv *env, jclass cls, jlong c, jlong out) { vretain(c, out, sizeof(Candidate)); }
void BRIDGE(305)(JNIEnv *env, jclass cls, jlong cand, jlong out) {
    Candidate *c = PTR(cand);
    Topic t = c->topic(c->ptr);
    OUT(out, t);
}

/* Streams */
void BRIDGE(298)(JNIEnv *env, jclass cls, jlong stream, jlong cont) {
    Stream *s = PTR(stream);
    s->add_on_close(s->ptr, *(BoxStatus *)PTR(cont));
}
jbyte BRIDGE(306)(JNIEnv *env, jclass cls, jlong stream) {
    Stream *s = PTR(stream);
    return s->current_status(s->ptr);
}
jlong BRIDGE(307)(JNIEnv *env, jclass cls, jlong stream) {
    Stream *s = PTR(stream);
    return s->max_send_size(s->ptr);
}
void BRIDGE(308)(JNIEnv *env, jclass cls, jlong stream, jlong out) {
    Stream *s = PTR(stream);
    PeerKey k = s->peer_pubkey(s->ptr);
    OUT(out, k);
}
void BRIDGE(309)(JNIEnv *env, jclass cls, jlong s) { vrelease(s); }
void BRIDGE(310)(JNIEnv *env, jclass cls, jlong s, jlong out) { vretain(s, out, sizeof(Stream)); }
static void send_out(jlong stream, Bytes payload, jlong out) {
    Stream *s = PTR(stream);
    SendHandle h = s->send(s->ptr, payload);
    OUT(out, h);
}
void BRIDGE(311)(JNIEnv *env, jclass cls, jlong stream, jlong payload, jlong out) {
    send_out(stream, bytes_clone(PTR(payload)), out);
}
void BRIDGE(312)(JNIEnv *env, jclass cls, jlong stream, jlong slice, jlong out) {
    slice_ref_uint8 *s = PTR(slice);
    send_out(stream, bytes_copy(s->ptr, s->ptr ? s->len : 0), out);
}
void BRIDGE(313)(JNIEnv *env, jclass cls, jlong stream, jlong out) {
    Stream *s = PTR(stream);
    Topic t = s->topic(s->ptr);
    OUT(out, t);
}

/* Send handles */
void BRIDGE(278)(JNIEnv *env, jclass cls, jlong handle, jlong out) {
    SendHandle *h = PTR(handle);
    CancelResult r = h->cancel(h->ptr);
    OUT(out, r);
}
jbyte BRIDGE(279)(JNIEnv *env, jclass cls, jlong handle) {
    SendHandle *h = PTR(handle);
    return h->poll(h->ptr);
}
void BRIDGE(280)(JNIEnv *env, jclass cls, jlong h) { vrelease(h); }
void BRIDGE(281)(JNIEnv *env, jclass cls, jlong h, jlong out) { vretain(h, out, sizeof(SendHandle)); }
void BRIDGE(282)(JNIEnv *env, jclass cls, jlong handle, jlong cb, jbyte keep_previous) {
    SendHandle *h = PTR(handle);
    h->set_on_change(h->ptr, *(BoxStatus *)PTR(cb), keep_previous != 0);
}

/* Inbound payloads */
void BRIDGE(245)(JNIEnv *env, jclass cls, jlong in, jlong out) {
    Bytes b = bytes_clone(&((Inbound *)PTR(in))->payload);
    OUT(out, b);
}
void BRIDGE(246)(JNIEnv *env, jclass cls, jlong in) { bytes_drop(&((Inbound *)PTR(in))->payload); }
void BRIDGE(247)(JNIEnv *env, jclass cls, jlong in, jlong out) {
    Inbound i = {bytes_clone(&((Inbound *)PTR(in))->payload)};
    OUT(out, i);
}

/* Bytes */
void BRIDGE(182)(JNIEnv *env, jclass cls, jlong bytes, jlong out) {
    Bytes *b = PTR(bytes);
    slice_ref_uint8 s = {b->start, b->start ? b->len : 0};
    OUT(out, s);
}
void BRIDGE(183)(JNIEnv *env, jclass cls, jlong bytes, jlong out) {
    Bytes b = bytes_clone(PTR(bytes));
    OUT(out, b);
}
void BRIDGE(184)(JNIEnv *env, jclass cls, jlong slice, jlong out) {
    slice_ref_uint8 *s = PTR(slice);
    Bytes b = bytes_copy(s->ptr, s->ptr ? s->len : 0);
    OUT(out, b);
}
jlong BRIDGE(185)(JNIEnv *env, jclass cls, jlong slice) {
    slice_boxed_uint8 *b = malloc(sizeof *b);
    *b = *(slice_boxed_uint8 *)PTR(slice);
    return JL(b);
}
void BRIDGE(186)(JNIEnv *env, jclass cls, jlong boxed) {
    slice_boxed_uint8 *b = PTR(boxed);
    if (!b) return;
    free(b->ptr);
    free(b);
}
void BRIDGE(187)(JNIEnv *env, jclass cls, jlong bytes) { bytes_drop(PTR(bytes)); }
void BRIDGE(188)(JNIEnv *env, jclass cls, jlong out) { memset(PTR(out), 0, sizeof(Bytes)); }
void BRIDGE(189)(JNIEnv *env, jclass cls, jlong bytes, jlong out) { memcpy(PTR(out), PTR(bytes), sizeof(Bytes)); }

/* Peer keys and topics */
void BRIDGE(253)(JNIEnv *env, jclass cls, jlong key, jlong out) {
    PeerKey k = key_clone(PTR(key));
    OUT(out, k);
}
void BRIDGE(254)(JNIEnv *env, jclass cls, jlong key) { key_drop(*(PeerKey *)PTR(key)); }
void BRIDGE(255)(JNIEnv *env, jclass cls, jlong str, jlong out) {
    slice_ref_uint8 *s = PTR(str);
    KeyResult r;
    memset(&r, 0, sizeof r);
    r.key = key_parse(s->ptr, s->len);
    r.ok = r.key.idx[0] != NULL;
    OUT(out, r);
}
void BRIDGE(256)(JNIEnv *env, jclass cls, jlong key, jlong out) {
    const char *text = ((PeerKey *)PTR(key))->idx[1];
    slice_boxed_uint8 s = stub_bytes(text, text ? strlen(text) : 0);
    OUT(out, s);
}
void BRIDGE(324)(JNIEnv *env, jclass cls, jlong topic, jlong out) {
    Topic *t = PTR(topic);
    slice_ref_uint8 s = {t->buf, t->len < sizeof t->buf ? t->len : sizeof t->buf};
    OUT(out, s);
}
