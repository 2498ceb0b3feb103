/*
 * Part of the stand-in for the native core library (see stub.h).
 * DQL statements, query results and items, differ, query hashes; transactions, legacy read/write
 * transactions; legacy collections and documents.
 * The instance's store (CDitto.store) holds collections of documents kept as CBOR maps keyed
 * by the CBOR of their `_id`. The query language read here is small:
 *   SELECT * FROM c [WHERE f = v]   INSERT INTO c DOCUMENTS (v)[, (v)...]   DELETE FROM c [WHERE f = v]
 *   ALTER SYSTEM SET name = v (v true, false, a non-negative integer or an argument of those: a system parameter)
 * with v a `:name` argument, a quoted string, an integer, true, false or null; the legacy query
 * strings are `true` or `f == v` (v also `$args.name`). Anything else is a compilation error.
 * While a write transaction is open, other writes (statements, legacy writes, a second write transaction) are refused.
 */
#include <stdio.h>
#include <strings.h>
#include "stub.h"

void stub_set_last_error(const char *msg);

typedef stub_buf buf_t;
#define put stub_buf_put
#define cb_head stub_cbor_head
#define cb_text stub_cbor_text
#define doc_new stub_doc_new
typedef stub_doc doc_t; /* also CDocument */
typedef struct { char *name; doc_t *docs; size_t n; } coll_t;
typedef struct txn txn_t;
typedef struct {
    coll_t *colls; size_t ncolls;
    uint64_t commit, next_txn, next_id;
    txn_t **txns, *writer; size_t ntxns; /* writer: the open write transaction; other writes wait for it (are refused) */
} store_t;
struct txn { /* dittoffi_transaction, CReadTransaction, CWriteTransaction */
    CDitto *d; uint64_t id; bool read_only, done;
    char *hint; slice_boxed_uint8 meta;
    coll_t *snap; size_t nsnap; /* the store as it was at begin, for rollback */
};
typedef struct { /* dittoffi_query_result */
    slice_boxed_uint8 *items; size_t n;
    slice_boxed_uint8 *ids; size_t nids;
    bool has_commit; uint64_t commit;
} qres_t;
typedef struct { char **paths; size_t np; slice_boxed_uint8 *keys, *items; size_t n; } differ_t;
typedef struct { const slice_boxed_uint8 *ptr; size_t len; } slice_ids;
typedef struct { void *ptr; size_t len; } slice_any;
typedef struct { void *ptr; size_t len, cap; } vec_t;
typedef struct { int32_t status; slice_boxed_uint8 s; } status_bytes;  /* CBORPathResult, DocIdResult */
typedef struct { int32_t status; vec_t v; } status_vec;               /* DocIdsResult, DocumentsResult, names */
typedef struct { int32_t status; void *p; } status_ptr;               /* DocumentResult, txn results, BoxedCharPtr */
typedef struct { int32_t status; uint64_t v; } status_u64;            /* U64Result */
typedef struct { dittoffi_error *error; vec_t v; } result_vec;
typedef struct { dittoffi_error *error; vec_t docs, ids; } result_docs_ids;
typedef struct { int32_t status; vec_t docs, ids; } status_docs_ids;
typedef struct { dittoffi_error *error; uint32_t action; } result_action;
typedef struct { void *env; void (*call)(void *, dittoffi_result_ptr); void (*free)(void *); } box_ptr;
typedef struct { void *env; void (*call)(void *, result_action); void (*free)(void *); } box_action;
typedef struct { bool read_only; const char *hint; } txn_options;

enum { E_CBOR = 7, E_KEYPATH = 10, E_EVAL = 11, E_ARGS = 12, E_COMPILE = 13, E_BUSY = 25, E_DOC_ID = 26,
       E_NOT_FOUND = 27, E_QUERY = 28, E_READ_ONLY = 29, E_NOT_MAP = 37 };

/* ---------- CBOR beyond codec.c: numbers, heads, map updates, dotted paths ---------- */

static void cb_num(buf_t *b, double x) {
    if (x > -9e18 && x < 9e18 && x == (double)(long long)x) { cb_head(b, x < 0 ? 1 : 0, x < 0 ? (uint64_t)(-1 - x) : (uint64_t)x); return; }
    uint64_t u; memcpy(&u, &x, 8);
    cb_head(b, 7, 0); b->ptr[b->len - 1] = 0xfb;
    for (int i = 7; i >= 0; i--) { uint8_t c = (uint8_t)(u >> 8 * i); put(b, &c, 1); }
}
static slice_boxed_uint8 take(buf_t *b) { slice_boxed_uint8 s = stub_bytes(b->ptr, b->len); free(b->ptr); return s; }

/* Reads the head at p: its length (0 if invalid), major type and argument. */
static size_t cb_hd(const uint8_t *p, const uint8_t *e, int *major, uint64_t *arg) {
    if (p >= e) return 0;
    int ai = *p & 31, n = ai < 24 ? 0 : ai == 24 ? 1 : ai == 25 ? 2 : ai == 26 ? 4 : ai == 27 ? 8 : -1;
    if (n < 0 || e - p < 1 + n) return 0;
    *major = *p >> 5;
    *arg = n ? 0 : (uint64_t)ai;
    for (int i = 0; i < n; i++) *arg = *arg << 8 | p[1 + i];
    return 1 + n;
}
static size_t cb_skip(const uint8_t *p, const uint8_t *e) { return stub_cbor_item_len(p, e - p); }
static bool cb_valid(const uint8_t *p, size_t n) { return p && n && cb_skip(p, p + n) == n; }
static bool cb_is_map(const uint8_t *p, size_t n) { return cb_valid(p, n) && *p >> 5 == 5 && (*p & 31) != 31; }

/* Value of key k (klen bytes) in map m. */
static bool cb_get(const uint8_t *m, size_t len, const char *k, size_t klen, const uint8_t **v, size_t *vlen) {
    char key[128];
    if (klen >= sizeof key) return false;
    memcpy(key, k, klen); key[klen] = 0;
    return (*v = stub_cbor_map_get(m, len, key, vlen)) != NULL;
}
/* A copy of map m with key k set to v in its place, or added last (removed if v is NULL). */
static slice_boxed_uint8 cb_set(const uint8_t *m, size_t len, const char *k, size_t klen, const uint8_t *v, size_t vlen) {
    buf_t b = {0}, pairs = {0};
    int t; uint64_t a, sl, kept = 0; const uint8_t *e = m + len, *q = m + cb_hd(m, e, &t, &a);
    bool found = false;
    for (uint64_t i = 0; i < a; i++) {
        size_t kl = cb_skip(q, e), vl = cb_skip(q + kl, e), h = cb_hd(q, e, &t, &sl);
        bool same = t == 3 && sl == klen && !memcmp(q + h, k, klen);
        if (!same || v) { put(&pairs, q, kl); put(&pairs, same ? v : q + kl, same ? vlen : vl); kept++; }
        found |= same;
        q += kl + vl;
    }
    cb_head(&b, 5, kept + (v && !found));
    if (pairs.len) put(&b, pairs.ptr, pairs.len);
    if (v && !found) { cb_head(&b, 3, klen); put(&b, k, klen); put(&b, v, vlen); }
    free(pairs.ptr);
    return take(&b);
}
/* Value at a dotted path in map m. */
static bool path_get(const uint8_t *m, size_t len, const char *path, const uint8_t **v, size_t *vlen) {
    const char *dot = strchr(path, '.');
    size_t kl = dot ? (size_t)(dot - path) : strlen(path);
    if (!cb_is_map(m, len) || !cb_get(m, len, path, kl, v, vlen)) return false;
    return dot ? path_get(*v, *vlen, dot + 1, v, vlen) : true;
}
/* A copy of map m with the value at a dotted path set to v (removed if v is NULL); {NULL,0} if m is no map. */
static slice_boxed_uint8 path_set(const uint8_t *m, size_t len, const char *path, const uint8_t *v, size_t vlen) {
    slice_boxed_uint8 r = {0};
    const char *dot = strchr(path, '.');
    size_t kl = dot ? (size_t)(dot - path) : strlen(path), sl;
    const uint8_t *sub, empty = 0xa0;
    if (!cb_is_map(m, len) || !kl) return r;
    if (!dot) return cb_set(m, len, path, kl, v, vlen);
    if (!cb_get(m, len, path, kl, &sub, &sl)) { if (!v) return stub_bytes(m, len); sub = &empty; sl = 1; }
    slice_boxed_uint8 inner = path_set(sub, sl, dot + 1, v, vlen);
    if (inner.ptr) r = cb_set(m, len, path, kl, inner.ptr, inner.len);
    free(inner.ptr);
    return r;
}
/* A number item as a double. */
static bool cb_number(const uint8_t *p, size_t n, double *x) {
    int t; uint64_t a; size_t h = cb_hd(p, p + n, &t, &a);
    if (!h || t > 1) {
        if (!h || t != 7 || h < 3) return false;
        if (h == 9) { memcpy(x, &a, 8); return true; }
        if (h == 5) { uint32_t u = (uint32_t)a; float f; memcpy(&f, &u, 4); *x = f; return true; }
        int ex = (a >> 10) & 31; double mant = a & 1023;
        *x = (a & 0x8000 ? -1 : 1) * (ex ? (mant + 1024) * (double)(1ull << ex) / 33554432.0 : mant / 16777216.0);
        return ex != 31;
    }
    *x = t ? -1.0 - (double)a : (double)a;
    return true;
}
/* ---------- the store ---------- */

