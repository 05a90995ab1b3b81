/*
 * Sets up a GLSurfaceView for OpenGL ES 2.0 with a custom config chooser and renderer.
 */
package com.uu.lib.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GlView extends GLSurfaceView {
	public GlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context version and config chooser must be set before setRenderer, since
		// GLSurfaceView rejects both once a renderer exists.
		setEGLContextClientVersion(2);
		setEGLConfigChooser(new GlConfigChooser(this));
		setRenderer(new GlRenderer());
	}
}
