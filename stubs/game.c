/* Stand-in for the native game (libgame.so, C++ on cocos2d-x), which is not part of this project:
   each native method of SlotFever and facebookHelper only logs its name and arguments (tag "game"). */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
}

static void sayString(JNIEnv *env, const char *name, jstring a, jstring b) {
    char text[8192];
    const char *sa = a ? (*env)->GetStringUTFChars(env, a, 0) : "null";
    const char *sb = b ? (*env)->GetStringUTFChars(env, b, 0) : 0;
    snprintf(text, sizeof text, sb ? "%s(%s, %s)" : "%s(%s)", name, sa, sb);
    say(env, text);
    if (a) (*env)->ReleaseStringUTFChars(env, a, sa);
    if (b) (*env)->ReleaseStringUTFChars(env, b, sb);
}

static void sayInt(JNIEnv *env, const char *name, jint value) {
    char text[256];
    snprintf(text, sizeof text, "%s(%d)", name, value);
    say(env, text);
}

#define ONE(cls, name) JNIEXPORT void JNICALL Java_com_jaldatia_slotfeverI4_##cls##_##name(JNIEnv *env, jclass c, jstring a) { sayString(env, #name, a, 0); }
#define INT(cls, name) JNIEXPORT void JNICALL Java_com_jaldatia_slotfeverI4_##cls##_##name(JNIEnv *env, jclass c, jint a) { sayInt(env, #name, a); }

ONE(SlotFever, showMessage)
ONE(SlotFever, platformDependentPushNotificationCallback)
ONE(SlotFever, platformDependentReceiveNotificationCallback)
ONE(SlotFever, platformDependentIABGetProductsCallback)
INT(SlotFever, platformDependentSsaAdFinished)
INT(SlotFever, platformDependentSsaInitSuccess)
ONE(facebookHelper, platformDependentFbConnectCallback)
ONE(facebookHelper, platformDependentFbShareCallback)

JNIEXPORT void JNICALL Java_com_jaldatia_slotfeverI4_SlotFever_platformDependentIABBuyProductCallback(JNIEnv *env, jclass c, jstring a, jstring b) {
    sayString(env, "platformDependentIABBuyProductCallback", a, b);
}
