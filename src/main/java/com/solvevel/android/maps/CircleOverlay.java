package com.solvevel.android.maps;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.maps.datamanage.data.CircleGraphic;
import com.solvevel.android.util.GeoPoint;

/**
 * A filled circle on the map: a centre, a radius in metres and an ARGB colour. Shown while added
 * to a map view (MapView.addCircleOverlay).
 */
public class CircleOverlay {

	private GeoPoint center = null;
	private float radius = 0;
	private int color = 0x400000FF;
	private final CircleGraphic graphic = new CircleGraphic();

	public void setCircleCenter(GeoPoint center) {
		this.center = center == null ? null : new GeoPoint(center);
	}

	/** Radius in metres. */
	public void setCircleRadius(float radius) {
		this.radius = radius;
	}

	public void setCircleColor(int color) {
		this.color = color;
	}

	/** Draws the circle in the tile of its centre, with the circle program. */
	void draw(DrawParams params) {
		if (center == null || radius <= 0 || params.meterPerUnit <= 0) {
			return;
		}
		TileKey tileKey = TileKey.fromPoint(params, center);
		PointF local = tileKey.toLocal(center);
		graphic.setColor(color);
		graphic.setCenter(local.x, local.y);
		graphic.setRadius((float) (radius / params.meterPerUnit));
		graphic.prepareBuffer();

		if (params.circleProgramNoTexture.useProgram()) {
			GLES20.glUniform3f(params.circleProgramNoTexture.centerLocation, params.unitRect.centerX(),
					params.unitRect.centerY(), 0);
			GLES20.glUniform1f(params.circleProgramNoTexture.angleLocation, params.rotateAngle);
			params.applyMatrices(params.circleProgramNoTexture);
		}
		GLES20.glUniform3f(params.circleProgramNoTexture.startLocation,
				tileKey.getColIndex(params) * 255.0F, tileKey.getRowIndex(params) * 215.73001F, 0);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		graphic.draw(params);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}
}
