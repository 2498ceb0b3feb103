/*
 * Test helper for the core tests (InstanceTest, SyncControlTest, LoggingTest, ErrorsTest): the
 * continuations, handlers and old-style callbacks those jobs take. Each records what it gets in
 * core_* globals; core_free_env, core_retain and core_release count their calls.
 */
#include <stdint.h>
#include <string.h>

typedef struct { void *error; void *success; } result_ptr;
typedef struct { void *error; uint64_t success; } result_u64;
typedef struct { const uint8_t *ptr; size_t len; } slice_ref;

int core_calls, core_frees, core_retains, core_releases, core_source, core_condition, core_level;
int64_t core_error, core_success;
char core_text[4096]; /* last log message or disk-usage CBOR bytes */

void core_on_open(void *env, result_ptr r) { core_calls++, core_error = (intptr_t)r.error, core_success = (intptr_t)r.success; }
void core_on_export(void *env, result_u64 r) { core_calls++, core_error = (intptr_t)r.error, core_success = (int64_t)r.success; }
void core_on_panic(void *env, void *panic) { core_calls++, core_success = (intptr_t)panic; }
void core_free_env(void *env) { core_frees++; }

void core_on_log(uint32_t level, const char *msg) {
    core_calls++, core_level = level;
    strncpy(core_text, msg, sizeof core_text - 1);
}

void core_retain(void *ctx) { core_retains++; }
void core_release(void *ctx) { core_releases++; }
void core_on_condition(void *ctx, int32_t source, int32_t condition) { core_calls++, core_source = source, core_condition = condition; }
void core_on_disk_usage(void *ctx, slice_ref usage) {
    core_calls++, core_success = (int64_t)usage.len;
    memcpy(core_text, usage.ptr, usage.len < sizeof core_text ? usage.len : sizeof core_text);
}
void core_on_done(void *ctx) { core_calls++; }
