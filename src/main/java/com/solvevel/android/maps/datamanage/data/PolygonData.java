/*
 * Packs a tile's polygons into one vertex buffer and one triangle index buffer, then draws them in
 * a single glDrawElements call. update must run before draw. It counts, allocates and fills in two
 * passes over the same element list, skipping anything that is not ShortPairData.
 */
package com.solvevel.android.maps.datamanage.data;

import android.opengl.GLES20;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.maps.render.ColorUniformSetter;
import com.solvevel.android.util.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

public class PolygonData extends PointData2 {
	/**
	 * 包含顶点数据的缓冲区
	 */
	private FloatBuffer vertexBuffer;
	
	/**
	 * 总的顶点个数
	 */
	private int vertexTotal;
	
	/**
	 * 顶点的索引缓冲区
	 */
	private ShortBuffer indexBuffer;
	
	/**
	 * 顶点的索引个数
	 */
	private int indexCount;
	
	public ColorUniformSetter texture;

	/**
	 * 构造函数
	 * @param tileKey 对象所属的瓦片标识
	 */
	public PolygonData(TileKey tileKey) {
		super(tileKey);
	}
	
	/**
	 * 绘制函数
	 * @param params 绘制参数
	 */
	public void draw(DrawParams params) {
		// A stride of 12 bytes is three floats per vertex; update leaves z at 0.
		GLES20.glVertexAttribPointer(
				params.polygonProgramNoTexture.positionLocation,
				3, GLES20.GL_FLOAT, false, 12,
				vertexBuffer);
		
		GLES20.glDrawElements(
				GLES20.GL_TRIANGLES, indexCount,
				GLES20.GL_UNSIGNED_SHORT,
				indexBuffer);
	}
	
	/**
	 * 更新绘制数据
	 * @param subOrder 数据顺序
	 * @param elements 新的绘制元素
	 */
	@Override
	public void update(short subOrder, List<DataElement> elements) {
		this.subOrder = subOrder;
		
		vertexTotal = 0;
		indexCount = 0;
		for(DataElement e : elements) {
			if(e instanceof ShortPairData) {
				ShortPairData d = (ShortPairData)e;
				vertexTotal += d.firsts.length;
				
				// A fan over n vertices gives n−2 triangles, so a pentagon adds 9 indices.
				indexCount += (d.firsts.length - 2) * 3;
			}
		}
		
		float[] vertexData =
				new float[vertexTotal * 3];
		
		short[] indexData =
				new short[indexCount];
		
		int indexTotal = 0;
		int oldVertexCount = 0;
		vertexTotal = 0;
		for(DataElement e : elements) {
			if(e instanceof ShortPairData) {
				ShortPairData d = (ShortPairData)e;

				for(int ii = 0; ii < d.firsts.length; ++ii) {
					vertexData[3 * vertexTotal + 0] = d.firsts[ii];
					// y is scaled by 0.846, the same factor TextPointData applies to a label's y.
					vertexData[3 * vertexTotal + 1] =
							d.seconds[ii] * 0.846F;
					++vertexTotal;
				}
				
				// 以第一个顶点为中心的三角扇
				for(int ii = 2; ii < d.firsts.length; ++ii) {
					// For a quad starting at vertex 0, this emits the triangles (0,2,1) and
					// (0,3,2).
					indexData[indexTotal++] = (short)(oldVertexCount + 0);
					indexData[indexTotal++] = (short)(oldVertexCount + ii);
					indexData[indexTotal++] = (short)(oldVertexCount + ii - 1);
				}
				
				// oldVertexCount shifts each polygon's indices past the vertices of the polygons
				// written before it.
				oldVertexCount += d.firsts.length;
			}
		}
		
		vertexBuffer = BufferUtils.toFloatBuffer(
				vertexData, vertexBuffer);
		
		indexBuffer = BufferUtils.toShortBuffer(
				indexData, indexBuffer);
	}
}
