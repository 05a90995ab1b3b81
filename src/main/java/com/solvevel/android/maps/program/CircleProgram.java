/*
 * Links the solid-color circle shader pair and looks up its own handles on top of the shared ones
 * from linkProgram. load needs a current GL context and must run before any location is used. Any
 * lookup reported as missing throws, which stops setup.
 */
package com.solvevel.android.maps.program;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.solvevel.android.maps.RenderTimer;

public class CircleProgram extends ProgramMatrices {

	public int cornerIndexLocation;
	public int radiusLocation;
	public int circleCenterLocation;
	public int colorLocation;
	public int countLocation;

	public CircleProgram() {
		super();
	}

	public void load(Resources resources) {
		// Must come first: programId is set here, and every lookup below reads it.
		super.linkProgram("vertex/circlewithsolidcolor.sh", "frag/solidcolor.sh",
				resources);

		countLocation = GLES20.glGetUniformLocation(programId, "iCount");
		RenderTimer.checkGlError("miCountHangle");
		// -1 means the name is not an active uniform in the linked program, for example one the
		// shader never uses.
		if (countLocation == -1) {
			throw new RuntimeException(
					"Could not get attrib location for miCountHangle");
		}

		radiusLocation = GLES20.glGetUniformLocation(programId, "fRadius");
		RenderTimer.checkGlError("mfRadiusHandle");
		if (radiusLocation == -1) {
			throw new RuntimeException(
					"Could not get attrib location for mfRadiusHandle");
		}

		cornerIndexLocation = GLES20.glGetAttribLocation(programId, "fCornerIndex");
		RenderTimer.checkGlError("miCornerIndexHandle");
		if (cornerIndexLocation == -1) {
			throw new RuntimeException(
					"Could not get attrib location for miCornerIndexHandle");
		}
		// Vertex attribute enable state is global in OpenGL ES 2.0, not stored with the program,
		// so this stays on for later draws.
		GLES20.glEnableVertexAttribArray(cornerIndexLocation);
		
		circleCenterLocation = GLES20.glGetUniformLocation(programId, "vCircleCenter");
		RenderTimer.checkGlError("mvCircleCenterHandle");
		if (radiusLocation == -1) {
			throw new RuntimeException(
					"Could not get attrib location for mvCircleCenterHandle");
		}
		
		colorLocation = GLES20.glGetUniformLocation(programId, "vColor");
		RenderTimer.checkGlError("mvColorHandle");
		if (colorLocation == -1) {
			throw new RuntimeException(
					"Could not get attrib location for mvColorHandle");
		}
	}
}
