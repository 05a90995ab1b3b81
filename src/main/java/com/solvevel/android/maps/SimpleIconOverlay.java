/*
 * Draws a track of icon points as point sprites in OpenGL. pushPoint and clear queue changes under
 * mDataLock. populate then merges the queued points into the stored history, but only when the
 * lock is free at once, and keeps one bounding box for every 100 stored points. When the data or
 * the visible blocks change, points from groups whose box meets the screen are loaded into one
 * sprite layer. A second, dynamic layer fills the gap from the last stored point to the current
 * location with evenly spaced icons. draw renders whichever layers are marked drawable, and
 * freeTexture releases both layers and removes the location listener.
 */
package com.solvevel.android.maps;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.solvevel.android.maps.program.GlConstants;
import com.solvevel.android.maps.datamanage.PointSpriteLayer;
import com.solvevel.android.maps.datamanage.PointSpriteLayer.PointData2;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SimpleIconOverlay extends Overlay {
	private Bitmap mBitmap;
	private PointSpriteLayer mPointData;
	private PointSpriteLayer mDynamicPointData;
	private float mLastMapScale = 0;
	private boolean mIsDataChanged = false;
	/**
	 * Passed to the layers as their sample step; changing it marks the data as changed so the
	 * layers are rebuilt.
	 */
	private int mSkipCount = 1;

	/**
	 * Guards mAdditionalInfos and mPrevPoint between the callers that push points and the merge in
	 * populate.
	 */
	private Lock mDataLock = new ReentrantLock(); // 避免同时调用
	private List<TileKey> mLastScreenBlockIDs = new ArrayList<TileKey>();
	/**
	 * mRects.get(i) covers the stored points at indices i*100 up to i*100+99 in mInfos.
	 */
	private List<GeoRect> mRects = new ArrayList<GeoRect>();
	private List<PointData2> mInfos = new ArrayList<PointData2>();
	/**
	 * Points pushed but not yet merged into mInfos.
	 */
	private List<PointData2> mAdditionalInfos = new ArrayList<PointData2>();
	private boolean mIsCurrentDraw = false;
	private boolean mIsDynamicDraw = false;
	/**
	 * Read and cleared in populate, where it causes the dynamic layer to be rebuilt.
	 */
	boolean mIsLocationChanged = false;

	private GeoPoint mPrevPoint = null;
	GeoPoint mCurrentPoint = new GeoPoint(0, 0);
	private MyLocationOverlay mLocationOverlay = null;
	private MyLocationOverlay.PointChangeListener mListener = new IconOverlayLocationListener(
			this);

	private static final int RECT_POINT_COUNT = 100;

	public SimpleIconOverlay(Bitmap bmp) {
		mBitmap = bmp;
	}

	public void setLocationOverlay(MyLocationOverlay overlay) {
		mLocationOverlay = overlay;
		mLocationOverlay.addListener(mListener);
	}

	public void setSkipCount(int nSkipCount) {
		if (mSkipCount != nSkipCount) {
			mSkipCount = nSkipCount;
			mIsDataChanged = true;
		}
	}

	public void pushPoint(GeoPoint info, float angle) {
		mDataLock.lock();
		try {
			float referAngle = 0;

			// refer angle
			if (mPrevPoint == null) {
				// The first point after creation or after clear gets a reference angle of 0; every
				// later one gets the angle from the point pushed just before it.
				mPrevPoint = new GeoPoint(info);
			} else {
				referAngle = GEOHelper.calcAngel(mPrevPoint.longitude,
						mPrevPoint.latitude, info.longitude, info.latitude);
				mPrevPoint.copy(info);
			}

			mAdditionalInfos.add(new PointData2(info, angle, referAngle));
			mIsDataChanged = true;
		} finally {
			mDataLock.unlock();
		}
	}

	public void clear() {
		mDataLock.lock();
		try {
			mPrevPoint = null;
			// Only the queue is emptied here; a null mPrevPoint with points already stored tells
			// updateAdditionalPoints to drop all history and both layers.
			mAdditionalInfos.clear();
			mIsDataChanged = true;
		} finally {
			mDataLock.unlock();
		}
	}

	@Override
	public void draw(DrawParams drawParams) {
		// The sampler uniform is pointed at the program's texture unit before either layer draws.
		GLES20.glUniform1i(drawParams.pointProgramWithTexture.textureLocation,
				GlConstants.PointTextureProgram.textureUnit);
		if (mIsCurrentDraw && mPointData != null) {
			mPointData.draw(drawParams);
		}

		if (mIsDynamicDraw && mDynamicPointData != null) {
			mDynamicPointData.draw(drawParams);
		}
	}

	@Override
	public void populate() {
		boolean nNeedRefresh = false;
		if (isValidated()) {
			// add historic points
			int nGroupCount = mRects.size();
			int nPointCount = mInfos.size();
			List<PointData2> points = new ArrayList<PointData2>();
			// This is the union of the visible blocks' rectangles, and a point group is loaded
			// only if its box meets it.
			GeoRect screenRect = getBlockRectInScreen(drawParams.screenBlockIDs);
			for (int i = 0; i < nGroupCount; i++) {
				GeoRect rect = mRects.get(i);
				if (GeoRect.intersects(screenRect, rect)) {
					// Example: with 250 stored points, group 2 has start 200 and end 300, and the
					// end is clamped to 250.
					int nStart = i * RECT_POINT_COUNT;
					int nEnd = nStart + RECT_POINT_COUNT;
					if (nEnd > nPointCount) {
						nEnd = nPointCount;
					}
					List<PointData2> subList = mInfos.subList(nStart, nEnd);
					points.addAll(subList);
				}
			}

			// push the overlay to the layer
			if (!points.isEmpty()) {
				if (mPointData == null) {
					mPointData = new PointSpriteLayer(
							drawParams.screenBlockIDs.get(0));
					mPointData.setSampleStep(mSkipCount);
					mPointData.setData(mBitmap, points);
				} else {
					mPointData.setProjection(drawParams.screenBlockIDs.get(0));
					mPointData.setSampleStep(mSkipCount);
					mPointData.setPoints(points);
				}

				mIsCurrentDraw = true;
			} else {
				mIsCurrentDraw = false;
			}

			clearValidate();
			nNeedRefresh = true;
		}

		// The dynamic layer is rebuilt when the location changed, or when the static layer was
		// rebuilt and a dynamic layer already exists.
		if (mIsLocationChanged || (nNeedRefresh && mDynamicPointData != null)) {
			mIsLocationChanged = false;
			makeDynamicData();
		}
	}

	private void makeDynamicData() {
		// make dynamic layer
		int nPointCount = mInfos.size();
		List<PointData2> dynamicPoints = null;
		if (nPointCount > 0) {
			TileKey levelID = drawParams.screenBlockIDs.get(0);
			// Icons are spaced 0.6 map-scale units apart, and at scales of 100 or more no gap
			// icons are made.
			float deltaDistance = (float) (drawParams.mapScale * 0.6f);
			PointData2 prevPoint = mInfos.get(nPointCount - 1);
			GeoPoint prevLocation = prevPoint.location;

			GeoPoint curPoint = new GeoPoint(0, 0);
			synchronized (mCurrentPoint) {
				// The current location is copied while holding its monitor, so code that also
				// synchronizes on it cannot change it mid-copy.
				curPoint.copy(mCurrentPoint);
			}

			// The flag is cleared first, so when no gap points are made any old dynamic layer is
			// kept but not drawn.
			mIsDynamicDraw = false;

			int MAX_DRAWN_POINT = 100;
			if (drawParams.mapScale < MAX_DRAWN_POINT) {
				float distance = (float) (GEOHelper.calcDistanceOnEarth(
						curPoint, prevLocation));
				if (distance > deltaDistance) {
					dynamicPoints = new ArrayList<PointData2>();
					float passedDistance = deltaDistance;
					float remainingDistance = distance;
					int x = curPoint.longitude - prevLocation.longitude;
					int y = curPoint.latitude - prevLocation.latitude;
					float angle = GEOHelper.calcAngel(
							prevLocation.longitude, prevLocation.latitude,
							curPoint.longitude, curPoint.latitude);

					while (remainingDistance > deltaDistance) {
						// Example: distance 10 and spacing 3 place icons at 30%, 60% and 90% of
						// the way from the last stored point; then 1 is left, which is not more
						// than 3, so the loop stops.
						float scalePercent = passedDistance / distance;
						GeoPoint point = new GeoPoint((int) (scalePercent * y)
								+ prevLocation.latitude, prevLocation.longitude
								+ (int) (x * scalePercent));
						PointData2 data = new PointData2(point, angle);
						dynamicPoints.add(data);

						remainingDistance -= deltaDistance;
						passedDistance += deltaDistance;
					}
				}
			}

			// push point information
			if (dynamicPoints != null) {
				if (mDynamicPointData == null) {
					mDynamicPointData = new PointSpriteLayer(levelID);
					mDynamicPointData.setData(mBitmap, dynamicPoints);
				} else {
					mDynamicPointData.setProjection(levelID);
					mDynamicPointData.setPoints(dynamicPoints);
				}

				mIsDynamicDraw = true;
			}
		}
	}

	@Override
	protected boolean isValidated() {
		boolean isChanged = false;
		// updateAdditionalPoints runs only when data changed; if it cannot get the lock it returns
		// false, mIsDataChanged stays set and the merge is tried again on the next frame.
		isChanged = mIsDataChanged ? updateAdditionalPoints() : isChanged;
		// The screen check runs whatever the merge result, and a change on either side triggers a
		// rebuild.
		isChanged = isScreenChanged(drawParams) ? true : isChanged;
		return isChanged;
	}

	@Override
	protected void clearValidate() {
		// Stores the scale and the block list that isScreenChanged compares against on the next
		// frame.
		mLastMapScale = drawParams.zoomlevel.scale;
		mLastScreenBlockIDs.clear();
		mLastScreenBlockIDs.addAll(drawParams.screenBlockIDs);
	}

	@Override
	public void freeTexture() {
		if (mPointData != null) {
			mPointData.releaseTexture();
			mPointData = null;
		}
		if (mDynamicPointData != null) {
			mDynamicPointData.releaseTexture();
			mDynamicPointData = null;
		}

		if (mLocationOverlay != null) {
			mLocationOverlay.removeListener(mListener);
		}
	}

	private boolean updateAdditionalPoints() {
		boolean isUpdated = false;
		if (mDataLock.tryLock()) {
			try {
				// Queued points are appended unless mPrevPoint is null while history exists, which
				// is the state clear leaves behind.
				if (mPrevPoint != null || mInfos.isEmpty()) {
					int nCount = mInfos.size();
					for (PointData2 info : mAdditionalInfos) {
						// A new box starts at every multiple of 100 stored points; points in
						// between grow the last box.
						if ((nCount % RECT_POINT_COUNT) == 0) {
							// create new GeoRect
							GeoRect extent = new GeoRect(info.location.longitude,
									info.location.latitude, info.location.longitude,
									info.location.latitude);
							mRects.add(extent);
						} else {
							// update the last GeoRect
							GeoRect extent = mRects.get(mRects.size() - 1);
							extent.extend(info.location);
						}
						nCount++;
					}
					mInfos.addAll(mAdditionalInfos);
					mAdditionalInfos.clear();
				} else {
					// clear data
					mSkipCount = 1;
					mLastMapScale = 0;
					mLastScreenBlockIDs.clear();
					mInfos.clear();
					mRects.clear();

					if (mPointData != null) {
						mPointData.releaseTexture();
						mPointData = null;
					}

					if (mDynamicPointData != null) {
						mDynamicPointData.releaseTexture();
						mDynamicPointData = null;
					}
				}

				mIsDataChanged = false;
				isUpdated = true;
			} finally {
				mDataLock.unlock();
			}
		}

		return isUpdated;
	}

	private boolean isScreenChanged(DrawParams drawParams) {
		boolean isChanged = false;

		// check screen and scale
		if (mLastScreenBlockIDs.size() != drawParams.screenBlockIDs.size()
				|| mLastMapScale != drawParams.zoomlevel.scale) {
			return true;
		}

		for (TileKey blockID : drawParams.screenBlockIDs) {
			boolean isContain = false;
			for (TileKey lastBlockID : mLastScreenBlockIDs) {
				if (lastBlockID.equals(blockID)) {
					isContain = true;
					break;
				}
			}

			if (!isContain) {
				isChanged = true;
				break;
			}
		}

		return isChanged;
	}

	/**
	 * Returns null when the list is empty; otherwise it is the first block's rectangle grown to
	 * cover the others.
	 */
	private GeoRect getBlockRectInScreen(List<TileKey> blockIDs) {
		GeoRect extent = null;
		for (TileKey blockID : blockIDs) {
			if (extent == null) {
				extent = blockID.getRect2();
			} else {
				extent.extend(blockID.getRect2());
			}
		}

		return extent;
	}
}
