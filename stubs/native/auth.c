/*
 * Part of the stand-in for the native core library (see stub.h).
 * The authentication client: login provider, logins by token or credentials, logout, user
 * and app ids, the authentication status handler. The local authentication server backend:
 * its callbacks are kept, and a login by token on an instance that has one is put to the backend
 * as a request, which the backend answers during the call through auth_server_*_submit_*[0-3].
 * State lives in the instance's slot `auth`. Nothing here touches the licence checks.
 */
#include "stub.h"
#include <stdio.h>

typedef void (*expiring_fn)(void *ctx, uint32_t seconds);
typedef void (*request_fn)(void *ctx, void *request, slice_ref_uint8 data);
typedef struct { void *ctx; ctx_fn retain, release; expiring_fn expiring; CDitto *d; } LoginProvider;
typedef struct { void *env; void (*call)(void *env, void *status); void (*free)(void *env); } StatusHandler;
typedef struct { bool answered, ok; uint32_t code; slice_boxed_uint8 cbor; } Request;
typedef struct { bool authenticated; char *user_id; } Status;
typedef struct {
    bool authenticated;
    char *user_id;
    LoginProvider *provider;
    StatusHandler handler;
    void *ctx; ctx_fn retain, release; request_fn auth_cb, refresh_cb; /* local server backend */
} Auth;


static Auth *auth(CDitto *d) {
    if (!d->auth) d->auth = calloc(1, sizeof(Auth));
    return d->auth;
}

/* Authentication state changes, told to the status handler with a status it frees. */
static void set_user(Auth *a, char *user_id) {
    free(a->user_id);
    a->user_id = user_id;
    a->authenticated = user_id != NULL;
    if (!a->handler.call) return;
    Status *s = malloc(sizeof *s);
    s->authenticated = a->authenticated;
    s->user_id = stub_strdup(user_id);
    a->handler.call(a->handler.env, s);
}

/* An authentication error whose login client info JSON (or "") follows the struct in the same block,
 * so dittoffi_error_free releases both; read by dittoffi_error_authentication_login_client_info_json. */
static dittoffi_error *auth_error(int32_t code, const char *description, const char *info) {
    dittoffi_error *e = malloc(sizeof *e + strlen(info) + 1);
    e->code = code;
    e->description = stub_strdup(description);
    strcpy((char *)(e + 1), info);
    return e;
}

/*
 * A login by token. Without a backend any non-empty token is accepted and the user id is derived
 * from it; with one, the token goes to its auth callback (refresh callback when already
 * authenticated) and the answer given there decides. Returns 0 or a failure status with *error set;
 * *info is the client info JSON: the backend's CBOR answer as JSON, else {"userID": ...}.
 */
static int login(CDitto *d, const char *token, dittoffi_error **error, char **info) {
    Auth *a = auth(d);
    char uid[40], buf[64];
    *info = NULL;
    *error = NULL;
    if (!token || !*token) {
        *error = auth_error(41, "the token is empty", "");
        return -1;
    }
    snprintf(uid, sizeof uid, "user-%016llx", (unsigned long long)stub_fnv(STUB_FNV0, token, strlen(token)));
    if (a->auth_cb) {
        Request *r = calloc(1, sizeof *r);
        slice_ref_uint8 data = {(const uint8_t *)token, strlen(token)};
        (a->authenticated && a->refresh_cb ? a->refresh_cb : a->auth_cb)(a->ctx, r, data);
        if (r->ok && stub_cbor_item_len(r->cbor.ptr, r->cbor.len) == r->cbor.len)
            *info = stub_cbor_to_json(r->cbor.ptr, r->cbor.len);
        free(r->cbor.ptr);
        bool answered = r->answered, ok = r->ok && *info;
        uint32_t code = r->code;
        free(r);
        if (!answered) {
            *error = auth_error(42, "the authentication backend did not answer", "");
            return -2;
        }
        if (!ok) {
            snprintf(buf, sizeof buf, "{\"error_code\":%u}", code);
            *error = auth_error(41, "the authentication backend refused the token", buf);
            return code && code <= INT32_MAX ? (int)code : -1;
        }
    } else {
        snprintf(buf, sizeof buf, "{\"userID\":\"%s\"}", uid);
        *info = stub_strdup(buf);
    }
    set_user(a, stub_strdup(uid));
    return 0;
}

/* ditto_auth_client_make_login_provider: kept with its context retained until freed. */
jlong BRIDGE(30)(JNIEnv *env, jclass cls, jlong ctx, jlong retain, jlong release, jlong expiring) {
    LoginProvider *p = calloc(1, sizeof *p);
    p->ctx = PTR(ctx);
    p->retain = PTR(retain);
    p->release = PTR(release);
    p->expiring = PTR(expiring);
    if (p->retain) p->retain(p->ctx);
    return JL(p);
}

/* ditto_auth_set_login_provider: when not authenticated, the provider is asked for a token now (0 s). */
void BRIDGE(33)(JNIEnv *env, jclass cls, jlong ditto, jlong provider) {
    Auth *a = auth(PTR(ditto));
    LoginProvider *p = PTR(provider);
    if (a->provider) a->provider->d = NULL;
    a->provider = p;
    if (!p) return;
    p->d = PTR(ditto);
    if (!a->authenticated && p->expiring) p->expiring(p->ctx, 0);
}

void BRIDGE(32)(JNIEnv *env, jclass cls, jlong provider) {
    LoginProvider *p = PTR(provider);
    if (!p) return;
    if (p->d) auth(p->d)->provider = NULL;
    if (p->release) p->release(p->ctx);
    free(p);
}

