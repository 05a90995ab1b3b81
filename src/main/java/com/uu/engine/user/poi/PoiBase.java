/*
 * Base data for a point of interest (info type, name and source tag), plus the factories that wrap
 * a fresh PoiDetail in an editor or a viewer.
 */
package com.uu.engine.user.poi;

import java.util.Objects;

public class PoiBase {

	private String infoType; //info type.
	private String name; //location name.
	private String sourceTag;
	
	protected PoiBase() {}
	
	public static PoiDetailEditor createEditor() {
		// Each call wraps a new, empty PoiDetail, so two editors never share a wrapped detail.
		return new PoiDetailEditor(Objects.requireNonNull(new PoiDetail()));
	}
	
	public static PoiDetailViewer createViewer() {
		return new PoiDetailViewer(Objects.requireNonNull(new PoiDetail()));
	}
	
	public final String getInfoType() {
		return infoType;
	}
	public final void setInfoType(String infoType) {
		this.infoType = infoType;
	}
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getSourceTag() {
		return sourceTag;
	}
	public final void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}
}
