/* libsuperapp_ex: the file checks com.tencent.jni.YYBNDK makes on a path (RootChecker's su check). */
#include <jni.h>
#include <limits.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

/* stat() of the path; 0 on success. */
static int stat_path(JNIEnv *env, jstring path, struct stat *st)
{
    const char *p;
    int ret;
    if (path == NULL || (p = (*env)->GetStringUTFChars(env, path, NULL)) == NULL) {
        return -1;
    }
    ret = stat(p, st);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return ret;
}

/* The permission bits with their octal digits read as decimal (04755 gives 4755); -1 when stat fails. */
JNIEXPORT jint JNICALL Java_com_tencent_jni_YYBNDK_getFilePermission(JNIEnv *env, jobject thiz, jstring path)
{
    struct stat st;
    int mode, result = 0, scale = 1;
    if (stat_path(env, path, &st) != 0) {
        return -1;
    }
    for (mode = st.st_mode & 07777; mode > 0; mode >>= 3, scale *= 10) {
        result += (mode & 7) * scale;
    }
    return result;
}

/* The owner's uid; -1 when stat fails. */
JNIEXPORT jint JNICALL Java_com_tencent_jni_YYBNDK_getUid(JNIEnv *env, jobject thiz, jstring path)
{
    struct stat st;
    return stat_path(env, path, &st) == 0 ? (jint) st.st_uid : -1;
}

/* The target of a symbolic link, a relative target joined to the link's directory; null when the path is no link. */
JNIEXPORT jstring JNICALL Java_com_tencent_jni_YYBNDK_getRealLinkFile(JNIEnv *env, jobject thiz, jstring path)
{
    char link[PATH_MAX], target[PATH_MAX], result[2 * PATH_MAX];
    const char *p, *slash;
    ssize_t n;
    if (path == NULL || (p = (*env)->GetStringUTFChars(env, path, NULL)) == NULL) {
        return NULL;
    }
    strncpy(link, p, sizeof(link) - 1);
    link[sizeof(link) - 1] = 0;
    (*env)->ReleaseStringUTFChars(env, path, p);
    n = readlink(link, target, sizeof(target) - 1);
    if (n < 0) {
        return NULL;
    }
    target[n] = 0;
    slash = strrchr(link, '/');
    if (target[0] == '/' || slash == NULL) {
        return (*env)->NewStringUTF(env, target);
    }
    memcpy(result, link, slash + 1 - link);
    strcpy(result + (slash + 1 - link), target);
    return (*env)->NewStringUTF(env, result);
}
