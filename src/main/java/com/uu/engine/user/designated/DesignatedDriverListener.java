package com.uu.engine.user.designated;

/**
 * Answer of a designated-driving request, delivered on the main thread. type is one of the TYPE_
 * constants of DesignatedDriverEngine, page the page asked for (0 when the request has no pages),
 * data the parsed answer, or null when the request failed.
 */
public interface DesignatedDriverListener {
	void onResult(int type, int page, Object data);
}
