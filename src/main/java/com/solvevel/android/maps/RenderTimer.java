/*
 * Static OpenGL ES 2.0 helpers. checkGlError drains and logs every pending GL error flag.
 * loadShaderSource reads a shader from the assets "sh/" folder under the configured app directory
 * and turns CRLF line ends into LF. createProgram compiles both shaders and links them, deleting
 * what it made and returning 0 on any failure.
 */
package com.solvevel.android.maps;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import com.solvevel.android.config.ConfigLoader;
import com.solvevel.android.log.PrintLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * OpenGL ES shader helpers
 * 
 * 
 */
public class RenderTimer {

	public static void checkGlError(String op) {
		int error;
		// glGetError returns one flag per call and several may be queued, so it loops until
		// GL_NO_ERROR.
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			PrintLog.e("solvevel", op + ": glError " + error);
		}
	}

	/**
	 * load shader_source code assets/sh/fileName
	 * 
	 * @param fileName
	 *            file_path
	 * @return file souce string context
	 */
	public static String loadShaderSource(String fileName, Resources res) {
		String shaderSource = null;
		try {
			// For fileName "x.vsh" the asset path is the app directory followed by "sh/x.vsh".
			InputStream is = res.getAssets().open(ConfigLoader.getInstance().getAppDir() + "sh/" + fileName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int i = is.read();
			while (i != -1) {
				baos.write(i);
				i = is.read();
			}
			byte[] shaderSourceArrray = baos.toByteArray();
			baos.close();
			is.close();
			shaderSource = new String(shaderSourceArrray, "UTF-8");
			// Only CRLF pairs are replaced; a lone CR is kept.
			shaderSource = shaderSource.replaceAll("\\r\\n", "\n");
		} catch (Exception e) {
			// Any read failure is logged and null is returned.
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
		return shaderSource;
	}

	/**
	 * create gl program by vertex shader and fragment shader
	 * 
	 * @param vertexSource
	 *            vertex shader source
	 * @param fragmentSource
	 *            fragment shader source
	 * @return program handle, 0 on failure
	 */
	public static int createProgram(String vertexSource, String fragmentSource) {
		int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		if (vertexShader == 0) {
			return 0;
		}
		int pixelShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		if (pixelShader == 0) {
			// The vertex shader is deleted here because no program will own it.
			GLES20.glDeleteShader(vertexShader);
			return 0;
		}
		int program = GLES20.glCreateProgram();
		if (program != 0) {
			GLES20.glAttachShader(program, vertexShader);
			checkGlError("glAttachShader vertexShader");
			GLES20.glAttachShader(program, pixelShader);
			checkGlError("glAttachShader fragmentShader");
			GLES20.glLinkProgram(program);
			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
			// On link failure the program and both shaders are deleted and 0 is returned; on
			// success the shaders stay attached and are not deleted here.
			if (linkStatus[0] != GLES20.GL_TRUE) {
				PrintLog.e("solvevel", "Could not link program");
				PrintLog.e("solvevel", GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				GLES20.glDeleteShader(vertexShader);
				GLES20.glDeleteShader(pixelShader);
				program = 0;
			}
		}
		return program;
	}

	private static int compileShader(int shaderType, String source) {
		int shader = GLES20.glCreateShader(shaderType);
		if (shader != 0) {
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			// A failed compile logs the full source and the info log, then deletes the shader and
			// returns 0.
			if (compiled[0] == 0) {
				PrintLog.e("solvevel", "Could not compile shader : \n" + source);
				PrintLog.e("solvevel", GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}

}
