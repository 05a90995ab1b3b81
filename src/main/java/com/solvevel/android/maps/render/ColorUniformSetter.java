/*
 * Uploads the inherited colour to a shader uniform as RGB/255 with alpha 1.
 */
package com.solvevel.android.maps.render;

import android.opengl.GLES20;

public class ColorUniformSetter extends DrawItem {
	int programHandle;

	public boolean setColorUniform(int uniform) {
		GLES20.glUniform4f(uniform, color.red / 255.0f, color.green / 255.0f,
				color.blue / 255.0f, 1.0f);
		return true;
	}
}
