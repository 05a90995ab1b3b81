/*
 * Base for the shader programs: linkProgram builds a program from two shader files via RenderTimer
 * and finds the handles every subclass shares. useProgram binds the program through a static
 * cache, so repeated calls skip glUseProgram. The matrix arrays are per-instance space for
 * callers.
 */
package com.solvevel.android.maps.program;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.solvevel.android.maps.RenderTimer;

/** 
 * base programs, holding matrix data
 */
public class ProgramMatrices {

	/**
	 * Each array holds 16 floats, one 4x4 matrix.
	 */
	public float[] modelMatrix = new float[16];
	public float[] viewMatrix = new float[16];
	public float[] projectionMatrix = new float[16];
	public float[] tempMatrix = new float[16];

	/**
	 * Static, so a single value covers all programs; null means unknown and forces the next bind.
	 */
	public static Integer currentProgram;

	public int programId;
	public int mvpLocation;
	public int centerLocation;
	public int angleLocation;
	public int startLocation;

	protected void linkProgram(String vertex, String fragment, Resources resources) {
		programId = RenderTimer.createProgram(
				RenderTimer.loadShaderSource(vertex, resources),
				RenderTimer.loadShaderSource(fragment, resources));

		// Lookups come right after linking, so a missing name fails at load instead of during
		// drawing.
		mvpLocation = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
		RenderTimer.checkGlError("muMVPMatrixHandle");
		if (mvpLocation == -1) {
			throw new RuntimeException("Could not get attrib location for uMVPMatrix");
		}

		centerLocation = GLES20.glGetUniformLocation(programId, "vCenter");
		RenderTimer.checkGlError("maCenterHandle");
		if (centerLocation == -1) {
			throw new RuntimeException("Could not get attrib location for mvCenterHandle");
		}

		angleLocation = GLES20.glGetUniformLocation(programId, "fAngle");
		RenderTimer.checkGlError("maAngleHandle");
		if (angleLocation == -1) {
			throw new RuntimeException("Could not get attrib location for mfAngleHandle");
		}

		startLocation = GLES20.glGetUniformLocation(programId, "vStart");
		RenderTimer.checkGlError("maStartHandle");
		if (startLocation == -1) {
			throw new RuntimeException("Could not get attrib location for maStartHandle");
		}
	}

	/*
	 * Switches to this program unless it is already the current one.
	 * Returns true if the program has been changed.
	 */
	public boolean useProgram() {
		// Example: after program A is bound, A.useProgram() returns false, while B.useProgram()
		// binds B and returns true.
		if (currentProgram == null || currentProgram.intValue() != programId) {
			GLES20.glUseProgram(programId);
			currentProgram = programId;
			return true;
		}
		return false;
	}

	/* force the next useProgram() call to return true */
	public static void invalidateCurrent() {
		// Needed when something outside these classes changes the bound program, since the cache
		// would then be stale.
		currentProgram = null;
	}
}
