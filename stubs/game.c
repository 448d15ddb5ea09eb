/* Stand-in for the game's native library "game" (the Cocos2d-x engine and the game's C++ code,
 * which cannot be had here). It only logs, with tag "game", the points the Java side hands it. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_org_Jaldeto_pro_Idiom_nativeAttainPoints(JNIEnv *env, jclass cls, jint result) {
	char text[64];
	snprintf(text, sizeof text, "nativeAttainPoints %d", (int) result);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
}
