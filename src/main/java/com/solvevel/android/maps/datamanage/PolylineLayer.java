package com.solvevel.android.maps.datamanage;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.util.BufferUtils;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The drawing of one line overlay graphic in one tile: the line as a strip of the polyline program
 * (its width given in pixels at draw time), and direction arrows along it (the mesh). The caller
 * puts the program in use and sets the tile offset and colour of the line.
 */
public class PolylineLayer {

	/** Distance between two arrows, and the arrow size, in pixels. */
	private static final float ARROW_SPACING = 80f;
	private static final float ARROW_SIZE = 6f;

	public TileKey tileKey;
	private LineGraphic graphic;
	private List<PointF> points = new ArrayList<PointF>();

	private FloatBuffer lineVertices;
	private FloatBuffer lineOffsets;
	private int lineVertexCount;

	private FloatBuffer arrowVertices;
	private FloatBuffer arrowOffsets;
	private int arrowVertexCount;

	public PolylineLayer(TileKey tileKey) {
		this.tileKey = tileKey;
	}

	/** The drawing parameters of the graphic for a scale. */
	public LineGraphicParams findParams(int scale) {
		return graphic == null ? null : graphic.getParamsByScale(scale);
	}

	/**
	 * Builds the strip from the points of the graphic from startIndex on. Each segment is a quad:
	 * both ends twice, pushed apart along the segment's normal.
	 */
	public synchronized void buildFromGraphic(LineGraphic graphic, int startIndex, GeoRect screenRect) {
		this.graphic = graphic;
		points.clear();
		for (int i = Math.max(0, startIndex); i < graphic.getPointCount(); i++) {
			GeoPoint p = graphic.getPoints(i);
			if (p != null) {
				points.add(tileKey.toLocal(p));
			}
		}
		int segments = Math.max(0, points.size() - 1);
		float[] vertices = new float[segments * 6 * 3];
		float[] offsets = new float[segments * 6 * 3];
		int v = 0;
		for (int i = 0; i < segments; i++) {
			PointF a = points.get(i);
			PointF b = points.get(i + 1);
			float[] n = normal(a, b);
			PointF[] pos = { a, a, b, b, a, b };
			float[] sign = { 1, -1, 1, 1, -1, -1 };
			for (int k = 0; k < 6; k++) {
				vertices[v * 3] = pos[k].x;
				vertices[v * 3 + 1] = pos[k].y;
				offsets[v * 3] = n[0] * sign[k] / 2f;
				offsets[v * 3 + 1] = n[1] * sign[k] / 2f;
				v++;
			}
		}
		lineVertexCount = v;
		lineVertices = BufferUtils.toFloatBuffer(vertices, lineVertices);
		lineOffsets = BufferUtils.toFloatBuffer(offsets, lineOffsets);
	}

	/** Takes the graphic whose direction the arrows show. */
	public synchronized void createMesh(LineGraphic graphic) {
		this.graphic = graphic;
	}

	/**
	 * Places the arrows for a map scale (metres per centimetre): one every ARROW_SPACING pixels
	 * along the strip, starting at the focus point when one is given.
	 */
	public synchronized void previewMesh(double scale, double meterPerUnit, PointF focus) {
		List<Float> xs = new ArrayList<Float>();
		List<Float> ys = new ArrayList<Float>();
		List<float[]> dirs = new ArrayList<float[]>();
		double meterPerPixel = scale * 2.54 / DataManager.densityDpi;
		float spacing = meterPerUnit > 0 ? (float) (ARROW_SPACING * meterPerPixel / meterPerUnit) : 0f;
		if (spacing > 0 && points.size() > 1) {
			List<PointF> path = new ArrayList<PointF>(points);
			if (focus != null) {
				path.set(0, focus);
			}
			float next = spacing / 2f;
			float walked = 0f;
			for (int i = 0; i + 1 < path.size(); i++) {
				PointF a = path.get(i);
				PointF b = path.get(i + 1);
				float dx = b.x - a.x;
				float dy = b.y - a.y;
				float length = (float) Math.sqrt(dx * dx + dy * dy);
				while (length > 0 && next <= walked + length) {
					float t = (next - walked) / length;
					xs.add(a.x + dx * t);
					ys.add(a.y + dy * t);
					dirs.add(new float[] { dx / length, dy / length });
					next += spacing;
				}
				walked += length;
			}
		}
		int count = xs.size();
		float[] vertices = new float[count * 3 * 3];
		float[] offsets = new float[count * 3 * 3];
		for (int i = 0; i < count; i++) {
			float ux = dirs.get(i)[0];
			float uy = dirs.get(i)[1];
			// A triangle pointing along the line: its tip ahead, its base behind.
			float[] cx = { ux * ARROW_SIZE, -ux * ARROW_SIZE - uy * ARROW_SIZE, -ux * ARROW_SIZE + uy * ARROW_SIZE };
			float[] cy = { uy * ARROW_SIZE, -uy * ARROW_SIZE + ux * ARROW_SIZE, -uy * ARROW_SIZE - ux * ARROW_SIZE };
			for (int k = 0; k < 3; k++) {
				int v = i * 3 + k;
				vertices[v * 3] = xs.get(i);
				vertices[v * 3 + 1] = ys.get(i);
				offsets[v * 3] = cx[k];
				offsets[v * 3 + 1] = cy[k];
			}
		}
		arrowVertexCount = count * 3;
		arrowVertices = BufferUtils.toFloatBuffer(vertices, arrowVertices);
		arrowOffsets = BufferUtils.toFloatBuffer(offsets, arrowOffsets);
	}

	/** Draws the strip width pixels wide in the colour the caller set. */
	public synchronized void draw(DrawParams params, float width) {
		if (lineVertexCount == 0) {
			return;
		}
		GLES20.glUniform1f(params.polylineProgramNoTexture.zoomLocation,
				(float) (params.unitPerPixel * DataManager.densityScale * width));
		GLES20.glVertexAttribPointer(params.polylineProgramNoTexture.positionLocation, 3,
				GLES20.GL_FLOAT, false, 12, lineVertices);
		GLES20.glVertexAttribPointer(params.polylineProgramNoTexture.offsetLocation, 3,
				GLES20.GL_FLOAT, false, 12, lineOffsets);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, lineVertexCount);
	}

	/** Draws the arrows in white. */
	public synchronized void drawMesh(DrawParams params) {
		if (arrowVertexCount == 0) {
			return;
		}
		GLES20.glUniform1f(params.polylineProgramNoTexture.zoomLocation,
				(float) (params.unitPerPixel * DataManager.densityScale));
		GLES20.glUniform4f(params.polylineProgramNoTexture.colorLocation, 1f, 1f, 1f, 1f);
		GLES20.glVertexAttribPointer(params.polylineProgramNoTexture.positionLocation, 3,
				GLES20.GL_FLOAT, false, 12, arrowVertices);
		GLES20.glVertexAttribPointer(params.polylineProgramNoTexture.offsetLocation, 3,
				GLES20.GL_FLOAT, false, 12, arrowOffsets);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, arrowVertexCount);
	}

	/** The unit normal of segment a-b (0 for a point). */
	private static float[] normal(PointF a, PointF b) {
		float dx = b.x - a.x;
		float dy = b.y - a.y;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		if (length == 0f) {
			return new float[] { 0f, 0f };
		}
		return new float[] { -dy / length, dx / length };
	}
}
