/*
 * Test helper for QueryTest/TransactionTest: continuations handed to the transaction bridges.
 * Each records the result it gets (error and success, as addresses or values) and counts its calls;
 * store_free_env counts the frees of the continuation's env.
 */
#include <stdint.h>

typedef struct { void *error; void *success; } result_ptr;
typedef struct { void *error; uint32_t action; } result_action;

int store_calls, store_frees;
int64_t store_error, store_success;

void store_on_result(void *env, result_ptr r) {
    store_calls++;
    store_error = (int64_t)(intptr_t)r.error;
    store_success = (int64_t)(intptr_t)r.success;
}

void store_on_action(void *env, result_action r) {
    store_calls++;
    store_error = (int64_t)(intptr_t)r.error;
    store_success = r.action;
}

void store_free_env(void *env) { store_frees++; }
