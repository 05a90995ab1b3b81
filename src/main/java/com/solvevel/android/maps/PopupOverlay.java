/*
 * Renders a popup bubble at a geographic point on the map and handles taps on it. The bubble is
 * sized from its content, and a normal and a pressed background bitmap are stretched to that size.
 * The content is painted onto a working copy, and that bitmap is handed to an OverlayPointData for
 * GL drawing. Setters only raise dirty flags; populate() reads them, rebuilds the stages that
 * depend on them in a fixed order (content size, backgrounds, pressed highlight, content, GL data)
 * and clears them. draw() issues the GL uniforms and can start a fade-in or a map-centre move that
 * keeps the bubble on screen.
 */
package com.solvevel.android.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.solvevel.android.config.ConfigLoader;
import com.solvevel.android.maps.program.GlConstants;
import com.solvevel.android.maps.animation.Animation2;
import com.solvevel.android.maps.animation.CenterMoveAnimation;
import com.solvevel.android.maps.animation.GraduallyShowAnimation;
import com.solvevel.android.maps.animation.handler.UniformSpeedHandler;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.maps.datamanage.data.OverlayPointData;
import com.solvevel.android.util.BitmapHelper;
import com.solvevel.android.util.BufferUtils;
import com.solvevel.android.util.GeoPoint;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 *气泡
 */
public class PopupOverlay extends Overlay {

	private static final int DIVIDER_COLOR = Color.parseColor("#A4A4A4");
	private static final float DIVIDER_WIDTH = 2.0f; // pixel
	/**
	 * Margin in screen pixels that doAnimateTo keeps between the bubble and the screen edges.
	 */
	private final static int BORDER_OFFSET = 10; // pixel

	private boolean mIsDataChanged = false; // 气泡显示内容是否修改
	private boolean mIsBackgroundChanged = false; // 气泡bg是否变化
	private boolean mIsTouchStateChanged = false; // 气泡点击状态是否发生变化
	private boolean mIsPositionChanged = false; // 气泡地理坐标是否变化
	/**
	 * Set by setFixedSize; when true prepareContent derives the content size from
	 * mPopupWidth/mPopupHeight instead of from the content's ideal size.
	 */
	private boolean mIsSizeFixed = false;
	/**
	 * onTouchEvent ignores events until populate has prepared the content; setContent resets it to
	 * false.
	 */
	private boolean mIsPopupPrepared = false;

	private GeoPoint mPosition = null;
	private PopupBackground mBackground = null;
	private PopupContent mPopupContent;

	/**
	 * Rebuilt by makeGLDrawData; stays null until populate first runs with a change flag raised,
	 * and changeSize and draw skip work while it is null.
	 */
	private OverlayPointData mGLDrawData = null;

	// pixel
	private int mPopupWidth = 0;
	/**
	 * Whole bubble size including the background border outside the padding; checkTouch and
	 * doAnimateTo multiply it by densityScale to get screen pixels.
	 */
	private int mPopupHeight = 0;

	/**
	 * Content rectangle pressed on ACTION_DOWN and cleared on ACTION_UP; dealTouchState paints it
	 * with the pressed background.
	 */
	private Rect mTouchedRect = null;
	private Bitmap mNormalBackground = null;
	private Bitmap mPressedBackground = null;
	/**
	 * Working bitmap: the normal background plus any pressed patch plus the content, wrapped as
	 * the GL marker by makeGLDrawData.
	 */
	private Bitmap mCurBackground = null;

	/**
	 * Reused by copyBitmap across calls and enlarged through BufferUtils.ensureIntBuffer as bitmap
	 * sizes grow.
	 */
	private IntBuffer mSwapBuffer = null;
	
	private boolean mIsAnimateTo = false;
	/**
	 * Both flags are one-shot requests consumed by the next draw call.
	 */
	private boolean mIsGraduallyShow = false;
	
