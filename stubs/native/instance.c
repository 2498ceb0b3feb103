/*
 * Part of the stand-in for the native core library (see stub.h).
 * SDK info, identity configs, instance lifecycle, sync and transport control, and licence and
 * activation (always refused). An instance keeps its working directory locked with flock
 * and records there whether it is encrypted (file __encryption: "plain" or a hash of the passphrase).
 * ditto_free releases what this file keeps and has the other files free their per-area slots (store,
 * observers, presence, auth, transports).
 */
#include "stub.h"
#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <limits.h>
#include <stdio.h>
#include <sys/file.h>
#include <sys/stat.h>
#include <unistd.h>

typedef struct param { struct param *next; char *name; bool is_bool; uint64_t value; } param;
typedef struct {
    CDitto d; /* first, so the CDitto* handed out is this record */
    int lock_fd;
    param *params;
    void (*condition_cb)(void *, int32_t, int32_t);
    bool in_foreground, v3_disabled;
    int tcp_invalidations, permission_refreshes;
} inst;

#define DEFAULT_DATABASE_ID "default"

/* ---- SDK info ---- */
static int32_t sdk_platform = 7, sdk_language = 5;
static char *sdk_semver;
static const char *PLATFORMS[] = {"Windows", "Mac", "iOS", "tvOS", "Android", "Linux", "Web", "Unknown"};
static const char *LANGUAGES[] = {"Swift", "Objective-C", "C++", "C#", "JavaScript", "Unknown",
                                  "Rust", "Kotlin", "Java", "Flutter", "Go"};

void BRIDGE(87)(JNIEnv *env, jclass cls, jint platform, jint language, jlong semver) {
    sdk_platform = platform, sdk_language = language;
    free(sdk_semver);
    sdk_semver = stub_strdup(PTR(semver));
}

/* ditto_get_sdk_version: "<platform> <language> v<semver>" from what ditto_init_sdk_version was given. */
jlong BRIDGE(80)(JNIEnv *env, jclass cls) {
    char buf[256];
    snprintf(buf, sizeof buf, "%s %s v%s", sdk_platform >= 0 && sdk_platform < 8 ? PLATFORMS[sdk_platform] : "Unknown",
             sdk_language >= 0 && sdk_language < 11 ? LANGUAGES[sdk_language] : "Unknown",
             sdk_semver ? sdk_semver : "0.0.0");
    return JL(stub_strdup(buf));
}

jlong BRIDGE(244)(JNIEnv *env, jclass cls) { return JL(stub_strdup(sdk_semver ? sdk_semver : "0.0.0")); }
jlong BRIDGE(165)(JNIEnv *env, jclass cls) { return JL(stub_strdup(DEFAULT_DATABASE_ID)); }
jlong BRIDGE(166)(JNIEnv *env, jclass cls) { return JL(stub_strdup("__development_provider")); }

static void noop(void *p) {}
jlong BRIDGE(242)(JNIEnv *env, jclass cls) { return JL(noop); }

/* dittoffi_ditto_config_default: {"database_id": default, "persistence_directory": null, "connect": {"mode": ...}} */
void BRIDGE(214)(JNIEnv *env, jclass cls, jlong out) {
    stub_buf b = {0};
    stub_cbor_head(&b, 5, 3);
    stub_cbor_text(&b, "database_id"), stub_cbor_text(&b, DEFAULT_DATABASE_ID);
    stub_cbor_text(&b, "persistence_directory"), stub_cbor_head(&b, 7, 22);
    stub_cbor_text(&b, "connect"), stub_cbor_head(&b, 5, 1);
    stub_cbor_text(&b, "mode"), stub_cbor_text(&b, "small_peers_only");
    *(slice_boxed_uint8 *)PTR(out) = (slice_boxed_uint8){b.ptr, b.len};
}

static void disabled(stub_buf *b, const char *name) {
    stub_cbor_text(b, name), stub_cbor_head(b, 5, 1);
    stub_cbor_text(b, "enabled"), stub_cbor_head(b, 7, 20);
}

