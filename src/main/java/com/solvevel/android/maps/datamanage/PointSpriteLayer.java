package com.solvevel.android.maps.datamanage;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.util.BufferUtils;
import com.solvevel.android.util.GeoPoint;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One icon drawn at many points (every sampleStep-th of them), each turned by its angle, with the
 * point texture program, which the caller has put in use. The points are placed in one tile.
 */
public class PointSpriteLayer {

	/** A point of the layer: its position and the angle (degrees) the icon is turned by. */
	public static class PointData2 {
		public GeoPoint location;
		public float angle;
		/** Direction from the previous point (degrees). */
		public float referAngle;

		public PointData2(GeoPoint location, float angle) {
			this.location = new GeoPoint(location);
			this.angle = angle;
		}

		public PointData2(GeoPoint location, float angle, float referAngle) {
			this(location, angle);
			this.referAngle = referAngle;
		}
	}

	private TileKey tileKey;
	private Bitmap bitmap;
	private List<PointData2> points = new ArrayList<PointData2>();
	private int sampleStep = 1;
	private boolean dirty = true;
	private int textureId = 0;
	private Bitmap uploadedBitmap;
	private int count = 0;
	private FloatBuffer vertexBuffer;
	private FloatBuffer offsetBuffer;
	private FloatBuffer texCoordBuffer;
	private ShortBuffer indexBuffer;

	public PointSpriteLayer(TileKey tileKey) {
		this.tileKey = tileKey;
	}

	public synchronized void setData(Bitmap bitmap, List<PointData2> points) {
		this.bitmap = bitmap;
		setPoints(points);
	}

	public synchronized void setProjection(TileKey tileKey) {
		this.tileKey = tileKey;
		dirty = true;
	}

	public synchronized void setPoints(List<PointData2> points) {
		this.points = new ArrayList<PointData2>(points);
		dirty = true;
	}

	public synchronized void setSampleStep(int sampleStep) {
		this.sampleStep = Math.max(1, sampleStep);
		dirty = true;
	}

	public synchronized void releaseTexture() {
		if (textureId != 0) {
			GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
			textureId = 0;
		}
	}

	private void build() {
		List<PointData2> drawn = new ArrayList<PointData2>();
		for (int i = 0; i < points.size(); i += sampleStep) {
			drawn.add(points.get(i));
		}
		count = Math.min(drawn.size(), Short.MAX_VALUE / 4);
		float halfW = bitmap == null ? 0 : bitmap.getWidth() / 2f;
		float halfH = bitmap == null ? 0 : bitmap.getHeight() / 2f;
		float[] cornersX = { -halfW, -halfW, halfW, halfW };
		float[] cornersY = { halfH, -halfH, halfH, -halfH };
		float[] us = { 0f, 0f, 1f, 1f };
		float[] vs = { 0f, 1f, 0f, 1f };
		float[] vertices = new float[count * 4 * 3];
		float[] offsets = new float[count * 4 * 3];
		float[] texCoords = new float[count * 4 * 2];
		short[] indexes = new short[count * 6];
		for (int i = 0; i < count; i++) {
			PointData2 p = drawn.get(i);
			PointF local = tileKey.toLocal(p.location);
			double rad = Math.toRadians(p.angle);
			float cos = (float) Math.cos(rad);
			float sin = (float) Math.sin(rad);
			for (int k = 0; k < 4; k++) {
				int v = i * 4 + k;
				vertices[v * 3] = local.x;
				vertices[v * 3 + 1] = local.y;
				// Turned clockwise by the angle, as bearings are.
				offsets[v * 3] = cornersX[k] * cos + cornersY[k] * sin;
				offsets[v * 3 + 1] = -cornersX[k] * sin + cornersY[k] * cos;
				texCoords[v * 2] = us[k];
				texCoords[v * 2 + 1] = vs[k];
			}
			short v0 = (short) (i * 4);
			indexes[i * 6] = v0;
			indexes[i * 6 + 1] = (short) (v0 + 1);
			indexes[i * 6 + 2] = (short) (v0 + 2);
			indexes[i * 6 + 3] = (short) (v0 + 2);
			indexes[i * 6 + 4] = (short) (v0 + 1);
			indexes[i * 6 + 5] = (short) (v0 + 3);
		}
		vertexBuffer = BufferUtils.toFloatBuffer(vertices, vertexBuffer);
		offsetBuffer = BufferUtils.toFloatBuffer(offsets, offsetBuffer);
		texCoordBuffer = BufferUtils.toFloatBuffer(texCoords, texCoordBuffer);
		indexBuffer = BufferUtils.toShortBuffer(indexes, indexBuffer);
	}

	public synchronized void draw(DrawParams params) {
		if (bitmap == null || bitmap.isRecycled() || points.isEmpty()) {
			return;
		}
		if (dirty) {
			dirty = false;
			build();
		}
		if (count == 0) {
			return;
		}
		if (textureId != 0 && uploadedBitmap != bitmap) {
			releaseTexture();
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
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
			uploadedBitmap = bitmap;
		} else {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		}
		GLES20.glUniform3f(params.pointProgramWithTexture.startLocation,
				tileKey.getColIndex(params) * 255.0f, tileKey.getRowIndex(params) * 215.73001f, 0);
		// The corner offsets are pixels.
		GLES20.glUniform1f(params.pointProgramWithTexture.zoomLocation,
				(float) (params.unitPerPixel * DataManager.densityScale));
		GLES20.glVertexAttribPointer(params.pointProgramWithTexture.positionLocation, 3,
				GLES20.GL_FLOAT, false, 12, vertexBuffer);
		GLES20.glVertexAttribPointer(params.pointProgramWithTexture.offsetLocation, 3,
				GLES20.GL_FLOAT, false, 12, offsetBuffer);
		GLES20.glVertexAttribPointer(params.pointProgramWithTexture.textureLocation, 2,
				GLES20.GL_FLOAT, false, 8, texCoordBuffer);
		indexBuffer.position(0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, count * 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
	}
}
