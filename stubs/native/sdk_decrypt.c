/*
 * Plain stand-in for the maker's native library sdk_decrypt (not available): the coordinate
 * transform behind the Java `native` decrypt methods. It hands the coordinates back unchanged,
 * as a two-element int array {x, y}.
 *
 *   com.solvevel.android.util.GEOHelper:  public static native int[] decrypt(int x, int y);
 *   com.solvevel.lbs.util.MyTools:        public native static int[] decrypt(int longitude, int latitude);
 */
#include <jni.h>

static jintArray pair(JNIEnv *env, jint x, jint y) {
	jint values[2];
	jintArray result = (*env)->NewIntArray(env, 2);
	if (result == NULL) {
		return NULL;
	}
	values[0] = x;
	values[1] = y;
	(*env)->SetIntArrayRegion(env, result, 0, 2, values);
	return result;
}

JNIEXPORT jintArray JNICALL
Java_com_solvevel_android_util_GEOHelper_decrypt(JNIEnv *env, jclass cls, jint x, jint y) {
	(void) cls;
	return pair(env, x, y);
}

JNIEXPORT jintArray JNICALL
Java_com_solvevel_lbs_util_MyTools_decrypt(JNIEnv *env, jclass cls, jint longitude, jint latitude) {
	(void) cls;
	return pair(env, longitude, latitude);
}