/* A transport config with every transport off and nothing to connect to. */
static slice_boxed_uint8 transport_default(void) {
    stub_buf b = {0};
    stub_cbor_head(&b, 5, 4);
    stub_cbor_text(&b, "peer_to_peer"), stub_cbor_head(&b, 5, 4);
    disabled(&b, "bluetooth_le"), disabled(&b, "lan"), disabled(&b, "awdl"), disabled(&b, "wifi_aware");
    stub_cbor_text(&b, "connect"), stub_cbor_head(&b, 5, 2);
    stub_cbor_text(&b, "tcp_servers"), stub_cbor_head(&b, 4, 0);
    stub_cbor_text(&b, "websocket_urls"), stub_cbor_head(&b, 4, 0);
    stub_cbor_text(&b, "listen"), stub_cbor_head(&b, 5, 2);
    disabled(&b, "tcp"), disabled(&b, "http");
    stub_cbor_text(&b, "global"), stub_cbor_head(&b, 5, 1);
    stub_cbor_text(&b, "sync_group"), stub_cbor_head(&b, 0, 0);
    return (slice_boxed_uint8){b.ptr, b.len};
}

void BRIDGE(329)(JNIEnv *env, jclass cls, jlong out) { *(slice_boxed_uint8 *)PTR(out) = transport_default(); }

/* ---- identity configs; IdentityConfigResult {int32 status; CIdentityConfig *config @8} ---- */
static void identity_free(stub_identity *id) {
    if (!id) return;
    free(id->app_id), free(id->shared_token), free(id->base_url), free(id->key_der_b64), free(id->manual_cbor.ptr);
    free(id);
}

static stub_identity *identity(int32_t kind, const char *app_id, uint64_t site_id) {
    stub_identity *id = calloc(1, sizeof *id);
    id->kind = kind, id->app_id = stub_strdup(app_id), id->site_id = site_id;
    return id;
}

static void identity_result(jlong out, stub_identity *id, const char *err) {
    struct { int32_t status; stub_identity *config; } *r = PTR(out);
    memset(r, 0, sizeof *r);
    if (err) r->status = 1, stub_set_last_error(err), identity_free(id);
    else r->config = id;
}

static const char *check_app_id(const char *app_id) { return app_id && *app_id ? NULL : "an app id is required"; }
static const char *check_url(const char *url) {
    return !url || !strncmp(url, "https://", 8) || !strncmp(url, "http://", 7) ? NULL : "the base URL must be http(s)";
}

/* Manual identities: base64 of a CBOR map. */
static void manual(jlong str, jlong out, int32_t kind) {
    stub_identity *id = identity(kind, NULL, 0);
    const char *err = NULL;
    slice_boxed_uint8 *c = &id->manual_cbor;
    if (!str || !stub_base64_decode(PTR(str), 0, c)) err = "the manual identity is not base64";
    else if (!c->ptr || stub_cbor_item_len(c->ptr, c->len) != c->len || c->ptr[0] >> 5 != 5)
        err = "the manual identity is not a CBOR map";
    identity_result(out, id, err);
}

void BRIDGE(81)(JNIEnv *env, jclass cls, jlong str, jlong out) { manual(str, out, IDENTITY_MANUAL); }
void BRIDGE(82)(JNIEnv *env, jclass cls, jlong str, jlong out) { manual(str, out, IDENTITY_MANUAL_V0); }

void BRIDGE(83)(JNIEnv *env, jclass cls, jlong app_id, jlong site_id, jlong out) {
    identity_result(out, identity(IDENTITY_OFFLINE_PLAYGROUND, PTR(app_id), (uint64_t)site_id), check_app_id(PTR(app_id)));
}

