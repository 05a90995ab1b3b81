/*
 * Draws a measuring polyline on the map. Callers add and remove points through pushPoint,
 * cancelPoint and clearPoints, which store them in mPoints under a lock and set mIsDataChanged.
 * isValidated lets populate run only when that flag is set or the data level has changed, and
 * clearValidate resets the flag. populate turns the points into a start icon, an end icon, icons
 * for the points between them and one colored segment per consecutive pair. draw then renders the
 * segments with the untextured polyline program and the icon layers with the textured point
 * program, all projected relative to the first visible screen block.
 */
package com.solvevel.android.maps;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.solvevel.android.maps.datamanage.ColorSegment;
import com.solvevel.android.maps.datamanage.PointSpriteLayer;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.maps.program.GlConstants;
import com.solvevel.android.util.GeoPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>量算图层</p>
 */
public class MeasureOverlay extends Overlay {

    /**
     * Reference block, taken from the first screen block on each populate pass; every icon layer
     * and segment is projected relative to it.
     */
    private TileKey mBlockID;
    private PointSpriteLayer mStartPointData;
    private PointSpriteLayer mMiddlePointData;
    private PointSpriteLayer mEndPointData;
    /**
     * Single-element lists reused on each pass to feed the start and end icon layers.
     */
    private List<PointSpriteLayer.PointData2> mStartPoints = new ArrayList<>();
    private List<PointSpriteLayer.PointData2> mEndPoints = new ArrayList<>();
    /**
     * All measured points in the order pushed; guarded by mDataLock.
     */
    private List<PointSpriteLayer.PointData2> mPoints = new ArrayList<>();
    /**
     * Segments rebuilt by populate and read by draw.
     */
    private List<ColorSegment> mLineDatas = new ArrayList<ColorSegment>();
    private boolean mIsDataChanged = false;
    private int mLineColor = Color.parseColor("#1C1C85");
    /**
     * Reentrant, which lets populate take it a second time while already holding it.
     */
    private Lock mDataLock = new ReentrantLock();
    /**
     * 线宽
     */
    private float mLineWidth = 6f;
    /**
     * 起点
     */
    private Bitmap mStartPointBitmap;
    /**
     * 中间点
     */
    private Bitmap mMiddlePointBitmap;
    /**
     * 终点
     */
    private Bitmap mEndPointBitmap;

    /**
     * <p>添加量算图层</p>
     *
     * @param startBitmap  测量起点
     * @param middleBitmap 测量中间点
     * @param endBitmap    测量终点
     */
    public MeasureOverlay(Bitmap startBitmap, Bitmap middleBitmap, Bitmap endBitmap) {
        mStartPointBitmap = startBitmap;
        mMiddlePointBitmap = middleBitmap;
        mEndPointBitmap = endBitmap;
    }

    /**
     * <p>设置颜色 </p>
     */
    public void setColor(int color) {
        mLineColor = color;
    }

    /**
     * <p>量测 添加点</p>
     */
    public void pushPoint(GeoPoint p) {
        mDataLock.lock();
        try {
            // The 0 passed with the point is carried as-is into PointSpriteLayer.PointData2.
            mPoints.add(new PointSpriteLayer.PointData2(p, 0));
            mIsDataChanged = true;
        } finally {
            mDataLock.unlock();
        }
    }

    public void cancelPoint() {
        int count = mPoints.size();
        if (count > 0) {
            mDataLock.lock();
            try {
                mPoints.remove(count - 1);
                mIsDataChanged = true;
            } finally {
                mDataLock.unlock();
            }
            // Drops the icon layer that the remaining count no longer needs: going from 1 point to
            // 0 drops the start layer, 2 to 1 the end layer, and 3 to 2 the middle layer; with 3
            // or more left all layers stay and populate only refreshes them.
            if (count == 1) {
                mStartPointData = null;
            } else if (count == 2) {
                mEndPointData = null;
            } else if (count == 3) {
                mMiddlePointData = null;
            }
        }
    }

    public void clearPoints() {
        if (mPoints.size() > 0) {
            mDataLock.lock();
            try {
                mPoints.clear();
                mIsDataChanged = true;
            } finally {
                mDataLock.unlock();
            }
        }
        // Icon layers are dropped even when the list was already empty, so populate builds them
        // again from scratch.
        mStartPointData = null;
        mMiddlePointData = null;
        mEndPointData = null;
    }

