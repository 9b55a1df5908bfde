/*
 * libps: the process list of com.tencent.assistant.manager.ProcessManager, read from /proc. Each
 * process is handed to ProcessManager.addProcessInfo as new ProcessInfo(pid, uid, name, importance).
 */
#include <jni.h>
#include <ctype.h>
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

/* initNative's tables: oom adj levels (VISIBLE .. UNKNOWN) and the importance of each band below them. */
static int *adjs, *scores;
static int adj_count, score_count;

static int *copy_ints(JNIEnv *env, jintArray array, int *count)
{
    int *copy;
    *count = array != NULL ? (*env)->GetArrayLength(env, array) : 0;
    copy = calloc(*count + 1, sizeof(int));
    if (copy != NULL && *count > 0) {
        (*env)->GetIntArrayRegion(env, array, 0, *count, copy);
    }
    return copy;
}

JNIEXPORT void JNICALL Java_com_tencent_assistant_manager_ProcessManager_initNative(JNIEnv *env, jclass cls,
        jintArray adjArray, jintArray scoreArray)
{
    free(adjs);
    free(scores);
    adjs = copy_ints(env, adjArray, &adj_count);
    scores = copy_ints(env, scoreArray, &score_count);
}

/*
 * The importance of an oom_score_adj (-1000..1000): scores[i] for the first adjs[i] it is below,
 * the last score past them all; 0 without tables. Tables in the old oom_adj steps (UNKNOWN_ADJ
 * 16) are scaled by 1000/17, as the kernel converts oom_adj to oom_score_adj.
 */
static int importance_of(int score_adj)
{
    int i, level, old;
    if (adjs == NULL || scores == NULL || score_count == 0) {
        return 0;
    }
    old = adj_count > 0 && adjs[adj_count - 1] <= 17;
    for (i = 0; i < adj_count && i < score_count; i++) {
        level = old ? adjs[i] * 1000 / 17 : adjs[i];
        if (score_adj < level) {
            return scores[i];
        }
    }
    return scores[score_count - 1];
}

/* Reads /proc/<pid>/<name> into buf (NUL-terminated); the byte count, or -1. */
static int read_proc(const char *pid, const char *name, char *buf, int size)
{
    char path[300];
    FILE *f;
    int n;
    snprintf(path, sizeof(path), "/proc/%s/%s", pid, name);
    if ((f = fopen(path, "r")) == NULL) {
        return -1;
    }
    n = (int) fread(buf, 1, size - 1, f);
    fclose(f);
    buf[n] = 0;
    return n;
}

/*
 * Lists the processes that have a command line (kernel threads have none); the name is its first
 * argument, other than printable ASCII shown as '?'. Every call reads /proc afresh, so the flag
 * changes nothing.
 */
JNIEXPORT void JNICALL Java_com_tencent_assistant_manager_ProcessManager_getRunningAppProcessInfoNative(
        JNIEnv *env, jobject thiz, jboolean fresh)
{
    jclass infoClass = (*env)->FindClass(env, "com/tencent/assistant/model/ProcessInfo");
    jmethodID ctor, add;
    DIR *dir;
    struct dirent *entry;
    struct stat st;
    char path[300], name[512], adj[32];
    int i, n;
    jstring jname;
    jobject info;
    if (infoClass == NULL) {
        return;
    }
    ctor = (*env)->GetMethodID(env, infoClass, "<init>", "(IILjava/lang/String;I)V");
    add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "addProcessInfo",
            "(Lcom/tencent/assistant/model/ProcessInfo;)V");
    if (ctor == NULL || add == NULL || (dir = opendir("/proc")) == NULL) {
        return;
    }
    while ((entry = readdir(dir)) != NULL && !(*env)->ExceptionCheck(env)) {
        if (!isdigit((unsigned char) entry->d_name[0])) {
            continue;
        }
        snprintf(path, sizeof(path), "/proc/%s", entry->d_name);
        /* A process that ends while it is read is left out. */
        if (stat(path, &st) != 0 || read_proc(entry->d_name, "cmdline", name, sizeof(name)) <= 0
                || name[0] == 0 || read_proc(entry->d_name, "oom_score_adj", adj, sizeof(adj)) <= 0) {
            continue;
        }
        for (i = 0; name[i] != 0; i++) {
            if (name[i] < 0x20 || name[i] > 0x7e) {
                name[i] = '?';
            }
        }
        n = atoi(entry->d_name);
        jname = (*env)->NewStringUTF(env, name);
        if (jname == NULL) {
            break;
        }
        info = (*env)->NewObject(env, infoClass, ctor, n, (jint) st.st_uid, jname, importance_of(atoi(adj)));
        if (info != NULL) {
            (*env)->CallVoidMethod(env, thiz, add, info);
            (*env)->DeleteLocalRef(env, info);
        }
        (*env)->DeleteLocalRef(env, jname);
    }
    closedir(dir);
}