void BRIDGE(84)(JNIEnv *env, jclass cls, jlong app_id, jlong token, jlong url, jlong out) {
    stub_identity *id = identity(IDENTITY_ONLINE_PLAYGROUND, PTR(app_id), 0);
    id->shared_token = stub_strdup(PTR(token)), id->base_url = stub_strdup(PTR(url));
    const char *err = check_app_id(PTR(app_id));
    if (!err && (!token || !*(char *)PTR(token))) err = "a shared token is required";
    identity_result(out, id, err ? err : check_url(PTR(url)));
}

void BRIDGE(85)(JNIEnv *env, jclass cls, jlong app_id, jlong url, jlong out) {
    stub_identity *id = identity(IDENTITY_ONLINE_WITH_AUTHENTICATION, PTR(app_id), 0);
    id->base_url = stub_strdup(PTR(url));
    const char *err = check_app_id(PTR(app_id));
    identity_result(out, id, err ? err : check_url(PTR(url)));
}

void BRIDGE(86)(JNIEnv *env, jclass cls, jlong app_id, jlong key, jlong site_id, jlong out) {
    stub_identity *id = identity(IDENTITY_SHARED_KEY, PTR(app_id), (uint64_t)site_id);
    slice_boxed_uint8 der = {NULL, 0};
    const char *err = check_app_id(PTR(app_id));
    id->key_der_b64 = stub_strdup(PTR(key));
    if (!err && (!key || !stub_base64_decode(PTR(key), 0, &der) || !der.len)) err = "the key is not base64 DER";
    free(der.ptr);
    identity_result(out, id, err);
}

/* ---- create, open, configure, close ---- */

static char *path_join(const char *a, const char *b) {
    char *p = malloc(strlen(a) + strlen(b) + 2);
    sprintf(p, "%s/%s", a, b);
    return p;
}

/* Locks dir/__lock; returns the fd or -1. */
static int lock_dir(const char *dir) {
    char *p = path_join(dir, "__lock");
    int fd = open(p, O_CREAT | O_RDWR, 0644);
    free(p);
    if (fd >= 0 && flock(fd, LOCK_EX | LOCK_NB)) close(fd), fd = -1;
    return fd;
}

/* Checks a passphrase against dir/__encryption (written on first use); returns a dittoffi_error_code or 0.
   For a new passphrase (change), `update` rewrites the record. Missing record: 0 on open, NOT_INITIALIZED (-1) on change. */
static int check_encryption(const char *dir, const char *pass, bool update, const char *new_pass) {
    char *p = path_join(dir, "__encryption"), rec[40] = "", want[40] = "";
    FILE *f = fopen(p, "r");
    int code = 0;
    if (f) {
        if (!fgets(rec, sizeof rec, f)) rec[0] = 0;
        fclose(f);
        if (pass) snprintf(want, sizeof want, "%016llx", (unsigned long long)stub_fnv(STUB_FNV0, pass, strlen(pass)));
        if (!strcmp(rec, "plain")) code = pass ? 15 : 0;
        else code = !pass ? 17 : strcmp(rec, want) ? 16 : 0;
    } else if (update) code = -1;
    if (!code && (update || !f) && (f = fopen(p, "w"))) {
        const char *np = update ? new_pass : pass;
        if (np) fprintf(f, "%016llx", (unsigned long long)stub_fnv(STUB_FNV0, np, strlen(np)));
        else fputs("plain", f);
        fclose(f);
    }
    free(p);
    return code;
}

static int mkdirs(const char *dir) {
    char *p = stub_strdup(dir);
    int rc = 0;
    for (char *s = p + 1; rc == 0; s++)
        if (*s == '/' || !*s) {
            char c = *s;
            *s = 0;
            if (mkdir(p, 0755) && errno != EEXIST) rc = -1;
            if (!(*s = c)) break;
        }
    free(p);
    return rc;
}

