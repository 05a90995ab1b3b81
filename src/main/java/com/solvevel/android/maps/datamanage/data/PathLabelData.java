/*
 * Lays out road-name labels character by character along a road polyline and packs them into float
 * vertex buffers for drawing. buildItem turns each decoded record into a PathLabel holding the
 * path, three-byte characters and midpoint anchors. draw rebuilds the buffers through buildBuffers
 * only when rotation or level scale has drifted far enough, then always defers to the parent draw.
 * Layout calls midPoint, which leaves the midpoint's segment index in cursor, then samplePoints,
 * which reads cursor to walk back half the label length and then forward in equal steps.
 * adjustDirection may reverse the samples in place, and buildGlyphQuads with fillCornerQuad turns
 * each sample into a rotated four-corner box; getScreenRects reuses the same layout for pixel
 * rectangles.
 */
package com.solvevel.android.maps.datamanage.data;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;
import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.datamanage.LevelManage;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.maps.render.StyleManager;
import com.solvevel.android.util.BufferUtils;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.Tuple;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 道路标签点数据元素的数据
 */
public class PathLabelData extends PointData {
    /**
     * Level scale at the last buffer build; starting at -1 means the first draw rebuilds unless
     * the current level scale happens to lie within 0.2 of -1.
     */
    private float lastScale = -1;
    /**
     * Rotation at the last buffer build, compared on every draw against a 0.1 threshold.
     */
    private float lastRotate = 0;

    public PathLabelData(TileKey tile) {
        super(tile);
    }

    @Override
    public void draw(DrawParams dp) {
        // 旋转角或比例变化较大时重建顶点数据;
        boolean rebuild = false;
        // Rotation is tested first; the level scale is only computed when the angle has moved less
        // than 0.1, because either change alone is enough to rebuild.
        if ((Math.abs(lastRotate - dp.rotateAngle) >= 0.1)) {
            rebuild = true;
        } else {
            double scale = LevelManage.getLevelScale(dp.mapScale);
            // Example: a last scale of 1.0 against a new 1.15 differs by 0.15, so the previous
            // layout is reused; 1.25 differs by 0.25 and forces a rebuild.
            if ((Math.abs(lastScale - scale) >= 0.2)) {
                rebuild = true;
            }
        }
        if (rebuild) {
            // writeOffset goes back to zero on every rebuild, before the new arrays are produced.
            writeOffset = 0;
            buildBuffers(items, vertexCount, dp.mapScale, dp.rotateAngle);
            // The stored values change only after a rebuild, so the thresholds measure drift from
            // the last built layout rather than from the previous frame.
            lastScale = (float) (LevelManage.getLevelScale(dp.mapScale));
            lastRotate = dp.rotateAngle;
        }
        // The parent draw runs on every frame with whichever buffers are current, rebuilt or not.
        super.draw(dp);
    }

