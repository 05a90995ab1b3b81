/*
 * Same shape as PoiDetailEditor: a PoiDetail that also holds a wrapped PoiDetail.
 */
package com.uu.engine.user.poi;

public final class PoiDetailViewer extends PoiDetail {
	final PoiDetail detail;
	protected PoiDetailViewer(PoiDetail source) {
		super();
		detail = source;
	}

}