	/**
	 * Distance in dp between the anchor point and the bubble bottom; passed to
	 * OverlayPointData.load and used in the touch and move offsets.
	 */
	private int mOffsetToCenter = 0; //dp
	private int mPopupMinWidth = 0;
	private int mPopupMinHeight = 0;
	
	/**
	 * Lower bounds on the content area, applied only when the size is not fixed, after the maximum
	 * clamp, so they win over the maximum.
	 */
	private boolean mIsExpandablePress = false; // 点击区域是否可以跟随内容扩展
	
	/**
	 * Fraction of the screen width the bubble may take; read by getMaxPopupWidth.
	 */
	private float mMaxWidthRatio = 0.0f;


	/**
	 * Loads the default normal and pressed images and uses the full width and top 7/8 of the
	 * normal image as the content rectangle, e.g. a 100x80 image gives Rect(0,0,100,70).
	 * ownsBitmaps makes freePopupBackground recycle both images.
	 */
	public PopupOverlay(Context ctx, GeoPoint position) {
		mPosition = new GeoPoint(position.latitude, position.longitude);
		Bitmap normalBmp = BitmapHelper.getBitmap(ConfigLoader.getInstance().getAppDir() + "images/popup/popupimage.png", ctx, Bitmap.Config.ARGB_8888);
		Bitmap pressBmp = BitmapHelper.getBitmap(ConfigLoader.getInstance().getAppDir() + "images/popup/popupimage01.png", ctx, Bitmap.Config.ARGB_8888);
		Rect rect = new Rect(0, 0, normalBmp.getWidth(), normalBmp.getHeight() * 7 / 8);
		mBackground = new PopupBackground(rect, normalBmp, pressBmp);
		mBackground.ownsBitmaps = true;
		
		mMaxWidthRatio = ConfigLoader.getInstance().getViewConfig().getPopupMaxWidthRatio();
	}

	// 使用指定背景
	public PopupOverlay(PopupBackground bkg, GeoPoint position) {
		// The caller's PopupBackground decides through ownsBitmaps whether freeTexture recycles
		// its source bitmaps.
		mPosition = new GeoPoint(position.latitude, position.longitude);
		mBackground = bkg;
		mMaxWidthRatio = ConfigLoader.getInstance().getViewConfig().getPopupMaxWidthRatio();
	}

	public void setPosition(GeoPoint position) {
		mPosition.copy(position);
		// Only the GL data is rebuilt for a position change; the bitmaps are kept.
		mIsPositionChanged = true;
	}
	
	/**
	 * 设置气泡的固定尺寸(dip)
	 * @param width
	 * @param height
	 */
	public void setFixedSize(int width, int height) {
		// Raises no dirty flag; the size takes effect the next time prepareContent runs, after
		// setContent or onScreenChanged.
		mPopupWidth = width;
		mPopupHeight = height;
		mIsSizeFixed = true;
	}

	public void setBackground(PopupBackground bkg) {
		mBackground = bkg;
		// Forces new stretched backgrounds and a content redraw, but the bubble size is only
		// recomputed when the content is also marked changed.
		mIsBackgroundChanged = true;
	}
	
	public void setMinWidth(int width) {
		mPopupMinWidth = width;
	}
	
	public void setMinHeight(int height) {
		mPopupMinHeight = height;
	}

	public void setContent(PopupContent content) {
		mPopupContent = content;
		mIsDataChanged = true;
		// Clearing the prepared flag keeps onTouchEvent from hit-testing content that has not been
		// laid out yet.
		mIsPopupPrepared = false;
	}
	
	/**
	 * 设置点击响应区域是否可以跟随内容扩大
	 * @param expandable
	 */
	public void setExpandablePress(boolean expandable) {
		mIsExpandablePress = expandable;
	}

