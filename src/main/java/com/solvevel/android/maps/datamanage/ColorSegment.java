/*
 * Draws one straight segment between two points in a single RGBA color, using the untextured
 * polyline program. setColor turns an Android packed color int into four floats from 0 to 1.
 * setEndpoints wraps the two points as a one-element point list and runs the inherited loadPoints,
 * buildFill, computeNormals and buildOutline steps in that order. draw then feeds the resulting
 * buffers to GL as a triangle strip.
 */
package com.solvevel.android.maps.datamanage;

import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.datamanage.data.DataElement;
import com.solvevel.android.maps.datamanage.data.FloatPairData;

import java.util.ArrayList;
import java.util.List;

public class ColorSegment extends LineStripRender {
    private float colorRed = 0.0f;
    private float colorGreen = 0.0f;
    private float colorBlue = 0.0f;
    private float colorAlpha = 0.0f;
    /**
     * Reused for every call: it is cleared before each add, so it holds only the latest endpoint
     * pair.
     */
    private List<DataElement> points = new ArrayList(1);

    public ColorSegment(TileKey tileKey) {
        super(tileKey);
    }

    /**
     * Example: 0x80FF0000 gives alpha 128/255 ≈ 0.502, red 1.0, and green and blue 0.
     */
    public void setColor(int color) {
        this.colorRed = Color.red(color) / 255.0f;
        this.colorGreen = Color.green(color) / 255.0f;
        this.colorBlue = Color.blue(color) / 255.0f;
        this.colorAlpha = Color.alpha(color) / 255.0f;
    }

    public void setEndpoints(PointF start, PointF end) {
        // If either point is null, nothing changes and the previous geometry and buffers stay.
        if (start != null && end != null) {
            FloatPairData element = new FloatPairData();
            element.xs = new float[2];
            element.ys = new float[2];
            element.xs[0] = start.x;
            // Only y is divided by 0.846 before storing, so a y of 84.6 is stored as 100; x is
            // kept unchanged.
            element.ys[0] = start.y / 0.846f;
            element.xs[1] = end.x;
            element.ys[1] = end.y / 0.846f;
            this.points.clear();
            this.points.add(element);
            loadPoints(this.points);
            buildFill();
            computeNormals();
            buildOutline();
        }
    }

    @Override
    public void draw(DrawParams dp, float width) {
        // Nothing is drawn until setEndpoints has built both buffers.
        if (this.fillBuffer != null && this.outlineBuffer != null) {
            float width2 = width / 2.0f;
            // Half the width is scaled to map units. Example: width 8 gives 4, times meterPerPixel
            // 2 and densityScale 1.5, which is 12.
            double lineWidth = width2 * dp.meterPerPixel * DataManager.densityScale;
            GLES20.glUniform1f(dp.polylineProgramNoTexture.zoomLocation, (float) lineWidth);
            GLES20.glUniform4f(dp.polylineProgramNoTexture.colorLocation, this.colorRed, this.colorGreen, this.colorBlue, this.colorAlpha);
            // A stride of 12 bytes means three floats per vertex in both the position and offset
            // buffers.
            GLES20.glVertexAttribPointer(dp.polylineProgramNoTexture.positionLocation, 3, GLES20.GL_FLOAT, false, 12, this.fillBuffer);
            GLES20.glVertexAttribPointer(dp.polylineProgramNoTexture.offsetLocation, 3, GLES20.GL_FLOAT, false, 12, this.outlineBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, this.vertexCount);
        }
    }
}
