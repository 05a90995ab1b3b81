/*
 * Decompresses zlib-deflated bytes into a new array with java.util.zip.Inflater, draining the
 * output in 1 KB chunks until the stream reports it is finished.
 */
package com.solvevel.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Inflater;

/**
 * 数据解压缩工具类.
 */
public abstract class InflateUtils {
	
	/**
	 * 数据解压缩.
	 */
	public static byte[] inflate(byte[] data){
		Inflater inflater = new Inflater();
		inflater.reset();
		inflater.setInput(data);
		
		ByteArrayOutputStream outputStream  = new ByteArrayOutputStream(data.length);
		try {
			byte buffer[] = new byte[1024];
			while(!inflater.finished()) {
				int result = inflater.inflate(buffer);
				// A step that yields no bytes while input or a dictionary is still needed means
				// the data is truncated; throwing ends what would otherwise loop forever.
				if (result == 0 && !inflater.finished()
						&& (inflater.needsInput() || inflater.needsDictionary())) {
					throw new IOException("incomplete compressed data");
				}
				outputStream.write(buffer, 0, result);
			}
			data = outputStream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		inflater.end();
		return data;
	}
}
