/* Stand-in for the bank's closed native library zcwoorisecurity, loaded by ZcWooriMSecurity.
 * It binds the three native methods and passes telegrams through unchanged: no cipher. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_ms_zcwoori_security_ZcWooriMSecurity_setKeydata(JNIEnv *env, jobject self) {
    return 0;
}

static jbyteArray pass(JNIEnv *env, jbyteArray data) {
    jsize n = (*env)->GetArrayLength(env, data);
    jbyteArray out = (*env)->NewByteArray(env, n);
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, n, b);
    (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_ms_zcwoori_security_ZcWooriMSecurity_msDecrypt(JNIEnv *env, jobject self,
        jstring systemId, jbyteArray data, jint option, jint reserved1, jint reserved2) {
    return pass(env, data);
}

JNIEXPORT jbyteArray JNICALL Java_com_ms_zcwoori_security_ZcWooriMSecurity_msEncrypt(JNIEnv *env, jobject self,
        jstring systemId, jbyteArray data, jint option, jint reserved1, jint reserved2) {
    return pass(env, data);
}
