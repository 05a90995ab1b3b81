package com.solvevel.android.maps.animation.element;

import com.solvevel.android.maps.MapController;
import com.solvevel.android.maps.animation.handler.ProcessHandler;
import com.solvevel.android.maps.datamanage.LevelManage;

public class ScaleElement implements AnimationElement{
	private float startScale, endScale;
	private ProcessHandler handler;
	private MapController mapController;
	public boolean isMapZoomOut;
	
	public ScaleElement(float startScale, float endScale, ProcessHandler handler, MapController mapController){
		this.startScale = (float) LevelManage.getExactLevel(startScale);
		this.endScale = (float) LevelManage.getExactLevel(endScale);
		this.handler = handler;
		// Compares the raw arguments from before the LevelManage.getExactLevel conversion, so it is true when
		// endScale is larger than startScale.
		this.isMapZoomOut = endScale > startScale;
		this.mapController = mapController;
	}
	
	@Override
	public boolean next() {
		return handler.next();
	}

	@Override
	public void execute() {
		// Interpolates between the converted values and passes the result through LevelManage.levelToScale
		// before applying it.
		float process = handler.getProcess();
		float offset = process * (endScale - startScale);
		this.mapController.setMapScale(LevelManage.levelToScale(startScale + offset), false);
	}
	
	public void complete() {
		this.mapController.setMapScale(LevelManage.levelToScale(endScale), false);
	}
}
