/*
 * Animates the popup's size. Each execute() reads the handler's progress and sets the size on a
 * straight line from start to end, and next() defers to the handler.
 */
package com.solvevel.android.maps.animation.element;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.maps.animation.handler.ProcessHandler;

/**
 * 动画方式改变PopupOverlay的窗口大小
 */
public class PopupSizeElement implements AnimationElement {
	private ProcessHandler handler;
	private float startSize, endSize;
	private PopupOverlay popup;
	
	public PopupSizeElement(float startSize, float endSize, ProcessHandler handler, PopupOverlay popup){
		this.startSize = startSize;
		this.endSize = endSize;
		this.handler = handler;
		this.popup = popup;
	}
	
	@Override
	public boolean next() {
		return handler.next();
	}

	@Override
	public void execute() {
		float process = handler.getProcess();
		// Progress 0.5 from 10 to 30 gives 20.
		float size = startSize + process * (endSize - startSize);
		popup.changeSize(size);
	}

}