	@Override
	void draw(DrawParams drawParams) {
		// On the frame that starts the fade-in nothing is drawn; the animation is queued and
		// another render requested.
		if(mIsGraduallyShow) {
			mIsGraduallyShow = false;
			mapView.addAnimation(makeGradualAnimation());
			mapView.requestRender();
		} else {
			if (mGLDrawData != null) {
				// Binds the point texture unit and sets the start uniform from the data's tile
				// column and row indices before drawing.
				int textureIndex = GlConstants.PointTextureProgram.textureUnit;
				GLES20.glUniform1i(drawParams.pointProgramWithTexture.textureLocation, textureIndex);

				float colIndex = mGLDrawData.tileKey.getColIndex(drawParams);
				float rowIndex = mGLDrawData.tileKey.getRowIndex(drawParams);

				GLES20.glUniform3f(drawParams.pointProgramWithTexture.startLocation, colIndex * 255.0f, rowIndex * 215.73001f, 0f);
				mGLDrawData.draw(drawParams);
			}
			
			// The centre move runs after drawing so it reads the parameters of the frame just
			// rendered.
			if(mIsAnimateTo) {
				mIsAnimateTo = false;
				doAnimateTo();
			}
		}
	}
	
	@Override
	protected void populate() {
		if(isValidated()) {
			boolean bPopupChanged = false;
			if(mIsDataChanged) {
				prepareContent();
				bPopupChanged = true;
				mIsPopupPrepared = true;
			}
			if(bPopupChanged || mIsBackgroundChanged) {
				freeBackground();
				makeBackground();
				bPopupChanged = true;
			}
			if(mIsTouchStateChanged) {
				mIsTouchStateChanged = false;
				dealTouchState();
				bPopupChanged = true;
			} 
			
			if(bPopupChanged) {
				drawPopupContent();
			} 
			
			if(bPopupChanged || mIsPositionChanged || drawParams.isDataLevelChanged) {
				makeGLDrawData();
			}
			
			clearValidate();
		}
	}
	
	@Override
	protected boolean isValidated() {
		return (mIsDataChanged 
				|| mIsBackgroundChanged 
				|| mIsTouchStateChanged 
				|| mIsPositionChanged 
				|| drawParams.isDataLevelChanged);
	}

	@Override
	protected void clearValidate() {
		mIsDataChanged = false;
		mIsPositionChanged = false;
		mIsBackgroundChanged = false;
	}
	
	// 释放所有资源
	@Override
	public void freeTexture() {
		if( mGLDrawData != null ) {
			mGLDrawData.getBottomLat();
		}
		// Recycles the stretched copies, then the source images if the background owns them, and
		// drops the content.
		freeBackground();
		freePopupBackground();
		mPopupContent = null;
	}

	/**
	 * 改变气泡大小
	 * @param scale
	 */
	public void changeSize(float scale) {
		// Builds the GL data on demand so a resize requested before the first frame still applies.
		if(mGLDrawData == null) {
			populate();
		}
		
		if(mGLDrawData != null) {
			mGLDrawData.setScale(scale);
			mapView.requestRender();
		}
	}
	
	/**
	 * 入场动画
	 */
	public void setGraduallyShow() {
		mIsGraduallyShow = true;
	}
	
	// 标记内容需要重新准备
	public void onScreenChanged() {
		mIsDataChanged = true;
	}
	
	/**
	 * 设置气泡锚点据气泡底部的距离(dp)
	 * @param dis
	 */
	public void setDisToPoint(int dis) {
		mOffsetToCenter = dis;
	}
	
	public void animateTo() {
		// Deferred to the next draw because the move needs the current draw parameters and the
		// bubble size.
		mIsAnimateTo = true;
	}
	
	private Animation2 makeGradualAnimation() {
		Animation2 animation = null;
		// Fades from 0 to 1 over 200 ms at uniform speed.
		animation = new GraduallyShowAnimation(0.0f, 1.0f, new UniformSpeedHandler(200L), this);

		return animation;
	}
	
