/*
 * Sends feedback requests. Four builders turn their arguments into URL-encoded strings that start
 * with submitCode or statusCode, and a matching public method passes each string to NetManager and
 * packs the bytes into a ReturnResult: 0 for bytes, 3 for null bytes, 1 when the call threw, 2
 * when the string could not be built. The two upload methods POST a single-part
 * multipart/form-data body over HttpURLConnection to a base URL read from Configure, and map the
 * HTTP status onto the same result object. Apart from the two constant codes, calls share no
 * state.
 */
package com.solvevel.android.search.request2;

import com.solvevel.android.config.Configure;
import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.ReturnResult;
import com.solvevel.android.search.beans.FeedBackLoc;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import org.apache.http.util.ByteArrayBuffer;

/*
 * Linsk the server Request the feedback
 */

public class FeedbackRequest {
	/**
	 * Prefix shared by buildSubmitUrl and buildContextUrl.
	 */
	private final String submitCode = "10070001";
	/**
	 * Prefix shared by buildStatusUrl and buildStartUrl.
	 */
	private final String statusCode = "10070002";

	// 查询请求
	private String buildSubmitUrl(String key, String uuid, String context,
			String version, String uucode) {
		// Parameters follow the prefix directly, key first, and each value goes through
		// URLEncoder, so a null key, uuid, context or version makes encode throw and the method
		// return null. Example: key "k", uuid "u", context "hi there", version "1.0" and no uucode
		// give "10070001key=k&uuid=u&context=hi+there&version=1.0".
		StringBuffer url = new StringBuffer();
		try {
			url.append(submitCode);
			url.append("key=");
			url.append(URLEncoder.encode(key, "UTF-8"));
			url.append("&uuid=");
			url.append(URLEncoder.encode(uuid, "UTF-8"));
			url.append("&context=");
			url.append(URLEncoder.encode(context, "UTF-8"));
			url.append("&version=");
			url.append(URLEncoder.encode(version, "UTF-8"));
			// uucode is optional: it is left out both when null and when empty, so neither case
			// throws.
			if (uucode != null && !"".equals(uucode)) {
				url.append("&uucode=");
				url.append(URLEncoder.encode(uucode, "UTF-8"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return url.toString();
	}

	private String buildStatusUrl(String key, String uuid, double st_time) {
		// Same layout as the submit string but uses statusCode and adds a start_time from
		// String.valueOf(double), so 1.5 becomes "1.5" and 1e10 becomes "1.0E10".
		StringBuffer url = new StringBuffer();
		try {
			url.append(statusCode);
			url.append("key=");
			url.append(URLEncoder.encode(key, "UTF-8"));
			url.append("&uuid=");
			url.append(URLEncoder.encode(uuid, "UTF-8"));
			url.append("&start_time=");
			url.append(URLEncoder.encode(String.valueOf(st_time), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return url.toString();
	}

	public ReturnResult submitFeedback(String key, String uuid, String context,
			String version, String uucode) {
		ReturnResult re = new ReturnResult();
		// A null submitUrl can only come from an encoding failure, reported as code 2 before any
		// network call.
		String submitUrl = buildSubmitUrl(key, uuid, context, version, uucode);
		if (submitUrl != null) {
			try {
				// Code 3 separates a call that returned no bytes from code 1, a call that threw.
				byte[] result = NetManager.getInstance().requestBytes(submitUrl);
				re.data = result;
				if (result != null) {
					re.code = 0;
				} else {
					re.code = 3;
				}
			} catch (Exception e) {
				e.printStackTrace();
				re.code = 1;
			}
		} else {
			re.code = 2;
		}
		return re;
	}

	public ReturnResult queryStatus(String key, String uuid, double st_time) {
		ReturnResult re = new ReturnResult();
		// Same code scheme as submitFeedback, applied to the status string.
		String queryUrl = buildStatusUrl(key, uuid, st_time);
		if (queryUrl != null) {
			try {
				byte[] result = NetManager.getInstance().requestBytes(queryUrl);
				re.data = result;
				if (result != null) {
					re.code = 0;
				} else {
					re.code = 3;
				}
			} catch (Exception e) {
				e.printStackTrace();
				re.code = 1;
			}
		} else {
			re.code = 2;
		}
		return re;
	}

	// 提交请求
	private String buildContextUrl(String key, String uuid, int contextType,
			String context, String version, String uucode, FeedBackLoc location) {
		// Unlike buildSubmitUrl, version comes before the optional uucode, and context follows a
		// context_type field. The int contextType and the location's lon, lat and acc are
		// concatenated as plain text, while the location type is URL-encoded.
		StringBuffer url = new StringBuffer();
		try {
			url.append(submitCode);
			url.append("key=");
			url.append(URLEncoder.encode(key, "UTF-8"));
			url.append("&uuid=");
			url.append(URLEncoder.encode(uuid, "UTF-8"));
			url.append("&version=");
			url.append(URLEncoder.encode(version, "UTF-8"));
			if (uucode != null && !"".equals(uucode)) {
				url.append("&uucode=");
				url.append(URLEncoder.encode(uucode, "UTF-8"));
			}
			url.append("&context_type=" + contextType);
			url.append("&context=");
			url.append(URLEncoder.encode(context, "UTF-8"));

			// A null location drops all four location fields. When a location is present, its type
			// must be non-null, or encode throws and the whole string becomes null.
			if (location != null) {
				url.append("&lon=" + location.lon);
				url.append("&lat=" + location.lat);
				url.append("&loc_type=");
				url.append(URLEncoder.encode(location.type, "UTF-8"));
				url.append("&accuracy=" + location.acc);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return url.toString();
	}

	public ReturnResult queryContext(String key, String uuid, String version,
			String uucode, int contextType, String context, FeedBackLoc location) {
		ReturnResult re = new ReturnResult();
		// queryContext takes version and uucode before contextType and context, while
		// buildContextUrl expects the reverse order, so this call reorders them.
		String url = buildContextUrl(key, uuid, contextType, context, version,
				uucode, location);
		if (url != null) {
			try {
				byte[] result = NetManager.getInstance().requestBytes(url);
				re.data = result;
				if (result != null) {
					re.code = 0;
				} else {
					re.code = 3;
				}
			} catch (Exception e) {
				e.printStackTrace();
				re.code = 1;
			}
		} else {
			re.code = 2;
		}
		return re;
	}

	// 带类型和开始时间的请求
	private String buildStartUrl(String key, String uuid, String type,
			double st_time) {
		// Uses statusCode like buildStatusUrl, but puts an encoded context_type string between
		// uuid and start_time.
		StringBuffer url = new StringBuffer();
		try {
			url.append(statusCode);
			url.append("key=");
			url.append(URLEncoder.encode(key, "UTF-8"));
			url.append("&uuid=");
			url.append(URLEncoder.encode(uuid, "UTF-8"));
			url.append("&context_type=");
			url.append(URLEncoder.encode(type, "UTF-8"));
			url.append("&start_time=");
			url.append(URLEncoder.encode(String.valueOf(st_time), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return url.toString();
	}

	public ReturnResult queryStartTime(String key, String uuid, String type,
			double st_time) {
		ReturnResult re = new ReturnResult();
		String queryUrl = buildStartUrl(key, uuid, type, st_time);
		if (queryUrl != null) {
			try {
				byte[] result = NetManager.getInstance().requestBytes(queryUrl);
				re.data = result;
				if (result != null) {
					re.code = 0;
				} else {
					re.code = 3;
				}
			} catch (Exception e) {
				e.printStackTrace();
				re.code = 1;
			}
		} else {
			re.code = 2;
		}
		return re;
	}

	// 上传图片
	public ReturnResult uploadImage(byte[] data, String filename) {
			// Posts the image bytes as one form field named file to the upload_image path under
			// the Configure base URL. Status 200 gives code 0 with the full response body, 413
			// gives 2, any other status gives 3, and any Throwable, including a null data array or
			// a malformed URL, gives 1.
			ReturnResult re = new ReturnResult();

			String end = "\r\n";
			String twoHyphens = "--";
			// Each call gets a new random boundary, which must match both the Content-Type header
			// and the delimiter lines written to the body.
			String boundary = UUID.randomUUID().toString();

			String submitUrl = getUserUrl() + "/storage/feedbacks/upload_image";
			try {
				URL url = new URL(submitUrl);
				HttpURLConnection httpURLConnection = (HttpURLConnection) url
						.openConnection();
				// Both timeouts are 30 seconds.
				httpURLConnection.setReadTimeout(30000);
				httpURLConnection.setConnectTimeout(30000);
				httpURLConnection.setDoInput(true);
				httpURLConnection.setDoOutput(true);
				httpURLConnection.setUseCaches(false);
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
				httpURLConnection.setRequestProperty("Charset", "UTF-8");
				httpURLConnection.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);
				DataOutputStream dos = new DataOutputStream(
						httpURLConnection.getOutputStream());
				try {
					// The body is a delimiter line, a part header with the filename, a blank line,
					// the raw bytes, a CRLF, then the closing delimiter with trailing hyphens.
					// Dropping the blank line or the closing delimiter leaves the multipart body
					// malformed.
					dos.writeBytes(twoHyphens + boundary + end);
					dos.writeBytes("Content-Disposition: form-data; name=\"file\";"
							+ "filename=\"" + filename + "\"" + end);
					dos.writeBytes(end);
					InputStream is = new ByteArrayInputStream(data);

					// Copies the in-memory array in 1024-byte chunks; read returns -1 at the end,
					// which stops the loop.
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) > 0) {
						dos.write(buffer, 0, len);
					}
					dos.writeBytes(end);
					dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
					dos.flush();

					// Asking for the status sends the request, so the whole body must be written
					// and flushed before this call.
					int status = httpURLConnection.getResponseCode();
					if (200 == status) {
						InputStream stream = null;
						try {
							stream = httpURLConnection.getInputStream();
							// Collects a response of any length; the buffer grows past its initial
							// 512 bytes as needed.
							ByteArrayBuffer bab = new ByteArrayBuffer(512);
							byte[] buf = new byte[256];
							int nbytes;
							while ((nbytes = stream.read(buf)) != -1) {
								bab.append(buf, 0, nbytes);
							}
							re.code = 0;
							re.data = bab.toByteArray();
						} finally {
							if (stream != null) {
								stream.close();
							}
						}
					} else if (413 == status) {
						re.code = 2;
					} else {
						re.code = 3;
					}
				} finally {
					// Runs on every path once the stream is open, including non-200 statuses and
					// exceptions.
					dos.close();
				}
			} catch (Throwable e) {
				re.code = 1;
				e.printStackTrace();
			}
			return re;
		}

		// 上传声音
	public ReturnResult uploadVoice(byte[] data, String filename) {

			// Same multipart upload as uploadImage, sent to the upload_voice path with larger read
			// buffers. A status other than 200 or 413 gives code 1 rather than 3, the same code as
			// a thrown error.
			ReturnResult re = new ReturnResult();
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = UUID.randomUUID().toString();

			String submitUrl = getUserUrl() + "/storage/feedbacks/upload_voice";

			try {
				URL url = new URL(submitUrl);
				HttpURLConnection httpURLConnection = (HttpURLConnection) url
						.openConnection();
				httpURLConnection.setReadTimeout(30000);
				httpURLConnection.setConnectTimeout(30000);
				httpURLConnection.setDoInput(true);
				httpURLConnection.setDoOutput(true);
				httpURLConnection.setUseCaches(false);
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
				httpURLConnection.setRequestProperty("Charset", "UTF-8");
				httpURLConnection.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);
				DataOutputStream dos = new DataOutputStream(
						httpURLConnection.getOutputStream());
				try {
					dos.writeBytes(twoHyphens + boundary + end);
					dos.writeBytes("Content-Disposition: form-data; name=\"file\";"
							+ "filename=\"" + filename + "\"" + end);
					dos.writeBytes(end);
					InputStream is = new ByteArrayInputStream(data);
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) > 0) {
						dos.write(buffer, 0, len);
					}
					dos.writeBytes(end);
					dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
					dos.flush();

					int status = httpURLConnection.getResponseCode();
					if (200 == status) {
						InputStream stream = null;
						try {
							stream = httpURLConnection.getInputStream();
							ByteArrayBuffer bab = new ByteArrayBuffer(1024);
							byte[] buf = new byte[512];
							int nbytes;
							while ((nbytes = stream.read(buf)) != -1) {
								bab.append(buf, 0, nbytes);
							}
							re.code = 0;
							re.data = bab.toByteArray();
						} finally {
							if (stream != null) {
								stream.close();
							}
						}
					} else if (413 == status) {
						re.code = 2;
					} else {
						re.code = 1;
					}
				} finally {
					dos.close();
				}
			} catch (Throwable e) {
				re.code = 1;
				e.printStackTrace();
			}
			return re;
		}

	/**
	 * Base URL for both uploads, read from Configure on each call.
	 */
	private String getUserUrl() {
		return Configure.getConfigure().getUsrURL();
	}
}
