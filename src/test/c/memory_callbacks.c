/*
 * Test helper for the native memory helpers: the call and release functions of an
 * ArcDynFn0_void, which count their calls and keep the env pointer they were given.
 */
int memory_calls, memory_releases;
void *memory_last_env;

void memory_call(void *env) {
    memory_calls++;
    memory_last_env = env;
}

void memory_release(void *env) {
    memory_releases++;
    memory_last_env = env;
}
