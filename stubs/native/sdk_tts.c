/*
 * Plain stand-in for the maker's sdk_tts speech engine (the library is not available): the JNI
 * functions behind com.uu.engine.audio.AudioProvider's native TTS methods. The engine speaks
 * nothing: it gives silent 16 kHz mono 16-bit PCM whose length grows with the text, a quarter of a
 * second per character.
 */
#include <jni.h>

#define BYTES_PER_CHAR 8000 /* 0.25 s at 16000 samples/s, 2 bytes a sample */

static int started = 0;
static int volume = 0;

JNIEXPORT jint JNICALL
Java_com_uu_engine_audio_AudioProvider_TTSStart(JNIEnv *env, jclass cls, jstring ttsDataPath)
{
	started = 1;
	return 0;
}

JNIEXPORT jint JNICALL
Java_com_uu_engine_audio_AudioProvider_TTSStop(JNIEnv *env, jclass cls)
{
	started = 0;
	return 0;
}

JNIEXPORT jint JNICALL
Java_com_uu_engine_audio_AudioProvider_TTSAdjustIncrease(JNIEnv *env, jclass cls, jint soundVolume)
{
	volume = soundVolume;
	return 1; /* the level is taken: CellAppSettingVolume keeps it only on 1 */
}

JNIEXPORT jbyteArray JNICALL
Java_com_uu_engine_audio_AudioProvider_TTSSynthText(JNIEnv *env, jclass cls, jstring text)
{
	jsize chars;
	jbyteArray pcm;

	if (!started || text == NULL)
		return NULL;
	chars = (*env)->GetStringLength(env, text);
	if (chars <= 0)
		return NULL;
	/* A new Java byte array is zero-filled: silence. */
	pcm = (*env)->NewByteArray(env, chars * BYTES_PER_CHAR);
	return pcm;
}
