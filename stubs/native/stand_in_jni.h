/*
 * Helpers shared by the native stand-ins in this folder (included by each .c, not built alone).
 * No key or secret of the original libraries is held here: key material comes from
 * /dev/urandom once per process, and digests are computed through java.security.MessageDigest.
 */
#ifndef STAND_IN_JNI_H
#define STAND_IN_JNI_H

#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <pthread.h>
#include <stddef.h>
#include <string.h>
#include <unistd.h>

/* Fills buf with n bytes from /dev/urandom; 0 on success, -1 on failure. */
static inline int si_random_bytes(unsigned char *buf, size_t n) {
    int fd = open("/dev/urandom", O_RDONLY | O_CLOEXEC);
    size_t done = 0;
    if (fd < 0) {
        return -1;
    }
    while (done < n) {
        ssize_t r = read(fd, buf + done, n - done);
        if (r < 0 && errno == EINTR) {
            continue;
        }
        if (r <= 0) {
            close(fd);
            return -1;
        }
        done += (size_t) r;
    }
    close(fd);
    return 0;
}

/* Standard Base64 (with padding) of n bytes; out needs 4 * ((n + 2) / 3) + 1 chars. */
static inline void si_base64(const unsigned char *in, size_t n, char *out) {
    static const char table[] =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    size_t i = 0;
    size_t o = 0;
    while (i + 2 < n) {
        unsigned int v = ((unsigned int) in[i] << 16) | ((unsigned int) in[i + 1] << 8) | in[i + 2];
        out[o++] = table[(v >> 18) & 63];
        out[o++] = table[(v >> 12) & 63];
        out[o++] = table[(v >> 6) & 63];
        out[o++] = table[v & 63];
        i += 3;
    }
    if (i < n) {
        unsigned int v = (unsigned int) in[i] << 16;
        if (i + 1 < n) {
            v |= (unsigned int) in[i + 1] << 8;
        }
        out[o++] = table[(v >> 18) & 63];
        out[o++] = table[(v >> 12) & 63];
        out[o++] = (i + 1 < n) ? table[(v >> 6) & 63] : '=';
        out[o++] = '=';
    }
    out[o] = '\0';
}

/* Lower-case hex of n bytes; out needs 2 * n + 1 chars. */
static inline void si_hex(const unsigned char *in, size_t n, char *out) {
    static const char digits[] = "0123456789abcdef";
    size_t i;
    for (i = 0; i < n; i++) {
        out[2 * i] = digits[in[i] >> 4];
        out[2 * i + 1] = digits[in[i] & 15];
    }
    out[2 * n] = '\0';
}

static inline void si_throw(JNIEnv *env, const char *message) {
    jclass cls = (*env)->FindClass(env, "java/lang/IllegalStateException");
    if (cls != NULL) {
        (*env)->ThrowNew(env, cls, message);
    }
}

/* a + b as Java strings; a null part counts as "". NULL only with a pending exception. */
static inline jstring si_concat(JNIEnv *env, jstring a, jstring b) {
    jclass cls;
    jmethodID concat;
    if (a == NULL) {
        a = (*env)->NewStringUTF(env, "");
        if (a == NULL) {
            return NULL;
        }
    }
    if (b == NULL) {
        return a;
    }
    cls = (*env)->FindClass(env, "java/lang/String");
    if (cls == NULL) {
        return NULL;
    }
    concat = (*env)->GetMethodID(env, cls, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    if (concat == NULL) {
        return NULL;
    }
    return (jstring) (*env)->CallObjectMethod(env, a, concat, b);
}

static inline jstring si_concat_utf(JNIEnv *env, jstring a, const char *b) {
    jstring bs = (*env)->NewStringUTF(env, b);
    if (bs == NULL) {
        return NULL;
    }
    return si_concat(env, a, bs);
}

/* Lower-case hex MD5 of the UTF-8 bytes of s (null counts as ""), through MessageDigest. */
static inline jstring si_md5_hex(JNIEnv *env, jstring s) {
    jclass string_cls;
    jclass digest_cls;
    jmethodID get_bytes;
    jmethodID get_instance;
    jmethodID digest;
    jobject md;
    jbyteArray bytes;
    jbyteArray sum;
    jsize len;
    unsigned char raw[64];
    char hex[129];

    if (s == NULL) {
        s = (*env)->NewStringUTF(env, "");
        if (s == NULL) {
            return NULL;
        }
    }
    string_cls = (*env)->FindClass(env, "java/lang/String");
    if (string_cls == NULL) {
        return NULL;
    }
    get_bytes = (*env)->GetMethodID(env, string_cls, "getBytes", "(Ljava/lang/String;)[B");
    if (get_bytes == NULL) {
        return NULL;
    }
    bytes = (jbyteArray) (*env)->CallObjectMethod(env, s, get_bytes,
            (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    digest_cls = (*env)->FindClass(env, "java/security/MessageDigest");
    if (digest_cls == NULL) {
        return NULL;
    }
    get_instance = (*env)->GetStaticMethodID(env, digest_cls, "getInstance",
            "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    digest = (*env)->GetMethodID(env, digest_cls, "digest", "([B)[B");
    if (get_instance == NULL || digest == NULL) {
        return NULL;
    }
    md = (*env)->CallStaticObjectMethod(env, digest_cls, get_instance,
            (*env)->NewStringUTF(env, "MD5"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    sum = (jbyteArray) (*env)->CallObjectMethod(env, md, digest, bytes);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    len = (*env)->GetArrayLength(env, sum);
    if (len > (jsize) sizeof(raw)) {
        len = (jsize) sizeof(raw);
    }
    (*env)->GetByteArrayRegion(env, sum, 0, len, (jbyte *) raw);
    si_hex(raw, (size_t) len, hex);
    return (*env)->NewStringUTF(env, hex);
}

#endif /* STAND_IN_JNI_H */
