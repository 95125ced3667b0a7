/*
 * Shared body of the three AES key getters (nativelibqz, nativecrypt, native-torlevo), included
 * by their .c files. The Java side (AES_qz_Crypt, AESCrypt, AESTorlevoCrypt) uses the key
 * string's UTF-8 bytes as an AES key and the "default key" string's bytes as a 16-byte IV, and
 * encrypts strings of any length with that IV, so the transformation is AES/CBC/PKCS5Padding.
 * Each library makes its own key and IV from /dev/urandom once per process (Base64 text, so the
 * UTF-8 bytes are the Base64 characters): 32 characters give an AES-256 key, 16 give the IV.
 * Nothing is fixed in the library, so text encrypted by another process cannot be decrypted.
 */
#ifndef AES_KEY_GETTERS_H
#define AES_KEY_GETTERS_H

#include "stand_in_jni.h"

static pthread_once_t si_aes_once = PTHREAD_ONCE_INIT;
static int si_aes_ready = 0;
static char si_aes_key[4 * ((24 + 2) / 3) + 1];
static char si_aes_iv[4 * ((12 + 2) / 3) + 1];

static inline void si_aes_init(void) {
    unsigned char key_bytes[24];
    unsigned char iv_bytes[12];
    if (si_random_bytes(key_bytes, sizeof(key_bytes)) != 0
            || si_random_bytes(iv_bytes, sizeof(iv_bytes)) != 0) {
        return;
    }
    si_base64(key_bytes, sizeof(key_bytes), si_aes_key);
    si_base64(iv_bytes, sizeof(iv_bytes), si_aes_iv);
    memset(key_bytes, 0, sizeof(key_bytes));
    memset(iv_bytes, 0, sizeof(iv_bytes));
    si_aes_ready = 1;
}

static inline jstring si_aes_answer(JNIEnv *env, const char *value) {
    pthread_once(&si_aes_once, si_aes_init);
    if (!si_aes_ready) {
        si_throw(env, "no random bytes from /dev/urandom for the AES key");
        return NULL;
    }
    return (*env)->NewStringUTF(env, value);
}

static inline jstring si_aes_cipher_mode(JNIEnv *env) {
    return (*env)->NewStringUTF(env, "AES/CBC/PKCS5Padding");
}

static inline jstring si_aes_key_string(JNIEnv *env) {
    return si_aes_answer(env, si_aes_key);
}

static inline jstring si_aes_iv_string(JNIEnv *env) {
    return si_aes_answer(env, si_aes_iv);
}

#endif /* AES_KEY_GETTERS_H */
