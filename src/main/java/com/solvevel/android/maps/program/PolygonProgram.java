/*
 * Links the solid-color polygon shader and fetches its vPosition attribute and vColor uniform
 * after the shared handles, throwing if either is missing; the position array is enabled once
 * here.
 */
package com.solvevel.android.maps.program;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.solvevel.android.maps.RenderTimer;

public class PolygonProgram extends ProgramMatrices{

	public int positionLocation;
	public int colorLocation;
	
	public PolygonProgram() {
		super();
	}
	
	public void load(Resources resources) {
		// Sets programId, which both lookups below need.
		super.linkProgram("vertex/polygonwithsolidcolor.sh", "frag/solidcolor.sh", resources);

		positionLocation = GLES20.glGetAttribLocation(programId, "vPosition");
		RenderTimer.checkGlError("maPositionHandle");
		if (positionLocation == -1) {
			throw new RuntimeException("Could not get attrib location for maPositionHandle");
		}
		GLES20.glEnableVertexAttribArray(positionLocation);

		// vColor is a uniform, so every vertex in a draw call gets the same color.
		colorLocation = GLES20.glGetUniformLocation(programId, "vColor");
		RenderTimer.checkGlError("mvColorHandle");
		if (colorLocation == -1) {
			throw new RuntimeException("Could not get attrib location for mvColorHandle");
		}
	}
}
