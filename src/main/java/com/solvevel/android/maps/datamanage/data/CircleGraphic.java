/*
 * Draws a filled circle with OpenGL ES 2.0 as a 36-vertex triangle fan. The only vertex attribute
 * is each vertex's index; color, vertex count, radius and center reach the circle program as
 * uniforms. Callers set center, radius and color, call prepareBuffer to build the index buffer,
 * and then call draw. A draw before prepareBuffer passes a null buffer.
 */
package com.solvevel.android.maps.datamanage.data;

import android.graphics.Color;
import android.opengl.GLES20;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.util.BufferUtils;

import java.nio.FloatBuffer;

/**
 * 圆形绘制类
 * 
 */
public class CircleGraphic {
	/**
	 * 圆形绘制的顶点个数
	 */
	private int vertexCount;
	
	/**
	 * 存储圆形的顶点索引
	 */
	private float[] vertexIndices;
	
	/**
	 * 用于绘制圆形的顶点索引缓冲区
	 */
	private FloatBuffer vertexBuffer;
	
	/**
	 * 绘制颜色的红色成分
	 */
	private float colorR;
	
	/**
	 * 绘制颜色的绿色成分
	 */
	private float colorG;
	
	/**
	 * 绘制颜色的蓝色成分
	 */
	private float colorB;
	
	/**
	 * 绘制颜色的alpha成分
	 */
	private float colorA;
	
	/**
	 * 圆形的中心点X
	 */
	private float centerX;
	
	/**
	 * 圆形的中心点Y
	 */
	private float centerY;
	
	/**
	 * 圆形的半径
	 */
	private float radius;
	
	/**
	 * 数据是否需要准备
	 */
	private boolean dirty;
	
	/**
	 * 构造函数: 
	 * 初始化绘制的顶点缓冲区
	 */
	public CircleGraphic() {
		vertexCount = 0;
		vertexIndices = null;
		vertexBuffer = null;
		colorR = 0;
		colorG = 0;
		colorB = 0;
		colorA = 0;
		centerX = 0;
		centerY = 0;
		radius = 0;
		dirty = true;
		
		// Overrides the zero set above, so prepareBuffer builds indices 0 through 35 and the count
		// uniform is 36.
		vertexCount = 36;
	}
	
	/**
	 * 设置圆形的半径
	 * @param radius 圆形的半径值
	 */
	public void setRadius(float radius) {
		this.radius = radius;
	}
	
	/**
	 * 设置圆形的中心点
	 * @param centerX 中心点X坐标
	 * @param centerY 中心点Y坐标
	 */
	public void setCenter(float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
	}
	
	/**
	 * 绘制圆形
	 * @param params 绘制参数
	 */
	public void draw(DrawParams params) {
		GLES20.glUniform4f(
				params.circleProgramNoTexture.colorLocation, // 颜色
				colorR,
				colorG,
				colorB,
				colorA);
		
		GLES20.glUniform1i(params.circleProgramNoTexture.countLocation, vertexCount);
		GLES20.glUniform1f(params.circleProgramNoTexture.radiusLocation, radius);
		GLES20.glUniform3f(params.circleProgramNoTexture.circleCenterLocation, centerX, centerY, 0);
		
		// A stride of 4 bytes means one float per vertex, which is the index written by
		// prepareBuffer; no positions are uploaded.
		GLES20.glVertexAttribPointer( // 绘制顶点
				params.circleProgramNoTexture.cornerIndexLocation, // 顶点索引
				1, GLES20.GL_FLOAT, false, 4, vertexBuffer);
		
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 36);
	}
	
	/**
	 * 设置圆形的绘制颜色
	 * @param color 绘制颜色
	 */
	public void setColor(int color) {
		// Each 0–255 channel becomes 0.0–1.0; for example a red of 0x80 gives 128/255 ≈ 0.502.
		colorR = Color.red(color) / 255.0f;
		colorG = Color.green(color) / 255.0f;
		colorB = Color.blue(color) / 255.0f;
		colorA = Color.alpha(color) / 255.0f;
	}
	
	/**
	 * 准备数据
	 */
	public void prepareBuffer() {
		// dirty is cleared even when nothing was built, so every call after the first does
		// nothing. Center, radius and color are uniforms and need no rebuild.
		if(dirty && vertexCount > 0) {
			vertexIndices = new float[vertexCount];
			for(int ii = 0; ii < vertexCount; ++ii) {
				vertexIndices[ii] = ii;
			}
			vertexBuffer = BufferUtils.toFloatBuffer(vertexIndices, vertexBuffer);
		}
		dirty = false;
	}
}
