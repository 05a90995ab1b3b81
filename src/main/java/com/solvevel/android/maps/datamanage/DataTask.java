/*
 * Contract for tile data work: request, accept a result, give a name, destroy.
 */
package com.solvevel.android.maps.datamanage;

public interface DataTask {
	void requestData();

	void setResult(Object obj);

	String getName();

	void destroy();
}