static char *mnemonic(uint64_t h) {
    static const char *w[16] = {"amber", "brook", "cedar", "dune", "ember", "fjord", "grove", "heath",
                                "inlet", "juniper", "kelp", "lagoon", "meadow", "nettle", "orchid", "pine"};
    char s[64];
    snprintf(s, sizeof s, "%s-%s-%s-%s", w[h >> 60], w[h >> 44 & 15], w[h >> 28 & 15], w[h >> 12 & 15]);
    return stub_strdup(s);
}

static store_t *st(CDitto *d) { return d->store ? d->store : (d->store = calloc(1, sizeof(store_t))); }
static void doc_free(doc_t *x) { free(x->id.ptr); free(x->cbor.ptr); }
static doc_t doc_copy(const doc_t *x) { doc_t c = {stub_bytes(x->id.ptr, x->id.len), stub_bytes(x->cbor.ptr, x->cbor.len)}; return c; }
doc_t *doc_new(const doc_t *x) { doc_t *c = malloc(sizeof *c); *c = doc_copy(x); return c; }
static void colls_free(coll_t *c, size_t n) {
    for (size_t i = 0; i < n; i++) { for (size_t j = 0; j < c[i].n; j++) doc_free(&c[i].docs[j]); free(c[i].docs); free(c[i].name); }
    free(c);
}
static coll_t *colls_copy(const coll_t *c, size_t n) {
    coll_t *r = calloc(n ? n : 1, sizeof *r);
    for (size_t i = 0; i < n; i++) {
        r[i].name = stub_strdup(c[i].name);
        r[i].docs = malloc((c[i].n ? c[i].n : 1) * sizeof(doc_t));
        for (r[i].n = 0; r[i].n < c[i].n; r[i].n++) r[i].docs[r[i].n] = doc_copy(&c[i].docs[r[i].n]);
    }
    return r;
}
/* Frees the `store` slot (for ditto_free); open transactions stay handles that answer errors. */
void stub_store_free(CDitto *d) {
    store_t *s = d ? d->store : NULL;
    if (!s) return;
    d->store = NULL;
    for (size_t i = 0; i < s->ntxns; i++) s->txns[i]->d = NULL;
    colls_free(s->colls, s->ncolls);
    free(s->txns);
    free(s);
}
/* The collection of that name, created (touched) if absent. */
static coll_t *coll(CDitto *d, const char *name) {
    store_t *s = st(d);
    for (size_t i = 0; i < s->ncolls; i++)
        if (!strcmp(s->colls[i].name, name)) return &s->colls[i];
    s->colls = realloc(s->colls, ++s->ncolls * sizeof(coll_t));
    coll_t *c = &s->colls[s->ncolls - 1];
    c->name = stub_strdup(name); c->docs = NULL; c->n = 0;
    return c;
}
static doc_t *find(coll_t *c, const uint8_t *id, size_t n) {
    for (size_t i = 0; i < c->n; i++)
        if (c->docs[i].id.len == n && !memcmp(c->docs[i].id.ptr, id, n)) return &c->docs[i];
    return NULL;
}
static void drop(coll_t *c, doc_t *x) { doc_free(x); *x = c->docs[--c->n]; }
/* Stores a document map, giving it an `_id` if it has none. strategy: 0/3 merge, 1/2 keep an existing one,
 * -1 fail on an existing one. Returns the id (caller frees) or {NULL,0} with *err set. */
static slice_boxed_uint8 put_doc(CDitto *d, coll_t *c, const uint8_t *p, size_t n, int strategy, int *err) {
    slice_boxed_uint8 none = {0}, doc;
    const uint8_t *idv; size_t idl; uint64_t kn;
    if (!cb_is_map(p, n)) { *err = E_NOT_MAP; return none; }
    if (cb_get(p, n, "_id", 3, &idv, &idl)) doc = stub_bytes(p, n);
    else {
        buf_t b = {0}; char id[24];
        snprintf(id, sizeof id, "%016llx", (unsigned long long)stub_fnv(stub_fnv(STUB_FNV0, p, n), &st(d)->next_id, 8));
        st(d)->next_id++;
        cb_text(&b, id);
        doc = cb_set(p, n, "_id", 3, b.ptr, b.len);
        free(b.ptr);
        cb_get(doc.ptr, doc.len, "_id", 3, &idv, &idl);
    }
    doc_t *old = find(c, idv, idl);
    if (old && strategy < 0) { *err = E_EVAL; free(doc.ptr); return none; }
    if (old && (strategy == 1 || strategy == 2)) { free(doc.ptr); return stub_bytes(old->id.ptr, old->id.len); }
    if (old) { /* merge: the new top-level values over the old document */
        int t; uint64_t a; const uint8_t *e = doc.ptr + doc.len, *q = doc.ptr + cb_hd(doc.ptr, e, &t, &a);
        for (uint64_t i = 0; i < a; i++) {
            size_t kl = cb_skip(q, e), vl = cb_skip(q + kl, e), h = cb_hd(q, e, &t, &kn);
            if (t == 3) { slice_boxed_uint8 m = cb_set(old->cbor.ptr, old->cbor.len, (const char *)q + h, kn, q + kl, vl); free(old->cbor.ptr); old->cbor = m; }
            q += kl + vl;
        }
        free(doc.ptr);
        return stub_bytes(old->id.ptr, old->id.len);
    }
    c->docs = realloc(c->docs, ++c->n * sizeof(doc_t));
    c->docs[c->n - 1].id = stub_bytes(idv, idl);
    c->docs[c->n - 1].cbor = doc;
    return stub_bytes(idv, idl);
}

/* ---------- statements ---------- */

/* Next token: a word, a quoted string, `==`, or one punctuation character. */
static size_t tok(const char **s, const char **t) {
    while (**s == ' ' || **s == '\t' || **s == '\n' || **s == '\r') (*s)++;
    const char *p = *t = *s;
    if (*p == '\'' || *p == '"') { const char *q = strchr(p + 1, *p); p = q ? q + 1 : p + strlen(p); }
    else if (p[0] == '=' && p[1] == '=') p += 2;
    else while (*p && (strchr("_:.$*-", *p) || ((*p | 32) >= 'a' && (*p | 32) <= 'z') || (*p >= '0' && *p <= '9'))) p++;
    if (p == *s && *p) p++;
    *s = p;
    return p - *t;
}
static bool kw(const char **s, const char *word) {
    const char *t, *save = *s;
    size_t n = tok(s, &t);
    if (n == strlen(word) && !strncasecmp(t, word, n)) return true;
    *s = save;
    return false;
}
/* The CBOR of a value token into b: an argument (`:x`, `$args.x`), a quoted string, an integer, true/false/null.
 * Returns 0 or an error code. */
