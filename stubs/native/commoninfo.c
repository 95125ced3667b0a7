/*
 * Stand-in for the native library libcommoninfo.so (not in the tree), loaded by
 * com.garrora.melrinia.utils.LoginCommonInfo.
 * getCommonInfoFromNative(appid, appchg, appver, uuid, sysver, device) gives the value that
 * AppCommonUtil appends before hashing its request sign: md5 (lower-case hex) of the six inputs
 * joined, a comma, and a salt made from /dev/urandom once per process. No fixed secret.
 */
#include "stand_in_jni.h"

static pthread_once_t info_once = PTHREAD_ONCE_INIT;
static int info_ready = 0;
static char info_salt[2 * 16 + 1];

static void info_init(void) {
    unsigned char raw[16];
    if (si_random_bytes(raw, sizeof(raw)) != 0) {
        return;
    }
    si_hex(raw, sizeof(raw), info_salt);
    memset(raw, 0, sizeof(raw));
    info_ready = 1;
}

JNIEXPORT jstring JNICALL Java_com_garrora_melrinia_utils_LoginCommonInfo_getCommonInfoFromNative(
        JNIEnv *env, jobject thiz, jstring appid, jstring appchg, jstring appver, jstring uuid,
        jstring sysver, jstring device) {
    jstring parts[5];
    jstring joined = appid;
    int i;
    (void) thiz;
    pthread_once(&info_once, info_init);
    if (!info_ready) {
        si_throw(env, "no random bytes from /dev/urandom for the sign salt");
        return NULL;
    }
    parts[0] = appchg;
    parts[1] = appver;
    parts[2] = uuid;
    parts[3] = sysver;
    parts[4] = device;
    joined = si_concat(env, joined, NULL);
    for (i = 0; i < 5 && joined != NULL; i++) {
        joined = si_concat(env, joined, parts[i]);
    }
    if (joined == NULL) {
        return NULL;
    }
    joined = si_concat_utf(env, joined, ",");
    if (joined == NULL) {
        return NULL;
    }
    joined = si_concat_utf(env, joined, info_salt);
    if (joined == NULL) {
        return NULL;
    }
    return si_md5_hex(env, joined);
}