    @Override
    protected PointElement buildItem(ObjectRecord object, ByteBlock block) {
        // Copies rank, flags, point count and shape from the record, then derives the label's path
        // and one text part per three bytes of text.
        PathLabel path = new PathLabel();
        path.codeType = object.rank;
        path.flagA = object.flagA;
        path.flagB = object.flagB;
        path.flagC = object.flagC;
        path.flagD = object.flagD;
        path.flagE = object.flagE;
        path.flagF = object.flagF;
        path.textCount = object.pointCount;
        path.shape = object.shape;
        // Coordinates go into new float arrays with every y multiplied by 0.846, so all later
        // layout works in these scaled units; object.ys must be at least as long as object.xs.
        float[] xs = new float[object.xs.length];
        float[] ys = new float[object.ys.length];
        for (int i = 0; i < xs.length; i++) {
            xs[i] = object.xs[i];
            ys[i] = object.ys[i] * 0.846F;
        }
        path.xs = xs;
        path.ys = ys;
        // Each character takes exactly 3 bytes from offsets[0] onward; integer division drops
        // trailing bytes. Example: sizes[0] = 10 gives parts at offsets[0], +3 and +6, and the
        // tenth byte is ignored.
        for (int i = 0; i < object.sizes[0] / 3; ++i) {
            ElementPart part = new ElementPart();
            part.offset = object.offsets[0] + i * 3;
            try {
                // If decoding throws, the error is logged and the part is still added without text
                // set here.
                part.text = new String(block.data, part.offset, 3, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                PrintLog.e("solvevel", Log.getStackTraceString(e));
            }
            path.texts.add(part);
        }
        // 找到标注中点;
        path.updateAnchors();
        return path;
    }

    /**
     * Lays out every item at the given scale and rotation into two parallel float arrays: per
     * character, the anchor point repeated for four vertices, and the four corner offsets from
     * that anchor.
     */
    private void buildBuffers(List<PointElement> items, int vertexCount,
            double mapScale, float rotateAngle) {
        // 存放文字锚点坐标;
        float[] texs = new float[vertexCount * 3];
        // 记录顶点偏移坐标;
        float[] boundPoints = new float[vertexCount * 3];
        // Records the raw map scale used for this build.
        mapLevelScale = (float) mapScale;
        int vp = 0; // 顶点索引;
        int bp = 0; // 偏移索引;
        for (PointElement item : items) {
            // Eight floats per character: four vertices of two coordinates each, the amount
            // fillQuads writes.
            float[] coors = new float[item.texts.size() * 8];
            float[] bounds = new float[item.texts.size() * 8];
            PathLabel pathLabel = (PathLabel) item;

            // Layout is recomputed from scratch per item; when it fails, coors and bounds stay all
            // zero yet are still passed on, so each item keeps its slot in the arrays.
            Tuple.TwoTuple<PointF[], PointF[]> glyphs = pathLabel
                    .layoutGlyphs(rotateAngle, tileKey, mapScale);
            if (glyphs.first != null) {
                fillQuads(coors, bounds, glyphs.first, glyphs.second);
            }

            // 填充顶点数据;
            vp = copyVertices(vp, texs, coors);
            // The returned index is fed to the next item's call; coors and bounds have equal
            // length, so vp and bp advance together.
            bp = copyVertices(bp, boundPoints, bounds);
        }
        // 生成顶点数组;
        vertexBuffer = BufferUtils.toFloatBuffer(texs, vertexBuffer);
        // The previous buffer is handed to toFloatBuffer and replaced by its result.
        boundsBuffer = BufferUtils.toFloatBuffer(boundPoints, boundsBuffer);
    }

    /**
     * For character i, writes anchors[i] four times into coors and the corners quad[4i..4i+3]
     * minus that anchor into tex, so anchor plus offset gives each corner back. Example: anchor
     * (10,5) and corner (8,6.5) store (10,5) and (-2,1.5); anchors needs at least quad.length / 4
     * entries.
     */
    private void fillQuads(float[] coors, float[] tex, PointF[] quad, PointF[] anchors) {
        int p = 0, bp = 0;
        // Four corners per character, so quad.length / 4 is the character count.
        for (int i = 0; i < quad.length / 4; i++) {
            coors[p++] = anchors[i].x;
            coors[p++] = anchors[i].y;
            tex[bp++] = quad[i * 4].x - anchors[i].x;
            tex[bp++] = quad[i * 4].y - anchors[i].y;

            coors[p++] = anchors[i].x;
            coors[p++] = anchors[i].y;
            tex[bp++] = quad[i * 4 + 1].x - anchors[i].x;
            tex[bp++] = quad[i * 4 + 1].y - anchors[i].y;

            coors[p++] = anchors[i].x;
            coors[p++] = anchors[i].y;
            tex[bp++] = quad[i * 4 + 2].x - anchors[i].x;
            tex[bp++] = quad[i * 4 + 2].y - anchors[i].y;

            coors[p++] = anchors[i].x;
            coors[p++] = anchors[i].y;
            tex[bp++] = quad[i * 4 + 3].x - anchors[i].x;
            tex[bp++] = quad[i * 4 + 3].y - anchors[i].y;
        }
    }

    /**
     * 内部类 地名路名点元素
     * 
     */
    public static class PathLabel extends PointElement {
        /** The path the label follows, in tile units (y already scaled). */
        float[] xs;
        float[] ys;

        /**
         * Index of the path segment holding the midpoint; midPoint writes it and samplePoints
         * starts its backward walk there, so midPoint must run first.
         */
        private int cursor = 0;

        /**
         * 获取路名绘制区域
         * 
         */
        @Override
        public List<RectF> getScreenRects(DrawParams dp, TileKey tileKey) {
            // Uses dp.mapScale as the level scale, the same value draw passes to buildBuffers, so
            // these rectangles follow the drawn glyphs.
            double levelScale = dp.mapScale;
            List<RectF> list = new ArrayList<RectF>();
            Tuple.TwoTuple<PointF[], PointF[]> glyphs = layoutGlyphs(
                    dp.rotateAngle, tileKey, levelScale);
            PointF[] quad = glyphs.first;

            // No layout gives an empty list.
            if (quad != null) {
                // Each character's four tile-space corners are converted to pixels and enclosed in
                // an outline rectangle, giving one RectF per character rather than one for the
                // whole label.
                for (int i = 0; i < quad.length / 4; i++) {
                    List<PointF> liPoint = new ArrayList<PointF>();
                    liPoint.add(tileKey.toPixel(dp, quad[i * 4]));
                    liPoint.add(tileKey.toPixel(dp, quad[i * 4 + 1]));
                    liPoint.add(tileKey.toPixel(dp, quad[i * 4 + 2]));
                    liPoint.add(tileKey.toPixel(dp, quad[i * 4 + 3]));

                    RectF tileRect = GEOHelper.calcPointsOutlineRect(liPoint);
                    list.add(tileRect);
                }
            }

            return list;
        }

        /**
         * Returns (quad, anchors): four corners per character and the sampled centre of each; both
         * are null when the path cannot hold the label around its midpoint.
         */
        public Tuple.TwoTuple<PointF[], PointF[]> layoutGlyphs(
                float rotateAngle, TileKey tileKey, double levelScale) {
            // scale below is the text size in millimetres times the level scale, divided by 10 and
            // by the tile's metres per unit, giving a character spacing base in tile units.
            PointF[] anchors = null;
            PointF[] quad = null;
            // 调整路名点/针大小;
            float scale = (float) (StyleManager
                    .pixelsToMillimeters(style.textSize) * levelScale / 10 / tileKey
                    .getMeterPerUnit());
            // 找到路名点标注起点的中点;
            Tuple.TwoTuple<PointF[], Double[]> curvePoints = getCurvePoints(
                    scale, rotateAngle);
            // curvePoints is null when the path runs out on either side of the midpoint before all
            // characters fit.
            if (curvePoints != null && curvePoints.first.length > 0) {
                PointF[] points = curvePoints.first;
                Double[] angles = curvePoints.second;
                // anchors shares the points array, so the in-place reversal done by
                // adjustDirection shows up in the returned anchors too.
                anchors = points;
                // For rotation in [0, 2π) the returned angle lies in [π/4, 5π/4]; buildGlyphQuads
                // uses it to choose whether characters get an extra quarter turn.
                float rotate = adjustDirection(points, angles, rotateAngle);

                // 进行纹理坐标转换;
                Paint textPaint = new Paint();
                // A new Paint sized to style.textSize supplies the font metrics.
                textPaint.reset();
                textPaint.setTextSize(style.textSize);
                // Width is the text size itself and height is descent minus ascent, both divided
                // by tileKey.getScale to turn pixels into tile units.
                float texWidth = (float) (textPaint.getTextSize() / tileKey
                        .getScale(levelScale));
                float texHeight = (float) ((textPaint.getFontMetrics().descent - textPaint
                        .getFontMetrics().ascent) / tileKey
                        .getScale(levelScale));
                quad = buildGlyphQuads(points, angles, texWidth, texHeight,
                        rotate);
            }
            // quad and anchors are both set together or both left null.
            return new Tuple.TwoTuple<PointF[], PointF[]>(quad, anchors);
        }

        /**
         * 找到路名点标注中点;
         * 
         */
        public Tuple.TwoTuple<PointF[], Double[]> getCurvePoints(float scale,
                float rotateAngle) {
            // 找到道路中点;
            PointF start = midPoint(xs, ys);
            // Samples are placed 1.1 times scale apart along the path; for example scale 2.0 gives
            // dis 2.2.
            float dis = scale * 1.1f;
            // 采集路名点集;
            Tuple.TwoTuple<PointF[], Double[]> curvePoints = samplePoints(
                    texts.size(), xs, ys, start, dis);
            return curvePoints;
        }

        /**
         * Builds four corners per character, each a textWidth by textHeight box centred on its
         * sample point and turned by that sample's angle.
         */
        private PointF[] buildGlyphQuads(PointF[] points, Double[] angles,
                float textWidth, float textHeight, double dirAngle) {
            // count comes from texts.size(), so points and angles need at least count entries;
            // samplePoints returns exactly count.
            int count = texts.size();
            PointF[] quad = new PointF[count * 4];
            // diagonal is half the box diagonal and diagonalAngle its angle above the width axis.
            // Example: width 4, height 3 gives diagonal 2.5 and diagonalAngle ≈ 0.6435.
            float diagonal = FloatMath.sqrt(textWidth * textWidth + textHeight
                    * textHeight) / 2;
            double diagonalAngle = Math.atan(textHeight / textWidth);
            for (int i = 0; i < count; i++) {
                // 径向角度归一化;
                double angle = angles[i];
                float[] cornerX = new float[4];
                float[] cornerY = new float[4];
                // atan2 results below zero are shifted by 2π into [0, 2π].
                if (angle < 0)
                    angle = angle + 2 * Math.PI;

                // Outside [3π/4, 5π/4] each box turns a further π/2, wrapped back once when it
                // passes 2π.
                if (dirAngle >= Math.PI * 3 / 4
                        && dirAngle <= Math.PI * 5 / 4) {
                    // 文字字体时正立;
                } else {
                    angle = angle + Math.PI / 2;
                    if (angle > 2 * Math.PI) {
                        angle = angle - 2 * Math.PI;
                    }
                }
                boolean ok = fillCornerQuad(points[i], diagonal,
                        diagonalAngle, angle, cornerX, cornerY);
                // A failure drops the whole array, so a label is laid out completely or not at
                // all.
                if (!ok) {
                    quad = null;
                    break;
                }

                // Corners go to slots 4i to 4i+3 in fillCornerQuad's order, the layout fillQuads
                // and getScreenRects read back.
                quad[i * 4] = new PointF(cornerX[0], cornerY[0]);
                quad[i * 4 + 1] = new PointF(cornerX[1], cornerY[1]);
                quad[i * 4 + 2] = new PointF(cornerX[2], cornerY[2]);
                quad[i * 4 + 3] = new PointF(cornerX[3], cornerY[3]);
            }
            return quad;
        }

        /**
         * Takes the label direction from the single sample's angle, or else from the chord first
         * to last sample, adds π and the map rotation, and may reverse the samples. Example: a
         * chord along +x with rotation 0 gives π and is kept; a chord along −x gives 2π and is
         * reversed.
         */
        private float adjustDirection(PointF[] points, Double[] angles,
                float rotation) {
            int count = points.length;
            float xDiff, yDiff;
            float dirAngle;
            // With one sample there is no chord, so its own angle stands in.
            if (count == 1) {
                dirAngle = angles[0].floatValue();
            } else {
                xDiff = points[count - 1].x - points[0].x;
                yDiff = points[count - 1].y - points[0].y;
                dirAngle = (float) Math.atan2(yDiff, xDiff);
            }

            // 方向角加Pi并叠加旋转角后归一化;
            float realRotate = (float) (dirAngle + Math.PI) + rotation;
            // Only one 2π is subtracted, so the result stays in [0, 2π] only while rotation is in
            // [0, 2π).
            if (realRotate > 2 * Math.PI) {
                realRotate = (float) (realRotate - 2 * Math.PI);
            }

            // Directions in [0, π/4] or [5π/4, 2π] reverse the samples and turn every angle and
            // realRotate by π, which moves realRotate into [π/4, 5π/4]. Example: 2π becomes 3π,
            // wrapped to π.
            if ((realRotate >= 0 && realRotate <= Math.PI / 4)
                    || (realRotate >= Math.PI * 5 / 4 && realRotate <= 2
                            * Math.PI)) {
                // 颠倒绘制方向;
                for (int i = 0; i < count / 2; i++) {
                    // 交换首尾对应的点;
                    float xTemp = points[i].x;
                    float yTemp = points[i].y;

                    // Coordinates are swapped rather than PointF references, so each object keeps
                    // its slot but takes the mirrored position; with an odd count the middle
                    // sample stays put.
                    points[i].x = points[count - 1 - i].x;
                    points[i].y = points[count - 1 - i].y;

                    points[count - 1 - i].x = xTemp;
                    points[count - 1 - i].y = yTemp;

                    // 径向角度重新分配;
                    double tempAngle = angles[i];
                    angles[i] = angles[count - 1 - i];
                    angles[count - 1 - i] = tempAngle;
                }
                // 径向角度同步翻转;
                for (int i = 0; i < count; i++) {
                    // Sample angles come from atan2 in (−π, π], so adding π leaves them in (0,
                    // 2π].
                    angles[i] = angles[i] + Math.PI;
                }
                // 方向同步翻转180度;
                realRotate = (float) (realRotate + Math.PI);
                // One wrap suffices because realRotate was at most 2π before adding π.
                if (realRotate > 2 * Math.PI) {
                    realRotate = (float) (realRotate - 2 * Math.PI);
                }
            }
            return realRotate;
        }

        /*
         * 计算折线的中点;
         */
        private PointF midPoint(float[] xs, float[] ys) {
            // Returns the point halfway along the path by length and stores its segment index in
            // cursor. Example: (0,0),(4,0),(4,6) has lengths 4 and 6, half is 5, segment 1 is
            // reached with 1 left, giving (4,1) and cursor 1. An empty path throws on the array
            // size; a single vertex returns (0,0) and leaves cursor unchanged.
            PointF point = new PointF();
            float[] distances = new float[xs.length - 1]; // 存放每线段的距离;
            float total = 0f; // 总距离;
            // 计算每段线段的距离;
            for (int i = 0; i < xs.length - 1; ++i) {
                float d = distance(xs[i], ys[i], xs[i + 1], ys[i + 1]);
                distances[i] = d;
                total += d;
            }
            // 查找中点
            float half = total / 2;
            // 在哪段上;
            float sofar = 0;
            for (int i = 0; i < distances.length; i++) {
                // With >=, a midpoint landing exactly on a vertex is taken on the earlier segment;
                // if all points coincide, half is 0 and the first vertex is returned.
                if (sofar + distances[i] >= half) {
                    // 就是这段了
                    float remain = half - sofar;
                    // The point moves remain along the segment's own direction from its start
                    // vertex.
                    float angle = (float) Math.atan2(ys[i + 1] - ys[i],
                            xs[i + 1] - xs[i]);
                    point.x = xs[i] + remain
                            * FloatMath.cos(angle);
                    point.y = ys[i] + remain
                            * FloatMath.sin(angle);
                    cursor = i;
                    break;
                } else {
                    sofar += distances[i];
                }
            }
            return point;
        }

        /*
         * 根据起点以及间距生成点集序列PointF[];
         */
        public Tuple.TwoTuple<PointF[], Double[]> samplePoints(int count, float[] xs, float ys[], PointF start, float sampleMeterDis) {
            // Places count points dis apart along the path, centred on start: first a backward
            // walk from start through vertex cursor, cursor−1 and so on until half the label
            // length is covered, then a forward walk from there. Returns null if either walk runs
            // out of path.
            PointF[] samples = null;
            Double[] angles = null;
            // Half the label length; for example count 3 and dis 2 give 3.
            float search = (count * sampleMeterDis) / 2; // 往回找的距离;
            float remain = 0; // 累计距离
            int pointCount = xs.length;
            PointF p1 = new PointF();
            PointF p0 = new PointF();
            p0.x = start.x;
            p0.y = start.y;
            PointF startPoint = null;
            int firstSegment = 0; // 起始点线段号码;

            // p0 is the last point reached and p1 the next vertex back. Continuing the midPoint
            // example, start (4,1) and cursor 1: vertex (4,0) adds 1, vertex (0,0) adds 4 to reach
            // 5 ≥ 3, so the start point lies 2 from (0,0) toward (4,0), at (2,0), with
            // firstSegment 0.
            for (int i = cursor; i >= 0; i--) {
                p1.x = xs[i];
                p1.y = ys[i];

                // 查找距离,先得到这一段的距离;
                float d = distance(p1.x, p1.y, p0.x, p0.y);
                remain += d;
                // 拿够距离了吗?
                if (remain >= search) {
                    // 计算出最终点
                    startPoint = offsetPoint(remain - search, p1.x,
                            p1.y, p0.x, p0.y, true);
                    firstSegment = i;
                    break;
                } else {
                    p0.x = p1.x;
                    p0.y = p1.y;
                }
            }
            // A null startPoint means the path before the midpoint is shorter than half the label.
            if (startPoint != null) {
                float walked = 0; // 距上一个采样点的距离;
                samples = new PointF[count];
                angles = new Double[count];
                samples[0] = new PointF(startPoint.x,
                        startPoint.y);
                // The first angle is the forward direction of the segment holding the start point;
                // it is replaced once a second sample exists.
                angles[0] = Math.atan2(p0.y - p1.y, p0.x - p1.x);
                // 以起点作为参考点;
                p1.x = startPoint.x;
                p1.y = startPoint.y;
                int sampleCount = 1;

                // walked carries path length since the last sample across vertices, and p1 is the
                // last sample or the last vertex passed.
                for (int i = firstSegment + 1; i < pointCount; i++) {
                    p0.x = xs[i];
                    p0.y = ys[i];
                    // 按照均分间隔来系统规划新坐标;
                    boolean loop = true;
                    while (loop) {
                        if (sampleCount < count) {
                            // 跟上一个点有多远?
                            walked += distance(p1.x, p1.y, p0.x, p0.y);
                            // Strictly greater: a sample falling exactly on a vertex is placed
                            // while processing the following segment, at that same vertex.
                            if (walked > sampleMeterDis) {
                                // 算出这个点的位置
                                PointF next = offsetPoint(
                                        walked - sampleMeterDis, p1.x,
                                        p1.y, p0.x, p0.y, false);
                                // next sits walked − dis back from the current vertex toward p1,
                                // exactly dis of path after the previous sample. In the example,
                                // reaching (4,0) gives walked 2, not above 2; at (4,6) walked is
                                // 8, so samples land at (4,0) and then (4,2).
                                samples[sampleCount] = new PointF(next.x, next.y);
                                // Angles after the first are chord directions from the previous
                                // sample, not the road's local heading.
                                angles[sampleCount] = Math.atan2(
                                        samples[sampleCount].y
                                                - samples[sampleCount - 1].y,
                                        samples[sampleCount].x
                                                - samples[sampleCount - 1].x);
                                // The first angle is replaced by the first chord, so the first two
                                // samples share a direction.
                                if (sampleCount == 1) {
                                    angles[sampleCount - 1] = angles[sampleCount];
                                }
                                sampleCount++;
                                // 这个点成了新的参考点
                                p1.x = next.x;
                                p1.y = next.y;
                                // Resetting walked while staying in the while loop lets one long
                                // segment yield several samples.
                                walked = 0;
                            } else {
                                // 没法构成一个点，继续循环点;
                                loop = false;
                                // P1点移动到当前形状点;
                                p1.x = p0.x;
                                // Not far enough yet: walked is kept and p1 moves to the vertex,
                                // so the next segment adds to the same total.
                                p1.y = p0.y;
                            }
                        } else {
                            loop = false;
                            break;
                        }
                    }
                    if (sampleCount >= count)
                        break;
                }
                // 数量不够则放弃;
                if (sampleCount >= count) {
                    // Only a full set is returned; a path that ends before count samples gives
                    // null even if some were placed.
                    return Tuple.tuple(samples, angles);
                }
            }
            return null;
        }

        /**
         * Writes into cornerX and cornerY the corners of a box centred on point with half-diagonal
         * diagonal, turned by dirAngle. Every branch gives the offsets (−w/2, h/2), (w/2, h/2),
         * (−w/2, −h/2), (w/2, −h/2) rotated by dirAngle, where w/2 = diagonal·cos(diagonalAngle)
         * and h/2 = diagonal·sin(diagonalAngle); branches differ only in the reduced angle fed to
         * cos and sin. A dirAngle outside [0, 2π] matches no branch and leaves the arrays
         * untouched.
         */
        private boolean fillCornerQuad(PointF point, float diagonal,
                double diagonalAngle, double dirAngle, float[] cornerX,
                float[] cornerY) {
            // 按方向角所在区间计算四个角点;
            if (diagonalAngle >= Math.PI / 4) {
                // diagonalAngle ≥ π/4 exactly when height ≥ width, which decides whether π/2 −
                // diagonalAngle falls below diagonalAngle and so how the sectors are ordered.
                // Example: width 3, height 4 gives diagonal 2.5 and diagonalAngle ≈ 0.9273; with
                // dirAngle 0 and point (0,0) the corners are (−1.5,2), (1.5,2), (−1.5,−2),
                // (1.5,−2).
                if ((dirAngle >= 0 && dirAngle <= (Math.PI / 2 - diagonalAngle))) {
                    float cosA = FloatMath.cos((float) (diagonalAngle + dirAngle));
                    float sinA = FloatMath.sin((float) (diagonalAngle + dirAngle));
                    float cosB = FloatMath.cos((float) (diagonalAngle - dirAngle));
                    float sinB = FloatMath.sin((float) (diagonalAngle - dirAngle));

                    cornerX[0] = diagonal * (-cosB) + point.x;
                    cornerY[0] = diagonal * (sinB) + point.y;

                    cornerX[1] = diagonal * cosA + point.x;
                    cornerY[1] = diagonal * sinA + point.y;

                    cornerX[2] = diagonal * (-cosA) + point.x;
                    cornerY[2] = diagonal * (-sinA) + point.y;

                    cornerX[3] = diagonal * cosB + point.x;
                    cornerY[3] = diagonal * (-sinB) + point.y;
                } else if ((dirAngle > (Math.PI / 2 - diagonalAngle) && dirAngle <= diagonalAngle)) {
                    // A is reduced by π/2 here, so corner 1 uses (−sinA, cosA), which still points
                    // along dirAngle + diagonalAngle.
                    float cosA = FloatMath.cos((float) (diagonalAngle + dirAngle - Math.PI / 2));
                    float sinA = FloatMath.sin((float) (diagonalAngle + dirAngle - Math.PI / 2));
                    float cosB = FloatMath.cos((float) (diagonalAngle - dirAngle));
                    float sinB = FloatMath.sin((float) (diagonalAngle - dirAngle));

                    cornerX[0] = diagonal * (-cosB) + point.x;
                    cornerY[0] = diagonal * (sinB) + point.y;

                    cornerX[1] = diagonal * (-sinA) + point.x;
                    cornerY[1] = diagonal * (cosA) + point.y;

                    cornerX[2] = diagonal * (sinA) + point.x;
                    cornerY[2] = diagonal * (-cosA) + point.y;

                    cornerX[3] = diagonal * cosB + point.x;
                    cornerY[3] = diagonal * (-sinB) + point.y;
                } else if ((dirAngle > diagonalAngle && dirAngle <= (Math.PI - diagonalAngle))) {
                    // A is measured back from π, so (−cosA, sinA) again points along dirAngle +
                    // diagonalAngle.
                    float cosA = FloatMath.cos((float) (Math.PI - diagonalAngle - dirAngle));
                    float sinA = FloatMath.sin((float) (Math.PI - diagonalAngle - dirAngle));
                    float cosB = FloatMath.cos((float) (dirAngle - diagonalAngle));
                    float sinB = FloatMath.sin((float) (dirAngle - diagonalAngle));

                    cornerX[0] = diagonal * (-cosB) + point.x;
                    cornerY[0] = diagonal * (-sinB) + point.y;

                    cornerX[1] = diagonal * (-cosA) + point.x;
                    cornerY[1] = diagonal * (sinA) + point.y;

                    cornerX[2] = diagonal * (cosA) + point.x;
                    cornerY[2] = diagonal * (-sinA) + point.y;

                    cornerX[3] = diagonal * cosB + point.x;
                    cornerY[3] = diagonal * sinB + point.y;

                } else if ((dirAngle > (Math.PI - diagonalAngle) && dirAngle <= (Math.PI / 2 + diagonalAngle))) {
                    // This sector is non-empty only because diagonalAngle ≥ π/4 puts π −
                    // diagonalAngle at or below π/2 + diagonalAngle.
                    float cosA = FloatMath.cos((float) (diagonalAngle + dirAngle - Math.PI));
                    float sinA = FloatMath.sin((float) (diagonalAngle + dirAngle - Math.PI));
                    float cosB = FloatMath.cos((float) (dirAngle - diagonalAngle));
                    float sinB = FloatMath.sin((float) (dirAngle - diagonalAngle));

                    cornerX[0] = diagonal * (-cosB) + point.x;
                    cornerY[0] = diagonal * (-sinB) + point.y;

                    cornerX[1] = diagonal * (-cosA) + point.x;
                    cornerY[1] = diagonal * (-sinA) + point.y;

                    cornerX[2] = diagonal * (cosA) + point.x;
                    cornerY[2] = diagonal * (sinA) + point.y;

                    cornerX[3] = diagonal * cosB + point.x;
                    cornerY[3] = diagonal * sinB + point.y;
                } else if ((dirAngle > (Math.PI / 2 + diagonalAngle) && dirAngle <= (3 * Math.PI / 2 - diagonalAngle))) {
                    // B is measured from π/2, so corner 0 uses (sinB, −cosB), the direction
                    // dirAngle − diagonalAngle + π.
                    float cosA = FloatMath.cos((float) (diagonalAngle + dirAngle - Math.PI));
                    float sinA = FloatMath.sin((float) (diagonalAngle + dirAngle - Math.PI));
                    float cosB = FloatMath.cos((float) (dirAngle - diagonalAngle - Math.PI / 2));
                    float sinB = FloatMath.sin((float) (dirAngle - diagonalAngle - Math.PI / 2));

                    cornerX[0] = diagonal * (sinB) + point.x;
                    cornerY[0] = diagonal * (-cosB) + point.y;

                    cornerX[1] = diagonal * (-cosA) + point.x;
                    cornerY[1] = diagonal * (-sinA) + point.y;

                    cornerX[2] = diagonal * (cosA) + point.x;
                    cornerY[2] = diagonal * (sinA) + point.y;

                    cornerX[3] = diagonal * (-sinB) + point.x;
                    cornerY[3] = diagonal * (cosB) + point.y;
                } else if ((dirAngle > (3 * Math.PI / 2 - diagonalAngle) && dirAngle <= (Math.PI + diagonalAngle))) {
                    // A is reduced by 3π/2, so corner 1's (sinA, −cosA) equals the direction
                    // dirAngle + diagonalAngle.
                    float cosA = FloatMath.cos((float) (diagonalAngle + dirAngle - 3 * Math.PI / 2));
                    float sinA = FloatMath.sin((float) (diagonalAngle + dirAngle - 3 * Math.PI / 2));
                    float cosB = FloatMath.cos((float) (Math.PI - (dirAngle - diagonalAngle)));
                    float sinB = FloatMath.sin((float) (Math.PI - (dirAngle - diagonalAngle)));

                    cornerX[0] = diagonal * (cosB) + point.x;
                    cornerY[0] = diagonal * (-sinB) + point.y;

                    cornerX[1] = diagonal * (sinA) + point.x;
                    cornerY[1] = diagonal * (-cosA) + point.y;

                    cornerX[2] = diagonal * (-sinA) + point.x;
                    cornerY[2] = diagonal * (cosA) + point.y;

                    cornerX[3] = diagonal * (-cosB) + point.x;
                    cornerY[3] = diagonal * (sinB) + point.y;
                } else if ((dirAngle > (Math.PI + diagonalAngle) && dirAngle <= (2 * Math.PI - diagonalAngle))) {
                    // Both angles are measured back from 2π or from π, which flips the signs used
                    // on sinA and sinB.
                    float cosA = FloatMath.cos((float) (2 * Math.PI - (diagonalAngle + dirAngle)));
                    float sinA = FloatMath.sin((float) (2 * Math.PI - (diagonalAngle + dirAngle)));
                    float cosB = FloatMath.cos((float) (dirAngle - diagonalAngle - Math.PI));
                    float sinB = FloatMath.sin((float) (dirAngle - diagonalAngle - Math.PI));

                    cornerX[0] = diagonal * (cosB) + point.x;
                    cornerY[0] = diagonal * (sinB) + point.y;

                    cornerX[1] = diagonal * cosA + point.x;
                    cornerY[1] = diagonal * (-sinA) + point.y;

                    cornerX[2] = diagonal * (-cosA) + point.x;
                    cornerY[2] = diagonal * (sinA) + point.y;

                    cornerX[3] = diagonal * (-cosB) + point.x;
                    cornerY[3] = diagonal * (-sinB) + point.y;
                } else if ((dirAngle > (2 * Math.PI - diagonalAngle) && dirAngle <= (3 * Math.PI / 2 + diagonalAngle))) {
                    // A is reduced by 2π, so corners 1 and 2 use cosA and sinA directly.
                    float cosA = FloatMath.cos((float) (diagonalAngle + dirAngle - 2
                            * Math.PI));
                    float sinA = FloatMath.sin((float) (diagonalAngle + dirAngle - 2
                            * Math.PI));
                    float cosB = FloatMath.cos((float) (3 * Math.PI / 2 - (dirAngle - diagonalAngle)));
                    float sinB = FloatMath.sin((float) (3 * Math.PI / 2 - (dirAngle - diagonalAngle)));

                    cornerX[0] = diagonal * (sinB) + point.x;
                    cornerY[0] = diagonal * (cosB) + point.y;

                    cornerX[1] = diagonal * cosA + point.x;
                    cornerY[1] = diagonal * (sinA) + point.y;

                    cornerX[2] = diagonal * (-cosA) + point.x;
                    cornerY[2] = diagonal * (-sinA) + point.y;

                    cornerX[3] = diagonal * (-sinB) + point.x;
                    cornerY[3] = diagonal * (-cosB) + point.y;

                } else if ((dirAngle > (2 * Math.PI - diagonalAngle) && dirAngle <= (2 * Math.PI))) {
                    // Reached for dirAngle above 3π/2 + diagonalAngle up to 2π.
                    float cosA = FloatMath.cos((float) (diagonalAngle + dirAngle - 2
                            * Math.PI));
                    float sinA = FloatMath.sin((float) (diagonalAngle + dirAngle - 2
                            * Math.PI));
                    float cosB = FloatMath.cos((float) (dirAngle - diagonalAngle - 3
                            * Math.PI / 2));
                    float sinB = FloatMath.sin((float) (dirAngle - diagonalAngle - 3
                            * Math.PI / 2));

                    cornerX[0] = diagonal * (-sinB) + point.x;
                    cornerY[0] = diagonal * (cosB) + point.y;

                    cornerX[1] = diagonal * cosA + point.x;
                    cornerY[1] = diagonal * (sinA) + point.y;

                    cornerX[2] = diagonal * (-cosA) + point.x;
                    cornerY[2] = diagonal * (-sinA) + point.y;

                    cornerX[3] = diagonal * (sinB) + point.x;
                    cornerY[3] = diagonal * (-cosB) + point.y;
                }
            } else {
                // Here width exceeds height. Example: width 4, height 3 gives diagonalAngle ≈
                // 0.6435; with dirAngle 0 and point (0,0) the corners are (−2,1.5), (2,1.5),
                // (−2,−1.5), (2,−1.5).
                if ((dirAngle >= 0 && dirAngle <= diagonalAngle)) {
                    float cosA = FloatMath.cos((float) (diagonalAngle + dirAngle));
                    float sinA = FloatMath.sin((float) (diagonalAngle + dirAngle));
                    float cosB = FloatMath.cos((float) (diagonalAngle - dirAngle));
                    float sinB = FloatMath.sin((float) (diagonalAngle - dirAngle));

                    cornerX[0] = diagonal * (-cosB) + point.x;
                    cornerY[0] = diagonal * (sinB) + point.y;

                    cornerX[1] = diagonal * cosA + point.x;
                    cornerY[1] = diagonal * sinA + point.y;

                    cornerX[2] = diagonal * (-cosA) + point.x;
                    cornerY[2] = diagonal * (-sinA) + point.y;

                    cornerX[3] = diagonal * cosB + point.x;
                    cornerY[3] = diagonal * (-sinB) + point.y;
                } else if ((dirAngle > diagonalAngle && dirAngle <= (Math.PI / 2 - diagonalAngle))) {
                    // B is dirAngle − diagonalAngle directly, so corner 3 is (cosB, sinB) and
                    // corner 0 its opposite.
                    float cosA = FloatMath.cos((float) (diagonalAngle + dirAngle));
                    float sinA = FloatMath.sin((float) (diagonalAngle + dirAngle));
                    float cosB = FloatMath.cos((float) (dirAngle - diagonalAngle));
                    float sinB = FloatMath.sin((float) (dirAngle - diagonalAngle));

                    cornerX[0] = diagonal * (-cosB) + point.x;
                    cornerY[0] = diagonal * (-sinB) + point.y;

                    cornerX[1] = diagonal * cosA + point.x;
                    cornerY[1] = diagonal * sinA + point.y;

                    cornerX[2] = diagonal * (-cosA) + point.x;
                    cornerY[2] = diagonal * (-sinA) + point.y;

                    cornerX[3] = diagonal * cosB + point.x;
                    cornerY[3] = diagonal * sinB + point.y;
                } else if ((dirAngle > (Math.PI / 2 - diagonalAngle) && dirAngle <= (Math.PI / 2 + diagonalAngle))) {
                    // B is measured back from π/2, so corner 3 uses (sinB, cosB), the direction
                    // dirAngle − diagonalAngle.
                    float cosA = FloatMath.cos((float) (Math.PI - (diagonalAngle + dirAngle)));
                    float sinA = FloatMath.sin((float) (Math.PI - (diagonalAngle + dirAngle)));
                    float cosB = FloatMath.cos((float) (Math.PI / 2 - (dirAngle - diagonalAngle)));
                    float sinB = FloatMath.sin((float) (Math.PI / 2 - (dirAngle - diagonalAngle)));

                    cornerX[0] = diagonal * (-sinB) + point.x;
                    cornerY[0] = diagonal * (-cosB) + point.y;

                    cornerX[1] = diagonal * (-cosA) + point.x;
                    cornerY[1] = diagonal * (sinA) + point.y;

                    cornerX[2] = diagonal * (cosA) + point.x;
                    cornerY[2] = diagonal * (-sinA) + point.y;

                    cornerX[3] = diagonal * sinB + point.x;
                    cornerY[3] = diagonal * cosB + point.y;
                } else if ((dirAngle > (Math.PI / 2 + diagonalAngle) && dirAngle <= (Math.PI - diagonalAngle))) {
                    // A is measured back from π, so corner 1 uses (−cosA, sinA).
                    float cosA = FloatMath.cos((float) (Math.PI - (diagonalAngle + dirAngle)));
                    float sinA = FloatMath.sin((float) (Math.PI - (diagonalAngle + dirAngle)));
                    float cosB = FloatMath.cos((float) (dirAngle - diagonalAngle - Math.PI / 2));
                    float sinB = FloatMath.sin((float) (dirAngle - diagonalAngle - Math.PI / 2));

                    cornerX[0] = diagonal * (sinB) + point.x;
                    cornerY[0] = diagonal * (-cosB) + point.y;

                    cornerX[1] = diagonal * (-cosA) + point.x;
                    cornerY[1] = diagonal * (sinA) + point.y;

                    cornerX[2] = diagonal * (cosA) + point.x;
                    cornerY[2] = diagonal * (-sinA) + point.y;

                    cornerX[3] = diagonal * (-sinB) + point.x;
                    cornerY[3] = diagonal * cosB + point.y;

                } else if ((dirAngle > (Math.PI - diagonalAngle) && dirAngle <= (Math.PI + diagonalAngle))) {
                    // A is measured back from 3π/2, so corner 1 uses (−sinA, −cosA), the direction
                    // dirAngle + diagonalAngle.
                    float cosA = FloatMath.cos((float) (3 * Math.PI / 2 - (diagonalAngle + dirAngle)));
                    float sinA = FloatMath.sin((float) (3 * Math.PI / 2 - (diagonalAngle + dirAngle)));
                    float cosB = FloatMath.cos((float) (Math.PI - (dirAngle - diagonalAngle)));
                    float sinB = FloatMath.sin((float) (Math.PI - (dirAngle - diagonalAngle)));

                    cornerX[0] = diagonal * cosB + point.x;
                    cornerY[0] = diagonal * (-sinB) + point.y;

                    cornerX[1] = diagonal * (-sinA) + point.x;
                    cornerY[1] = diagonal * (-cosA) + point.y;

                    cornerX[2] = diagonal * sinA + point.x;
                    cornerY[2] = diagonal * (cosA) + point.y;

                    cornerX[3] = diagonal * -cosB + point.x;
                    cornerY[3] = diagonal * (sinB) + point.y;

                } else if ((dirAngle > (Math.PI + diagonalAngle) && dirAngle <= (3 * Math.PI / 2 - diagonalAngle))) {
                    // B is reduced by π, so corner 3 uses (−cosB, −sinB).
                    float cosA = FloatMath.cos((float) (3 * Math.PI / 2 - (diagonalAngle + dirAngle)));
                    float sinA = FloatMath.sin((float) (3 * Math.PI / 2 - (diagonalAngle + dirAngle)));
                    float cosB = FloatMath.cos((float) (dirAngle - diagonalAngle - Math.PI));
                    float sinB = FloatMath.sin((float) (dirAngle - diagonalAngle - Math.PI));

                    cornerX[0] = diagonal * (cosB) + point.x;
                    cornerY[0] = diagonal * (sinB) + point.y;

                    cornerX[1] = diagonal * (-sinA) + point.x;
                    cornerY[1] = diagonal * (-cosA) + point.y;

                    cornerX[2] = diagonal * (sinA) + point.x;
                    cornerY[2] = diagonal * (cosA) + point.y;

                    cornerX[3] = diagonal * (-cosB) + point.x;
                    cornerY[3] = diagonal * (-sinB) + point.y;

                } else if ((dirAngle > (3 * Math.PI / 2 - diagonalAngle) && dirAngle <= (3 * Math.PI / 2 + diagonalAngle))) {

                    // A is measured back from 2π, so corner 1 uses (cosA, −sinA).
                    float cosA = FloatMath.cos((float) (2 * Math.PI - (diagonalAngle + dirAngle)));
                    float sinA = FloatMath.sin((float) (2 * Math.PI - (diagonalAngle + dirAngle)));
                    float cosB = FloatMath.cos((float) (3 * Math.PI / 2 - (dirAngle - diagonalAngle)));
                    float sinB = FloatMath.sin((float) (3 * Math.PI / 2 - (dirAngle - diagonalAngle)));

                    cornerX[0] = diagonal * (sinB) + point.x;
                    cornerY[0] = diagonal * (cosB) + point.y;

                    cornerX[1] = diagonal * (cosA) + point.x;
                    cornerY[1] = diagonal * (-sinA) + point.y;

                    cornerX[2] = diagonal * (-cosA) + point.x;
                    cornerY[2] = diagonal * (sinA) + point.y;

                    cornerX[3] = diagonal * (-sinB) + point.x;
                    cornerY[3] = diagonal * (-cosB) + point.y;
                } else if ((dirAngle > (3 * Math.PI / 2 + diagonalAngle) && dirAngle <= (2 * Math.PI - diagonalAngle))) {
                    // B is reduced by 3π/2, so corner 3 uses (sinB, −cosB), the direction dirAngle
                    // − diagonalAngle.
                    float cosA = FloatMath.cos((float) (2 * Math.PI - (diagonalAngle + dirAngle)));
                    float sinA = FloatMath.sin((float) (2 * Math.PI - (diagonalAngle + dirAngle)));
                    float cosB = FloatMath.cos((float) (dirAngle - diagonalAngle - Math.PI * 3 / 2));
                    float sinB = FloatMath.sin((float) (dirAngle - diagonalAngle - Math.PI * 3 / 2));

                    cornerX[0] = diagonal * (-sinB) + point.x;
                    cornerY[0] = diagonal * (cosB) + point.y;

                    cornerX[1] = diagonal * (cosA) + point.x;
                    cornerY[1] = diagonal * (-sinA) + point.y;

                    cornerX[2] = diagonal * -cosA + point.x;
                    cornerY[2] = diagonal * (sinA) + point.y;

                    cornerX[3] = diagonal * (sinB) + point.x;
                    cornerY[3] = diagonal * (-cosB) + point.y;

                } else if ((dirAngle > (2 * Math.PI - diagonalAngle) && dirAngle <= (2 * Math.PI))) {

                    // B is measured back from 2π, so corner 3 uses (cosB, −sinB).
                    float cosA = FloatMath.cos((float) (diagonalAngle + dirAngle - 2
                            * Math.PI));
                    float sinA = FloatMath.sin((float) (diagonalAngle + dirAngle - 2
                            * Math.PI));
                    float cosB = FloatMath.cos((float) ((2 * Math.PI - (dirAngle - diagonalAngle))));
                    float sinB = FloatMath.sin((float) ((2 * Math.PI - (dirAngle - diagonalAngle))));

                    cornerX[0] = diagonal * (-cosB) + point.x;
                    cornerY[0] = diagonal * (sinB) + point.y;

                    cornerX[1] = diagonal * cosA + point.x;
                    cornerY[1] = diagonal * (sinA) + point.y;

                    cornerX[2] = diagonal * (-cosA) + point.x;
                    cornerY[2] = diagonal * (-sinA) + point.y;

                    cornerX[3] = diagonal * cosB + point.x;
                    cornerY[3] = diagonal * (-sinB) + point.y;
                }
            }
            return true;
        }

        /**
         * Straight-line length in the path's scaled tile units.
         */
        private float distance(float x0, float y0, float x1, float y1) {
            float deltaX = x1 - x0;
            float deltaY = y1 - y0;
            return FloatMath.sqrt(deltaX * deltaX + deltaY
                    * deltaY);
        }

        /**
         * Gives every text part the path midpoint as its anchor; midPoint also sets cursor as a
         * side effect.
         */
        public void updateAnchors() {
            // 找到路名标注的中点;
            PointF point = midPoint(xs, ys);

            for (ElementPart part : texts) {
                part.pointX = point.x;
                part.pointY = point.y;
            }
        }

        /**
         * With asc true, starts at (x0,y0) and moves offset toward (x1,y1); otherwise starts at
         * (x1,y1) and moves offset back toward (x0,y0). Example: offset 1 between (0,0) and (4,0)
         * gives (1,0) ascending and (3,0) descending.
         */
        private PointF offsetPoint(float offset, float x0,
                float y0, float x1, float y1, boolean asc) {
            PointF point = new PointF();
            if (asc) {
                double beta = Math.atan2(y1 - y0, x1 - x0);
                point.x = (float) (x0 + offset * Math.cos(beta));
                point.y = (float) (y0 + offset * Math.sin(beta));
            } else {
                double beta = Math.atan2(y0 - y1, x0 - x1);
                point.x = (float) (x1 + offset * Math.cos(beta));
                point.y = (float) (y1 + offset * Math.sin(beta));
            }

            return point;
        }

    }
}
