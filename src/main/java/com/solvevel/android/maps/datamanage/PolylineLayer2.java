/*
 * Holds one tile's line geometry for a type code and draws it untextured as a triangle strip.
 * setData stores the type and styles, runs the point, fill, normal and outline steps, then drops
 * the intermediate arrays so only the GL buffers remain. Unlike ColorSegment, draw passes width to
 * the zoom uniform unscaled.
 */
package com.solvevel.android.maps.datamanage;

import android.opengl.GLES20;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.datamanage.data.DataElement;
import com.solvevel.android.maps.render.FillStyle;

import java.util.Comparator;
import java.util.List;

public class PolylineLayer2 extends LineStripRender {
    public boolean visible = false;
    /**
     * Shared comparator that sorts layers ascending by priority.
     */
    public static Comparator<PolylineLayer2> drawOrderComparator = new DrawOrderComparator();

    public PolylineLayer2(TileKey tileKey) {
        super(tileKey);
    }

    @Override
    public void draw(DrawParams dp, float width) {
        // Only fillBuffer is checked; outlineBuffer is assumed to have been built alongside it by
        // setData.
        if (this.fillBuffer != null) {
            GLES20.glUniform1f(dp.polylineProgramNoTexture.zoomLocation, width);
            GLES20.glVertexAttribPointer(dp.polylineProgramNoTexture.positionLocation, 3, GLES20.GL_FLOAT, false, 12, this.fillBuffer);
            GLES20.glVertexAttribPointer(dp.polylineProgramNoTexture.offsetLocation, 3, GLES20.GL_FLOAT, false, 12, this.outlineBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, this.vertexCount);
        }
    }

    public void setData(short typeCode, List<DataElement> elements, List<FillStyle> pathNodes) {
        this.subOrder = typeCode;
        this.pathNodes = pathNodes;
        loadPoints(elements);
        buildFill();
        computeNormals();
        buildOutline();
        // The intermediate arrays are released once the buffers exist, so rebuilding geometry
        // needs a fresh setData call.
        this.partSizes = null;
        this.xs = null;
        this.ys = null;
        this.normalX = null;
        this.normalY = null;
    }
}
