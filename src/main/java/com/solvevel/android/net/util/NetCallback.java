/*
 * Supplies the request string and consumes its response stream, which may be null.
 */
package com.solvevel.android.net.util;

import java.io.InputStream;

public interface NetCallback {
	public void handleStream(InputStream input);
	public String getRequest();
}
