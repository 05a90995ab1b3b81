/*
 * Turns decoded ObjectRecords into labelled point elements for one tile layer and gives them
 * markers from the shared StyleRegistry. buildItem copies flags, counts and shape, and adds one
 * text part only for records with a nonzero labelOffset. assignStyles then shares one Marker
 * across each run of equal codeType.
 */
package com.solvevel.android.maps.datamanage.data;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.StyleRegistry;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.maps.render.Marker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class TextPointData extends PointData {
	/**
	 * 存储标注数据所在的图层
	 */
	private int layerIndex = 0;
	
	/**
	 * 构建标注类
	 * @param tileKey 标注所属的瓦片标识
	 */
	public TextPointData(TileKey tileKey) {
		super(tileKey);
	}
	
	/**
	 * 构建标注类
	 * @param tileKey 标注所属的瓦片标识
	 * @param layerIndex 标注存放的图层
	 */
	public TextPointData(TileKey tileKey, int layerIndex) {
		super(tileKey);
		this.layerIndex = layerIndex;
	}

	@Override
	protected PointElement buildItem(ObjectRecord o, ByteBlock bb) {
		PointElement pe = new PointElement();
		
		pe.codeType = o.rank;
		pe.flagA = o.flagA;
		pe.flagB = o.flagB;
		pe.flagC = o.flagC;
		
		pe.flagD = o.flagD;
		pe.flagE = o.flagE;
		pe.flagF = o.flagF;
		
		pe.textCount = o.pointCount;
		pe.shape = o.shape;
		
		pe.enabled = true;
		
		//当前对象位于第几个图层
		pe.layer = layerIndex;
		
		// A nonzero labelOffset becomes the part type and replaces rank as codeType, so it decides
		// the marker. This branch needs the record's xs, ys, offsets and sizes to be filled.
		if(o.labelOffset != 0) {
			ElementPart ep = new ElementPart();
			pe.texts.add(ep);
			
			ep.pointX = o.xs[0];
			ep.pointY = o.ys[0] * 0.846F;
			ep.type = o.labelOffset;
			pe.codeType = ep.type;
			
			if(bb != null && bb.data != null) {
				try {
					// Decodes sizes[0] bytes starting at byte offsets[0] of the block as UTF-8; an
					// out-of-range pair throws from the String constructor.
					ep.text = new String(
							bb.data,
							o.offsets[0], o.sizes[0],
							"UTF-8");
				} catch(UnsupportedEncodingException e) {
					PrintLog.e("solvevel", Log.getStackTraceString(e));
				}
			}
		}
		
		return pe;
	}

	@Override
	protected void assignStyles(List<PointElement> pes, int[] argbs)
			throws IOException {
		short currentId = -1;
		Marker currentStyle = null;
		
		StyleRegistry registry = StyleRegistry.getInstance();
		
		for(PointElement pe : pes) {
			// Consecutive elements with the same codeType share one Marker, so runs only merge when
			// the list is sorted by codeType.
			if(pe.codeType == currentId) {
				pe.style = currentStyle;
			}
			else {
				currentId = pe.codeType;
				
				currentStyle = new Marker();
				// zOrder takes the codeType, and the icon is looked up by the same id.
				currentStyle.zOrder = currentId;
				currentStyle.icon = registry.getIcon(currentId);
				pe.style = currentStyle;
			}
		}
	}
}