static int value(const char *t, size_t n, const uint8_t *args, size_t alen, buf_t *b) {
    const uint8_t *v; size_t vl; char *end, tmp[32];
    size_t pre = n && *t == ':' ? 1 : n > 6 && !strncmp(t, "$args.", 6) ? 6 : 0;
    if (pre) {
        if (!cb_is_map(args, alen) || !cb_get(args, alen, t + pre, n - pre, &v, &vl)) return E_ARGS;
        put(b, v, vl);
        return 0;
    }
    if (n >= 2 && (*t == '\'' || *t == '"') && t[n - 1] == *t) { cb_head(b, 3, n - 2); put(b, t + 1, n - 2); return 0; }
    if (n == 4 && !strncasecmp(t, "true", 4)) { cb_head(b, 7, 21); return 0; }
    if (n == 5 && !strncasecmp(t, "false", 5)) { cb_head(b, 7, 20); return 0; }
    if (n == 4 && !strncasecmp(t, "null", 4)) { cb_head(b, 7, 22); return 0; }
    if (!n || n >= sizeof tmp) return E_COMPILE;
    memcpy(tmp, t, n); tmp[n] = 0;
    long long x = strtoll(tmp, &end, 10);
    if (*end) return E_COMPILE;
    cb_num(b, (double)x);
    return 0;
}
/* A condition `f = v` / `f == v` read from *s: path into field, value CBOR into want; or `true` (field empty). */
static int cond(const char **s, const char *op, const uint8_t *args, size_t alen, char *field, size_t fsz, buf_t *want) {
    const char *t; size_t n = tok(s, &t);
    if (!op && n == 4 && !strncasecmp(t, "true", 4)) { *field = 0; return 0; }
    if (!n || n >= fsz || strchr("'\"=(),", *t)) return E_COMPILE;
    memcpy(field, t, n); field[n] = 0;
    n = tok(s, &t);
    if (!((n == 1 && *t == '=' && op) || (n == 2 && !strncmp(t, "==", 2)))) return E_COMPILE;
    n = tok(s, &t);
    return value(t, n, args, alen, want);
}
static bool matches(const doc_t *x, const char *field, const buf_t *want) {
    const uint8_t *v; size_t vl;
    if (!*field) return true;
    if (!strcmp(field, "_id")) { v = x->id.ptr; vl = x->id.len; }
    else if (!path_get(x->cbor.ptr, x->cbor.len, field, &v, &vl)) return false;
    return vl == want->len && !memcmp(v, want->ptr, vl);
}
static void add(slice_boxed_uint8 **arr, size_t *n, slice_boxed_uint8 s) {
    *arr = realloc(*arr, (*n + 1) * sizeof **arr);
    (*arr)[(*n)++] = s;
}
/* The transaction t is open for writing, or (t NULL: no transaction) no write transaction is open on d. */
static int writable(CDitto *d, txn_t *t) { return !t ? (st(d)->writer ? E_BUSY : 0) : t->done || !t->d ? E_QUERY : t->read_only ? E_READ_ONLY : 0; }
/* A write done with no transaction (t NULL) and no error e is committed: observers are told. Returns e. */
static int committed(CDitto *d, txn_t *t, int e) {
    if (!e && !t) stub_observers_changed(d);
    return e;
}

static void qres_free(qres_t *r) {
    for (size_t i = 0; i < r->n; i++) free(r->items[i].ptr);
    for (size_t i = 0; i < r->nids; i++) free(r->ids[i].ptr);
    free(r->items); free(r->ids); free(r);
}
static dittoffi_error *exec(CDitto *d, txn_t *t, const char *stmt, const uint8_t *args, size_t alen, qres_t **out) {
    char name[128], field[128], msg[200];
    const char *s = stmt ? stmt : "", *tk;
    size_t n = 0;
    int err = 0, verb = kw(&s, "SELECT") ? 1 : kw(&s, "INSERT") ? 2 : kw(&s, "DELETE") ? 3 : kw(&s, "ALTER") && kw(&s, "SYSTEM") ? 4 : 0, major;
    uint64_t a;
    buf_t want = {0};
    qres_t *r = calloc(1, sizeof *r);
    if (alen && !cb_valid(args, alen)) err = E_ARGS;
    else if (!verb || (verb == 1 && !kw(&s, "*")) || !kw(&s, verb == 2 ? "INTO" : verb == 4 ? "SET" : "FROM")) err = E_COMPILE;
    else if (!(n = tok(&s, &tk)) || n >= sizeof name || strchr("'\"=(),*", *tk)) err = E_COMPILE;
    else if ((verb == 2 && !kw(&s, "DOCUMENTS")) || (verb == 4 && !kw(&s, "="))) err = E_COMPILE;
    else err = verb == 1 || verb == 4 ? (t && (t->done || !t->d) ? E_QUERY : 0) : writable(d, t);
    if (!err) { memcpy(name, tk, n); name[n] = 0; }
    if (!err && verb == 4) { n = tok(&s, &tk); err = value(tk, n, args, alen, &want); } /* set below, once read whole */
    else if (!err && verb == 2) {
        coll_t *c = coll(d, name);
        do {
            buf_t v = {0};
            if (!kw(&s, "(")) err = E_COMPILE;
            else { n = tok(&s, &tk); err = value(tk, n, args, alen, &v); }
            if (!err && !kw(&s, ")")) err = E_COMPILE;
            if (!err) { slice_boxed_uint8 id = put_doc(d, c, v.ptr, v.len, -1, &err); if (!err) add(&r->ids, &r->nids, id); }
            free(v.ptr);
        } while (!err && kw(&s, ","));
    } else if (!err) {
        *field = 0;
        if (kw(&s, "WHERE")) err = cond(&s, "=", args, alen, field, sizeof field, &want);
        coll_t *c = err ? NULL : coll(d, name);
        for (size_t i = 0; c && i < c->n; i++) {
            if (!matches(&c->docs[i], field, &want)) continue;
            if (verb == 1) { add(&r->items, &r->n, stub_bytes(c->docs[i].cbor.ptr, c->docs[i].cbor.len)); continue; }
            add(&r->ids, &r->nids, stub_bytes(c->docs[i].id.ptr, c->docs[i].id.len));
            drop(c, &c->docs[i--]);
        }
    }
    if (!err && tok(&s, &tk)) err = E_COMPILE;
    bool flag = want.len == 1 && (*want.ptr | 1) == 0xf5; /* CBOR false or true */
    if (!err && verb == 4 && !flag && !(cb_hd(want.ptr, want.ptr + want.len, &major, &a) && major == 0)) err = E_EVAL;
    if (!err && verb == 4) stub_ditto_set_system_parameter(d, name, flag, flag ? *want.ptr == 0xf5 : a);
    free(want.ptr);
    if (err) {
        snprintf(msg, sizeof msg, err == E_ARGS ? "invalid query arguments for: %.150s" : err == E_COMPILE ? "cannot compile query: %.150s"
                 : err == E_READ_ONLY ? "read-only transaction: %.150s" : "cannot execute query: %.150s", stmt ? stmt : "(null)");
        qres_free(r);
        *out = NULL;
        return stub_error(err, msg);
    }
    if ((verb == 2 || verb == 3) && !t) { r->has_commit = true; r->commit = ++st(d)->commit; stub_observers_changed(d); } /* in a transaction: at its commit */
    *out = r;
    return NULL;
}