/* Opens an instance; on failure returns NULL and sets *err. The identity config is consumed. */
static inst *open_inst(const char *dir, stub_identity *id, int32_t history, const char *pass, int32_t mode,
                       slice_boxed_uint8 config, dittoffi_error **err) {
    char abs[PATH_MAX], host[64] = "";
    int fd = -1, code;
    *err = NULL;
    if (!dir || !*dir) *err = stub_error(36, "no working directory given");
    else if (mkdirs(dir) || !realpath(dir, abs))
        *err = stub_error(errno == EACCES || errno == EROFS ? 22 : 21, "cannot create the working directory");
    else if ((fd = lock_dir(abs)) < 0)
        *err = stub_error(23, "the working directory is locked by another instance");
    else if ((code = check_encryption(abs, pass, false, NULL)))
        *err = stub_error(code, code == 15 ? "a passphrase was given for an unencrypted store"
                              : code == 17 ? "the store is encrypted and no passphrase was given" : "wrong passphrase");
    if (*err) {
        if (fd >= 0) close(fd);
        identity_free(id), free(config.ptr);
        return NULL;
    }
    inst *x = calloc(1, sizeof *x);
    gethostname(host, sizeof host - 1);
    x->d.working_dir = stub_strdup(abs), x->d.device_name = stub_strdup(host), x->d.passphrase = stub_strdup(pass);
    x->d.identity_config = id, x->d.history_tracking = history, x->d.transport_config_mode = mode;
    x->d.transport_config = transport_default();
    x->lock_fd = fd, x->in_foreground = true;
    if (!config.ptr) { /* legacy creates: the config follows from the identity and the directory */
        stub_buf b = {0};
        stub_cbor_head(&b, 5, 2);
        stub_cbor_text(&b, "database_id"), stub_cbor_text(&b, id && id->app_id ? id->app_id : DEFAULT_DATABASE_ID);
        stub_cbor_text(&b, "persistence_directory"), stub_cbor_text(&b, abs);
        config = (slice_boxed_uint8){b.ptr, b.len};
    }
    x->d.config = config;
    return x;
}

/* A new instance for the legacy creates: NULL on failure, with the message in ditto_error_message. */
static jlong make(jlong dir, jlong id, jint history, jlong pass, jint mode, uint32_t *code) {
    dittoffi_error *err;
    inst *x = id ? open_inst(PTR(dir), PTR(id), history, PTR(pass), mode, (slice_boxed_uint8){NULL, 0}, &err) : NULL;
    if (!id) err = stub_error(36, "no identity config given");
    if (code) *code = err ? (uint32_t)stub_legacy_code(err->code) : 0;
    if (err) free(err->description), free(err);
    return JL(x);
}

jlong BRIDGE(105)(JNIEnv *env, jclass cls, jlong dir, jlong id, jint history) { return make(dir, id, history, 0, 0, NULL); }
jlong BRIDGE(249)(JNIEnv *env, jclass cls, jlong dir, jlong id, jint history, jint mode) {
    return make(dir, id, history, 0, mode, NULL);
}
jlong BRIDGE(72)(JNIEnv *env, jclass cls, jlong dir, jlong id, jint history, jlong pass, jlong code) {
    return make(dir, id, history, pass, 0, PTR(code));
}

void BRIDGE(229)(JNIEnv *env, jclass cls, jlong dir, jlong id, jint history, jlong pass, jint mode, jlong out) {
    dittoffi_result_ptr *r = PTR(out);
    memset(r, 0, sizeof *r);
    if (!id) r->error = stub_error(36, "no identity config given");
    else r->success = open_inst(PTR(dir), PTR(id), history, PTR(pass), mode, (slice_boxed_uint8){NULL, 0}, &r->error);
}

/* Open from a CBOR config map: the directory is its persistence_directory (relative ones under the default
   root), else <default root>/<database_id>. */
