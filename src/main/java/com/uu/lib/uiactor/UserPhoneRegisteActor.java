/*
 * Inflates the screen_user_phone_registe layout into this LinearLayout when constructed and adds
 * no fields or behaviour.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import com.uu.uueeye.R;

public class UserPhoneRegisteActor extends LinearLayout
{
	public UserPhoneRegisteActor(Context context)
	{
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.screen_user_phone_registe, this, true);
	}
}