/* For observers: a SELECT's result and the hash of its items (a statement of another kind is refused, unrun). */
dittoffi_error *stub_store_select(CDitto *d, const char *query, const slice_boxed_uint8 *args, void **result, uint64_t *hash) {
    const char *s = query ? query : "";
    qres_t *r = NULL;
    dittoffi_error *e = kw(&s, "SELECT") ? exec(d, NULL, query, args->ptr, args->len, &r) : stub_error(E_QUERY, "an observer's query is a SELECT");
    *hash = STUB_FNV0;
    for (size_t i = 0; r && i < r->n; i++) *hash = stub_fnv(stub_fnv(*hash, &r->items[i].len, sizeof(size_t)), r->items[i].ptr, r->items[i].len);
    *result = r;
    return e;
}
/* dittoffi_try_exec_statement */
void BRIDGE(344)(JNIEnv *env, jclass cls, jlong ditto, jlong stmt, jlong args, jlong out) {
    const slice_ref_uint8 *a = PTR(args);
    dittoffi_result_ptr r = {0};
    qres_t *q;
    r.error = exec(PTR(ditto), NULL, PTR(stmt), a->ptr, a->ptr ? a->len : 0, &q);
    r.success = q;
    memcpy(PTR(out), &r, sizeof r);
}
/* dittoffi_query_result_item_count / _item_at / commit ids / mutated ids / free */
jlong BRIDGE(272)(JNIEnv *env, jclass cls, jlong res) { return (jlong)((qres_t *)PTR(res))->n; }
jlong BRIDGE(270)(JNIEnv *env, jclass cls, jlong res, jlong idx) {
    qres_t *r = PTR(res);
    if ((uint64_t)idx >= r->n) return 0;
    slice_boxed_uint8 *it = malloc(sizeof *it);
    *it = stub_bytes(r->items[idx].ptr, r->items[idx].len);
    return JL(it);
}
jlong BRIDGE(267)(JNIEnv *env, jclass cls, jlong res) { return (jlong)((qres_t *)PTR(res))->commit; }
jbyte BRIDGE(269)(JNIEnv *env, jclass cls, jlong res) { return ((qres_t *)PTR(res))->has_commit; }
jlong BRIDGE(277)(JNIEnv *env, jclass cls, jlong res) { return (jlong)((qres_t *)PTR(res))->nids; }
void BRIDGE(276)(JNIEnv *env, jclass cls, jlong res, jlong idx, jlong out) {
    qres_t *r = PTR(res);
    slice_boxed_uint8 s = {0};
    if ((uint64_t)idx < r->nids) s = stub_bytes(r->ids[idx].ptr, r->ids[idx].len);
    memcpy(PTR(out), &s, sizeof s);
}
void BRIDGE(268)(JNIEnv *env, jclass cls, jlong res) { if (res) qres_free(PTR(res)); }
/* Items: dittoffi_query_result_item_cbor / _json / _free / _new */
void BRIDGE(271)(JNIEnv *env, jclass cls, jlong item, jlong out) {
    slice_boxed_uint8 *it = PTR(item), s = stub_bytes(it->ptr, it->len);
    memcpy(PTR(out), &s, sizeof s);
}
jlong BRIDGE(274)(JNIEnv *env, jclass cls, jlong item) {
    slice_boxed_uint8 *it = PTR(item);
    return JL(stub_cbor_to_json(it->ptr, it->len));
}
void BRIDGE(273)(JNIEnv *env, jclass cls, jlong item) {
    slice_boxed_uint8 *it = PTR(item);
    if (it) free(it->ptr);
    free(it);
}
void BRIDGE(275)(JNIEnv *env, jclass cls, jlong cbor, jlong out) {
    const slice_ref_uint8 *c = PTR(cbor);
    dittoffi_result_ptr r = {0};
    if (!cb_valid(c->ptr, c->len)) r.error = stub_error(E_CBOR, "query result item is not valid CBOR");
    else { slice_boxed_uint8 *it = malloc(sizeof *it); *it = stub_bytes(c->ptr, c->len); r.success = it; }
    memcpy(PTR(out), &r, sizeof r);
}

/* ---------- differ ---------- */

static differ_t *differ(const char *const *paths, size_t n) {
    differ_t *f = calloc(1, sizeof *f);
    f->paths = malloc((n ? n : 1) * sizeof(char *));
    for (f->np = 0; f->np < n; f->np++) f->paths[f->np] = stub_strdup(paths[f->np]);
    return f;
}
jlong BRIDGE(209)(JNIEnv *env, jclass cls) { const char *id = "_id"; return JL(differ(&id, 1)); }
void BRIDGE(210)(JNIEnv *env, jclass cls, jlong paths, jlong out) {
    const slice_ref_char_const_ptr *p = PTR(paths);
    dittoffi_result_ptr r = {0};
    for (size_t i = 0; p->ptr && i < p->len; i++)
        if (!p->ptr[i] || !*p->ptr[i] || p->ptr[i][0] == '.' || strstr(p->ptr[i], "..") || p->ptr[i][strlen(p->ptr[i]) - 1] == '.')
            r.error = stub_error(E_KEYPATH, "identity key path is empty or malformed");
    if (!r.error) r.success = differ(p->ptr, p->ptr ? p->len : 0);
    memcpy(PTR(out), &r, sizeof r);
}
jlong BRIDGE(208)(JNIEnv *env, jclass cls, jlong f) { return (jlong)((differ_t *)PTR(f))->np; }
jlong BRIDGE(207)(JNIEnv *env, jclass cls, jlong f, jlong idx) {
    differ_t *d = PTR(f);
    return idx >= 0 && (size_t)idx < d->np ? JL(stub_strdup(d->paths[idx])) : 0;
}
static void differ_clear(differ_t *f) {
    for (size_t i = 0; i < f->n; i++) { free(f->keys[i].ptr); free(f->items[i].ptr); }
    free(f->keys); free(f->items);
    f->keys = f->items = NULL; f->n = 0;
}
void BRIDGE(206)(JNIEnv *env, jclass cls, jlong f) {
    differ_t *d = PTR(f);
    if (!d) return;
    differ_clear(d);
    for (size_t i = 0; i < d->np; i++) free(d->paths[i]);
    free(d->paths); free(d);
}
/* Differ: the CBOR map {insertions, deletions, updates, moves} from the previous items to these,
 * items matched by the values at the identity key paths (the whole item when there are none). */
void BRIDGE(205)(JNIEnv *env, jclass cls, jlong f, jlong items, jlong out) {
    differ_t *d = PTR(f);
    const slice_any *sl = PTR(items);
    slice_boxed_uint8 **it = sl->ptr, *keys = NULL, *cur = NULL;
    size_t n = sl->ptr ? sl->len : 0, nk = 0, nc = 0;
    for (size_t i = 0; i < n; i++) {
        buf_t k = {0}; const uint8_t *v; size_t vl;
        for (size_t j = 0; j < d->np; j++)
            if (path_get(it[i]->ptr, it[i]->len, d->paths[j], &v, &vl)) put(&k, v, vl); else cb_head(&k, 7, 22);
        if (!d->np) put(&k, it[i]->ptr, it[i]->len);
        add(&keys, &nk, take(&k));
        add(&cur, &nc, stub_bytes(it[i]->ptr, it[i]->len));
    }
    buf_t part[4] = {{0}}; uint64_t cnt[4] = {0};
    for (size_t i = 0; i < d->n; i++) {
        size_t j = 0;
        while (j < n && !(keys[j].len == d->keys[i].len && !memcmp(keys[j].ptr, d->keys[i].ptr, keys[j].len))) j++;
        if (j == n) { cb_head(&part[1], 0, i); cnt[1]++; continue; }
        if (cur[j].len != d->items[i].len || memcmp(cur[j].ptr, d->items[i].ptr, cur[j].len)) { cb_head(&part[2], 0, j); cnt[2]++; }
        if (i != j) { cb_head(&part[3], 4, 2); cb_head(&part[3], 0, i); cb_head(&part[3], 0, j); cnt[3]++; }
    }
    for (size_t j = 0; j < n; j++) {
        size_t i = 0;
        while (i < d->n && !(keys[j].len == d->keys[i].len && !memcmp(keys[j].ptr, d->keys[i].ptr, keys[j].len))) i++;
        if (i == d->n) { cb_head(&part[0], 0, j); cnt[0]++; }
    }
    static const char *names[4] = {"insertions", "deletions", "updates", "moves"};
    buf_t b = {0};
    cb_head(&b, 5, 4);
    for (int i = 0; i < 4; i++) { cb_text(&b, names[i]); cb_head(&b, 4, cnt[i]); if (cnt[i]) put(&b, part[i].ptr, part[i].len); free(part[i].ptr); }
    differ_clear(d);
    d->keys = keys; d->items = cur; d->n = n;
    slice_boxed_uint8 s = take(&b);
    memcpy(PTR(out), &s, sizeof s);
}

