/*
 * Part of the stand-in for the native core library (see stub.h).
 * CBOR, crypto, base64, ids: base64 encode/decode[178, 334], CBOR round trip[190], CBOR path
 * lookup[39], document-vs-provided CBOR check[191], document id validation[143] and query form[63],
 * random token[204]; the shared CBOR/base64 helpers of stub.h; and section 24's generic frees
 * ditto_vec_char_ptr_free[144], ditto_vec_slice_boxed_uint8_t_free[145], ditto_sparse_vec_documents_free[139]
 * (frees only the vector's array: its documents are released through the store's own bridges) and
 * ditto_free_indices[75].
 */
#include "stub.h"
#include <math.h>
#include <stdio.h>
#include <sys/random.h>

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

void stub_buf_put(stub_buf *b, const void *p, size_t n) {
    if (b->len + n + 1 > b->cap) {
        b->cap = (b->len + n + 1) * 2;
        b->ptr = realloc(b->ptr, b->cap);
    }
    memcpy(b->ptr + b->len, p, n);
    b->len += n;
    b->ptr[b->len] = 0; /* keeps text buffers NUL-terminated */
}

void stub_cbor_head(stub_buf *b, int major, uint64_t arg) {
    uint8_t h[9];
    int k = arg < 24 ? 0 : arg < 0x100 ? 1 : arg < 0x10000 ? 2 : arg < 0x100000000ULL ? 4 : 8;
    h[0] = (uint8_t)(major << 5 | (k == 0 ? arg : k == 1 ? 24 : k == 2 ? 25 : k == 4 ? 26 : 27));
    for (int i = 0; i < k; i++) h[1 + i] = (uint8_t)(arg >> (8 * (k - 1 - i)));
    stub_buf_put(b, h, 1 + k);
}

void stub_cbor_text(stub_buf *b, const char *s) {
    stub_cbor_head(b, 3, strlen(s));
    stub_buf_put(b, s, strlen(s));
}

/* Head of the item at p: major type, argument, head length, indefinite flag. */
static bool head(const uint8_t *p, size_t n, int *mt, uint64_t *arg, size_t *hl, bool *ind) {
    if (!n) return false;
    int ai = p[0] & 31;
    *mt = p[0] >> 5, *ind = false, *arg = ai, *hl = 1;
    if (ai < 24) return true;
    if (ai == 31) return (*ind = true) && *mt >= 2 && *mt <= 5;
    if (ai > 27) return false;
    size_t k = (size_t)1 << (ai - 24);
    if (n < 1 + k) return false;
    *arg = 0;
    for (size_t i = 0; i < k; i++) *arg = *arg << 8 | p[1 + i];
    *hl = 1 + k;
    return true;
}

static size_t item(const uint8_t *p, size_t n, int depth) {
    int mt; uint64_t a; size_t off, k; bool ind;
    if (depth > 64 || !head(p, n, &mt, &a, &off, &ind)) return 0;
    if (ind) {
        while (off < n && p[off] != 0xff) {
            if (!(k = item(p + off, n - off, depth + 1))) return 0;
            off += k;
        }
        return off < n ? off + 1 : 0;
    }
    if (mt == 2 || mt == 3) return a <= n - off ? off + a : 0;
    if (mt == 4 || mt == 5) {
        if (a > n) return 0;
        for (uint64_t i = 0; i < (mt == 5 ? 2 * a : a); i++, off += k)
            if (!(k = item(p + off, n - off, depth + 1))) return 0;
    } else if (mt == 6) {
        return (k = item(p + off, n - off, depth + 1)) ? off + k : 0;
    }
    return off;
}

size_t stub_cbor_item_len(const uint8_t *p, size_t n) { return p ? item(p, n, 0) : 0; }

