/*
 * GL renderer that hands each frame and each surface creation to a RenderListener and records the
 * surface size in DataManager. GLSurfaceView calls onSurfaceCreated, then onSurfaceChanged, then
 * onDrawFrame for every frame, all on its GL thread. With a null listener only blending, the
 * viewport and the DataManager fields are set.
 */
package com.solvevel.android.maps;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.solvevel.android.maps.datamanage.DataManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 地图渲染器对象
 */
public class MapRenderer implements GLSurfaceView.Renderer {
	private RenderListener listener;//渲染监听器对象
	/**
	 *  构建地图渲染器对象
	 * @param listener 渲染监听器对象
	 */
	public MapRenderer(RenderListener listener) {
		this.listener = listener;
	}
	/**
	 * 绘制图层
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		if (listener != null) {
			listener.onFrameDrawn();//绘制帧
		}
	}
	/**
	 * 改变屏幕时触发监听方法
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The size is stored globally before the viewport is set to the whole surface.
		DataManager.screenWidth = width;//设置屏幕宽度
		DataManager.screenHeight = height;//设置屏幕高度
		GLES20.glViewport(0, 0, width, height);//设置渲染窗口
	}
	/**
	 * 构建屏幕时触发创建监听方法
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// displayLevel rises by one each time a GL surface is created, including when it is
		// recreated.
		DataManager.displayLevel++;
		GLES20.glEnable(GLES20.GL_BLEND);//启用混色
		// ONE with ONE_MINUS_SRC_ALPHA blends colours whose RGB is already multiplied by alpha.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);//设置混色参数
		if (listener != null) {
			// The listener is told only after blending is set up.
			listener.onSurfaceReady();//屏幕创建完毕
		}
	}
	/**
	 * 渲染监听器对象
	 */
	interface RenderListener {
		/**
		 * 绘制帧
		 */
		public void onFrameDrawn();
		/**
		 * 屏幕准备完毕
		 */
		public void onSurfaceReady();
	}
}
