/*
 * Draws a watermark image tiled over the visible map tiles. The image is read once per process
 * into static fields, turned into a pixel buffer and handed to a TextureBatch. updateScreenBlocks
 * must run with the current tile list so the batch has one rectangle per tile. draw then sets the
 * textured point program's center and rotation before the batch renders.
 */
package com.solvevel.android.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.solvevel.android.config.ConfigLoader;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.maps.datamanage.data.TextureBatch;
import com.solvevel.android.util.BitmapHelper;
import com.solvevel.android.util.Tuple;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 水印图层
 */
public class WatermarkOverlay {

	private TextureBatch layer;

	/**
	 * Static, so every overlay shares one decoded image; these stay at their defaults until
	 * loadWaterMark runs.
	 */
	private static int watermarkWidth = 0;

	private static int watermarkHeight = 0;

	private static Bitmap.Config watermarkConfig = Bitmap.Config.ARGB_8888;

	private static Buffer watermarkBuffer = null;

	public WatermarkOverlay(Context context) {
		loadWaterMark(context);
		layer = new TextureBatch(null, watermarkWidth, watermarkHeight, watermarkConfig, watermarkBuffer);
	}

	public void loadWaterMark(Context context) {
		// The decode runs only while watermarkBuffer is null, so later overlays reuse the first
		// result.
		if (watermarkBuffer == null) {
			String path = ConfigLoader.getInstance().getAppDir() + "images/mark/water_mark.png";
			Bitmap bitmap = BitmapHelper.getBitmap(path, context, Bitmap.Config.RGB_565);
			watermarkWidth = bitmap.getWidth();
			watermarkHeight = bitmap.getHeight();
			Tuple.TwoTuple tuple = BitmapHelper.convertToBuffer(bitmap);
			// The bitmap is recycled right after conversion; only the buffer and the config
			// returned with it are kept.
			bitmap.recycle();
			watermarkConfig = (Bitmap.Config) tuple.first;
			watermarkBuffer = (Buffer) tuple.second;
		}
	}

	public void updateScreenBlocks(DrawParams params) {
		int num = params.screenBlockIDs.size();
		if (num > 0) {
			TileKey first = params.screenBlockIDs.get(0);
			layer.setOwner(first);
			List<RectF> worldRects = new ArrayList<RectF>(num);
			for (TileKey tile : params.screenBlockIDs) {
				float x = tile.offsetX;
				// Example: a tile at offset (100, 200) gives left 100, top 415.73001, right 355,
				// bottom 200.
				float y = tile.offsetY + 215.73001f;
				RectF rect = new RectF(x, y, x + 255.0f, tile.offsetY);
				worldRects.add(rect);
			}
			layer.updateRects(worldRects);
		}
	}

	public void draw(DrawParams params, List<Integer> templateList) {
		// useProgram returns true only when it actually switches programs, so these uniforms are
		// set only then; if the program was already current, the values from its last switch stay
		// in effect.
		if (params.pointProgramWithTexture.useProgram()) {
			GLES20.glUniform3f(params.pointProgramWithTexture.centerLocation, params.unitRect.centerX(),
					params.unitRect.centerY(), 0.0f);
			GLES20.glUniform1f(params.pointProgramWithTexture.angleLocation, params.rotateAngle);
			params.applyMatrices(params.pointProgramWithTexture);
		}
		layer.draw(params, templateList);
	}
}
