package com.solvevel.android.maps.datamanage.data;

import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.util.BufferUtils;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

/**
 * The rectangles of a rectangle overlay as lines (border and slashes, see RectangleGraphic),
 * placed in one tile and drawn with the polyline program, which the caller has put in use.
 */
public class RectangleOverlay2 {

	public TileKey tileKey;
	private int color;
	private float width;
	private FloatBuffer vertexBuffer;
	private FloatBuffer offsetBuffer;
	private ShortBuffer indexBuffer;
	private int indexCount;

	public RectangleOverlay2(TileKey tileKey) {
		this.tileKey = tileKey;
	}

	/** Corners in ring order (left-top, right-top, right-bottom, left-bottom), in tile units. */
	public void setRectangles(List<RectangleGraphic> graphics, int color, float width) {
		this.color = color;
		this.width = width;
		int count = graphics.size();
		float[] vertices = new float[count * RectangleGraphic.VERTEX_COUNT * 3];
		short[] indexes = new short[count * RectangleGraphic.MAX_INDEX_COUNT];
		indexCount = 0;
		for (int i = 0; i < count; i++) {
			RectangleGraphic g = graphics.get(i);
			GeoRect r = g.getRect();
			PointF[] corners = { tileKey.toLocal(new GeoPoint(r.top, r.left)),
					tileKey.toLocal(new GeoPoint(r.top, r.right)),
					tileKey.toLocal(new GeoPoint(r.bottom, r.right)),
					tileKey.toLocal(new GeoPoint(r.bottom, r.left)) };
			for (int k = 0; k < corners.length; k++) {
				vertices[(i * RectangleGraphic.VERTEX_COUNT + k) * 3] = corners[k].x;
				vertices[(i * RectangleGraphic.VERTEX_COUNT + k) * 3 + 1] = corners[k].y;
			}
			indexCount += g.putIndexes(indexes, indexCount, i * RectangleGraphic.VERTEX_COUNT);
		}
		vertexBuffer = BufferUtils.toFloatBuffer(vertices, vertexBuffer);
		offsetBuffer = BufferUtils.toFloatBuffer(new float[vertices.length], offsetBuffer);
		indexBuffer = BufferUtils.toShortBuffer(indexes, indexBuffer);
	}

	public void draw(DrawParams params) {
		if (vertexBuffer == null || indexCount == 0) {
			return;
		}
		GLES20.glUniform3f(params.polylineProgramNoTexture.startLocation,
				tileKey.getColIndex(params) * 255.0f, tileKey.getRowIndex(params) * 215.73001f, 0);
		GLES20.glUniform1f(params.polylineProgramNoTexture.zoomLocation,
				(float) (params.unitPerPixel * DataManager.densityScale));
		GLES20.glUniform4f(params.polylineProgramNoTexture.colorLocation, Color.red(color) / 255.0f,
				Color.green(color) / 255.0f, Color.blue(color) / 255.0f, Color.alpha(color) / 255.0f);
		GLES20.glVertexAttribPointer(params.polylineProgramNoTexture.positionLocation, 3,
				GLES20.GL_FLOAT, false, 12, vertexBuffer);
		GLES20.glVertexAttribPointer(params.polylineProgramNoTexture.offsetLocation, 3,
				GLES20.GL_FLOAT, false, 12, offsetBuffer);
		GLES20.glLineWidth(width * DataManager.densityScale);
		indexBuffer.position(0);
		GLES20.glDrawElements(GLES20.GL_LINES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
	}
}
