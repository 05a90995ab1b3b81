/*
 * Builds point elements from a list of overlay items, one element with one text part per item, and
 * reuses the inherited PointData buffer and texture code. load builds, sorts and lays out the
 * elements and their buffers. updateOverlays later moves existing elements and changes their
 * ordering without rebuilding the texture. Popup mode multiplies the computed draw scale by a
 * separate factor.
 */
package com.solvevel.android.maps.datamanage.data;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.OverlayItem;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.maps.render.Marker;
import com.solvevel.android.util.BufferUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Point data built from overlay items.
 * 
 */
public class OverlayPointData extends PointData {
	/**
	 * create point data for an tile.
	 * @see TileKey
	 * @param tileKey tile key
	 */
	public OverlayPointData(TileKey tileKey) {
		super(tileKey);
	}

	/** A popup is drawn at its own size times scale (the popup animation changes scale). */
	private boolean popupMode = false;
	private float scale = 1.0f;

	public void setPopupMode(boolean popupMode) {
		this.popupMode = popupMode;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/**
	 * In popup mode the base scale is multiplied by scale, so a base of 2.0 with a scale of 0.5
	 * gives 1.0. Outside popup mode, scale is ignored.
	 */
	@Override
	protected double computeScale(DrawParams params) {
		double s = super.computeScale(params);
		return popupMode ? s * scale : s;
	}
	
	/**
	 * set poiData's visible
	 * @param visible true for visible, false for not.
	 */
	public void setVisible(boolean visible){
		// Visibility is stored in the inherited highQuality flag.
		highQuality = visible;
	}
	
	public <Item extends OverlayItem> void load(
			List<Item> points,
			short priority, short subOrder, boolean buildTexture) {
		items = buildPoints(points, priority, subOrder);
		Collections.sort(items, PointElement.comparator);
		reverseTextOrder();
		
		vertexCount = countVertices(items);
		
		int[] sizes = computeTextureSize(items);
		textureWidth = sizes[0];
		textureHeight = sizes[1];
		
		if(buildTexture) {
			float[] imageData = buildTextBitmap(items, vertexCount);
			// A null bitmap returns before rebuildBuffers, so textureStatus and the buffers keep
			// their previous state.
			if(imageData == null) {
				return;
			}
			texCoordBuffer = BufferUtils.toFloatBuffer(
					imageData,
					texCoordBuffer);
			textureStatus = TextureStatus.TEXTURE_DONE;
		}
		
		rebuildBuffers();
	}
	
	@Override
	public <Item extends OverlayItem> void updateOverlays(
			List<Item> params,
			short priority, short subOrder) {
		int size = items.size();
		int paramCount = params.size();
		// Items and params are paired by position, and items are in the sorted order set by load.
		// Extra entries in either list are ignored.
		for(int ii = 0; ii < size && ii < paramCount; ++ii) {
			PointElement p = items.get(ii);
			p.priority = priority;
			p.subOrder = subOrder;
			
			OverlayItem param = params.get(ii);
			for(ElementPart ep : p.texts) {
				ep.bearing = param.bearing;
				ep.pointX = param.getPointx();
				ep.pointY = param.getPointy();
			}
		}
		
		reverseTextOrder();
		
		// Only the point and rectangle buffers are refilled; vertexCount and the texture
		// coordinates computed by load are kept.
		fillPointBuffer(items, vertexCount);
		writeOffset = 0;
		fillRectBuffer(items, vertexCount);
	}
	
	private <Item extends OverlayItem> List<PointElement> buildPoints(
			List<Item> points,
			short priority, short subOrder) {
		List<PointElement> elements = new ArrayList<PointElement>();
		
		for(Item p : points) {
			PointElement e = new PointElement();
			elements.add(e);
			
			e.highlighted = false;
			e.enabled = true;
			e.style = new Marker(p.getMarker());
			e.priority = priority;
			e.subOrder = subOrder;
			e.rotatable = p.isRotate;
			e.layer = p.positionType;
			
			ElementPart ep = new ElementPart();
			e.texts.add(ep);
			
			e.index = p.index;
			ep.bearing = p.bearing;
			ep.pointX = p.getPointx();
			ep.pointY = p.getPointy();
			ep.type = -1;
		}
		
		return elements;
	}
}