    @Override
    public void draw(DrawParams params) {
        //线段
        if (!mLineDatas.isEmpty()) {

            if (params.polylineProgramNoTexture.useProgram()) {
                GLES20.glUniform3f(params.polylineProgramNoTexture.centerLocation,
                        params.unitRect.centerX(),
                        params.unitRect.centerY(), 0);
                GLES20.glUniform1f(params.polylineProgramNoTexture.angleLocation,
                        params.rotateAngle);
                params.applyMatrices(params.polylineProgramNoTexture);
            }
            TileKey firstTile = mLineDatas.get(0).tileKey;
            GLES20.glUniform3f(params.polylineProgramNoTexture.startLocation, firstTile.getColIndex(params) * 255, firstTile.getRowIndex(params) * 215.73001F, 0);
            for (ColorSegment si : mLineDatas) {
                si.draw(params, mLineWidth);
            }
        }

        //点图标
        if (params.pointProgramWithTexture.useProgram()) {
            GLES20.glUniform3f(params.pointProgramWithTexture.centerLocation,
                    params.unitRect.centerX(),
                    params.unitRect.centerY(), 0);
            GLES20.glUniform1f(params.pointProgramWithTexture.angleLocation,
                    params.rotateAngle);
            params.applyMatrices(params.pointProgramWithTexture);
        }
        // The texture-unit uniform is set whether or not useProgram returned true.
        GLES20.glUniform1i(params.pointProgramWithTexture.textureLocation, GlConstants.PointTextureProgram.textureUnit);

        // Icons are drawn middle first, then start, then end, each only once populate has created
        // it.
        if (mMiddlePointData != null)
            mMiddlePointData.draw(params);
        if (mStartPointData != null)
            mStartPointData.draw(params);
        if (mEndPointData != null)
            mEndPointData.draw(params);
    }

    @Override
    protected void populate() {
        // Returns before touching the lock when neither the points nor the data level changed,
        // keeping the segments and icons from the last pass.
        if (!isValidated())
            return;
        mDataLock.lock();
        try {
        if (!drawParams.screenBlockIDs.isEmpty()) {
            int count = mPoints.size();
            if (count > 0) {
                // Example: with 4 points, the start layer gets point 0, the end layer point 3, and
                // the middle layer points 1 and 2.
                mBlockID = drawParams.screenBlockIDs.get(0);
                mStartPoints.clear();
                mStartPoints.add(mPoints.get(0));
                // A layer is built with its bitmap only once; later passes reproject it onto the
                // current block and replace its points.
                if (mStartPointData == null) {
                    mStartPointData = new PointSpriteLayer(mBlockID);
                    mStartPointData.setData(mStartPointBitmap, mStartPoints);
                } else {
                    mStartPointData.setProjection(mBlockID);
                    mStartPointData.setPoints(mStartPoints);
                }
                if (count > 1) {
                    mEndPoints.clear();
                    mEndPoints.add(mPoints.get(count - 1));
                    if (mEndPointData == null) {
                        mEndPointData = new PointSpriteLayer(mBlockID);
                        mEndPointData.setData(mEndPointBitmap, mEndPoints);
                    } else {
                        mEndPointData.setProjection(mBlockID);
                        mEndPointData.setPoints(mEndPoints);
                    }
                }
                if (count > 2) {
                    if (mMiddlePointData == null) {
                        mMiddlePointData = new PointSpriteLayer(mBlockID);
                        // subList is a view over mPoints rather than a copy, taken while the lock
                        // is held.
                        mMiddlePointData.setData(mMiddlePointBitmap, mPoints.subList(1, count - 1));
                    } else {
                        mMiddlePointData.setProjection(mBlockID);
                        mMiddlePointData.setPoints(mPoints.subList(1, count - 1));
                    }
                }
            }

            // 计算线的颜色线段
            if (mDataLock.tryLock()) {
                // The lock is already held by this thread for the whole pass, so this always
                // succeeds.
                try {
                    // Turns the point count into a segment count: 3 points give 2 segments; with
                    // no points count becomes -1, the loop is skipped and the list stays empty.
                    count--;
                    try {
                        mLineDatas.clear();
                        for (int i = 0; i < count; i++) {
                            PointF p0 = mBlockID.toLocal(mPoints.get(i).location);
                            PointF p1 = mBlockID.toLocal(mPoints.get(i + 1).location);
                            ColorSegment cs = new ColorSegment(mBlockID);
                            cs.setColor(mLineColor);
                            cs.setEndpoints(p0, p1);
                            mLineDatas.add(cs);
                        }
                    } catch (Exception e) {
                        // Any failure while projecting leaves no segments at all rather than a
                        // partial line.
                        e.printStackTrace();
                        mLineDatas.clear();
                    }
                } finally {
                    mDataLock.unlock();
                }
            }
        }
        // Also reached when there are no screen blocks, so the change flag is cleared even though
        // nothing was rebuilt.
        clearValidate();
        } finally {
            mDataLock.unlock();
        }
    }

    @Override
    public void freeTexture() {
        if (mStartPointData != null)
            mStartPointData.releaseTexture();
        if (mMiddlePointData != null)
            mMiddlePointData.releaseTexture();
        if (mEndPointData != null)
            mEndPointData.releaseTexture();
    }

    @Override
    protected boolean isValidated() {
        return mIsDataChanged
                || drawParams.isDataLevelChanged;
    }

    @Override
    protected void clearValidate() {
        // Only the local flag is reset; drawParams.isDataLevelChanged is not touched here.
        mIsDataChanged = false;
    }
}
