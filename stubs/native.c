/* Stand-in for the game's native (C++/Lua) side: receives what MergeAppActivity.SendInfo passes and prints it. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_MergeAppActivity_SendInfo(JNIEnv *env, jclass cls, jstring str) {
    const char *text = (*env)->GetStringUTFChars(env, str, NULL);
    printf("native SendInfo: %s\n", text);
    fflush(stdout);
    (*env)->ReleaseStringUTFChars(env, str, text);
}