/* ---------- hashes and mnemonics ---------- */

static int queries_hash(jlong names, jlong queries, uint64_t *h) {
    const slice_ref_char_const_ptr *c = PTR(names), *q = PTR(queries);
    size_t n = c->ptr ? c->len : 0;
    if (n != (q->ptr ? q->len : 0)) return E_QUERY;
    *h = STUB_FNV0;
    for (size_t i = 0; i < n; i++) {
        if (!c->ptr[i] || !q->ptr[i]) return E_QUERY;
        *h = stub_fnv(stub_fnv(*h, c->ptr[i], strlen(c->ptr[i]) + 1), q->ptr[i], strlen(q->ptr[i]) + 1);
    }
    return 0;
}
void BRIDGE(109)(JNIEnv *env, jclass cls, jlong ditto, jlong names, jlong queries, jlong out) {
    status_u64 r = {0};
    r.status = queries_hash(names, queries, &r.v) ? -1 : 0;
    if (r.status) { r.v = 0; stub_set_last_error("collection names and queries do not pair up"); }
    memcpy(PTR(out), &r, sizeof r);
}
void BRIDGE(110)(JNIEnv *env, jclass cls, jlong ditto, jlong names, jlong queries, jlong out) {
    status_ptr r = {0}; uint64_t h;
    r.status = queries_hash(names, queries, &h) ? -1 : 0;
    if (r.status) stub_set_last_error("collection names and queries do not pair up");
    else r.p = mnemonic(h);
    memcpy(PTR(out), &r, sizeof r);
}
void BRIDGE(346)(JNIEnv *env, jclass cls, jlong ditto, jlong names, jlong queries, jlong out) {
    dittoffi_result_uint64 r = {0};
    if (queries_hash(names, queries, &r.success)) { r.success = 0; r.error = stub_error(E_QUERY, "collection names and queries do not pair up"); }
    memcpy(PTR(out), &r, sizeof r);
}
void BRIDGE(347)(JNIEnv *env, jclass cls, jlong ditto, jlong names, jlong queries, jlong out) {
    dittoffi_result_ptr r = {0}; uint64_t h;
    if (queries_hash(names, queries, &h)) r.error = stub_error(E_QUERY, "collection names and queries do not pair up");
    else r.success = mnemonic(h);
    memcpy(PTR(out), &r, sizeof r);
}
static uint64_t docs_hash(jlong docs) {
    const slice_any *s = PTR(docs);
    doc_t **x = s->ptr;
    uint64_t h = STUB_FNV0;
    for (size_t i = 0; s->ptr && i < s->len; i++) h = stub_fnv(stub_fnv(h, x[i]->id.ptr, x[i]->id.len), x[i]->cbor.ptr, x[i]->cbor.len);
    return h;
}
void BRIDGE(69)(JNIEnv *env, jclass cls, jlong docs, jlong out) {
    status_u64 r = {0, docs_hash(docs)};
    memcpy(PTR(out), &r, sizeof r);
}
void BRIDGE(70)(JNIEnv *env, jclass cls, jlong docs, jlong out) {
    status_ptr r = {0, mnemonic(docs_hash(docs))};
    memcpy(PTR(out), &r, sizeof r);
}

/* ---------- transactions ---------- */

static txn_t *txn_begin(CDitto *d, bool read_only, const char *hint) {
    store_t *s = st(d);
    if (!read_only && s->writer) return NULL; /* one write transaction at a time */
    txn_t *t = calloc(1, sizeof *t);
    t->d = d; t->id = ++s->next_txn; t->read_only = read_only; t->hint = stub_strdup(hint);
    if (!read_only) { t->snap = colls_copy(s->colls, s->ncolls); t->nsnap = s->ncolls; s->writer = t; }
    s->txns = realloc(s->txns, ++s->ntxns * sizeof(txn_t *));
    s->txns[s->ntxns - 1] = t;
    return t;
}
/* Commits (keeps the store, new commit id) or rolls back (restores the documents as at begin: only the transaction
 * wrote meanwhile); 0 or an error code. Collections are never removed, so those of the snapshot come first. */
static int txn_end(txn_t *t, bool commit) {
    if (t->done || !t->d) return E_QUERY;
    store_t *s = st(t->d);
    t->done = true;
    if (s->writer == t) s->writer = NULL;
    for (size_t i = 0; !t->read_only && !commit && i < s->ncolls; i++) { /* collections touched since begin end empty */
        coll_t *c = &s->colls[i], was = i < t->nsnap ? t->snap[i] : (coll_t){0};
        for (size_t j = 0; j < c->n; j++) doc_free(&c->docs[j]);
        free(c->docs); c->docs = was.docs; c->n = was.n;
        if (i < t->nsnap) { t->snap[i].docs = NULL; t->snap[i].n = 0; }
    }
    for (size_t i = 0; i < s->ntxns; i++)
        if (s->txns[i] == t) { s->txns[i] = s->txns[--s->ntxns]; break; }
    if (!t->read_only && commit) { s->commit++; stub_observers_changed(t->d); }
    return 0;
}
static void txn_free(txn_t *t) {
    if (!t) return;
    if (!t->done && t->d) txn_end(t, false);
    colls_free(t->snap, t->nsnap);
    free(t->hint); free(t->meta.ptr); free(t);
}
static void txn_info(txn_t *t, buf_t *b) {
    cb_head(b, 5, 3);
    cb_text(b, "id"); cb_head(b, 0, t->id);
    cb_text(b, "hint"); if (t->hint) cb_text(b, t->hint); else cb_head(b, 7, 22);
    cb_text(b, "is_read_only"); cb_head(b, 7, t->read_only ? 21 : 20);
}