/* The i-th child of the array or map at p (a map's children run key, value, key, value...). */
static const uint8_t *nth(const uint8_t *p, size_t n, uint64_t i, size_t *len) {
    int mt; uint64_t a; size_t off, k; bool ind;
    if (!head(p, n, &mt, &a, &off, &ind) || mt < 4 || mt > 5) return NULL;
    for (uint64_t j = 0; (ind || j < (mt == 5 ? 2 * a : a)) && off < n && !(ind && p[off] == 0xff); j++, off += k) {
        if (!(k = item(p + off, n - off, 0))) return NULL;
        if (j == i) return *len = k, p + off;
    }
    return NULL;
}

static const uint8_t *map_find(const uint8_t *m, size_t n, const uint8_t *key, size_t klen, size_t *vlen) {
    const uint8_t *k; size_t kl;
    if (!m || (m[0] >> 5) != 5) return NULL;
    for (uint64_t i = 0; (k = nth(m, n, 2 * i, &kl)); i++)
        if (kl == klen && !memcmp(k, key, kl)) return nth(m, n, 2 * i + 1, vlen);
    return NULL;
}

const uint8_t *stub_cbor_map_get(const uint8_t *p, size_t n, const char *key, size_t *len) {
    stub_buf k = {0};
    stub_cbor_text(&k, key);
    const uint8_t *v = map_find(p, n, k.ptr, k.len, len);
    free(k.ptr);
    return v;
}

char *stub_cbor_text_dup(const uint8_t *v, size_t n) {
    int mt; uint64_t a; size_t hl; bool ind;
    return v && head(v, n, &mt, &a, &hl, &ind) && mt == 3 && !ind && a <= n - hl ? strndup((const char *)v + hl, a) : NULL;
}

void stub_json_string(stub_buf *b, const uint8_t *s, size_t n) {
    char e[8];
    stub_buf_put(b, "\"", 1);
    for (size_t i = 0; i < n; i++) {
        if (s[i] == '"' || s[i] == '\\') stub_buf_put(b, "\\", 1);
        if (s[i] < 0x20) stub_buf_put(b, e, snprintf(e, sizeof e, "\\u%04x", s[i]));
        else stub_buf_put(b, s + i, 1);
    }
    stub_buf_put(b, "\"", 1);
}

/* Writes the JSON of the (well-formed) item at p, returns its length. */
static size_t json(stub_buf *b, const uint8_t *p, size_t n) {
    int mt, m2; uint64_t a, a2; size_t off, h2; bool ind, i2; char num[40];
    head(p, n, &mt, &a, &off, &ind);
    if (mt == 2 || mt == 3) {
        stub_buf s = {0};
        if (!ind) stub_buf_put(&s, p + off, a), off += a;
        else {
            for (; p[off] != 0xff; off += h2 + a2)
                head(p + off, n - off, &m2, &a2, &h2, &i2), stub_buf_put(&s, p + off + h2, a2);
            off++;
        }
        if (mt == 2) {
            char *e = stub_base64(s.ptr, s.len, true);
            stub_json_string(b, (uint8_t *)e, strlen(e));
            free(e);
        } else stub_json_string(b, s.ptr, s.len);
        free(s.ptr);
        return off;
    }
    if (mt == 4 || mt == 5) {
        stub_buf_put(b, mt == 4 ? "[" : "{", 1);
        for (uint64_t i = 0; ind ? p[off] != 0xff : i < a; i++) {
            if (i) stub_buf_put(b, ",", 1);
            if (mt == 5) { /* keys that are not strings are quoted */
                stub_buf k = {0};
                off += json(&k, p + off, n - off);
                if (k.ptr[0] == '"') stub_buf_put(b, k.ptr, k.len);
                else stub_json_string(b, k.ptr, k.len);
                free(k.ptr);
                stub_buf_put(b, ":", 1);
            }
            off += json(b, p + off, n - off);
        }
        stub_buf_put(b, mt == 4 ? "]" : "}", 1);
        return off + ind;
    }
    if (mt == 6) return off + json(b, p + off, n - off);
    int ai = p[0] & 31;
    if (mt == 0) snprintf(num, sizeof num, "%llu", (unsigned long long)a);
    else if (mt == 1 && a == UINT64_MAX) strcpy(num, "-18446744073709551616");
    else if (mt == 1) snprintf(num, sizeof num, "-%llu", (unsigned long long)a + 1);
    else if (ai == 20 || ai == 21) strcpy(num, ai == 21 ? "true" : "false");
    else if (ai >= 25 && ai <= 27) {
        union { uint64_t u; double d; } d8 = {a};
        union { uint32_t u; float f; } d4 = {(uint32_t)a};
        int e = (a >> 10) & 31;
        double d = ai == 27 ? d8.d : ai == 26 ? d4.f
                 : (a & 0x8000 ? -1 : 1) * (e == 0 ? (a & 1023) / 16777216.0 : e == 31 ? (a & 1023 ? NAN : INFINITY)
                                                   : ((a & 1023) + 1024) * (double)(1ULL << e) / 33554432.0);
        if (d != d || d - d != 0) strcpy(num, "null");
        else for (int prec = 15; prec <= 17; prec++) /* shortest form that reads back the same */
            if (snprintf(num, sizeof num, "%.*g", prec, d), strtod(num, NULL) == d) break;
    } else strcpy(num, "null");
    stub_buf_put(b, num, strlen(num));
    return off;
}

