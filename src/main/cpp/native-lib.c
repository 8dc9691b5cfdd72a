/*
 * native-lib for the JVM: the four values UtilityControl.stringFromJNI gives. Entries 0-2 are the
 * Base64 of the content server's base, image and video URLs on this machine's loopback, at the port
 * the build passes as CONTENT_PORT (the content-server stand-in's port); entry 3 is an expected
 * signature that no key matches.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#ifndef CONTENT_PORT
#define CONTENT_PORT 18089
#endif

static void base64(const char *in, char *out) {
    static const char table[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    size_t len = strlen(in), i;
    char *p = out;
    for (i = 0; i < len; i += 3) {
        unsigned int n = (unsigned char) in[i] << 16;
        if (i + 1 < len) n |= (unsigned char) in[i + 1] << 8;
        if (i + 2 < len) n |= (unsigned char) in[i + 2];
        *p++ = table[(n >> 18) & 63];
        *p++ = table[(n >> 12) & 63];
        *p++ = i + 1 < len ? table[(n >> 6) & 63] : '=';
        *p++ = i + 2 < len ? table[n & 63] : '=';
    }
    *p = '\0';
}

JNIEXPORT jobjectArray JNICALL
Java_shiv_apps_picforwhatsapp_adapter_UtilityControl_stringFromJNI(JNIEnv *env, jobject thiz) {
    static const char *paths[] = {"", "images/", "videos/"};
    char url[128], encoded[192];
    int i;
    jobjectArray values = (*env)->NewObjectArray(env, 4, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (i = 0; i < 3; i++) {
        snprintf(url, sizeof url, "http://127.0.0.1:%d/%s", CONTENT_PORT, paths[i]);
        base64(url, encoded);
        (*env)->SetObjectArrayElement(env, values, i, (*env)->NewStringUTF(env, encoded));
    }
    (*env)->SetObjectArrayElement(env, values, 3, (*env)->NewStringUTF(env, "5c0ffee0ddba11"));
    return values;
}
