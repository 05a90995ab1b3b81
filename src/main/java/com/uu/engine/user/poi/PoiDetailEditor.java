/*
 * A PoiDetail that also keeps a reference to the PoiDetail it wraps.
 */
package com.uu.engine.user.poi;

public final class PoiDetailEditor extends PoiDetail {
	
	final PoiDetail detail;

	protected PoiDetailEditor(PoiDetail source) {
		super();
		detail = source;
	}
	
}