/* dittoffi_store_begin_transaction_options_make: read-write, no hint */
void BRIDGE(284)(JNIEnv *env, jclass cls, jlong out) { memset(PTR(out), 0, sizeof(txn_options)); }
void BRIDGE(283)(JNIEnv *env, jclass cls, jlong ditto, jlong options, jlong cont) {
    const txn_options *o = PTR(options);
    box_ptr k = *(box_ptr *)PTR(cont);
    dittoffi_result_ptr r = {0};
    if (!(r.success = txn_begin(PTR(ditto), o->read_only, o->hint))) r.error = stub_error(E_BUSY, "another write transaction is open");
    k.call(k.env, r);
    if (k.free) k.free(k.env);
}
void BRIDGE(326)(JNIEnv *env, jclass cls, jlong txn, jlong query, jlong args, jlong cont) {
    const slice_ref_uint8 *a = PTR(args);
    box_ptr k = *(box_ptr *)PTR(cont);
    txn_t *t = PTR(txn);
    dittoffi_result_ptr r = {0};
    qres_t *q = NULL;
    r.error = t->d ? exec(t->d, t, PTR(query), a->ptr, a->ptr ? a->len : 0, &q) : stub_error(E_QUERY, "the store is gone");
    r.success = q;
    k.call(k.env, r);
    if (k.free) k.free(k.env);
}
void BRIDGE(325)(JNIEnv *env, jclass cls, jlong txn, jint action, jlong cont) {
    box_action k = *(box_action *)PTR(cont);
    result_action r = {0};
    if (action != 0 && action != 1) r.error = stub_error(E_QUERY, "unknown completion action");
    else if (txn_end(PTR(txn), action == 0)) r.error = stub_error(E_QUERY, "transaction already completed");
    else r.action = (uint32_t)action;
    k.call(k.env, r);
    if (k.free) k.free(k.env);
}
void BRIDGE(327)(JNIEnv *env, jclass cls, jlong txn) { txn_free(PTR(txn)); }
void BRIDGE(328)(JNIEnv *env, jclass cls, jlong txn, jlong out) {
    buf_t b = {0};
    txn_info(PTR(txn), &b);
    slice_boxed_uint8 s = take(&b);
    memcpy(PTR(out), &s, sizeof s);
}
/* dittoffi_store_transactions: a CBOR array of the open transactions' infos */
void BRIDGE(297)(JNIEnv *env, jclass cls, jlong ditto, jlong out) {
    store_t *s = st(PTR(ditto));
    buf_t b = {0};
    cb_head(&b, 4, s->ntxns);
    for (size_t i = 0; i < s->ntxns; i++) txn_info(s->txns[i], &b);
    slice_boxed_uint8 r = take(&b);
    memcpy(PTR(out), &r, sizeof r);
}
/* Legacy read and write transactions */
void BRIDGE(111)(JNIEnv *env, jclass cls, jlong ditto, jlong out) {
    status_ptr r = {0, txn_begin(PTR(ditto), true, NULL)};
    memcpy(PTR(out), &r, sizeof r);
}
void BRIDGE(112)(JNIEnv *env, jclass cls, jlong txn) { txn_free(PTR(txn)); }
void BRIDGE(160)(JNIEnv *env, jclass cls, jlong ditto, jlong hint, jlong out) {
    status_ptr r = {0, txn_begin(PTR(ditto), false, PTR(hint))};
    if (!r.p) { r.status = -1; stub_set_last_error("another write transaction is open"); }
    memcpy(PTR(out), &r, sizeof r);
}
jint BRIDGE(161)(JNIEnv *env, jclass cls, jlong txn, jlong cbor) {
    txn_t *t = PTR(txn);
    const slice_ref_uint8 *c = PTR(cbor);
    if (!cb_is_map(c->ptr, c->len) || writable(t->d, t)) { stub_set_last_error("metadata must be a CBOR map on an open write transaction"); return -1; }
    free(t->meta.ptr);
    t->meta = stub_bytes(c->ptr, c->len);
    return 0;
}
static jint legacy_end(jlong txn, bool commit) {
    if (!txn_end(PTR(txn), commit)) return 0;
    stub_set_last_error("transaction already completed");
    return -1;
}
jint BRIDGE(162)(JNIEnv *env, jclass cls, jlong ditto, jlong txn) { return legacy_end(txn, true); }
jint BRIDGE(164)(JNIEnv *env, jclass cls, jlong ditto, jlong txn) { return legacy_end(txn, false); }
void BRIDGE(163)(JNIEnv *env, jclass cls, jlong txn) { txn_free(PTR(txn)); }

/* ---------- legacy collections ---------- */

static int coll_name_ok(const char *name) { return name && *name ? 0 : E_QUERY; }
jint BRIDGE(43)(JNIEnv *env, jclass cls, jlong ditto, jlong name) {
    if (coll_name_ok(PTR(name))) { stub_set_last_error("collection name is empty"); return -1; }
    coll(PTR(ditto), PTR(name));
    return 0;
}
void BRIDGE(335)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong out) {
    dittoffi_result_void r = {0};
    if (coll_name_ok(PTR(name))) r.error = stub_error(E_QUERY, "collection name is empty");
    else coll(PTR(ditto), PTR(name));
    memcpy(PTR(out), &r, sizeof r);
}
/* ditto_get_collection_names: the collections touched so far (Vec_char_ptr, freed by ditto_vec_char_ptr_free in codec.c) */
void BRIDGE(77)(JNIEnv *env, jclass cls, jlong ditto, jlong out) {
    store_t *s = st(PTR(ditto));
    status_vec r = {0};
    char **v = malloc((s->ncolls ? s->ncolls : 1) * sizeof(char *));
    for (size_t i = 0; i < s->ncolls; i++) v[i] = stub_strdup(s->colls[i].name);
    r.v.ptr = v; r.v.len = r.v.cap = s->ncolls;
    memcpy(PTR(out), &r, sizeof r);
}
static void ids_free(vec_t *v) {
    for (size_t i = 0; v->ptr && i < v->len; i++) free(((slice_boxed_uint8 *)v->ptr)[i].ptr);
    free(v->ptr);
}

/* A read on collection `name`: error code or 0, the document (a new CDocument) into *doc. */
static int get_doc(jlong ditto, jlong name, jlong id, jlong txn, doc_t **doc) {
    const slice_ref_uint8 *i = PTR(id);
    txn_t *t = PTR(txn);
    *doc = NULL;
    if (coll_name_ok(PTR(name)) || (t && (t->done || !t->d))) return E_QUERY;
    if (!cb_valid(i->ptr, i->len)) return E_DOC_ID;
    doc_t *x = find(coll(PTR(ditto), PTR(name)), i->ptr, i->len);
    if (!x) return E_NOT_FOUND;
    *doc = doc_new(x);
    return 0;
}
static void get_legacy(jlong ditto, jlong name, jlong id, jlong txn, jlong out) {
    status_ptr r = {0};
    doc_t *x;
    if ((r.status = get_doc(ditto, name, id, txn, &x) ? -1 : 0)) stub_set_last_error("document not found");
    r.p = x;
    memcpy(PTR(out), &r, sizeof r);
}
void BRIDGE(49)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong id, jlong txn, jlong out) { get_legacy(ditto, name, id, txn, out); }
void BRIDGE(50)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong id, jlong txn, jlong out) { get_legacy(ditto, name, id, txn, out); }
void BRIDGE(340)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong id, jlong txn, jlong out) {
    dittoffi_result_ptr r = {0};
    doc_t *x;
    int e = get_doc(ditto, name, id, txn, &x);
    if (e) r.error = stub_error(e, e == E_NOT_FOUND ? "document not found" : "invalid collection, id or transaction");
    r.success = x;
    memcpy(PTR(out), &r, sizeof r);
}
/* The documents with the given ids (Vec_CDocument_ptr of new CDocuments) and their ids. */
static int by_ids(jlong ditto, jlong name, jlong ids, txn_t *t, bool remove, vec_t *docs, vec_t *found) {
    const slice_ids *s = PTR(ids);
    doc_t **v = malloc((s->len ? s->len : 1) * sizeof(doc_t *));
    slice_boxed_uint8 *f = NULL;
    size_t n = 0, nf = 0;
    int e = coll_name_ok(PTR(name)) ? E_QUERY : remove ? writable(PTR(ditto), t) : t && (t->done || !t->d) ? E_QUERY : 0;
    coll_t *c = e ? NULL : coll(PTR(ditto), PTR(name));
    for (size_t i = 0; c && s->ptr && i < s->len; i++) {
        doc_t *x = find(c, s->ptr[i].ptr, s->ptr[i].len);
        if (!x) continue;
        add(&f, &nf, stub_bytes(x->id.ptr, x->id.len));
        if (remove) drop(c, x); else v[n++] = doc_new(x);
    }
    if (docs) { docs->ptr = v; docs->len = docs->cap = n; } else free(v);
    found->ptr = f; found->len = found->cap = nf;
    return remove ? committed(PTR(ditto), t, e) : e;
}
void BRIDGE(48)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong ids, jlong txn, jlong out) {
    status_docs_ids r = {0};
    if ((r.status = by_ids(ditto, name, ids, PTR(txn), false, &r.docs, &r.ids) ? -1 : 0)) stub_set_last_error("invalid collection or transaction");
    memcpy(PTR(out), &r, sizeof r);
}
void BRIDGE(339)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong ids, jlong txn, jlong out) {
    result_docs_ids r = {0};
    int e = by_ids(ditto, name, ids, PTR(txn), false, &r.docs, &r.ids);
    if (e) r.error = stub_error(e, "invalid collection or transaction");
    memcpy(PTR(out), &r, sizeof r);
}
static void ids_legacy(jlong ditto, jlong name, jlong txn, jlong ids, jlong out) {
    status_vec r = {0};
    if ((r.status = by_ids(ditto, name, ids, PTR(txn), true, NULL, &r.v) ? -1 : 0)) stub_set_last_error("cannot write with this transaction");
    memcpy(PTR(out), &r, sizeof r);
}
void BRIDGE(53)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong txn, jlong ids, jlong out) { ids_legacy(ditto, name, txn, ids, out); }
void BRIDGE(45)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong txn, jlong ids, jlong out) { ids_legacy(ditto, name, txn, ids, out); }
void BRIDGE(337)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong txn, jlong ids, jlong out) {
    result_vec r = {0};
    int e = by_ids(ditto, name, ids, PTR(txn), true, NULL, &r.v);
    if (e) r.error = stub_error(e, "cannot write with this transaction");
    memcpy(PTR(out), &r, sizeof r);
}
/* One id: removed (or evicted) or not. */
static int remove_one(jlong ditto, jlong name, jlong txn, jlong id, bool *removed) {
    slice_ref_uint8 *i = PTR(id);
    slice_ids one = {(const slice_boxed_uint8 *)i, 1};
    vec_t f;
    int e = by_ids(ditto, name, JL(&one), PTR(txn), true, NULL, &f);
    *removed = f.len > 0;
    ids_free(&f);
    return e;
}
static void bool_legacy(jlong ditto, jlong name, jlong txn, jlong id, jlong out) {
    struct { int32_t status; bool b; } r = {0};
    memset(&r, 0, sizeof r);
    if ((r.status = remove_one(ditto, name, txn, id, &r.b) ? -1 : 0)) stub_set_last_error("cannot write with this transaction");
    memcpy(PTR(out), &r, sizeof r);
}
void BRIDGE(52)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong txn, jlong id, jlong out) { bool_legacy(ditto, name, txn, id, out); }
void BRIDGE(44)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong txn, jlong id, jlong out) { bool_legacy(ditto, name, txn, id, out); }
static void bool_try(jlong ditto, jlong name, jlong txn, jlong id, jlong out) {
    dittoffi_result_bool r;
    memset(&r, 0, sizeof r);
    int e = remove_one(ditto, name, txn, id, &r.success);
    if (e) r.error = stub_error(e, "cannot write with this transaction");
    memcpy(PTR(out), &r, sizeof r);
}
void BRIDGE(342)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong txn, jlong id, jlong out) { bool_try(ditto, name, txn, id, out); }
void BRIDGE(336)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong txn, jlong id, jlong out) { bool_try(ditto, name, txn, id, out); }

