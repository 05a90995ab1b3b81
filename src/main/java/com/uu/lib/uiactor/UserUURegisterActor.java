/*
 * Inflates the screen_user_uu_register layout into this LinearLayout when constructed and adds no
 * fields or behaviour.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import com.uu.uueeye.R;

public class UserUURegisterActor extends LinearLayout
{
	public UserUURegisterActor(Context context)
	{
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.screen_user_uu_register, this, true);
	}
}
