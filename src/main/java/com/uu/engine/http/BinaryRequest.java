/*
 * A request whose 2xx body executeBinary reads as bytes and passes to parseBytes.
 */
package com.uu.engine.http;

public abstract class BinaryRequest extends ApiRequest {
	public abstract Object parseBytes(int statusCode, byte[] data);
}
