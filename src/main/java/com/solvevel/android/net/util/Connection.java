/*
 * Sends one request and passes the response stream to the callback.
 */
package com.solvevel.android.net.util;

import java.io.Closeable;
import java.io.IOException;

public interface Connection extends Closeable{
	public void send(NetCallback callback)throws InterruptedException, IOException;
	public void close();
}
