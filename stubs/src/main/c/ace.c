/* Stand-in for the engine's anti-cheat module (native, not available here): it keeps the user info and the
 * ioctl requests the game gives it and builds each report string from what it kept. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static int account_type = -1;
static char open_id[256];
static char requests[2048];
static int request_count = 0;

static void copy_utf(JNIEnv *env, jstring s, char *dst, size_t size) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    snprintf(dst, size, "%s", c ? c : "");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_javascript_BridgeJS_nativeSetAceUserInfo(JNIEnv *env, jclass cls, jint type, jstring id) {
    account_type = type;
    copy_utf(env, id, open_id, sizeof open_id);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_javascript_BridgeJS_nativeAceIoctl(JNIEnv *env, jclass cls, jint request, jstring cmd) {
    char c[256], entry[300];
    copy_utf(env, cmd, c, sizeof c);
    snprintf(entry, sizeof entry, "%s%d:%s", request_count ? "," : "", request, c);
    if (strlen(requests) + strlen(entry) < sizeof requests) {
        strcat(requests, entry);
        request_count++;
    }
}

JNIEXPORT jstring JNICALL Java_org_cocos2dx_javascript_BridgeJS_nativeGetAceReportDataString(JNIEnv *env, jclass cls) {
    char out[2400];
    snprintf(out, sizeof out, "{\"accountType\":%d,\"openId\":\"%s\",\"ioctl\":[%d]}", account_type, open_id, request_count);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_org_cocos2dx_javascript_BridgeJS_nativeGetAceReportData2String(JNIEnv *env, jclass cls) {
    char out[2400];
    snprintf(out, sizeof out, "%d|%s|%s", account_type, open_id, requests);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_org_cocos2dx_javascript_BridgeJS_nativeGetAceReportData4String(JNIEnv *env, jclass cls, jint request) {
    char out[2400];
    snprintf(out, sizeof out, "%d|%d|%s|%s", request, account_type, open_id, requests);
    return (*env)->NewStringUTF(env, out);
}