static dittoffi_result_ptr open_config(jlong cbor, jint mode, jlong root) {
    slice_ref_uint8 *c = PTR(cbor);
    dittoffi_result_ptr r = {NULL, NULL};
    size_t n = stub_cbor_item_len(c->ptr, c->len), vl = 0;
    const uint8_t *v;
    char *db = NULL, *pd = NULL, *dir = NULL;
    if (!n || n != c->len) r.error = stub_error(33, "the config is not valid CBOR");
    else if (c->ptr[0] >> 5 != 5) r.error = stub_error(37, "the config is not a map");
    else if (!(v = stub_cbor_map_get(c->ptr, n, "database_id", &vl)) || !(db = stub_cbor_text_dup(v, vl)) || !*db)
        r.error = stub_error(36, "the config has no database_id string");
    else {
        if ((v = stub_cbor_map_get(c->ptr, n, "persistence_directory", &vl))) pd = stub_cbor_text_dup(v, vl);
        if (pd && (pd[0] == '/' || !root)) dir = stub_strdup(pd);
        else if (root) dir = path_join(PTR(root), pd ? pd : db);
        if (!dir) r.error = stub_error(36, "no persistence directory and no default root directory");
        else r.success = open_inst(dir, NULL, 0, NULL, mode, stub_bytes(c->ptr, c->len), &r.error);
    }
    free(db), free(pd), free(dir);
    return r;
}

void BRIDGE(220)(JNIEnv *env, jclass cls, jlong cbor, jint mode, jlong root, jlong out) {
    *(dittoffi_result_ptr *)PTR(out) = open_config(cbor, mode, root);
}

/* dittoffi_ditto_open_async_throws: the continuation {env, call, free} gets the result, then its env is freed. */
void BRIDGE(219)(JNIEnv *env, jclass cls, jlong cbor, jint mode, jlong root, jlong cont) {
    struct { void *env; void (*call)(void *, dittoffi_result_ptr); void (*free)(void *); } k = *(typeof(k) *)PTR(cont);
    dittoffi_result_ptr r = open_config(cbor, mode, root);
    if (k.call) k.call(k.env, r);
    if (k.free) k.free(k.env);
}

#define X ((inst *)PTR(ditto))

void BRIDGE(213)(JNIEnv *env, jclass cls, jlong ditto, jlong out) {
    *(slice_boxed_uint8 *)PTR(out) = stub_bytes(X->d.config.ptr, X->d.config.len);
}
void BRIDGE(226)(JNIEnv *env, jclass cls, jlong ditto, jlong out) {
    *(slice_boxed_uint8 *)PTR(out) = stub_bytes(X->d.transport_config.ptr, X->d.transport_config.len);
}

void BRIDGE(230)(JNIEnv *env, jclass cls, jlong ditto, jlong cbor, jbyte validate, jlong out) {
    slice_ref_uint8 *c = PTR(cbor);
    dittoffi_result_void *r = PTR(out);
    r->error = NULL;
    if (validate && (stub_cbor_item_len(c->ptr, c->len) != c->len || !c->len || c->ptr[0] >> 5 != 5))
        r->error = stub_error(35, "the transport config is not a CBOR map");
    else free(X->d.transport_config.ptr), X->d.transport_config = stub_bytes(c->ptr, c->len);
}

void stub_ditto_set_system_parameter(CDitto *ditto, const char *name, bool is_bool, uint64_t value) {
    inst *x = (inst *)ditto;
    param *p = x->params;
    while (p && strcmp(p->name, name)) p = p->next;
    if (!p) p = calloc(1, sizeof *p), p->name = stub_strdup(name), p->next = x->params, x->params = p;
    p->is_bool = is_bool, p->value = value;
}

static dittoffi_error *get_param(inst *x, const char *name, bool is_bool, uint64_t *value) {
    char msg[300];
    param *p = name ? x->params : NULL;
    while (p && strcmp(p->name, name)) p = p->next;
    if (p && p->is_bool == is_bool) return *value = p->value, NULL;
    snprintf(msg, sizeof msg, p ? "system parameter %s is not a %s" : "unknown system parameter %s%.0s",
             name ? name : "(null)", is_bool ? "bool" : "u64");
    return stub_error(24, msg);
}