jint BRIDGE(27)(JNIEnv *env, jclass cls, jlong ditto, jlong token, jlong provider) {
    dittoffi_error *e;
    char *info;
    int status = login(PTR(ditto), PTR(token), &e, &info);
    free(info);
    free(e ? e->description : NULL);
    free(e);
    return status;
}

/* ..._with_token_and_feedback -> BoxedCharPtrResult {status, client info JSON or NULL} */
void BRIDGE(28)(JNIEnv *env, jclass cls, jlong ditto, jlong token, jlong provider, jlong out) {
    struct { int32_t status; char *info; } r = {0};
    dittoffi_error *e;
    r.status = login(PTR(ditto), PTR(token), &e, &r.info);
    if (e) {
        if (*(char *)(e + 1)) r.info = stub_strdup((char *)(e + 1));
        free(e->description);
        free(e);
    }
    memcpy(PTR(out), &r, sizeof r);
}

void BRIDGE(173)(JNIEnv *env, jclass cls, jlong ditto, jlong token, jlong provider, jlong out) {
    struct { dittoffi_error *error; char *info; } r = {0};
    login(PTR(ditto), PTR(token), &r.error, &r.info);
    memcpy(PTR(out), &r, sizeof r);
}

/* ditto_auth_client_login_with_credentials: both non-empty; the user is the username. */
jint BRIDGE(26)(JNIEnv *env, jclass cls, jlong ditto, jlong username, jlong password, jlong provider) {
    const char *u = PTR(username), *pw = PTR(password);
    if (!u || !*u || !pw || !*pw) return -1;
    set_user(auth(PTR(ditto)), stub_strdup(u));
    return 0;
}

jint BRIDGE(29)(JNIEnv *env, jclass cls, jlong ditto) {
    Auth *a = auth(PTR(ditto));
    if (!a->authenticated) return -1;
    set_user(a, NULL);
    return 0;
}

jint BRIDGE(25)(JNIEnv *env, jclass cls, jlong ditto) { return auth(PTR(ditto))->authenticated; }
jlong BRIDGE(31)(JNIEnv *env, jclass cls, jlong ditto) { return JL(stub_strdup(auth(PTR(ditto))->user_id)); }

/* ditto_auth_client_get_app_id / _get_site_id: those of the instance's identity config. */
jlong BRIDGE(23)(JNIEnv *env, jclass cls, jlong ditto) {
    stub_identity *id = ((CDitto *)PTR(ditto))->identity_config;
    return JL(stub_strdup(id && id->app_id ? id->app_id : ""));
}

jlong BRIDGE(24)(JNIEnv *env, jclass cls, jlong ditto) {
    stub_identity *id = ((CDitto *)PTR(ditto))->identity_config;
    return id ? (jlong)id->site_id : 0;
}

/* dittoffi_ditto_set_authentication_status_handler: a previous handler's box is freed. */
void BRIDGE(221)(JNIEnv *env, jclass cls, jlong ditto, jlong handler) {
    Auth *a = auth(PTR(ditto));
    if (a->handler.free) a->handler.free(a->handler.env);
    memcpy(&a->handler, PTR(handler), sizeof a->handler);
}

jbyte BRIDGE(176)(JNIEnv *env, jclass cls, jlong status) { return ((Status *)PTR(status))->authenticated; }
jlong BRIDGE(177)(JNIEnv *env, jclass cls, jlong status) { return JL(stub_strdup(((Status *)PTR(status))->user_id)); }

void BRIDGE(175)(JNIEnv *env, jclass cls, jlong status) {
    Status *s = PTR(status);
    if (!s) return;
    free(s->user_id);
    free(s);
}

/* dittoffi_error_authentication_login_client_info_json: only the login errors made above carry one. */
jlong BRIDGE(237)(JNIEnv *env, jclass cls, jlong error) {
    dittoffi_error *e = PTR(error);
    if (!e || (e->code != 41 && e->code != 42) || !*(char *)(e + 1)) return 0;
    return JL(stub_strdup((char *)(e + 1)));
}

/* ---- local authentication server backend ---- */
void BRIDGE(174)(JNIEnv *env, jclass cls, jlong ditto, jlong ctx, jlong retain, jlong release, jlong auth_cb,
                 jlong refresh_cb) {
    Auth *a = auth(PTR(ditto));
    if (a->release) a->release(a->ctx);
    a->ctx = PTR(ctx);
    a->retain = PTR(retain);
    a->release = PTR(release);
    a->auth_cb = PTR(auth_cb);
    a->refresh_cb = PTR(refresh_cb);
    if (a->retain) a->retain(a->ctx);
}

/* The answer to a request, recorded once. */
static void answer(jlong req, bool ok, uint32_t code, const slice_ref_uint8 *cbor) {
    Request *r = PTR(req);
    if (!r || r->answered) return;
    r->answered = true;
    r->ok = ok;
    r->code = code;
    if (cbor) r->cbor = stub_bytes(cbor->ptr, cbor->len);
}

void BRIDGE(0)(JNIEnv *env, jclass cls, jlong req, jint code) { answer(req, false, code, NULL); }
void BRIDGE(1)(JNIEnv *env, jclass cls, jlong req, jlong cbor) { answer(req, true, 0, PTR(cbor)); }
void BRIDGE(2)(JNIEnv *env, jclass cls, jlong req, jint code) { answer(req, false, code, NULL); }
void BRIDGE(3)(JNIEnv *env, jclass cls, jlong req, jlong cbor) { answer(req, true, 0, PTR(cbor)); }

/* Releases what the instance keeps here (for ditto_free). */
void stub_auth_free(CDitto *d) {
    Auth *a = d->auth;
    if (!a) return;
    if (a->provider) a->provider->d = NULL;
    if (a->handler.free) a->handler.free(a->handler.env);
    if (a->release) a->release(a->ctx);
    free(a->user_id);
    free(a);
    d->auth = NULL;
}
