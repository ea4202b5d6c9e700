/* Stand-in for the app's native library "native-lib" (the app's own hidden strings): every
   function returns an empty string. */
#include <jni.h>

static jstring empty(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }

JNIEXPORT jstring JNICALL
Java_com_dalrotia_mdesmdp_activities_LaunchActivity_stringFromJNI(JNIEnv *env, jobject self) { (void) self; return empty(env); }
JNIEXPORT jstring JNICALL
Java_com_dalrotia_mdp_androidCommon_security_SecurityKeysKt_stringsAESFromJNI(JNIEnv *env, jclass c) { (void) c; return empty(env); }
JNIEXPORT jstring JNICALL
Java_com_dalrotia_mdp_androidCommon_security_SecurityKeysKt_stringsIVFromJNI(JNIEnv *env, jclass c) { (void) c; return empty(env); }
JNIEXPORT jstring JNICALL
Java_com_dalrotia_mdp_androidCommon_security_SecurityKeysKt_stringsUserPwdFromJNI(JNIEnv *env, jclass c) { (void) c; return empty(env); }
JNIEXPORT jstring JNICALL
Java_com_dalrotia_mdp_androidCommon_security_SecurityKeysKt_stringsFromUserNameJNI(JNIEnv *env, jclass c) { (void) c; return empty(env); }
