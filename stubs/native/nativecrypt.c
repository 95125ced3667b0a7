/*
 * Stand-in for the native library libnativecrypt.so (not in the tree), loaded by
 * com.dorlerio.kmf.JNICryptUtils (AESCrypt):
 * getAesCipherMode, getAesDefalutkey (the IV) and getAesKey. Key and IV are made at run time,
 * once per process; see aes_key_getters.h.
 */
#include "aes_key_getters.h"

JNIEXPORT jstring JNICALL Java_com_dorlerio_kmf_JNICryptUtils_getAesCipherMode(JNIEnv *env, jobject thiz) {
    (void) thiz;
    return si_aes_cipher_mode(env);
}

JNIEXPORT jstring JNICALL Java_com_dorlerio_kmf_JNICryptUtils_getAesDefalutkey(JNIEnv *env, jobject thiz) {
    (void) thiz;
    return si_aes_iv_string(env);
}

JNIEXPORT jstring JNICALL Java_com_dorlerio_kmf_JNICryptUtils_getAesKey(JNIEnv *env, jobject thiz) {
    (void) thiz;
    return si_aes_key_string(env);
}