	/**
	 * Shifts the map centre just enough to keep the bubble BORDER_OFFSET pixels inside the screen.
	 * Horizontally it uses the distance to the nearer side edge. Example: width 1080, anchor x
	 * 1050, bubble 200 dp at density 2: half width plus margin is 210, the gap is 30, so offsetX =
	 * -(210-30) = -180. The centre moves right 180 and the bubble's right edge lands at 1070.
	 */
	private void doAnimateTo() {
		PointF pos = new PointF();
		DrawParams params = mapView.glView.currentParams;
		params.toPixels(mPosition, pos);
		
		PointF orgPos = new PointF();
		GeoPoint origin = mapView.getMapCenter();
		params.toPixels(origin, orgPos);
		
		float offsetX = 0;
		float offsetY = 0;
		
		// offset x
		boolean bLeft = pos.x > params.width / 2.0f;
		if(bLeft) {
			offsetX = params.width - pos.x;
		} else {
			offsetX = pos.x;
		}
		
		// offset y
		if(pos.y > params.height / 2.0f) {
			offsetY = params.height - pos.y;
			if(offsetY < BORDER_OFFSET) {
				offsetY = -1 * (BORDER_OFFSET - offsetY);
			} else {
				offsetY = 0;
			}
		} else {
			if(pos.y < (float) mPopupHeight * DataManager.densityScale - mOffsetToCenter + BORDER_OFFSET) {
				offsetY = pos.y;
				offsetY = (mPopupHeight * DataManager.densityScale - mOffsetToCenter - offsetY + BORDER_OFFSET) * (1);
			} else {
				offsetY = 0;
			}
		}
		
		if(offsetX < (float) mPopupWidth * DataManager.densityScale / 2 + BORDER_OFFSET) {
			offsetX = ((float) mPopupWidth * DataManager.densityScale / 2 + BORDER_OFFSET - offsetX) * ((bLeft) ? (-1) : (1));
		} else {
			offsetX = 0;
		}
		
		orgPos.x -= offsetX;
		orgPos.y -= offsetY;
		
		// Duration grows with the square root of the move: for a distance d in pixels it is
		// sqrt(2d/500) seconds, capped at 1000 ms. E.g. d=180 gives sqrt(0.72) ≈ 0.849 s, which is
		// 848 ms.
		if(Math.abs(offsetX) + Math.abs(offsetY) > 0) {
			GeoPoint target = params.fromPixels(orgPos.x, orgPos.y);
			
			// 加个自适应动画时间
			float distance = (orgPos.x - params.width / 2) * (orgPos.x - params.width / 2) + (params.height / 2 - orgPos.y) * (params.height / 2 - orgPos.y);
			distance = (float) Math.sqrt(distance);
			distance = 2 * distance / 500;
			int duration = (int) (Math.sqrt(distance) * 1000 ) ;
			if(duration > 1000) {
				duration = 1000;
			}
			
			CenterMoveAnimation animation = new CenterMoveAnimation(origin, target, new UniformSpeedHandler(duration), mapView.getController());
			mapView.addAnimation(animation);
			mapView.requestRender();
		}
	}

	private void freePopupBackground() {
		// Source images supplied by a caller without ownsBitmaps are left alone.
		if (mBackground.ownsBitmaps) {
			if (mBackground.normalBitmap != null && !mBackground.normalBitmap.isRecycled()) {
				mBackground.normalBitmap.recycle();
			}

			if (mBackground.pressedBitmap != null && !mBackground.pressedBitmap.isRecycled()) {
				mBackground.pressedBitmap.recycle();
			}
		}
	}

	private void freeBackground() {
		if (mNormalBackground != null && !mNormalBackground.isRecycled())
			mNormalBackground.recycle();

		if (mPressedBackground != null && !mPressedBackground.isRecycled())
			mPressedBackground.recycle();

		if (mCurBackground != null && !mCurBackground.isRecycled())
			mCurBackground.recycle();
	}

