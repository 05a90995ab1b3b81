/*
 * TagLoader calls this with the parsed tag list for one tag type.
 */
package com.uu.engine.quicktag;

import java.util.List;

public interface LoadCallback {

	@SuppressWarnings("rawtypes")
	void onLoaded(TagType type, List results);
}
