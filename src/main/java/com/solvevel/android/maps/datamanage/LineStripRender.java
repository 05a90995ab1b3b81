/*
 * Flattens line parts into vertex buffers for drawing thick lines. loadPoints copies every
 * FloatPairData part into xs/ys and records each part's length in partSizes. computeNormals finds
 * an offset vector per point. buildFill writes each point position twice, and buildOutline writes
 * the matching negative and positive normal for each of those vertices. buildFill must run before
 * buildOutline, because it sets vertexCount, and loadPoints and computeNormals must run before
 * both. Subclasses supply draw, and getPoint picks a FillStyle from pathNodes by zoom.
 */
package com.solvevel.android.maps.datamanage;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.render.FillStyle;
import com.solvevel.android.util.BufferUtils;
import com.solvevel.android.util.Triangularization;
import com.solvevel.android.maps.datamanage.data.DataElement;
import com.solvevel.android.maps.datamanage.data.FloatPairData;

import java.nio.FloatBuffer;
import java.util.List;

public abstract class LineStripRender extends com.solvevel.android.maps.datamanage.data.PointData2 {

    /**
     * Position vertices as x, y, z triples with z left at 0; index-aligned with outlineBuffer.
     */
    FloatBuffer fillBuffer;
    /**
     * Per-vertex normal offsets in the same order and count as fillBuffer.
     */
    FloatBuffer outlineBuffer;
    /**
     * Number of vertices in each buffer, set by buildFill and reused by buildOutline to size its
     * array.
     */
    int vertexCount = 0;

    float[] xs;
    float[] ys;
    float[] normalX;
    float[] normalY;
    /**
     * Point count of each part; xs, ys and the normals hold all parts back to back in this order.
     */
    int[] partSizes;
    boolean built = false;
    List<FillStyle> pathNodes;
    /**
     * 构造填充数据，用于填充
     */
    protected void buildFill() {
        // Each point gives two vertices, and each joint between parts adds two more; for example
        // two parts of 3 points give (6 + 2 − 1) × 2 = 14.
        vertexCount = (xs.length + partSizes.length - 1) * 2;
        float[] fillData = new float[vertexCount * 3];
        int i = 0;
        int j = 0;
        for (int h = 0; h < partSizes.length; h++) {
            int num = partSizes[h];
            for (int k = 0; k < num; k++) {
                fillData[j++] = xs[i];
                fillData[j++] = ys[i];
                // Skipping the z slot leaves it at the array's default 0.
                j += 1;
                fillData[j++] = xs[i];
                fillData[j++] = ys[i];
                j += 1;
                // The first point of every part but the first, and the last point of every part
                // but the last, is written a third time so that consecutive parts link within one
                // vertex sequence.
                if ((h != 0 && k == 0) || (h != partSizes.length - 1 && k == num - 1)) { // 复制接头点
                    fillData[j++] = xs[i];
                    fillData[j++] = ys[i];
                    j += 1;
                }
                i++;
            }
        }
        // Passes the old buffer along, so BufferUtils may reuse it.
        fillBuffer = BufferUtils.toFloatBuffer(fillData, fillBuffer);
    }

    /**
     * 构造边线数据，用于画边线
     */
    protected void buildOutline() {
        // 每个点沿法线的反向和正向各生成一个顶点
        float[] outlineData = new float[vertexCount * 3];
        int i = 0, j = 0;
        // Each normal is divided by this meters-per-unit value from the tile key.
        final double unit = tileKey.getMeterPerUnit();
        for (int h = 0; h < partSizes.length; h++) {
            int num = partSizes[h];
            for (int k = 0; k < num; k++) {
                // At a part's first joint point the extra vertex is a negative normal written
                // before the pair, while buildFill writes its extra copy after the pair; since all
                // three positions are identical, the two buffers stay aligned vertex for vertex.
                if (h != 0 && k == 0) {
                    // 接头点重复一次反向法线
                    outlineData[j++] = (float) (-normalX[i] / unit);
                    outlineData[j++] = (float) (-normalY[i] / unit);
                    j += 1;
                }
                outlineData[j++] = (float) (-normalX[i] / unit); // 反向法线
                outlineData[j++] = (float) (-normalY[i] / unit);
                j += 1;
                outlineData[j++] = (float) (normalX[i] / unit); // 正向法线
                outlineData[j++] = (float) (normalY[i] / unit);
                j += 1;
                // The last point of a non-final part repeats the positive normal, matching the
                // extra vertex in buildFill.
                if (h != partSizes.length - 1 && k == num - 1) {
                    outlineData[j++] = (float) (normalX[i] / unit);
                    outlineData[j++] = (float) (normalY[i] / unit);
                    j += 1;
                }
                i++;
            }
        }
        outlineBuffer = com.solvevel.android.util.BufferUtils.toFloatBuffer(outlineData, outlineBuffer);
    }

    /**
     * 装载顶点数据，并装载每段的顶点数，为构造填充数据和边线数据做准备
     */
    protected void loadPoints(List<DataElement> list) {
        // Every element must be a FloatPairData; the first pass only adds up the total point count
        // to size xs and ys.
        final int num = list.size();
        int sum = 0;
        for (int i = 0; i < num; i++) {
            FloatPairData d = (FloatPairData) list.get(i);
            sum += d.xs.length;
        }
        xs = new float[sum];
        ys = new float[sum];
        partSizes = new int[num];
        int j = 0;
        for (int i = 0; i < num; i++) {
            FloatPairData d = (FloatPairData) list.get(i);
            for (int k = 0; k < d.xs.length; k++) {
                xs[j] = d.xs[k];
                // Only y is scaled, by 0.846; x is copied as is.
                ys[j] = d.ys[k] * 0.846f;
                j++;
            }
            partSizes[i] = (short) d.xs.length;
        }
    }

    /**
     * 计算线上各点的法线
     */
    protected void computeNormals() {
        // Expects every part to have at least two points, because the START and END calls each use
        // up one index.
        normalX = new float[xs.length];
        normalY = new float[xs.length];
        int start = 0;
        for (int h = 0; h < partSizes.length; h++) {
            int num = partSizes[h];
            // start is post-incremented, so each result is stored at start − 1, the index that was
            // just passed in.
            float[] value = Triangularization.computeOffsetPoint(start++, xs, ys, 1f, Triangularization.PointPositionType.START);
            normalX[start - 1] = value[0];
            normalY[start - 1] = value[1];
            for (int k = 1; k < num - 1; k++) {
                value = Triangularization.computeOffsetPoint(start++, xs, ys, 1f, Triangularization.PointPositionType.MID);
                normalX[start - 1] = value[0];
                normalY[start - 1] = value[1];
            }
            value = Triangularization.computeOffsetPoint(start++, xs, ys, 1f, Triangularization.PointPositionType.END);
            normalX[start - 1] = value[0];
            normalY[start - 1] = value[1];
        }
    }

    public LineStripRender(TileKey tileKey) {
        super(tileKey);
    }

    public abstract void draw(DrawParams drawParams, float zScale);

    /**
     * Looks up a style for the zoom among pathNodes through the shared DataManager.pointCache.
     */
    public FillStyle getPoint(double zoom) {
        return DataManager.pointCache.findByZoom(pathNodes, zoom);
    }
}
