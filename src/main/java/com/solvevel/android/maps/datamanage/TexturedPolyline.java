/*
 * Draws a tile's polylines with a repeating dash-pattern texture, or as a plain colored triangle
 * strip when the style gives no usable pattern. Each drawWithTexture call first clears the shared
 * texture cache if day mode flipped or the zoom level changed. It then finds or paints the texture
 * for the pattern and color, recomputes texture coordinates when needed, and uploads the GL
 * texture before drawing. The overridden buildOutline also records per-point segment lengths,
 * which uploadTexCoords turns into running coordinates along the line. The cache and the last map
 * scale are static and shared by every instance.
 */
package com.solvevel.android.maps.datamanage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.FloatMath;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.datamanage.data.DataElement;
import com.solvevel.android.maps.render.DashPattern;
import com.solvevel.android.maps.render.FillStyle;
import com.solvevel.android.maps.render.StyleManager;
import com.solvevel.android.util.BitmapHelper;
import com.solvevel.android.util.BufferUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.List;

public class TexturedPolyline extends LineStripRender {
    /**
     * Shared by all instances; it is updated only while checking a multi-segment pattern.
     */
    private static double lastMapScale = 0.0d;
    /**
     * Keyed by cacheKey, so every polyline with the same pattern and color reuses one texture's
     * pixel data.
     */
    private static HashMap<String, TextureInfo> textureCache = new HashMap<>();
    /**
     * GL texture name; 0 means none has been generated yet.
     */
    private int textureId = 0;
    /**
     * Display level at which textureId was generated; drawWithTexture compares it with
     * DataManager.displayLevel.
     */
    private int textureZoom = 0;
    /**
     * Day mode captured at construction; a change in it clears the shared cache.
     */
    private boolean styleVersion = StyleManager.isDayMode();
    private boolean uploaded = false;
    private boolean hasTexture = false;
    /**
     * True after uploadTexCoords has run; prepareTexture resets it to false when the texture
     * changes, which forces the coordinates to be recomputed.
     */
    private boolean coordsDirty = false;
    /**
     * One length per strip vertex pair, filled by computeSegmentLengths.
     */
    private float[] segmentLengths = null;
    private FloatBuffer texCoords = null;
    private TextureInfo currentTexture = null;

    public TexturedPolyline(TileKey tileKey) {
        super(tileKey);
    }

    /**
     * Draws nothing; this class renders only through drawWithTexture.
     */
    @Override
    public void draw(DrawParams dp, float width) {
    }

