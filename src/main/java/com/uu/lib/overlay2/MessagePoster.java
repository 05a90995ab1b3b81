/*
 * Fills pooled android.os.Message objects and hands them to UIActivity.PostME. postStatus always
 * uses a fixed what code with arg2 set to 1, while postMessage lets the caller choose what and
 * arg1.
 */
package com.uu.lib.overlay2;

import android.os.Message;

import com.uu.uueeye.uicell.base.UIActivity;

public final class MessagePoster
{
	public static void postStatus(int code)
	{
		final Message message = Message.obtain();
		{
			message.what = 16641;
			message.arg1 = code;
			message.arg2 = 1;
			UIActivity.PostME(message);
		}
	}
	public static void postMessage(int iMsgId, int arg1)
	{
		final Message message = Message.obtain();
		{
			message.what = iMsgId;
			message.arg1 = arg1;
			UIActivity.PostME(message);
		}
	}
}
