/*
 * Links the solid-color polyline shader and looks up position and offset attributes plus zoom and
 * color uniforms. Both attribute arrays are enabled at load time. Any handle reported as -1 raises
 * a RuntimeException.
 */
package com.solvevel.android.maps.program;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.solvevel.android.maps.RenderTimer;

public class PolylineProgram extends ProgramMatrices {

	public int offsetLocation;
	public int positionLocation;
	public int colorLocation;
	public int zoomLocation;

	public PolylineProgram() {
		super();
	}

	public void load(Resources resources) {
		// Sets programId, which every lookup below reads.
		super.linkProgram("vertex/polylinewithsolidcolor.sh", "frag/solidcolor.sh",resources);

		positionLocation = GLES20.glGetAttribLocation(programId, "vPosition");
		RenderTimer.checkGlError("maPositionHandle");
		if (positionLocation == -1) {
			throw new RuntimeException("Could not get attrib location for maPositionHandle");
		}
		GLES20.glEnableVertexAttribArray(positionLocation);

		// fZoom and vColor are uniforms, so each draw call uses one zoom and one color for all its
		// vertices.
		zoomLocation = GLES20.glGetUniformLocation(programId, "fZoom");
		if (zoomLocation == -1) {
			throw new RuntimeException("Could not get attrib location for mfZoomHandle");
		}

		colorLocation = GLES20.glGetUniformLocation(programId, "vColor");
		RenderTimer.checkGlError("mvColorHandle");
		if (colorLocation == -1) {
			throw new RuntimeException("Could not get attrib location for mvColorHandle");
		}

		offsetLocation = GLES20.glGetAttribLocation(programId, "vOffset");
		RenderTimer.checkGlError("maOffsetHandle");
		if (offsetLocation == -1) {
			throw new RuntimeException("Could not get attrib location for maOffsetHandle");
		}
		// Like the position array, this stays enabled as global GL state after load.
		GLES20.glEnableVertexAttribArray(offsetLocation);
	}
}
