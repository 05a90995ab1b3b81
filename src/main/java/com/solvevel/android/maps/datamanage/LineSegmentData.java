package com.solvevel.android.maps.datamanage;

import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.util.BufferUtils;

import java.nio.FloatBuffer;

/**
 * A straight line between two points of one tile (tile units), drawn with the polyline program as
 * a strip whose width is given in pixels; the caller sets the tile offset.
 */
public class LineSegmentData {

	public TileKey tileKey;
	private int color = Color.BLACK;
	private FloatBuffer vertexBuffer;
	private FloatBuffer offsetBuffer;

	public LineSegmentData(TileKey tileKey) {
		this.tileKey = tileKey;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/** Builds the strip: both ends twice, pushed apart along the normal of the segment. */
	public void setEndpoints(PointF start, PointF end) {
		float dx = end.x - start.x;
		float dy = end.y - start.y;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		float nx = 0f;
		float ny = 0f;
		if (length > 0f) {
			nx = -dy / length / 2f;
			ny = dx / length / 2f;
		}
		float[] vertices = { start.x, start.y, 0, start.x, start.y, 0, end.x, end.y, 0, end.x, end.y, 0 };
		float[] offsets = { nx, ny, 0, -nx, -ny, 0, nx, ny, 0, -nx, -ny, 0 };
		vertexBuffer = BufferUtils.toFloatBuffer(vertices, vertexBuffer);
		offsetBuffer = BufferUtils.toFloatBuffer(offsets, offsetBuffer);
	}

	/** Draws the line width pixels wide; the polyline program must be in use. */
	public void draw(DrawParams params, float width) {
		if (vertexBuffer == null) {
			return;
		}
		GLES20.glUniform1f(params.polylineProgramNoTexture.zoomLocation,
				(float) (params.unitPerPixel * DataManager.densityScale * width));
		GLES20.glUniform4f(params.polylineProgramNoTexture.colorLocation, Color.red(color) / 255.0f,
				Color.green(color) / 255.0f, Color.blue(color) / 255.0f, Color.alpha(color) / 255.0f);
		GLES20.glVertexAttribPointer(params.polylineProgramNoTexture.positionLocation, 3,
				GLES20.GL_FLOAT, false, 12, vertexBuffer);
		GLES20.glVertexAttribPointer(params.polylineProgramNoTexture.offsetLocation, 3,
				GLES20.GL_FLOAT, false, 12, offsetBuffer);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
}
