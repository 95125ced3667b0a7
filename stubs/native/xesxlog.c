/*
 * Stand-in for the native library libxesxlog.so (not in the tree), loaded by
 * com.garrora.xes.xesapm.utils.XLogUtil. XLogUtil declares no native method; it writes through
 * com.elbevio.lib.xlog.Xlog / Log, which write the log file in Java. This library only has to
 * load; it declares no JNI function.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