void BRIDGE(215)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong out) {
    dittoffi_result_bool *r = PTR(out);
    uint64_t v = 0;
    memset(r, 0, sizeof *r);
    r->error = get_param(X, PTR(name), true, &v), r->success = v != 0;
}
void BRIDGE(216)(JNIEnv *env, jclass cls, jlong ditto, jlong name, jlong out) {
    dittoffi_result_uint64 *r = PTR(out);
    memset(r, 0, sizeof *r);
    r->error = get_param(X, PTR(name), false, &r->success);
}

jlong BRIDGE(211)(JNIEnv *env, jclass cls, jlong ditto) { return JL(stub_strdup(X->d.working_dir)); }

/* ditto_set_device_name: keeps at most 24 bytes (cut on a UTF-8 boundary), tells presence and returns the name kept. */
jlong BRIDGE(131)(JNIEnv *env, jclass cls, jlong ditto, jlong name) {
    const char *s = PTR(name);
    size_t l = s ? strlen(s) : 0;
    if (!s) return 0;
    if (l > 24) for (l = 24; l && ((uint8_t)s[l] & 0xc0) == 0x80; l--) {}
    free(X->d.device_name);
    X->d.device_name = strndup(s, l);
    stub_presence_changed(&X->d);
    return JL(stub_strdup(X->d.device_name));
}

jbyte BRIDGE(90)(JNIEnv *env, jclass cls, jlong ditto) { return X->d.passphrase != NULL; }

/* ditto_change_passphrase: for a store not open elsewhere; c_cb(ctx) is called when done. NULL + *error_code on failure. */
jlong BRIDGE(40)(JNIEnv *env, jclass cls, jlong dir, jlong old, jlong new, jlong ctx, jlong cb, jlong code) {
    uint32_t *ec = PTR(code), c = 0;
    int fd = dir ? lock_dir(PTR(dir)) : -1, r;
    if (fd < 0) c = !dir ? 1 : errno == ENOENT ? 0x02000007 : 0x01000001,
                stub_set_last_error(!dir ? "no directory" : c == 0x02000007 ? "no store here" : "the store is open");
    else if ((r = check_encryption(PTR(dir), PTR(old), true, PTR(new))))
        c = r < 0 ? 0x02000007 : stub_legacy_code(r), stub_set_last_error(r < 0 ? "no store here" : "passphrase refused");
    if (fd >= 0) close(fd);
    if (ec) *ec = c;
    if (c) return 0;
    if (cb) ((void (*)(void *))PTR(cb))(PTR(ctx));
    return JL(calloc(1, 8));
}

void BRIDGE(37)(JNIEnv *env, jclass cls, jlong cancellable) { free(PTR(cancellable)); }

jint BRIDGE(120)(JNIEnv *env, jclass cls, jlong ditto) {
    if (X->d.shut_down) return stub_set_last_error("the instance is shut down"), -1;
    return 0;
}

/* Disk usage of one FsComponent: CBOR {"path": absolute path, "size_in_bytes": total size of the files there}. */
static const char *COMPONENTS[] = {"", "store", "auth", "replication", "attachments",
                                   "store/db.sql", "store/db.sql-wal", "store/db.sql-shm"};

static uint64_t du(const char *path) {
    struct stat st;
    uint64_t sum = 0;
    if (lstat(path, &st)) return 0;
    if (!S_ISDIR(st.st_mode)) return (uint64_t)st.st_size;
    DIR *d = opendir(path);
    for (struct dirent *e; d && (e = readdir(d));)
        if (strcmp(e->d_name, ".") && strcmp(e->d_name, "..")) {
            char *p = path_join(path, e->d_name);
            sum += du(p);
            free(p);
        }
    if (d) closedir(d);
    return sum;
}

static slice_boxed_uint8 disk_usage(inst *x, uint8_t component) {
    stub_buf b = {0};
    if (component > 7) return (slice_boxed_uint8){NULL, 0};
    char *p = component ? path_join(x->d.working_dir, COMPONENTS[component]) : stub_strdup(x->d.working_dir);
    stub_cbor_head(&b, 5, 2);
    stub_cbor_text(&b, "path"), stub_cbor_text(&b, p);
    stub_cbor_text(&b, "size_in_bytes"), stub_cbor_head(&b, 0, du(p));
    free(p);
    return (slice_boxed_uint8){b.ptr, b.len};
}

