/*
 * Index range and line index with kind, layer, style and weight for drawing a vector line.
 */
package com.solvevel.android.maps.render;

/**
 * 此类封装绘制矢量线时所需要的信息。
 */
public class LayerInfo {
	public int startIndex;
	public int endIndex;
	public int lineIndex;
	
	public byte kind;
	
	public byte layer;
	public byte style;
	public byte weight;
	
	@Override
	public boolean equals(Object object){
		// Equal when kind matches, ignoring indices, layer, style and weight.
		LayerInfo layerInfo = (LayerInfo)object;
		return (kind == layerInfo.kind);
	}
	
}
