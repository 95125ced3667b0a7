/*
 * Stand-in for the native library libkybencryptutil.so (not in the tree), loaded by
 * com.melrinia.encrypt.KybEncryptUtil.
 * - getKybValidInfo is the app-integrity (licence) check: it stays in force and always answers
 *   "0", never the valid answer "1".
 * - getKybEncryptInfo gives the signing salt that the Java side appends before hashing: a value
 *   made from /dev/urandom once per process (32 hex characters), no fixed secret.
 * - getKybEncryptInfoStr(context, content, extra) signs a request the way the Java fallback in
 *   KOKHttpClient does: md5(content + "," + md5(extra) + "," + getKybEncryptInfo()), lower-case hex.
 */
#include "stand_in_jni.h"

static pthread_once_t kyb_once = PTHREAD_ONCE_INIT;
static int kyb_ready = 0;
static char kyb_salt[2 * 16 + 1];

static void kyb_init(void) {
    unsigned char raw[16];
    if (si_random_bytes(raw, sizeof(raw)) != 0) {
        return;
    }
    si_hex(raw, sizeof(raw), kyb_salt);
    memset(raw, 0, sizeof(raw));
    kyb_ready = 1;
}

static jstring kyb_salt_string(JNIEnv *env) {
    pthread_once(&kyb_once, kyb_init);
    if (!kyb_ready) {
        si_throw(env, "no random bytes from /dev/urandom for the signing salt");
        return NULL;
    }
    return (*env)->NewStringUTF(env, kyb_salt);
}

JNIEXPORT jstring JNICALL Java_com_melrinia_encrypt_KybEncryptUtil_getKybEncryptInfo(JNIEnv *env,
        jobject thiz) {
    (void) thiz;
    return kyb_salt_string(env);
}

JNIEXPORT jstring JNICALL Java_com_melrinia_encrypt_KybEncryptUtil_getKybEncryptInfoStr(JNIEnv *env,
        jobject thiz, jobject context, jstring content, jstring extra) {
    jstring extra_sum;
    jstring joined;
    jstring salt;
    (void) thiz;
    (void) context;
    extra_sum = si_md5_hex(env, extra);
    if (extra_sum == NULL) {
        return NULL;
    }
    joined = si_concat_utf(env, content, ",");
    if (joined == NULL) {
        return NULL;
    }
    joined = si_concat(env, joined, extra_sum);
    if (joined == NULL) {
        return NULL;
    }
    joined = si_concat_utf(env, joined, ",");
    if (joined == NULL) {
        return NULL;
    }
    salt = kyb_salt_string(env);
    if (salt == NULL) {
        return NULL;
    }
    joined = si_concat(env, joined, salt);
    if (joined == NULL) {
        return NULL;
    }
    return si_md5_hex(env, joined);
}

JNIEXPORT jstring JNICALL Java_com_melrinia_encrypt_KybEncryptUtil_getKybValidInfo(JNIEnv *env,
        jobject thiz, jobject context) {
    (void) thiz;
    (void) context;
    return (*env)->NewStringUTF(env, "0");
}