	/**
	 * offsetX/offsetY are the border around the padding, e.g. a 60 px wide background with 40 px
	 * padding width gives 20. With a fixed size the content gets the bubble size minus that
	 * border. Otherwise the ideal size is clamped to the maximum, raised to the minimum, and the
	 * bubble becomes content plus border: ideal 300 with max bubble 250 gives content 230 and
	 * bubble 250. mBackground is read before the null-content return, so it must be set.
	 */
	private void prepareContent() {
		PopupContent content = mPopupContent;
		Rect padding = mBackground.padding;
		int paddingWidth = padding.width();
		int paddingHeight = padding.height();
		int bkgWidth = mBackground.normalBitmap.getWidth();
		int bkgHeight = mBackground.normalBitmap.getHeight();
		int contentWidth;
		int contentHeight;
		
		int offsetX = bkgWidth - paddingWidth;
		int offsetY = bkgHeight - paddingHeight;

		if (content == null) {
			return;
		}
		
		if(mIsSizeFixed) {
			contentWidth = mPopupWidth - offsetX;
			contentHeight = mPopupHeight - offsetY;
			content.prepareContent(contentWidth, contentHeight);
		} else {
			int maxPopupWidth = getMaxPopupWidth() - offsetX;
			int maxPopupHeight = getMaxPopupHeight() - offsetY;
			contentWidth = content.getIdealWidth();
			contentWidth = (contentWidth > maxPopupWidth ? maxPopupWidth : contentWidth);
			contentHeight = content.getIdealHeight();
			contentHeight = (contentHeight > maxPopupHeight ? maxPopupHeight : contentHeight);
			
			// min size
			if(contentWidth < mPopupMinWidth) {
				contentWidth = mPopupMinWidth;
			}
			if(contentHeight < mPopupMinHeight) {
				contentHeight = mPopupMinHeight;
			}
			
			content.prepareContent(contentWidth, contentHeight);
			
			mPopupWidth = contentWidth + offsetX;
			mPopupHeight = contentHeight + offsetY;
		}
	}
	
	/**
	 * Screen width times the ratio, capped at the GL maximum texture size, converted to dp: 1080
	 * px * 0.8 = 864, over density 2 gives 432.
	 */
	private int getMaxPopupWidth() {
		int maxWidth = DataManager.screenWidth;
		maxWidth = (int) (maxWidth * mMaxWidthRatio);
		final int maxtexturesize = DrawParams.maxTextureSize;
		maxWidth = maxWidth > maxtexturesize ? maxtexturesize : maxWidth;
		return (int) ((float) maxWidth / DataManager.densityScale);
	}
	
	
	private int getMaxPopupHeight() {
		// Same as the width limit but with three quarters of the screen height.
		int maxHeight = (int) (DataManager.screenHeight * 3 / 4f);
		final int maxtexturesize = DrawParams.maxTextureSize;
		maxHeight = maxHeight > maxtexturesize ? maxtexturesize : maxHeight;
		return (int) ((float) maxHeight / DataManager.densityScale);
	}

	/**
	 * Content-area width: bubble width minus the border outside the padding; checkTouch uses it
	 * for the right edge of the hit area.
	 */
	private int getActiveWidth() {
		int bkgWidth = mBackground.normalBitmap.getWidth();
		int paddingWidth = mBackground.padding.width();
		return mPopupWidth - bkgWidth + paddingWidth;
	}

	private int getActiveHeight() {
		int bkgHeight = mBackground.normalBitmap.getHeight();
		int paddingHeight = mBackground.padding.height();
		return mPopupHeight - bkgHeight + paddingHeight;
	}