void BRIDGE(58)(JNIEnv *env, jclass cls, jlong ditto, jbyte component, jlong out) {
    *(slice_boxed_uint8 *)PTR(out) = disk_usage(X, (uint8_t)component);
}

/* A disk usage observer: retains ctx (if given retain), reports the current usage once, releases ctx once if retained. */
typedef struct { void *ctx; void (*release)(void *); } observer;

jlong BRIDGE(113)(JNIEnv *env, jclass cls, jlong ditto, jbyte component, jlong ctx, jlong retain, jlong release, jlong cb) {
    if (!cb || (uint8_t)component > 7) return 0;
    observer *o = malloc(sizeof *o);
    o->ctx = PTR(ctx), o->release = retain ? PTR(release) : NULL;
    if (retain) ((void (*)(void *))PTR(retain))(o->ctx);
    slice_boxed_uint8 u = disk_usage(X, (uint8_t)component);
    ((void (*)(void *, slice_ref_uint8))PTR(cb))(o->ctx, (slice_ref_uint8){u.ptr, u.len});
    free(u.ptr);
    return JL(o);
}

void BRIDGE(117)(JNIEnv *env, jclass cls, jlong handle) {
    observer *o = PTR(handle);
    if (!o) return;
    if (o->release) o->release(o->ctx);
    free(o);
}

/* ditto_shutdown: stops sync and unlocks the working directory. */
static void shutdown_inst(inst *x) {
    x->d.shut_down = true, x->d.sync_active = false;
    if (x->lock_fd >= 0) close(x->lock_fd), x->lock_fd = -1;
}
void BRIDGE(132)(JNIEnv *env, jclass cls, jlong ditto) { shutdown_inst(X); }

/* ditto_free: frees what this file keeps, then the other areas' slots through their files. */
void BRIDGE(73)(JNIEnv *env, jclass cls, jlong ditto) {
    inst *x = PTR(ditto);
    if (!x) return;
    shutdown_inst(x);
    if (x->d.transport_condition_release) x->d.transport_condition_release(x->d.transport_condition_ctx);
    for (param *p = x->params, *q; p; p = q) q = p->next, free(p->name), free(p);
    free(x->d.working_dir), free(x->d.device_name), free(x->d.passphrase);
    free(x->d.config.ptr), free(x->d.transport_config.ptr);
    identity_free(x->d.identity_config);
    stub_observers_free(&x->d), stub_store_free(&x->d), stub_presence_free(&x->d);
    stub_auth_free(&x->d), stub_transports_free(&x->d), stub_datastreams_free(&x->d);
    free(x);
}

/* ---- sync and transports ---- */
/* dittoffi_ditto_try_start_sync: never activated, so always refused. */
void BRIDGE(231)(JNIEnv *env, jclass cls, jlong ditto, jlong out) {
    ((dittoffi_result_void *)PTR(out))->error =
        stub_error(ERR_ACTIVATION_NOT_ACTIVATED, "sync cannot start: the instance is not activated (no valid licence)");
}

void BRIDGE(225)(JNIEnv *env, jclass cls, jlong ditto) { X->d.sync_active = false; }
jbyte BRIDGE(218)(JNIEnv *env, jclass cls, jlong ditto) { return X->d.sync_active; }
jint BRIDGE(57)(JNIEnv *env, jclass cls, jlong ditto) { return X->v3_disabled = true, 0; }
void BRIDGE(222)(JNIEnv *env, jclass cls, jlong ditto, jbyte on) { X->d.cloud_sync_enabled = on != 0; }
void BRIDGE(330)(JNIEnv *env, jclass cls, jlong ditto) { X->permission_refreshes++; }
void BRIDGE(89)(JNIEnv *env, jclass cls, jlong ditto) { X->tcp_invalidations++; }

