/*
 * Stand-in for libc++_shared.so (the NDK's shared C++ runtime, not in the tree), loaded by
 * com.garrora.xes.xesapm.utils.XLogUtil before libxesxlog.so. The stand-in libxesxlog.so needs no
 * C++ runtime, so this library only has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
