/*
 * Stand-in for the app's native-lib: FireBaseInitializeApp.StringADMobCode() reads seven
 * "::"-separated ad unit ids from it. These are placeholders that name their slots; no real ids.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_talverel_dev_appmanagerinfo_rs_FireBaseInitializeApp_StringADMobCode(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env,
            "stub-publisher-id::stub-app-id::stub-banner-id::stub-rectangle-banner-id::"
            "stub-interstitial-id::stub-native-id::stub-app-open-id");
}