char *stub_cbor_to_json(const uint8_t *p, size_t n) {
    stub_buf b = {0};
    if (!stub_cbor_item_len(p, n)) return NULL;
    json(&b, p, n);
    return (char *)b.ptr;
}

char *stub_base64(const uint8_t *p, size_t n, bool pad) {
    char *s = malloc((n + 2) / 3 * 4 + 1), *o = s;
    for (size_t i = 0; i < n; i += 3) {
        uint32_t v = p[i] << 16 | (i + 1 < n ? p[i + 1] << 8 : 0) | (i + 2 < n ? p[i + 2] : 0);
        size_t k = n - i >= 3 ? 4 : n - i + 1;
        for (size_t j = 0; j < 4; j++)
            if (j < k) *o++ = B64[v >> (18 - 6 * j) & 63];
            else if (pad) *o++ = '=';
    }
    *o = 0;
    return s;
}

bool stub_base64_decode(const char *s, uint32_t mode, slice_boxed_uint8 *out) {
    size_t len = strlen(s), pad = 0, o = 0;
    while (pad < 2 && len > pad && s[len - 1 - pad] == '=') pad++;
    size_t body = len - pad;
    if (mode > 2 || (pad && (mode == 2 || len % 4)) || (mode == 1 && len % 4) || body % 4 == 1) return false;
    uint8_t *b = malloc(body * 3 / 4 + 1);
    uint32_t acc = 0;
    for (size_t i = 0, bits = 0; i < body; i++) {
        const char *c = strchr(B64, s[i]);
        if (!c || !s[i]) return free(b), false;
        acc = acc << 6 | (uint32_t)(c - B64);
        if ((bits += 6) >= 8) bits -= 8, b[o++] = (uint8_t)(acc >> bits);
    }
    if (!o) free(b), b = NULL;
    *out = (slice_boxed_uint8){b, o};
    return true;
}

/* dittoffi_base64_encode: padding mode 1 = padded, 2 = unpadded; any other mode gives NULL. */
jlong BRIDGE(178)(JNIEnv *env, jclass cls, jlong bytes, jint mode) {
    slice_ref_uint8 *s = PTR(bytes);
    if (mode != 1 && mode != 2) return 0;
    return JL(stub_base64(s->ptr, s->ptr ? s->len : 0, mode == 1));
}

/* dittoffi_try_base64_decode: mode 0 takes either form. */
void BRIDGE(334)(JNIEnv *env, jclass cls, jlong str, jint mode, jlong out) {
    dittoffi_result_slice_boxed_uint8 *r = PTR(out);
    memset(r, 0, sizeof *r);
    if (!str || !stub_base64_decode(PTR(str), (uint32_t)mode, &r->success))
        r->error = stub_error(6, mode == 1 ? "invalid base64 (padding required)"
                                 : mode == 2 ? "invalid base64 (padding not allowed)" : "invalid base64");
}