/* Going to the background or back is reported to the transport-condition callback (source Bluetooth). */
void BRIDGE(331)(JNIEnv *env, jclass cls, jlong ditto, jbyte fg) {
    if (X->in_foreground != (fg != 0) && X->condition_cb)
        X->condition_cb(X->d.transport_condition_ctx, 0, fg ? 1 /* OK */ : 3 /* APP_IN_BACKGROUND */);
    X->in_foreground = fg != 0;
}

/* ditto_transports_diagnostics: JSON of what the sync and transport calls recorded. */
jlong BRIDGE(141)(JNIEnv *env, jclass cls, jlong ditto) {
    char *tc = stub_cbor_to_json(X->d.transport_config.ptr, X->d.transport_config.len);
    size_t n = 400 + (tc ? strlen(tc) : 4);
    char *s = malloc(n);
    snprintf(s, n, "{\"sync_active\":%s,\"cloud_sync_enabled\":%s,\"app_in_foreground\":%s,\"v3_sync_disabled\":%s,"
             "\"tcp_listener_invalidations\":%d,\"permission_refreshes\":%d,\"transport_config\":%s}",
             X->d.sync_active ? "true" : "false", X->d.cloud_sync_enabled ? "true" : "false",
             X->in_foreground ? "true" : "false", X->v3_disabled ? "true" : "false", X->tcp_invalidations,
             X->permission_refreshes, tc ? tc : "null");
    free(tc);
    return JL(s);
}

/* Keeps the callback (retaining ctx if given retain); the one it replaces is released if it was retained. */
void BRIDGE(116)(JNIEnv *env, jclass cls, jlong ditto, jlong ctx, jlong retain, jlong release, jlong cb) {
    if (X->d.transport_condition_release) X->d.transport_condition_release(X->d.transport_condition_ctx);
    if (retain) ((void (*)(void *))PTR(retain))(PTR(ctx));
    X->d.transport_condition_ctx = PTR(ctx), X->d.transport_condition_release = retain ? PTR(release) : NULL, X->condition_cb = PTR(cb);
}

/* ---- licence, always refused ---- */
static const char *licence_refusal(const char *licence) {
    slice_boxed_uint8 b = {NULL, 0};
    if (!licence || !*licence) return "no licence token given";
    bool b64 = stub_base64_decode(licence, 0, &b);
    free(b.ptr);
    return b64 ? "the licence token's signature cannot be verified" : "the licence token is not valid base64";
}

/* ditto_verify_license: always -1 (VerificationFailed), with the reason in *out_err_msg. */
jint BRIDGE(146)(JNIEnv *env, jclass cls, jlong ditto, jlong licence, jlong out_msg) {
    if (out_msg) *(char **)PTR(out_msg) = stub_strdup(licence_refusal(PTR(licence)));
    return -1;
}

void BRIDGE(351)(JNIEnv *env, jclass cls, jlong ditto, jlong licence, jlong out) {
    ((dittoffi_result_void *)PTR(out))->error = stub_error(ERR_ACTIVATION_LICENSE_TOKEN_INVALID, licence_refusal(PTR(licence)));
}

/* Online identities need no offline token (ACTIVATION_UNNECESSARY); any other instance refuses the token. */
void BRIDGE(223)(JNIEnv *env, jclass cls, jlong ditto, jlong licence, jlong out) {
    stub_identity *id = X->d.identity_config;
    bool online = id && (id->kind == IDENTITY_ONLINE_PLAYGROUND || id->kind == IDENTITY_ONLINE_WITH_AUTHENTICATION);
    ((dittoffi_result_void *)PTR(out))->error = online
        ? stub_error(ERR_ACTIVATION_UNNECESSARY, "an online identity needs no offline licence token")
        : stub_error(ERR_ACTIVATION_LICENSE_TOKEN_INVALID, licence_refusal(PTR(licence)));
}

jbyte BRIDGE(217)(JNIEnv *env, jclass cls, jlong ditto) { return 0; }
