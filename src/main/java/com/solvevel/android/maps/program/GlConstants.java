/*
 * Links the textured point shader pair and finds its position, offset and texture coordinate
 * attributes and its type and zoom uniforms, throwing on any missing one. The nested class holds
 * static values for the type uniform and the texture unit.
 */
package com.solvevel.android.maps.program;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.solvevel.android.maps.RenderTimer;

public class GlConstants extends ProgramMatrices {

	/**
	 * The two type constants, 0 and 1, and the texture unit.
	 */
	public static class PointTextureProgram {

		/**
		 * Static and not final, so a change here is seen by every user.
		 */
		public static int typeA = 0;
		public static int typeB = 1;
		/** The texture unit the point textures are bound to (all are bound to unit 0). */
		public static int textureUnit = 0;
	}

	public int positionLocation;
	public int zoomLocation;
	public int offsetLocation;
	public int textureLocation;
	public int typeLocation;

	public void load(Resources resources) {
		super.linkProgram("vertex/pointwithtexture.sh", "frag/texture.sh", resources);

		positionLocation = GLES20.glGetAttribLocation(programId, "vPosition");
		RenderTimer.checkGlError("maPositionHandle");
		if (positionLocation == -1) {
			throw new RuntimeException("Could not get attrib location for maPositionHandle");
		}
		// Enabled once at load; the enable is global GL state, so later draws inherit it.
		GLES20.glEnableVertexAttribArray(positionLocation);

		// iType is a uniform, so one type value applies to a whole draw call.
		typeLocation = GLES20.glGetUniformLocation(programId, "iType");
		RenderTimer.checkGlError("miTypeHandle");
		if (typeLocation == -1) {
			throw new RuntimeException("Could not get attrib location for miTypeHandle");
		}

		zoomLocation = GLES20.glGetUniformLocation(programId, "fZoom");
		if (zoomLocation == -1) {
			throw new RuntimeException("Could not get attrib location for mfZoomHandle");
		}

		textureLocation = GLES20.glGetAttribLocation(programId, "textureCoord");
		RenderTimer.checkGlError("maTextureHandle");
		if (textureLocation == -1) {
			throw new RuntimeException("Could not get attrib location for maTextureHandle");
		}
		// Like the position array, this stays enabled as global GL state after load.
		GLES20.glEnableVertexAttribArray(textureLocation);

		offsetLocation = GLES20.glGetAttribLocation(programId, "vOffset");
		RenderTimer.checkGlError("maOffsetHandle");
		if (offsetLocation == -1) {
			throw new RuntimeException("Could not get attrib location for maOffsetHandle");
		}
		GLES20.glEnableVertexAttribArray(offsetLocation);
	}
}
