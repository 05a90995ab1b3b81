package com.solvevel.android.maps.datamanage.data;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.util.BufferUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.List;

/**
 * One image drawn as a textured quad over each of a list of rectangles (map units), with the
 * point texture program; draw shows only the rectangles whose indexes it is given.
 */
public class TextureBatch {

	private TileKey owner;
	private final int width;
	private final int height;
	private final Bitmap.Config config;
	private final Buffer pixels;

	private int textureId = 0;
	private int rectCount = 0;
	private FloatBuffer vertexBuffer;
	private FloatBuffer offsetBuffer;
	private FloatBuffer texCoordBuffer;

	public TextureBatch(TileKey owner, int width, int height, Bitmap.Config config, Buffer pixels) {
		this.owner = owner;
		this.width = width;
		this.height = height;
		this.config = config;
		this.pixels = pixels;
	}

	public void setOwner(TileKey owner) {
		this.owner = owner;
	}

	/** Replaces the rectangles; each gets four corners (left-top, left-bottom, right-top, right-bottom). */
	public synchronized void updateRects(List<RectF> rects) {
		rectCount = rects.size();
		float[] vertices = new float[rectCount * 4 * 3];
		float[] offsets = new float[rectCount * 4 * 3];
		float[] texCoords = new float[rectCount * 4 * 2];
		for (int i = 0; i < rectCount; i++) {
			RectF r = rects.get(i);
			float[] xs = { r.left, r.left, r.right, r.right };
			float[] ys = { r.top, r.bottom, r.top, r.bottom };
			float[] us = { 0f, 0f, 1f, 1f };
			float[] vs = { 0f, 1f, 0f, 1f };
			for (int k = 0; k < 4; k++) {
				vertices[(i * 4 + k) * 3] = xs[k];
				vertices[(i * 4 + k) * 3 + 1] = ys[k];
				texCoords[(i * 4 + k) * 2] = us[k];
				texCoords[(i * 4 + k) * 2 + 1] = vs[k];
			}
		}
		vertexBuffer = BufferUtils.toFloatBuffer(vertices, vertexBuffer);
		offsetBuffer = BufferUtils.toFloatBuffer(offsets, offsetBuffer);
		texCoordBuffer = BufferUtils.toFloatBuffer(texCoords, texCoordBuffer);
	}

	/** Draws the rectangles whose indexes are listed; the point program must be in use. */
	public synchronized void draw(DrawParams params, List<Integer> indexes) {
		if (pixels == null || vertexBuffer == null || indexes == null || indexes.isEmpty()) {
			return;
		}
		if (textureId == 0) {
			int[] t = new int[1];
			GLES20.glGenTextures(1, t, 0);
			textureId = t[0];
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			pixels.position(0);
			if (pixels instanceof IntBuffer) {
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
						GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
			} else if (config == Bitmap.Config.RGB_565) {
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, width, height, 0,
						GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, pixels);
			} else {
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
						GLES20.GL_RGBA, GLES20.GL_UNSIGNED_SHORT_4_4_4_4, pixels);
			}
		} else {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		}
		// The corners are absolute map units, so no tile offset and no scaled offset apply.
		GLES20.glUniform3f(params.pointProgramWithTexture.startLocation, 0f, 0f, 0f);
		GLES20.glUniform1f(params.pointProgramWithTexture.zoomLocation, 0f);
		GLES20.glVertexAttribPointer(params.pointProgramWithTexture.positionLocation, 3,
				GLES20.GL_FLOAT, false, 12, vertexBuffer);
		GLES20.glVertexAttribPointer(params.pointProgramWithTexture.offsetLocation, 3,
				GLES20.GL_FLOAT, false, 12, offsetBuffer);
		GLES20.glVertexAttribPointer(params.pointProgramWithTexture.textureLocation, 2,
				GLES20.GL_FLOAT, false, 8, texCoordBuffer);
		for (Integer index : indexes) {
			if (index != null && index >= 0 && index < rectCount) {
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, index * 4, 4);
			}
		}
	}
}