/* A legacy query string on a collection: the matching documents (copies) or, with remove, their ids. */
static int query_str(jlong ditto, jlong name, jlong txn, jlong query, jlong args, jint limit, jint offset, bool remove, vec_t *out) {
    const slice_ref_uint8 *a = PTR(args);
    const char *s = PTR(query);
    char field[128];
    buf_t want = {0};
    size_t n = 0, seen = 0;
    void **v = NULL;
    int e = coll_name_ok(PTR(name)) ? E_QUERY : remove ? writable(PTR(ditto), PTR(txn)) : 0;
    if (!e) e = s ? cond(&s, NULL, a->ptr, a->ptr ? a->len : 0, field, sizeof field, &want) : E_COMPILE;
    if (!e && tok(&s, &(const char *){0})) e = E_COMPILE;
    coll_t *c = e ? NULL : coll(PTR(ditto), PTR(name));
    for (size_t i = 0; c && i < c->n && (limit < 0 || n < (size_t)limit); i++) {
        if (!matches(&c->docs[i], field, &want) || seen++ < (size_t)(offset > 0 ? offset : 0)) continue;
        v = realloc(v, (n + 1) * sizeof(slice_boxed_uint8));
        if (!remove) v[n++] = doc_new(&c->docs[i]);
        else { ((slice_boxed_uint8 *)v)[n++] = stub_bytes(c->docs[i].id.ptr, c->docs[i].id.len); drop(c, &c->docs[i--]); }
    }
    free(want.ptr);
    out->ptr = v; out->len = out->cap = n;
    return remove ? committed(PTR(ditto), PTR(txn), e) : e;
}
/* For live queries: what a legacy query finds now. */
void stub_store_find(CDitto *d, const char *coll, const char *query, const slice_boxed_uint8 *args, int32_t limit,
                     int32_t offset, void *out) {
    query_str(JL(d), JL(coll), 0, JL(query), JL(args), limit, offset, false, out);
}
static void query_legacy(jlong ditto, jlong name, jlong txn, jlong query, jlong args, jint limit, jint offset, bool remove, jlong out) {
    status_vec r = {0};
    if ((r.status = query_str(ditto, name, txn, query, args, limit, offset, remove, &r.v) ? -1 : 0)) stub_set_last_error("cannot run the query");
    memcpy(PTR(out), &r, sizeof r);
}
void BRIDGE(47)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong txn, jlong query, jlong args, jlong order, jint limit, jint offset, jlong out) {
    query_legacy(ditto, name, txn, query, args, limit, offset, false, out);
}
void BRIDGE(54)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong txn, jlong query, jlong args, jlong order, jint limit, jint offset, jlong out) {
    query_legacy(ditto, name, txn, query, args, limit, offset, true, out);
}
void BRIDGE(46)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong txn, jlong query, jlong args, jlong order, jint limit, jint offset, jlong out) {
    query_legacy(ditto, name, txn, query, args, limit, offset, true, out);
}
void BRIDGE(338)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong txn, jlong query, jlong args, jlong order, jint limit, jint offset, jlong out) {
    result_vec r = {0};
    int e = query_str(ditto, name, txn, query, args, limit, offset, true, &r.v);
    if (e) r.error = stub_error(e, "cannot run the query");
    memcpy(PTR(out), &r, sizeof r);
}

