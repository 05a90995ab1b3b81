/*
 * Builds and draws OpenGL ES 2.0 triangle markers for a tile's points. Each point becomes three
 * vertices at the same local position, paired with three xyz offsets from fillCorner that spread
 * them around a rotation angle. draw binds both arrays with a colour and a zoom uniform, then
 * draws the sequential indices. Each buffer is built once and kept, so later build calls leave
 * existing buffers unchanged.
 */
package com.solvevel.android.maps.datamanage;

import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.FloatMath;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.util.BufferUtils;
import com.solvevel.android.util.GeoPoint;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

public class PolylineBuffers {
	private TileKey mapper;
	private int color;
	private float outerRadius;
	private float innerRadius;

	private FloatBuffer vertexBuffer;
	private FloatBuffer offsetBuffer;
	private ShortBuffer indexBuffer;

	public PolylineBuffers(TileKey mapper, int color, float outerRadius,
			float innerRadius) {
		this.mapper = mapper;
		this.color = color;
		this.outerRadius = outerRadius;
		this.innerRadius = innerRadius;
	}

	public void draw(DrawParams params) {

		// 平移块
		float tx = this.mapper.getColIndex(params) * 255.f;
		float ty = this.mapper.getRowIndex(params) * 215.73001f;
		GLES20.glUniform3f(params.polylineProgramNoTexture.startLocation, tx, ty, 0);

		// When the buffers have not been built, only the translation uniform is set and nothing is
		// drawn.
		if (vertexBuffer != null && offsetBuffer != null) {
			// The zoom uniform is units per pixel scaled by DataManager.densityScale, e.g. 2.0 ×
			// 1.5 = 3.0.
			GLES20.glUniform1f(params.polylineProgramNoTexture.zoomLocation,
					(float) (params.unitPerPixel * DataManager.densityScale));
			GLES20.glUniform4f(params.polylineProgramNoTexture.colorLocation, Color.red(color) / 255.0f,
					Color.green(color) / 255.0f,
					Color.blue(color) / 255.0f,
					Color.alpha(color) / 255.0f);

			// Both attributes read three floats with a 12-byte stride, which matches the xyz
			// layout the build methods write.
			GLES20.glVertexAttribPointer(params.polylineProgramNoTexture.positionLocation, 3, GLES20.GL_FLOAT,
					false, 12, vertexBuffer);
			GLES20.glVertexAttribPointer(params.polylineProgramNoTexture.offsetLocation, 3, GLES20.GL_FLOAT,
					false, 12, offsetBuffer);

			GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.capacity(),
					GLES20.GL_UNSIGNED_SHORT, indexBuffer);
		}
	}

	public void build(List<GeoPoint> points, List<Float> rotations) {
		// Needs a non-empty point list and one rotation per point; otherwise nothing is built.
		if (hasMatchingSizes(points, rotations)) {
			if (indexBuffer == null) {
				indexBuffer = buildIndices(points);
			}
			if (vertexBuffer == null) {
				vertexBuffer = buildVertices(points);
			}
			if (offsetBuffer == null) {
				offsetBuffer = buildOffsets(rotations);
			}
		}
	}

	public void buildUniform(List<GeoPoint> points, Float uniformRotation) {
		if (points.size() > 0) {
			if (indexBuffer == null) {
				indexBuffer = buildIndices(points);
			}
			if (vertexBuffer == null) {
				vertexBuffer = buildVertices(points);
			}
			if (offsetBuffer == null) {
				offsetBuffer = buildUniformOffsets(points.size(),
						uniformRotation);
			}
		}
	}

	private boolean hasMatchingSizes(List<GeoPoint> points,
			List<Float> rotations) {
		return points.size() > 0 && (points.size() == rotations.size());
	}

	private ShortBuffer buildIndices(List<GeoPoint> points) {
		// Indices run from 0 to 3n−1. The short cast keeps the low 16 bits, which
		// GL_UNSIGNED_SHORT reads back as unsigned, so up to 21845 points fit.
		short[] indices = new short[points.size() * 3];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = (short) i;
		}
		return BufferUtils.toShortBuffer(indices, null);
	}

	private FloatBuffer buildVertices(List<GeoPoint> points) {
		int pointCount = points.size();

		float[] floats = new float[pointCount * 3 * 3];
		int index = 0;
		for (int i = 0; i < pointCount; i++) {
			PointF dt = mapper.toLocal(points.get(i));
			floats[index++] = dt.x;
			floats[index++] = dt.y;
			// The z slot of each vertex is skipped and stays 0.
			index++;
			floats[index++] = dt.x;
			floats[index++] = dt.y;
			index++;
			floats[index++] = dt.x;
			floats[index++] = dt.y;
			index++;
		}

		return BufferUtils.toFloatBuffer(floats, null);
	}

	private FloatBuffer buildOffsets(List<Float> rotations) {
		int pointCount = rotations.size();

		float[] floats = new float[pointCount * 3 * 3];
		for (int i = 0; i < pointCount; i++) {
			float rotation = rotations.get(i);
			fillCorner(rotation, floats, i * 3 * 3);
		}

		return BufferUtils.toFloatBuffer(floats, null);
	}

	private FloatBuffer buildUniformOffsets(int pointCount,
			Float uniformRotation) {
		float[] floats = new float[pointCount * 3 * 3];
		int index = 0;
		float[] buffer = new float[9];
		// One set of corner offsets is computed and then copied for every point.
		fillCorner(uniformRotation, buffer, index);

		for (int i = 0; i < pointCount; i++) {
			floats[index++] = buffer[0];
			floats[index++] = buffer[1];
			floats[index++] = buffer[2];
			floats[index++] = buffer[3];
			floats[index++] = buffer[4];
			floats[index++] = buffer[5];
			floats[index++] = buffer[6];
			floats[index++] = buffer[7];
			floats[index++] = buffer[8];
		}

		return BufferUtils.toFloatBuffer(floats, null);
	}

	private void fillCorner(float rotation, float[] points, int startIndex) {
		for (int i = 0; i < 3; i++) {
			// Corners sit 120 degrees apart, with x from sine and y from cosine, so angle 0 points
			// along +y. Example with rotation 0, outer 10 and inner 4: (0, 10), (−3.46, −2),
			// (3.46, −2).
			float angle = (float) (rotation - i * 2.0943951023931953); // 2 * pi / 3
			if (i == 0) {
				points[startIndex++] = outerRadius * FloatMath.sin(angle);
				points[startIndex++] = outerRadius * FloatMath.cos(angle);
			} else {
				points[startIndex++] = innerRadius * FloatMath.sin(angle);
				points[startIndex++] = innerRadius * FloatMath.cos(angle);
			}
			startIndex++;
		}
	}
}
