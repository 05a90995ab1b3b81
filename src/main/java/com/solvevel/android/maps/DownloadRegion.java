/*
 * Renders a map into an OpenGL ES 2.0 surface that redraws only on request, and pulls map and
 * overlay data as the view moves. The constructor shares currentParams and renderParams with the
 * OverlayRenderer and the tile loader, and hands a MapRenderListener to the MapRenderer, whose
 * per-frame callback runs drawFrame. Each frame, drawFrame holds DataManager.lock while it
 * advances animations and copies the view state from mapView.drawParameter into currentParams.
 * Under the same lock it posts change events to InvokeManager, requests missing blocks and draws.
 * onResume and onPause gate drawing and render requests through the resumed flag, and install or
 * remove the InvokeManager listener that sets the data request flags.
 */
package com.solvevel.android.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.animation.Animation2;
import com.solvevel.android.maps.animation.AnimationManager;
import com.solvevel.android.maps.animation.element.AnimationElement;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.LevelManage;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.maps.render.StyleManager;
import com.solvevel.android.util.BitmapHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class DownloadRegion extends GLSurfaceView {
	/**
	 * Milliseconds between the last two drawn frames, set at the start of each resumed drawFrame;
	 * on the first frame lastFrameTime is still 0, so this holds the whole current time in
	 * milliseconds.
	 */
	long frameInterval = 0;
	long lastFrameTime = 0;
	// 记录上一次绘制时间戳

	// 下一帧是否强制重新请求数据
	private boolean dataRefreshNeeded = true;
	// 是否检查新的数据块请求
	private boolean blockLoadingEnabled = true;

	/**
	 * Set once the shaders are built from mapView; MapRenderListener clears it when a new surface
	 * is ready, so the next full frame builds them again.
	 */
	boolean shaderInitialized = false;
	private boolean firstFrameDone = false;
	// 首次绘制设置默认背景
	private AnimationManager animationManager;
	/**
	 * Lays out block requests for the points the overlay renderer collects, working from
	 * currentParams.
	 */
	private OverlapFilter tileLoader;	
	public MapView mapView; // 所属地图视图
	/**
	 * Updated from mapView.drawParameter by syncParams on each frame; its change flags describe
	 * only that frame.
	 */
	public DrawParams currentParams = new DrawParams();
	// 用于接收mapview分派的数据
	public DrawParams renderParams = new DrawParams();
	// 绘制时参数实体
	public MapRenderer renderer;
	// 渲染器
	public OverlayRenderer mapState = new OverlayRenderer("");

	/**
	 * 以下参数 用于实现屏幕读取，截图功能
	 * */
	private int readX = 0;
	private int readY = 0;
	private int readWidth = 0;
	private int readHeight = 0;
	/**
	 * Checked and cleared at the start of each drawn frame; when set, the read rectangle above is
	 * captured from the frame buffer before anything else is drawn.
	 */
	private boolean pendingScreenshot = false;
	/**
	 * True between onResume and onPause; drawFrame and requestRender do nothing while it is false.
	 */
	private boolean resumed = false;

	public DownloadRegion(Context context, MapView mapView) {
		super(context);
		this.mapView = mapView;
		// The renderer and the tile loader hold these same parameter objects, so syncParams
		// updates reach them without copying.
		mapState.drawParams = currentParams;
		mapState.secondaryDrawParams = renderParams;
		mapState.watermark = new WatermarkOverlay(context);
		this.tileLoader = new OverlapFilter(currentParams);

		renderer = new MapRenderer(rendererListener);
		// When an animation finishes, the owning MapView is asked to redraw.
		this.animationManager = new AnimationManager(new AnimationManager.Callback() {
			@Override
			public void onFinished() {
				DownloadRegion.this.mapView.requestRender();
			}
		});
		// ES 2.0 context with a config picked by ConfigChooser, drawn only when a render is
		// requested.
		setEGLContextClientVersion(2);
		setEGLConfigChooser(new ConfigChooser());
		setRenderer(renderer);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		// Removing the listener stops InvokeManager events from changing this view's flags while
		// paused.
		InvokeManager.getInstance().setListener(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// onStart re-enables downloads, which notifyChanges switches off, and redraws; onUpdate
		// forces a data request on the next frame; onChange turns off the check for new block
		// points and onError turns it back on.
		InvokeManager.getInstance().setListener(new InvokeManager.InvokeListener() {
			@Override
			public void onStart() {
				DataManager.downloadEnabled = true;
				DownloadRegion.this.requestRender();
			}

			@Override
			public void onUpdate() {
				dataRefreshNeeded = true;
			}

			@Override
			public void onError() {
				blockLoadingEnabled = true;
			}

			@Override
			public void onChange() {
				blockLoadingEnabled = false;
			}
		});
		// A resumed view always requests its data again on its next frame.
		dataRefreshNeeded = true;
		blockLoadingEnabled = true;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Surface calls reach GLSurfaceView only while the holder's surface is valid.
		if (holder.getSurface().isValid()) {
			super.surfaceChanged(holder, format, w, h);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder.getSurface().isValid()) {
			super.surfaceCreated(holder);
		}
	}

	/**
	 * Copies each view property that differs from mapView.drawParameter into dstParam and raises
	 * the matching change flag, then recomputes the zoom level, rectangles and screen blocks;
	 * srcParam is only passed on to updateGeoRect.
	 */
	private void syncParams(DrawParams dstParam, DrawParams srcParam) {

		// With no zoomlevel yet these stay -1, so the first sync reports both zoom and data level
		// as changed unless the new levels are also -1.
		int oldZoomLevel = -1;
		int oldDataLevel = -1;
		if (mapView.drawParameter.geoCenter.longitude != dstParam.geoCenter.longitude || mapView.drawParameter.geoCenter.latitude != dstParam.geoCenter.latitude) {
			dstParam.isLocationChanged = true;
			dstParam.geoCenter.latitude = mapView.drawParameter.geoCenter.latitude;
			dstParam.geoCenter.longitude = mapView.drawParameter.geoCenter.longitude;
		} // 手势中心点地理坐标
		if (mapView.drawParameter.mapScale != dstParam.mapScale) {
			dstParam.isMapScaleChanged = true;
			dstParam.mapScale = mapView.drawParameter.mapScale;
			// A scale change records the current time in MapView.touchtime.
			MapView.touchtime = System.currentTimeMillis();
		} else if (dstParam.isMapZoomOut) {
			dstParam.isMapZoomOut = false;
		} // 地图缩放比例
		if (mapView.drawParameter.rotateAngle != dstParam.rotateAngle) {
			dstParam.isMapAngleChanged = true;
			dstParam.rotateAngle = mapView.drawParameter.rotateAngle;
		}// 地图旋转角度
		if (mapView.drawParameter.width != dstParam.width || mapView.drawParameter.height != dstParam.height) {
			dstParam.isSizeChanged = true;
			dstParam.width = mapView.drawParameter.width;
			dstParam.height = mapView.drawParameter.height;
		} // 地图绘制区域的大小
		// Switching the electronic eye or gas station layer on or off re-enables downloads.
		if (dstParam.displayElecEye != mapView.drawParameter.displayElecEye) {
			DataManager.downloadEnabled = true;
			dstParam.displayElecEye = mapView.drawParameter.displayElecEye;
		} // 电子眼
		if (dstParam.displayGasStation != mapView.drawParameter.displayGasStation) {
			DataManager.downloadEnabled = true;
			dstParam.displayGasStation = mapView.drawParameter.displayGasStation;
		} // 加油站
		// The view's zoom-out request is consumed here, so it reaches dstParam once; the animation
		// manager can also raise it.
		if (mapView.drawParameter.isMapZoomOut || animationManager.isMapZoomOut()) {
			mapView.drawParameter.isMapZoomOut = false;
			dstParam.isMapZoomOut = true;
		} // 地图缩小
		dstParam.xOffset = mapView.drawParameter.xOffset;
		dstParam.yOffset = mapView.drawParameter.yOffset;

		// updateZoomLevel
		if (dstParam.zoomlevel != null) {
			oldZoomLevel = dstParam.zoomlevel.zoomLevel;
			oldDataLevel = dstParam.zoomlevel.dataLevel;
		}
		// synchronism must run before the comparisons below, which read its new zoomlevel, and
		// before the rectangle and block updates that follow.
		dstParam.synchronism();
		// 缩放等级变化
		dstParam.isZoomLevelChanged = dstParam.zoomlevel.zoomLevel != oldZoomLevel;
		// 数据层级变化
		dstParam.isDataLevelChanged = dstParam.zoomlevel.dataLevel != oldDataLevel;
		dstParam.updateGeoRect(srcParam);
		// Screen blocks follow the location overlay's bearing only in center mode 1; otherwise -1
		// is passed.
		if (mapView.getMyLocationOverlay() != null && mapView.getMyLocationOverlay().getCenterMode() == 1) {
			dstParam.updateScreenBlocks(mapView.getMyLocationOverlay().getBearing());
		} else {
			dstParam.updateScreenBlocks(-1.0f);
		}
		dstParam.updateUnitRect();
	}

	/**
	 * Called for each frame by MapRenderListener.onFrameDrawn on the rendering thread.
	 */
	final void drawFrame() {
		if (resumed) {
			updateFrameTime();
			handlePendingScreenshot();
			int bg = StyleManager.RgbColor.getColorAtZoom(currentParams.mapScale);
			// The very first frame only clears to the background colour for the current scale and
			// asks for another frame, so a plain background shows before any map work.
			if (!firstFrameDone) {
				firstFrameDone = true;
				GLES20.glClearColor(Color.red(bg) / 255.0f, Color.green(bg) / 255.0f, Color.blue(bg) / 255.0f, 1.0f);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
				this.postInvalidate();
				this.requestRender();
				return;
			}

			// Shaders are built on the first full frame and again after each new surface.
			if (!shaderInitialized) {
				shaderInitialized = true;
				currentParams.initShader(mapView);
			}

			// Nothing is drawn until the styles are loaded.
			if (StyleManager.isLoaded()) {

				try {
					// The lock is held for the whole update and draw, so code that writes the data
					// caches under DataManager.lock waits for the frame to end; the finally block
					// releases it even when drawing throws.
					DataManager.lock.lock();

					this.animationManager.update();
					// renderParams is refreshed from currentParams before syncParams changes it,
					// so it receives the previous frame's values.
					syncRenderParams();

					syncParams(currentParams, renderParams);
					// renderParams recentres only once it holds screen blocks, which
					// syncRenderParams copies when the data level changes.
					if (renderParams.screenBlockIDs.size() > 0) {
						renderParams.updateCenter(currentParams);
					} // 屏幕中心点更新

					notifyChanges();

					GLES20.glClearColor(Color.red(bg) / 255.0f, Color.green(bg) / 255.0f, Color.blue(bg) / 255.0f, 1.0f);
					GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
					MapView.tele.trimCache();
					mapState.update();

					// 需要刷新，或有新的请求点时，重新请求数据
					if (dataRefreshNeeded
							|| (blockLoadingEnabled && tileLoader.hasNewPoints(mapState.telePoints))) {

						// Data is requested when a refresh was forced, or when block point checks
						// are enabled and the tile loader reports new points; the flag is cleared
						// here so one forced refresh causes one layout.
						dataRefreshNeeded = false;
						tileLoader.layout(mapState.telePoints, -1);
					}

					if (currentParams.isZoomLevelChanged) {
						StyleManager.RgbColor.getColorAtZoom(currentParams.mapScale);
					}

					this.mapState.draw();

					// While the overlay reports itself populated, the mark is reset and another
					// frame is requested, so drawing continues on the next frame.
					if (this.mapState.isPopulated()) {
						this.mapState.setPopulated();
						requestRender();

					}

					// 绘制完成反馈信息
					if (currentParams.isMapScaleChanged) {
						// Finish callbacks fire on the frame that applied the change, before the
						// flags below are cleared.
						mapView.notifyMapScaleFinish();
					}
					if (currentParams.isLocationChanged) {
						mapView.notifyMapMoveFinish();
					}

					// These flags are cleared only after drawing and notification; the zoom and
					// data level flags are recomputed by every syncParams instead.
					currentParams.isLocationChanged = false;
					currentParams.isMapScaleChanged = false;
					currentParams.isMapAngleChanged = false;
					currentParams.isSizeChanged = false;
				} catch (Throwable e) {
					PrintLog.e(TAG, Log.getStackTraceString(e));
				} finally {
					DataManager.lock.unlock();
				}

				this.postInvalidate();

			}
		}
	}

	/** Makes the next frame request the map data again. */
	void reloadData() {
		dataRefreshNeeded = true;
		requestRender();
	}

	public void clearTiles() {
		if (this.tileLoader != null) {
			this.tileLoader.clear();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);

	}

	void addAnimation(Animation2 animation) {
		this.animationManager.enqueue(animation);
	}

	void addAnimationElement(Class<? extends AnimationElement> aeClass) {
		this.animationManager.registerElement(aeClass);
	}

	boolean isAnimating() {
		return this.animationManager.hasCustomElement();
	}

	public long getFrameInterval() {
		return frameInterval;
	}

	@Override
	public void requestRender() {
		if (resumed) {
			super.requestRender();
		}
	}

	/**
	 * Each change switches downloads off and posts an event code: 4 for a zoom out or 2 for any
	 * other scale change, with the scale; 1 for a move; 8 with the angle. Downloads stay off until
	 * something sets DataManager.downloadEnabled again, such as the listener's onStart.
	 */
	private void notifyChanges() {
		if (currentParams.isMapScaleChanged) {
			DataManager.downloadEnabled = false;
			InvokeManager.getInstance().post(
					currentParams.isMapZoomOut ? 4 : 2,
					Double.valueOf(currentParams.mapScale));
		}

		if (currentParams.isLocationChanged) {
			DataManager.downloadEnabled = false;
			InvokeManager.getInstance().post(1);
		}

		if (currentParams.isMapAngleChanged) {
			DataManager.downloadEnabled = false;
			InvokeManager.getInstance().post(8, Float.valueOf(currentParams.rotateAngle));
		}
	}

	/**
	 * Rotation and the two layer toggles are always copied; geometry, data level and screen blocks
	 * are copied only when currentParams has a zoom level whose data level differs from
	 * mapView.drawParameter's, which is the frame before syncParams moves to the new level. The
	 * data level, rectangles and centre are rebuilt as new objects, so later changes to
	 * currentParams do not reach renderParams.
	 */
	public void syncRenderParams() {
		renderParams.rotateAngle = currentParams.rotateAngle;
		renderParams.displayElecEye = currentParams.displayElecEye;
		renderParams.displayGasStation = currentParams.displayGasStation;
		if (currentParams.zoomlevel == null || currentParams.zoomlevel.dataLevel == mapView.drawParameter.zoomlevel.dataLevel) {
			return;
		}
		renderParams.mapCountX = currentParams.mapCountX;
		renderParams.mapCountY = currentParams.mapCountY;
		renderParams.mapScale = currentParams.mapScale;
		renderParams.ratioXY = currentParams.ratioXY;
		renderParams.meterPerLon = currentParams.meterPerLon;
		renderParams.meterPerLat = currentParams.meterPerLat;
		renderParams.meterPerUnit = currentParams.meterPerUnit;
		LevelManage.DataLevel dataLevel = new LevelManage.DataLevel();
		dataLevel.level = currentParams.datalevel.level;
		dataLevel.lonBlockWidth = currentParams.datalevel.lonBlockWidth;
		dataLevel.latBlockHeight = currentParams.datalevel.latBlockHeight;
		renderParams.datalevel = dataLevel;
		RectF r = new RectF();
		r.left = currentParams.unitRect.left;
		r.right = currentParams.unitRect.right;
		r.bottom = currentParams.unitRect.bottom;
		r.top = currentParams.unitRect.top;
		renderParams.unitRect = r;
		renderParams.geoCenter = new GeoPoint(currentParams.geoCenter.latitude, currentParams.geoCenter.longitude);
		GeoRect geoRect = new GeoRect();
		geoRect.copy(currentParams.geoRect);
		renderParams.geoRect = geoRect;
		renderParams.width = currentParams.width;
		renderParams.height = currentParams.height;
		renderParams.screenBlockIDs.clear();
		// The list is refilled with the same TileKey objects, not copies.
		for (TileKey key : currentParams.screenBlockIDs) {
			TileKey k = key;
			renderParams.screenBlockIDs.add(k);
		}
		renderParams.meterPerPixel = currentParams.meterPerPixel;
	}

	private void updateFrameTime() {
		long time = System.currentTimeMillis();
		frameInterval = time - lastFrameTime;
		lastFrameTime = time;
	}

	private void handlePendingScreenshot() {
		if (pendingScreenshot) {
			pendingScreenshot = false;
			captureBitmap(readX, readY, readWidth, readHeight);
		}
	}

	/**
	 * Reads a w by h rectangle of the current frame buffer whose lower-left corner is x0, y0 and
	 * returns it as an ARGB_8888 bitmap, or null if anything throws.
	 */
	private Bitmap captureBitmap(int x0, int y0, int w, int h) {
		Bitmap srcBmp = null;
		try {
			int[] buf = new int[w * h];
			int[] pixBuf = new int[w * h];
			IntBuffer ib = IntBuffer.wrap(buf);
			ib.position(0);
			GLES20.glReadPixels(x0, y0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);

			// 上下翻转并交换红蓝通道
			int src = 0;
			// GL rows run bottom to top, so source row y lands in row h - y - 1 (for h = 4, row 0
			// becomes row 3). Each pixel keeps bits 8-15 and 24-31 and swaps bits 0-7 with bits
			// 16-23: 0x11223344 becomes 0x11443322.
			for (int y = 0; y < h; y++) {
				src = y * w;
				for (int x = 0; x < w; x++) {
					int p = buf[src + x];
					pixBuf[(h - y - 1) * w + x] = (p & 0xFF00FF00) | ((p & 0x00FF0000) >> 16) | ((p & 0x000000FF) << 16);
				}
			}
			srcBmp = BitmapHelper.createBitmap(pixBuf, w, h, Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return srcBmp;
	}

	/**
	 * 自定义未捕捉错误句柄
	 */
	class ExceptionHandler implements Thread.UncaughtExceptionHandler {
		/**
		 * Errors escaping the thread this is installed on go to MapView.notifyOpenglError instead
		 * of the default handler.
		 */
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			mapView.notifyOpenglError(ex);
		}

	}

	/**
	 * Tries three RGB565, 16-bit depth, ES 2.0 attribute lists in turn: 4-sample multisampling,
	 * then the coverage attributes with 2 samples, then neither. The first list that any config
	 * matches is used, and the first returned config whose red size reads 5 is chosen.
	 */
	class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
		@Override
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			final int EGL_OPENGL_ES2_BIT = 4;
			final int EGL_COVERAGE_BUFFERS_NV = 0x30E0;
			final int EGL_COVERAGE_SAMPLES_NV = 0x30E1;
			attribValue = new int[1];

			// GLSurfaceView calls chooseConfig on its rendering thread, so this routes that
			// thread's uncaught errors to the MapView.
			Thread mine = Thread.currentThread();
			ExceptionHandler handler = new ExceptionHandler();
			// 设置到当前thread
			mine.setUncaughtExceptionHandler(handler);
			// Get the number of minimally matching EGL configurations
			int[] num_config = new int[1];

			int[] attrList = new int[] { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
					EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
					EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, 4, EGL10.EGL_NONE };

			EGLConfig[] configs;
			// This call passes no array and only counts matches into num_config; a false return
			// throws, while zero matches falls through to the next list.
			if (!egl.eglChooseConfig(display, attrList, null, 0, num_config)) {
				throw new IllegalArgumentException("eglChooseConfig failed");
			}

			int numConfigs = num_config[0];

			if (numConfigs <= 0) {
				attrList = new int[] { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
						EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
						EGL_COVERAGE_BUFFERS_NV, 1, EGL_COVERAGE_SAMPLES_NV, 2, EGL10.EGL_NONE };
				if (!egl.eglChooseConfig(display, attrList, null, 0, num_config)) {
					throw new IllegalArgumentException("2nd eglChooseConfig failed");
				}
				numConfigs = num_config[0];
				if (numConfigs <= 0) {
					attrList = new int[] { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
							EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
							EGL10.EGL_NONE };
					if (!egl.eglChooseConfig(display, attrList, null, 0, num_config)) {
						throw new IllegalArgumentException("3rd eglChooseConfig failed");
					}
					numConfigs = num_config[0];
					if (numConfigs <= 0) {
						throw new IllegalArgumentException("No configs match configSpec");
					}
				}
			}
			// Allocate then read the array of minimally matching EGL configs
			configs = new EGLConfig[numConfigs];
			// The second call with the chosen list fills the array.
			if (!egl.eglChooseConfig(display, attrList, configs, numConfigs, num_config)) {
				throw new IllegalArgumentException("data eglChooseConfig failed");
			}

			int index = -1;
			for (int i = 0; i < configs.length; ++i) {
				if (getConfigAttrib(egl, display, configs[i], EGL10.EGL_RED_SIZE, 0) == 5) {
					index = i;
					break;
				}
			}

			EGLConfig config = configs.length > 0 ? configs[index] : null;
			if (config == null) {
				throw new IllegalArgumentException("No config chosen");
			}
			return config;
		}

		private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
			// Falls back to defaultValue when the query fails; attribValue is a one-slot output
			// buffer created anew in each chooseConfig.
			return egl.eglGetConfigAttrib(display, config, attribute, attribValue) ? attribValue[0] : defaultValue;
		}

		private int[] attribValue;
	}

	private static final String TAG = "solvevel";
	/**
	 * Field initialisers run before the constructor body, so this listener already exists when the
	 * constructor passes it to MapRenderer, even though it is declared last.
	 */
	private MapRenderer.RenderListener rendererListener = new MapRenderListener(this);
}