/* The whole input must be one well-formed item. */
static size_t whole(const slice_ref_uint8 *s) {
    size_t k = stub_cbor_item_len(s->ptr, s->len);
    return k == s->len ? k : 0;
}

/* dittoffi_cbor_round_trip: decodes the bytes as one CBOR item of type ty and encodes it back. */
void BRIDGE(190)(JNIEnv *env, jclass cls, jlong ty, jlong bytes, jlong out) {
    slice_ref_uint8 *s = PTR(bytes);
    dittoffi_result_slice_boxed_uint8 *r = PTR(out);
    memset(r, 0, sizeof *r);
    if (!ty) r->error = stub_error(8, "no type given");
    else if (!whole(s)) r->error = stub_error(7, "invalid CBOR");
    else r->success = stub_bytes(s->ptr, s->len);
}

static bool type_ok(const uint8_t *v, int t) {
    int mt = v[0] >> 5, ai = v[0] & 31;
    bool num = mt < 2 || (mt == 7 && ai >= 25 && ai <= 27);
    switch (t) {
    case 0: return mt == 3;                                 /* string */
    case 1: case 4: case 5: case 11: return num;            /* number, float, double, counter */
    case 2: return mt < 2;                                  /* int */
    case 3: return mt == 0;                                 /* uint */
    case 6: return v[0] == 0xf4 || v[0] == 0xf5;            /* bool */
    case 7: return v[0] == 0xf6;                            /* null */
    case 8: case 13: case 14: return mt == 5;               /* object, attachment, rw map */
    case 9: return mt == 4;                                 /* array */
    case 10: case 12: return true;                          /* any, register */
    default: return false;
    }
}

/* ditto_cbor_get_cbor_with_path_type: path "a.b[2].c"; status 0 found, 1 bad input, 2 not found, 3 other type. */
void BRIDGE(39)(JNIEnv *env, jclass cls, jlong cbor, jlong path, jint type, jlong out) {
    struct { int32_t status; slice_boxed_uint8 cbor; } *r = PTR(out);
    slice_ref_uint8 *s = PTR(cbor);
    const char *q = PTR(path);
    size_t n = whole(s);
    const uint8_t *cur = n ? s->ptr : NULL;
    memset(r, 0, sizeof *r);
    if (!cur || !q) { r->status = 1; stub_set_last_error("invalid CBOR or path"); return; }
    while (*q && cur) {
        if (*q == '.') q++;
        if (*q == '[') {
            char *e;
            uint64_t i = strtoull(q + 1, &e, 10);
            cur = *e == ']' && (cur[0] >> 5) == 4 ? nth(cur, n, i, &n) : NULL;
            q = *e ? e + 1 : e;
        } else {
            size_t l = strcspn(q, ".[");
            char *key = strndup(q, l);
            cur = stub_cbor_map_get(cur, n, key, &n);
            free(key);
            q += l;
        }
    }
    if (!cur) r->status = 2, stub_set_last_error("path not found");
    else if (!type_ok(cur, type)) r->status = 3, stub_set_last_error("value at path has another type");
    else r->cbor = stub_bytes(cur, n);
}

/* True when every entry of the provided map is in the document (recursively); other values must be equal. */
static bool contains(const uint8_t *d, size_t dn, const uint8_t *p, size_t pn) {
    const uint8_t *k, *v, *dv; size_t kl, vl, dl;
    if ((d[0] >> 5) != 5 || (p[0] >> 5) != 5) return dn == pn && !memcmp(d, p, dn);
    for (uint64_t i = 0; (k = nth(p, pn, 2 * i, &kl)); i++) {
        v = nth(p, pn, 2 * i + 1, &vl);
        if (!(dv = map_find(d, dn, k, kl, &dl)) || !contains(dv, dl, v, vl)) return false;
    }
    return true;
}

