/*
 * Forwards MapRenderer's frame and surface callbacks to a DownloadRegion.
 */
package com.solvevel.android.maps;

import android.opengl.GLES20;

class MapRenderListener implements MapRenderer.RenderListener {
	final DownloadRegion region;

	MapRenderListener(DownloadRegion region) {
		this.region = region;
	}

	@Override
	public void onFrameDrawn() {
		region.drawFrame();
	}

	/**
	 * 重置着色器初始化状态，并更新最大纹理尺寸
	 */
	@Override
	public void onSurfaceReady() {
		region.shaderInitialized = false;
		int[] maxTextureSize = new int[1];
		GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
		// Takes 80% of the GL maximum and stores it only if larger than the current value; 4096
		// gives 3276.
		int textureSize = (int) (maxTextureSize[0] * 0.8);
		if (DrawParams.maxTextureSize < textureSize) {
			DrawParams.maxTextureSize = textureSize;
		}
	}

}