	/**
	 * Images carrying a nine-patch chunk are stretched by BitmapHelper. Other images go through
	 * stretchBitmap, which repeats pixels at positions derived from the padding width and the
	 * background's ratios. mCurBackground starts as a pixel copy of the normal background, so both
	 * must be mPopupWidth x mPopupHeight.
	 */
	private void makeBackground() {
		PopupBackground background = mBackground;
		Rect content = background.padding;
		Bitmap normalBkgBmp = background.normalBitmap;
		Bitmap pressBkgBmp = background.pressedBitmap;
		float percentX = background.widthRatio;
		float percentY = background.heightRatio;
		int width = content.width();
		int stretchX = (int) (percentX * width);
		int stretchY = (int) (percentY * width);
		
		byte[] chunks = normalBkgBmp.getNinePatchChunk();
		if(chunks != null && NinePatch.isNinePatchChunk(chunks)) { // 是9格切片的图
			mNormalBackground = BitmapHelper.stretchNinePatchBitmap(normalBkgBmp, mPopupWidth, mPopupHeight);
			mPressedBackground = BitmapHelper.stretchNinePatchBitmap(pressBkgBmp, mPopupWidth, mPopupHeight);
		} else {
			// stretch background texture now!
			mNormalBackground = stretchBitmap(normalBkgBmp, mPopupWidth, mPopupHeight, stretchX, stretchY);
			mPressedBackground = stretchBitmap(pressBkgBmp, mPopupWidth, mPopupHeight, stretchX, stretchY);
		}
		
		mCurBackground = BitmapHelper.createBitmap(mPopupWidth, mPopupHeight, Bitmap.Config.ARGB_8888);
		copyBitmap(mNormalBackground, mCurBackground);
	}