/* Inserting a document: its id, or an error code. */
static int insert(jlong ditto, jlong name, jlong cbor, jint strategy, jlong txn, slice_boxed_uint8 *id) {
    const slice_ref_uint8 *c = PTR(cbor);
    int e = coll_name_ok(PTR(name)) ? E_QUERY : writable(PTR(ditto), PTR(txn));
    *id = (slice_boxed_uint8){0};
    if (!e) *id = put_doc(PTR(ditto), coll(PTR(ditto), PTR(name)), c->ptr, c->len, strategy, &e);
    return committed(PTR(ditto), PTR(txn), e);
}
void BRIDGE(51)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong cbor, jint strategy, jlong hint, jlong txn, jlong out) {
    status_bytes r = {0};
    if ((r.status = insert(ditto, name, cbor, strategy, txn, &r.s) ? -1 : 0)) stub_set_last_error("cannot insert the document");
    memcpy(PTR(out), &r, sizeof r);
}
void BRIDGE(341)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong cbor, jint strategy, jlong hint, jlong txn, jlong out) {
    dittoffi_result_slice_boxed_uint8 r = {0};
    int e = insert(ditto, name, cbor, strategy, txn, &r.success);
    if (e) r.error = stub_error(e, e == E_NOT_MAP ? "document is not a CBOR map" : "cannot insert the document");
    memcpy(PTR(out), &r, sizeof r);
}
/* ditto_insert_timeseries_event: stored in collection ts_name with the timestamp and nanos as its id */
jint BRIDGE(88)(JNIEnv *env, jclass cls, jlong ditto, jlong ts, jint nanos, jlong name, jlong cbor, jlong txn) {
    const slice_ref_uint8 *c = PTR(cbor);
    buf_t id = {0};
    int e = coll_name_ok(PTR(name)) || !cb_is_map(c->ptr, c->len) ? E_QUERY : writable(PTR(ditto), PTR(txn));
    slice_boxed_uint8 doc = {0}, r = {0};
    cb_head(&id, 5, 2);
    cb_text(&id, "ts"); cb_head(&id, 2, 8); put(&id, PTR(ts), 8);
    cb_text(&id, "nanos"); cb_num(&id, nanos);
    if (!e) doc = cb_set(c->ptr, c->len, "_id", 3, id.ptr, id.len);
    if (!e) r = put_doc(PTR(ditto), coll(PTR(ditto), PTR(name)), doc.ptr, doc.len, 0, &e);
    free(id.ptr); free(doc.ptr); free(r.ptr);
    if (e) stub_set_last_error("cannot insert the event");
    return committed(PTR(ditto), PTR(txn), e) ? -1 : 0;
}
/* Writing documents back: each replaces the stored one with the same id. */
static int update(jlong ditto, jlong name, jlong txn, doc_t *x) {
    int e = coll_name_ok(PTR(name)) ? E_QUERY : writable(PTR(ditto), PTR(txn));
    if (e) { stub_set_last_error("cannot write with this transaction"); return -1; }
    coll_t *c = coll(PTR(ditto), PTR(name));
    doc_t *old = find(c, x->id.ptr, x->id.len);
    if (!old) { c->docs = realloc(c->docs, ++c->n * sizeof(doc_t)); old = &c->docs[c->n - 1]; *old = doc_copy(x); return committed(PTR(ditto), PTR(txn), 0); }
    free(old->cbor.ptr);
    old->cbor = stub_bytes(x->cbor.ptr, x->cbor.len);
    return committed(PTR(ditto), PTR(txn), 0);
}
jint BRIDGE(55)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong txn, jlong doc) { return update(ditto, name, txn, PTR(doc)); }
jint BRIDGE(56)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong txn, jlong docs) {
    vec_t *v = PTR(docs);
    int e = 0;
    for (size_t i = 0; !e && v->ptr && i < v->len; i++) e = update(ditto, name, txn, ((doc_t **)v->ptr)[i]);
    return e;
}

/* ---------- documents (CDocument) ---------- */

void BRIDGE(62)(JNIEnv *env, jclass cls, jlong doc, jlong out) {
    doc_t *x = PTR(doc);
    slice_boxed_uint8 s = stub_bytes(x->id.ptr, x->id.len);
    memcpy(PTR(out), &s, sizeof s);
}
void BRIDGE(59)(JNIEnv *env, jclass cls, jlong doc, jlong out) {
    doc_t *x = PTR(doc);
    slice_boxed_uint8 s = stub_bytes(x->cbor.ptr, x->cbor.len);
    memcpy(PTR(out), &s, sizeof s);
}
void BRIDGE(60)(JNIEnv *env, jclass cls, jlong doc) {
    doc_t *x = PTR(doc);
    if (x) doc_free(x);
    free(x);
}
/* The value at path if it exists and is of the type asked (numbers, any and the CRDT types take any number or value). */
static bool typed(doc_t *x, const char *path, int type, const uint8_t **v, size_t *vl) {
    double num;
    if (!path || !path_get(x->cbor.ptr, x->cbor.len, path, v, vl)) return false;
    int m = **v >> 5;
    switch (type) {
    case 0: return m == 3;
    case 1: case 2: case 3: case 4: case 5: return cb_number(*v, *vl, &num);
    case 6: return **v == 0xf4 || **v == 0xf5;
    case 7: return **v == 0xf6;
    case 8: case 14: return m == 5;
    case 9: return m == 4;
    default: return true;
    }
}
void BRIDGE(61)(JNIEnv *env, jclass cls, jlong doc, jlong path, jint type, jlong out) {
    status_bytes r = {0};
    const uint8_t *v; size_t vl;
    if (typed(PTR(doc), PTR(path), type, &v, &vl)) r.s = stub_bytes(v, vl);
    else { r.status = -1; stub_set_last_error("no value of that type at the path"); }
    memcpy(PTR(out), &r, sizeof r);
}
void BRIDGE(343)(JNIEnv *env, jclass cls, jlong doc, jlong path, jint type, jlong out) {
    dittoffi_result_slice_boxed_uint8 r = {0};
    const uint8_t *v; size_t vl;
    if (typed(PTR(doc), PTR(path), type, &v, &vl)) r.success = stub_bytes(v, vl);
    else r.error = stub_error(E_QUERY, "no value of that type at the path");
    memcpy(PTR(out), &r, sizeof r);
}
/* Sets (v given) or removes the value at path; the document id cannot change. */
static jint doc_set(doc_t *x, const char *path, const uint8_t *v, size_t vl) {
    const uint8_t *old; size_t ol;
    if (!path || !*path || !strcmp(path, "_id") || !strncmp(path, "_id.", 4) || (v && !cb_valid(v, vl)) || (!v && !path_get(x->cbor.ptr, x->cbor.len, path, &old, &ol))) {
        stub_set_last_error("cannot change the document at that path");
        return -1;
    }
    slice_boxed_uint8 m = path_set(x->cbor.ptr, x->cbor.len, path, v, vl);
    if (!m.ptr) { stub_set_last_error("path goes through a value that is not a map"); return -1; }
    free(x->cbor.ptr);
    x->cbor = m;
    return 0;
}
jint BRIDGE(66)(JNIEnv *env, jclass cls, jlong doc, jlong path, jlong cbor) {
    const slice_ref_uint8 *c = PTR(cbor);
    return doc_set(PTR(doc), PTR(path), c->ptr, c->len);
}
jint BRIDGE(67)(JNIEnv *env, jclass cls, jlong doc, jlong path, jlong cbor, jint ts) {
    const slice_ref_uint8 *c = PTR(cbor);
    return doc_set(PTR(doc), PTR(path), c->ptr, c->len);
}
jint BRIDGE(65)(JNIEnv *env, jclass cls, jlong doc, jlong path) { return doc_set(PTR(doc), PTR(path), NULL, 0); }
/* ditto_document_update: the given map's top-level values over the document's */
jint BRIDGE(68)(JNIEnv *env, jclass cls, jlong doc, jlong cbor) {
    const slice_ref_uint8 *c = PTR(cbor);
    if (!cb_is_map(c->ptr, c->len)) { stub_set_last_error("update is not a CBOR map"); return -1; }
    int t; uint64_t a, kn; const uint8_t *e = c->ptr + c->len, *q = c->ptr + cb_hd(c->ptr, e, &t, &a);
    for (uint64_t i = 0; i < a; i++) {
        size_t kl = cb_skip(q, e), vl = cb_skip(q + kl, e), h = cb_hd(q, e, &t, &kn);
        char key[128];
        if (t != 3 || kn >= sizeof key) { stub_set_last_error("update keys must be short strings"); return -1; }
        memcpy(key, q + h, kn); key[kn] = 0;
        if (strcmp(key, "_id") && doc_set(PTR(doc), key, q + kl, vl)) return -1;
        q += kl + vl;
    }
    return 0;
}
jint BRIDGE(64)(JNIEnv *env, jclass cls, jlong doc, jlong path, jdouble amount) {
    doc_t *x = PTR(doc);
    const uint8_t *v; size_t vl;
    double cur = 0;
    if (path && path_get(x->cbor.ptr, x->cbor.len, PTR(path), &v, &vl) && !cb_number(v, vl, &cur)) {
        stub_set_last_error("the value at the path is not a counter");
        return -1;
    }
    buf_t b = {0};
    cb_num(&b, cur + amount);
    jint r = doc_set(x, PTR(path), b.ptr, b.len);
    free(b.ptr);
    return r;
}