/* dittoffi_check_doc_cbor_against_provided_cbor: BoolResult {status, provided is part of document}. */
void BRIDGE(191)(JNIEnv *env, jclass cls, jlong doc, jlong provided, jlong out) {
    struct { int32_t status; bool value; } *r = PTR(out);
    slice_ref_uint8 *d = PTR(doc), *p = PTR(provided);
    memset(r, 0, sizeof *r);
    if (!whole(d) || !whole(p)) r->status = 1, stub_set_last_error("invalid CBOR");
    else r->value = contains(d->ptr, d->len, p->ptr, p->len);
}

/* ditto_validate_document_id: 0 and a copy of the id in *out_cbor if it is one CBOR value other than null/undefined. */
jint BRIDGE(143)(JNIEnv *env, jclass cls, jlong cbor, jlong out_cbor) {
    slice_ref_uint8 *s = PTR(cbor);
    slice_boxed_uint8 *o = PTR(out_cbor);
    bool ok = whole(s) && s->ptr[0] != 0xf6 && s->ptr[0] != 0xf7;
    if (o) *o = ok ? stub_bytes(s->ptr, s->len) : (slice_boxed_uint8){NULL, 0};
    if (!ok) stub_set_last_error("invalid document id: not one CBOR value, or null");
    return ok ? 0 : 1;
}

/* ditto_document_id_query_compatible: the id as a query literal; format 1 leaves a string id unquoted. */
jlong BRIDGE(63)(JNIEnv *env, jclass cls, jlong id, jint format) {
    slice_ref_uint8 *s = PTR(id);
    int mt; uint64_t a; size_t hl; bool ind;
    if (!whole(s)) return stub_set_last_error("invalid document id"), 0;
    head(s->ptr, s->len, &mt, &a, &hl, &ind);
    if (format == 1 && mt == 3 && !ind) return JL(strndup((const char *)s->ptr + hl, a));
    return JL(stub_cbor_to_json(s->ptr, s->len));
}

/* dittoffi_crypto_generate_secure_random_token: 32 random bytes, base64url without padding. */
jlong BRIDGE(204)(JNIEnv *env, jclass cls) {
    uint8_t r[32];
    if (getrandom(r, sizeof r, 0) != sizeof r) {
        FILE *f = fopen("/dev/urandom", "rb");
        if (!f) return 0;
        size_t got = fread(r, 1, sizeof r, f);
        fclose(f);
        if (got != sizeof r) return 0;
    }
    char *t = stub_base64(r, sizeof r, false);
    for (char *c = t; *c; c++) *c = *c == '+' ? '-' : *c == '/' ? '_' : *c;
    return JL(t);
}

/* Section 24. Vec_T = {T *ptr; size_t len; size_t cap}, received as the address of a copy. */
typedef struct { void *ptr; size_t len, cap; } vec;

void BRIDGE(144)(JNIEnv *env, jclass cls, jlong v) {
    vec *x = PTR(v);
    for (size_t i = 0; x->ptr && i < x->len; i++) free(((char **)x->ptr)[i]);
    free(x->ptr);
}

void BRIDGE(145)(JNIEnv *env, jclass cls, jlong v) {
    vec *x = PTR(v);
    for (size_t i = 0; x->ptr && i < x->len; i++) free(((slice_boxed_uint8 *)x->ptr)[i].ptr);
    free(x->ptr);
}

/* ditto_sparse_vec_documents_free: frees the array only; the documents (store records) are not freed here. */
void BRIDGE(139)(JNIEnv *env, jclass cls, jlong v) { free(((vec *)PTR(v))->ptr); }

/* ditto_free_indices: slice_boxed_size {size_t *ptr; size_t len}. */
void BRIDGE(75)(JNIEnv *env, jclass cls, jlong s) { free(*(void **)PTR(s)); }