	// 请保证curBitmap和touchedBitmap尺寸相同
	private void dealTouchState() {
		copyBitmap(mNormalBackground, mCurBackground);
		if (mTouchedRect != null) {
			
			Rect rect = mTouchedRect;
			if(mIsExpandablePress) {
				rect = new Rect(mTouchedRect);
				int offset = mBackground.normalBitmap.getHeight() - mBackground.padding.bottom;
				if(mPopupHeight - rect.bottom == offset) {
					rect.bottom += offset;
				}
			}
				
			try {
				Canvas canvas = new Canvas(mCurBackground);
				canvas.clipRect(rect);
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				canvas.drawBitmap(mPressedBackground, rect, rect, new Paint());
			} catch (Exception e ) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One int per ARGB_8888 pixel. The position is reset because copyPixelsToBuffer advances it,
	 * and the target must hold at least as many pixels as the source.
	 */
	private void copyBitmap(Bitmap source, Bitmap target) {
		int size = source.getWidth() * source.getHeight();
		mSwapBuffer = BufferUtils.ensureIntBuffer(size, mSwapBuffer);
		source.copyPixelsToBuffer(mSwapBuffer);
		((Buffer) mSwapBuffer).position(0);
		target.copyPixelsFromBuffer(mSwapBuffer);
	}

	/**
	 * 拉伸bitmap：横向在stretchX与stretchY处拉伸或裁剪，纵向在中线处拉伸或裁剪。
	 */
	private Bitmap stretchBitmap(Bitmap bitmap, int stretchedWidth, int stretchedHeight, int stretchX, int stretchY) {
		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();
		int deltaWidth = stretchedWidth - srcWidth;
		int marginWidth = (deltaWidth) / 2;
		int right = (deltaWidth) - marginWidth;
		int deltaHeight = stretchedHeight - srcHeight;

		Bitmap canvasBmp;
		// Equal widths skip the horizontal pass and take a mutable copy, so the recycle at the end
		// never touches the caller's bitmap.
		if (marginWidth == 0 && right == 0) {
			canvasBmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		} else {
			Rect src;
			Rect dst;
			Paint paint;
			try {
				src = new Rect();
				dst = new Rect();
				paint = new Paint();

				canvasBmp = BitmapHelper.createBitmap(stretchedWidth, srcHeight, Bitmap.Config.ARGB_8888);
			} catch (Exception e) {
				e.printStackTrace();
				return bitmap;
			}

			try {
				Canvas tempCanvas = new Canvas(canvasBmp);
				// Shrinking keeps t1 columns from the left, the middle slice, and t3 columns from
				// the right; if either end would be empty, nothing is drawn.
				if (marginWidth <= 0 && right <= 0) {// 缩小
					int t1 = marginWidth + stretchX;
					int t3 = right + (srcWidth - stretchY);
					if (t1 > 0 && t3 > 0) {
						src.set(0, 0, t1, srcHeight);
						dst.set(0, 0, t1, srcHeight);
						tempCanvas.drawBitmap(bitmap, src, dst, paint);

						src.set(stretchX, 0, stretchY, srcHeight);
						dst.set(t1, 0, t1 + stretchY - stretchX, srcHeight);
						tempCanvas.drawBitmap(bitmap, src, dst, paint);

						src.set(srcWidth - t3, 0, srcWidth, srcHeight);
						dst.set(t1 + stretchY - stretchX, 0, stretchedWidth, srcHeight);
						tempCanvas.drawBitmap(bitmap, src, dst, paint);
					}
				} else {
					src.set(0, 0, stretchX, srcHeight);
					dst.set(0, 0, stretchX, srcHeight);
					tempCanvas.drawBitmap(bitmap, src, dst, paint);

					src.set(stretchX, 0, stretchX + 1, srcHeight);
					dst.set(stretchX, 0, stretchX + marginWidth, srcHeight);
					tempCanvas.drawBitmap(bitmap, src, dst, paint);

					src.set(stretchX, 0, stretchY, srcHeight);
					dst.set(stretchX + marginWidth, 0, stretchY + marginWidth, srcHeight);
					tempCanvas.drawBitmap(bitmap, src, dst, paint);

					src.set(stretchY, 0, stretchY + 1, srcHeight);
					dst.set(marginWidth + stretchY, 0, marginWidth + right + stretchY, srcHeight);
					tempCanvas.drawBitmap(bitmap, src, dst, paint);

					src.set(stretchY, 0, srcWidth, srcHeight);
					dst.set(marginWidth + right + stretchY, 0, stretchedWidth, srcHeight);
					tempCanvas.drawBitmap(bitmap, src, dst, paint);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return canvasBmp;
			}
		}

		if (deltaHeight == 0) {
			return canvasBmp;
		}

		Rect src;
		Rect dst;
		Paint paint;
		Bitmap resultBmp;
		try {
			src = new Rect();
			dst = new Rect();
			paint = new Paint();
			resultBmp = BitmapHelper.createBitmap(stretchedWidth, stretchedHeight, Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			e.printStackTrace();
			return canvasBmp;
		}

		try {
			int heightHalf = srcHeight / 2;
			Canvas tempCanvas = new Canvas(resultBmp);
			if (deltaHeight > 0) {// 扩大
				src.set(0, 0, stretchedWidth, heightHalf);
				dst.set(0, 0, stretchedWidth, heightHalf);
				tempCanvas.drawBitmap(canvasBmp, src, dst, paint);

				src.set(0, heightHalf, stretchedWidth, heightHalf + 1);
				dst.set(0, heightHalf, stretchedWidth, heightHalf + deltaHeight);
				tempCanvas.drawBitmap(canvasBmp, src, dst, paint);

				src.set(0, heightHalf, stretchedWidth, srcHeight);
				dst.set(0, heightHalf + deltaHeight, stretchedWidth, stretchedHeight);
				tempCanvas.drawBitmap(canvasBmp, src, dst, paint);
			} else if (heightHalf > Math.abs(deltaHeight)) {
				int top = heightHalf + deltaHeight;
				src.set(0, 0, stretchedWidth, top);
				dst.set(0, 0, stretchedWidth, top);
				tempCanvas.drawBitmap(canvasBmp, src, dst, paint);

				src.set(0, heightHalf, stretchedWidth, srcHeight);
				dst.set(0, top, stretchedWidth, stretchedHeight);
				tempCanvas.drawBitmap(canvasBmp, src, dst, paint);
			}

			// The intermediate bitmap is recycled once copied, unless it is the input bitmap
			// returned unchanged.
			if (!canvasBmp.equals(bitmap) && !(canvasBmp.isRecycled())) {
				canvasBmp.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultBmp;
	}

	/**
	 * Draws the content at the padding origin over whatever background state is in mCurBackground,
	 * so it runs after dealTouchState.
	 */
	private void drawPopupContent() {
		Canvas canvas = new Canvas(mCurBackground);
		PopupContent content = mPopupContent;
		PopupBackground background = mBackground;
		int contentLeft = background.padding.left;
		int contentTop = background.padding.top;

		Paint paint = new Paint();
		paint.setColor(DIVIDER_COLOR);
		paint.setStrokeWidth(DIVIDER_WIDTH);

		if (content != null) {
			content.drawContent(canvas, contentLeft, contentTop);
		}
	}

	/**
	 * Wraps the bubble as a single OverlayItem placed in local coordinates of the tile containing
	 * mPosition, with mCurBackground as its marker. It is loaded in popup mode with
	 * mOffsetToCenter and replaces any earlier data.
	 */
	private void makeGLDrawData() {
		OverlayItem item = new OverlayItem(mPosition, "", "");
		item.blockID = TileKey.fromPoint(drawParams, item.mPoint); 
		PointF pos = item.blockID.toLocal(item.mPoint);
		item.pointx = pos.x;
		item.pointy = pos.y;
		item.positionType = 1;
		item.setMarker(new BitmapDrawable(mCurBackground));
		
		OverlayPointData data = new OverlayPointData(item.blockID);
		List<OverlayItem> listItem = new ArrayList<OverlayItem>();
		listItem.add(item);
		data.setPopupMode(true);
		data.load(listItem, (short)0, (short)mOffsetToCenter, true);

		if (mGLDrawData != null) {
			mGLDrawData.getBottomLat();
			mGLDrawData = null;
		}
		mGLDrawData = data;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mIsPopupPrepared) {
			Rect touchRect = new Rect();
			PopupContent content = mPopupContent;
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				PopupContent.TouchStatus status = checkTouch(content, x, y, touchRect);
				if (status.isTouched()) {
					if (status.isTouchable() && touchRect != null) {// 可点击区域 && content支持接收点击区域
						mTouchedRect = touchRect;
						mIsTouchStateChanged = true;
						mapView.requestRender();
					}
					return true;
				}
			} else if (action == MotionEvent.ACTION_UP) {
				PopupContent.TouchStatus status = checkTouch(content, (int)event.getX(), (int)event.getY(), touchRect);
				if (mTouchedRect != null) {
					if (status.isTouched() && touchRect != null && mTouchedRect.equals(touchRect) && content != null) { // 可点击区域
						content.onClicked();
					}
					mTouchedRect = null;
					mIsTouchStateChanged = true;
					mapView.requestRender();
					// A release that ends a press on the popup is consumed.
					return true;
				}
			}
		}
		return false;
	}
	
	// 返回拦截状态
	private PopupContent.TouchStatus checkTouch(PopupContent content, int eventX, int eventY, Rect rect) {

		final int left = (int) (mBackground.padding.left * DataManager.densityScale);
		final int top = (int) (mBackground.padding.top * DataManager.densityScale);
		final int bottom = (int) ((mBackground.padding.top + getActiveHeight()) * DataManager.densityScale);
		final int right = (int) ((mBackground.padding.left + getActiveWidth()) * DataManager.densityScale);

		PopupContent.TouchStatus status = PopupContent.TouchStatus.NO_TOUCH_NORMAL;

		PointF geoPos = drawParams.toPixels(mPosition, null);
		final int contentWidth =(int) (mPopupWidth * DataManager.densityScale);
		final int contentHeight = (int) (mPopupHeight * DataManager.densityScale);
		int x = (int) (eventX - (geoPos.x - contentWidth / 2));
		int y = (int) (eventY - (geoPos.y - contentHeight + (mOffsetToCenter * DataManager.densityScale)));
		if (		x < left || (x > right) 
				||	y < top || (y > bottom)
				||	content == null)
			return status;

		status = content.onTouch((int)(x / DataManager.densityScale), (int)(y / DataManager.densityScale), rect);
		return status;
	}
}
