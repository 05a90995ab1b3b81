package com.uu.engine.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class PayloadCodec {
	// Output: "@!" marker followed by the URL-encoded text reversed and XORed with 0x41.
	public static String encode(String content) {
		ByteArrayOutputStream stream = null;
		String encodedContent = URLEncoder.encode(content);
		try {
			stream = new ByteArrayOutputStream();
			stream.write(64);
			stream.write(33);

			byte[] bytes = new byte[encodedContent.length()];
			for (int i = 0; i < encodedContent.length(); i++) {
				bytes[encodedContent.length() - i - 1] = (byte) (encodedContent
						.charAt(i) ^ 0x41);
			}

			stream.write(bytes, 0, bytes.length);
			stream.flush();

		} catch (Exception e) {
		} finally {
			try {
				if (stream != null)
					stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return stream.toString();
	}

	public static String decode(byte[] data) {
		String result = null;
		int length = data.length;
		try {
			if (data[0] == 64 && data[1] == 33) { // obfuscated data
				length -= 2;
				byte[] data2 = new byte[length];
				for (int i = data.length - 1; i >= 2; i--) {
					data2[data.length - i - 1] = (byte) (data[i] ^ 0x41);
				}

				result = new String(data2);
			} else { // plain data
				byte[] data2 = new byte[length];
				for (int i = 0; i < data.length; i++) {
					data2[i] = data[i];
				}

				result = new String(data2);
			}
		} catch (Exception e) {
		}

		if (result != null)
			result = URLDecoder.decode(result);

		return result;

	}

}
