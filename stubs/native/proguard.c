/*
 * Stand-in for the app's native library "Proguard" (libProguard.so), whose source is not part of
 * this project. Each AppNativeKit getter answers with the Java system property of the getter's
 * own name (a setting; see README), or null where it is not set. checkSignature always answers
 * false. No hidden string of the real library is decoded or written down here.
 */
#include <jni.h>

static jstring setting(JNIEnv *env, const char *name) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, name));
}

#define GETTER(name) \
    JNIEXPORT jstring JNICALL Java_dee_mob_android_AppNativeKit_##name(JNIEnv *env, jclass c) { \
        return setting(env, #name); \
    }

GETTER(getCloudApiUrl)
GETTER(getCloudApiKey)
GETTER(getCloudVisionKey)
GETTER(getTranslateUrl)
GETTER(getCert1)
GETTER(getCert2)
GETTER(getPackageKey1)
GETTER(getPackageKey2)
GETTER(getPackageKey3)
GETTER(getClientPassword)
GETTER(getProductSecret)
GETTER(getHost1)
GETTER(getSignSecret)

JNIEXPORT jboolean JNICALL Java_dee_mob_android_AppNativeKit_checkSignature(JNIEnv *env, jclass c, jobject context) {
    return JNI_FALSE;
}