    public void drawWithTexture(DrawParams dp, FillStyle style, boolean fillColor) {
        // Cache invalidation must run before prepareTexture, so a stale cached texture is not
        // picked up for this frame.
        invalidateCacheIfChanged(dp, style, fillColor);
        prepareTexture(dp, style, fillColor);
        if (this.hasTexture) {
            if (this.currentTexture != null) {
                if (!this.coordsDirty) {
                    uploadTexCoords(dp);
                }
                // A new texture name is made when none exists or the display level changed;
                // clearing uploaded makes the pixel data be sent again below.
                if (this.textureId == 0 || this.textureZoom != DataManager.displayLevel) {
                    int[] texNames = new int[1];
                    GLES20.glGenTextures(1, texNames, 0);
                    this.textureId = texNames[0];
                    this.textureZoom = DataManager.displayLevel;
                    this.uploaded = false;
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
                // Texture parameters and image are sent once per texture name. REPEAT wrapping
                // lets u coordinates beyond 1 tile the dash pattern along the line.
                if (!this.uploaded) {
                    this.uploaded = true;
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
                    // The buffer is rewound so glTexImage2D reads the pixels from the start.
                    this.currentTexture.buffer.position(0);
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, this.currentTexture.width, this.currentTexture.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, this.currentTexture.buffer);
                }
                // fillColor selects offsetY as the line width, otherwise offsetX. Example: offsetX
                // 6 gives 3, times meterPerPixel 2 and densityScale 1 is a zoom uniform of 6.
                double width = (fillColor ? style.getOffsetY() : style.getOffsetX()) / 2.0d;
                double offset = width * dp.meterPerPixel * DataManager.densityScale;
                GLES20.glUniform1f(dp.pointProgramWithTexture.zoomLocation, (float) offset);
                GLES20.glVertexAttribPointer(dp.pointProgramWithTexture.positionLocation, 3, GLES20.GL_FLOAT, false, 12, this.fillBuffer);
                GLES20.glVertexAttribPointer(dp.pointProgramWithTexture.offsetLocation, 3, GLES20.GL_FLOAT, false, 12, this.outlineBuffer);
                GLES20.glVertexAttribPointer(dp.pointProgramWithTexture.textureLocation, 2, GLES20.GL_FLOAT, false, 8, this.texCoords);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, this.vertexCount);
                return;
            }
            return;
        }
        // Fallback when no texture applies: a plain strip in the style's color, if geometry
        // exists.
        if (this.fillBuffer != null) {
            style.applyColor(dp.polylineProgramNoTexture.colorLocation, fillColor);
            double width2 = (fillColor ? style.getOffsetY() : style.getOffsetX()) / 2.0d;
            double offset2 = width2 * dp.meterPerPixel * DataManager.densityScale;
            GLES20.glUniform1f(dp.polylineProgramNoTexture.zoomLocation, (float) offset2);
            GLES20.glVertexAttribPointer(dp.polylineProgramNoTexture.positionLocation, 3, GLES20.GL_FLOAT, false, 12, this.fillBuffer);
            GLES20.glVertexAttribPointer(dp.polylineProgramNoTexture.offsetLocation, 3, GLES20.GL_FLOAT, false, 12, this.outlineBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, this.vertexCount);
        }
    }

    /**
     * Returns the smallest power of two that is at least n, with a minimum of 1. Example: 100
     * gives 128, 64 gives 64, 3 gives 4, and 0.5 gives 1.
     */
    private int nextPowerOfTwo(float n) {
        int next;
        int power = 1;
        do {
            next = power * 2;
            if (n > power) {
                power = next;
            } else {
                return power;
            }
        } while (n > next);
        return next;
    }

    /**
     * Clears the whole shared cache when day mode flipped. It also clears it when a multi-segment
     * pattern sees a new map scale while dp.isZoomLevelChanged is set. lastMapScale advances even
     * when the zoom-level flag is false.
     */
    private void invalidateCacheIfChanged(DrawParams dp, FillStyle style, boolean fillColor) {
        boolean ret = false;
        boolean dayMode = StyleManager.isDayMode();
        if (this.styleVersion != dayMode) {
            this.styleVersion = dayMode;
            ret = true;
        }
        int patternId = fillColor ? style.getLineJoin() : style.getPattern();
        DashPattern pattern = StyleManager.findLineStyle(patternId);
        if (pattern != null && pattern.segments.length > 1 && lastMapScale != dp.mapScale) {
            lastMapScale = dp.mapScale;
            if (dp.isZoomLevelChanged) {
                ret = true;
            }
        }
        if (ret) {
            textureCache.clear();
        }
    }

    /**
     * Example: pattern 3 with color 255 gives "3_255".
     */
    private String cacheKey(int patternId, int color) {
        return String.valueOf(patternId) + "_" + color;
    }

    /**
     * Resolves currentTexture for the style, painting and caching a new texture on a cache miss. A
     * pattern id of -1, an unknown pattern, a single-segment pattern or a non-positive width
     * leaves hasTexture false, and drawWithTexture then draws a plain strip.
     */
    private void prepareTexture(DrawParams dp, FillStyle style, boolean fillColor) {
        TextureInfo texInfo = null;
        int patternId = fillColor ? style.getLineJoin() : style.getPattern();
        if (patternId != -1) {
            int color = fillColor ? style.fillColor.toColorInt() : style.color.toColorInt();
            texInfo = textureCache.get(cacheKey(patternId, color));
            if (texInfo == null) {
                DashPattern pattern = StyleManager.findLineStyle(patternId);
                if (pattern != null && pattern.segments.length > 1) {
                    float pathLength = pattern.totalLength;
                    float pathWidth = fillColor ? style.getOffsetY() : style.getOffsetX();
                    if (pathWidth > 0.0f) {
                        // Example: a pattern of total length 100 and width 6 gives a 128 by 8
                        // texture with a scale of 1.28 pixels per pattern unit.
                        int texWidth = nextPowerOfTwo(pathLength);
                        int texHeight = nextPowerOfTwo(pathWidth);
                        float scale = texWidth / pathLength;
                        Rect segRect = new Rect(0, 0, 0, texHeight);
                        Bitmap bm = BitmapHelper.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bm);
                        // A transparent background makes the invisible segments draw as gaps.
                        canvas.drawColor(0);
                        Paint paint = new Paint();
                        paint.setColor(color);
                        int xOffset = 0;
                        // the last segment takes the remaining width so the pattern fills the texture
                        for (int i = 0; i < pattern.segments.length; i++) {
                            DashPattern.Segment seg = pattern.segments[i];
                            // The last segment takes the remaining width to absorb rounding.
                            // Example: with segments 60 and 40 at scale 1.28, the first gets
                            // (int)76.8 = 76 pixels and the last gets 128 − 76 = 52.
                            int length = i == pattern.segments.length + (-1) ? texWidth - xOffset : (int) (seg.length * scale);
                            segRect.left = xOffset;
                            segRect.right = xOffset + length;
                            if (seg.visible) {
                                canvas.drawRect(segRect, paint);
                            }
                            xOffset += length;
                        }
                        TextureInfo texInfo2 = new TextureInfo();
                        texInfo2.scale = scale;
                        texInfo2.width = texWidth;
                        texInfo2.height = texHeight;
                        texInfo2.buffer = BitmapHelper.convertToBuffer(bm).second;
                        // The bitmap is recycled once its pixels are in the buffer; only the
                        // buffer is kept in the cache.
                        bm.recycle();
                        textureCache.put(cacheKey(patternId, color), texInfo2);
                        this.coordsDirty = false;
                        texInfo = texInfo2;
                    }
                }
            }
            if (texInfo != null) {
                // TextureInfo does not override equals, so this compares identity. A different
                // cached object forces new coordinates, and getBottomLat frees the GL texture made
                // at the current display level.
                if (!texInfo.equals(this.currentTexture)) {
                    this.coordsDirty = false;
                    getBottomLat();
                }
                this.currentTexture = texInfo;
            }
        }
        this.hasTexture = texInfo != null;
    }

    /**
     * Same pipeline as PolylineLayer2.setData, plus a texture coordinate buffer sized at two
     * floats per vertex.
     */
    public void setData(short typeCode, List<DataElement> elements, List<FillStyle> pathNodes) {
        this.subOrder = typeCode;
        this.pathNodes = pathNodes;
        loadPoints(elements);
        buildFill();
        computeNormals();
        buildOutline();
        // The intermediate arrays are released only after buildOutline, because it and
        // computeSegmentLengths read partSizes, xs, ys and the normals.
        this.partSizes = null;
        this.xs = null;
        this.ys = null;
        this.normalX = null;
        this.normalY = null;
        this.texCoords = BufferUtils.ensureFloatBuffer(this.vertexCount * 2, this.texCoords);
    }

    @Override
    public void getBottomLat() {
        // The texture is deleted only if one exists and was generated at the current display
        // level. Resetting textureId to 0 makes the next drawWithTexture generate a fresh one.
        if (this.textureId > 0 && this.textureZoom == DataManager.displayLevel) {
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
            this.textureId = 0;
        }
    }

    @Override
    protected void buildOutline() {
        float[] res = new float[this.vertexCount * 3];
        int index = 0;
        int vertex = 0;
        double meterPerUnit = this.tileKey.getMeterPerUnit();
        for (int i = 0; i < this.partSizes.length; i++) {
            int j = 0;
            while (j < this.partSizes[i]) {
                // degenerate vertex joining this part to the previous one
                if (i != 0 && j == 0) {
                    int index2 = index + 1;
                    res[index] = (float) ((-this.normalX[vertex]) / meterPerUnit);
                    index = index2 + 1;
                    res[index2] = (float) ((-this.normalY[vertex]) / meterPerUnit);
                    index++;
                }
                int index3 = index + 1;
                res[index] = (float) ((-this.normalX[vertex]) / meterPerUnit);
                res[index3] = (float) ((-this.normalY[vertex]) / meterPerUnit);
                int index4 = index3 + 1 + 1;
                res[index4] = (float) (this.normalX[vertex] / meterPerUnit);
                index = index4 + 1;
                res[index] = (float) (this.normalY[vertex] / meterPerUnit);
                // Skips the third float of the second vertex.
                index += 2;
                // degenerate vertex ending this part before the next one
                if (i != this.partSizes.length - 1 && j == this.partSizes[i] - 1) {
                    int index5 = index + 1;
                    res[index] = (float) (this.normalX[vertex] / meterPerUnit);
                    index = index5 + 1;
                    res[index5] = (float) (this.normalY[vertex] / meterPerUnit);
                    index++;
                }
                j++;
                vertex++;
            }
        }
        this.outlineBuffer = BufferUtils.toFloatBuffer(res, this.outlineBuffer);
        computeSegmentLengths();
    }

    /**
     * Writes, for each point's vertex pair, its distance from the previous point in the same part.
     * The first point of each part gets no entry, and a later part also skips the slot of its join
     * pair, so on a fresh array those entries stay 0. uploadTexCoords restarts its running length
     * at those zeros.
     */
    private void computeSegmentLengths() {
        float[] lens;
        if (this.segmentLengths == null) {
            this.segmentLengths = new float[this.vertexCount / 2];
            lens = this.segmentLengths;
        } else {
            lens = this.segmentLengths;
        }
        float[] linePoints = this.xs;
        float[] linePoints2 = this.ys;
        int index = 0;
        int vertex = 0;
        for (int i = 0; i < this.partSizes.length; i++) {
            int j = 0;
            while (j < this.partSizes[i]) {
                if (j == 0) {
                    index++;
                    if (i != 0) {
                        index++;
                    }
                    vertex++;
                } else {
                    lens[index] = distance(linePoints[vertex - 1], linePoints2[vertex - 1], linePoints[vertex], linePoints2[vertex]);
                    index++;
                    vertex++;
                }
                j++;
            }
        }
    }

    /**
     * u is the running line length divided by the pattern length in world units. Here
     * currentTexture.width / scale recovers the pattern length. Example: length 100 at
     * unitPerPixel 0.5 gives 50 units, so a 25-unit segment advances u by 0.5. v is 0 and 1 on the
     * two sides.
     */
    private void uploadTexCoords(DrawParams dp) {
        float scale = this.currentTexture.width / this.currentTexture.scale;
        float worldLength = (float) (dp.unitPerPixel * scale);
        int linePointCount = this.vertexCount / 2;
        float[] texCoordArray = new float[this.vertexCount * 2];
        float totalSegLen = 0.0f;
        for (int i = 0; i < linePointCount; i++) {
            float segLen = this.segmentLengths[i];
            // A zero length marks the start of a part or a join, so the pattern restarts at u = 0
            // there.
            if (segLen == 0.0f) {
                totalSegLen = 0.0f;
            }
            float totalSegLen2 = totalSegLen + (segLen / worldLength);
            texCoordArray[i * 4] = totalSegLen2;
            texCoordArray[(i * 4) + 1] = 0.0f;
            texCoordArray[(i * 4) + 2] = totalSegLen2;
            texCoordArray[(i * 4) + 3] = 1.0f;
            totalSegLen = totalSegLen2;
        }
        this.texCoords = BufferUtils.toFloatBuffer(texCoordArray, this.texCoords);
        this.coordsDirty = true;
    }

    /**
     * Euclidean distance between two points.
     */
    private float distance(float x1, float y1, float x2, float y2) {
        float hDis = x2 - x1;
        float vDis = y2 - y1;
        return FloatMath.sqrt((hDis * hDis) + (vDis * vDis));
    }

    /**
     * Pixel data and size of one painted dash texture; scale is texture pixels per pattern length
     * unit.
     */
    private static class TextureInfo {
        Buffer buffer;
        int height;
        float scale;
        int width;

        private TextureInfo() {
        }
    }
}
