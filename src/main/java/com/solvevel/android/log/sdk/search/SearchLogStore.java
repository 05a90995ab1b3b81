/*
 * Stores each distinct search id and type pair as a line in a private app file, moves those lines
 * into a second file, parses that file into a protobuf list and POSTs it. saveSearchRecord appends
 * to the current file. rotateAndUpload rotates only when the saved month differs from the current
 * one, while flushLogs always rotates, and both then attempt an upload. The old file is deleted
 * only after the server answers "success", so failed uploads are retried on later runs. Two static
 * locks are shared: uploadLock serializes upload runs and fileLock keeps appends and rotation
 * apart.
 */
package com.solvevel.android.log.sdk.search;

import android.content.Context;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.config.Configure;
import com.solvevel.android.log.sdk.ntp.LogUtil;
import com.solvevel.android.log.sdk.models.SearchLogBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SearchLogStore extends ReporterBase {
	/**
	 * Appended to the configured log URL to form the endpoint that receives the batch.
	 */
	private final String batchFile = "log/mobile/search_batch.pb";
	/**
	 * Held by saveSearchRecord and rotateLogFiles, so a rotation cannot copy and delete the
	 * current file while a record is being appended.
	 */
	private static Lock fileLock = new ReentrantLock();
	/**
	 * Shared by all instances, so only one upload run rotates, sends and deletes the old file at a time.
	 */
	private static Lock uploadLock = new ReentrantLock();
	public SearchLogStore(Context context) {
		super(context);
	}

	/**
	 * Returns without writing when id or typ is zero; otherwise appends "id=<id>,type=<typ>" only
	 * if no identical line exists, so saving id=5,type=2 twice leaves one line. Errors are printed
	 * and swallowed.
	 */
	public void saveSearchRecord(long id,int typ) {
		fileLock.lock();
		String srchRec;
		BufferedWriter writer = null;
		BufferedReader reader = null;
		if(id!=0&&typ!=0){
			try {
				srchRec = "id=" + id + ",type=" + typ;
				boolean isExistPoiId = false;
				try {
					reader = new BufferedReader(new InputStreamReader(context.openFileInput(
							"tordavik_srch_now_file.uu")));
					String str = null;
					// Stops reading at the first matching line.
					while(isExistPoiId==false && null != (str = reader.readLine())){
						if(str.equals(srchRec)){
							isExistPoiId = true;
						}
					}
				} catch (FileNotFoundException fe) {
					// no file yet; the record starts a new one
				}
				// MODE_APPEND below keeps the lines already stored and adds this one at the end.
				if(isExistPoiId == false){
					writer = new BufferedWriter(new OutputStreamWriter(
							context.openFileOutput("tordavik_srch_now_file.uu",
									Context.MODE_APPEND)));
					writer.write(srchRec);
					writer.newLine();
					writer.flush();
				}
	
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(null != writer){
					try {
						writer.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(null != reader){
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Released in finally so an exception while reading or writing cannot leave the
				// lock held.
				fileLock.unlock();
			}
		} else {
			// The lock is taken before the zero check, so the skip path must release it too.
			fileLock.unlock();
		}
	}

	public void rotateAndUpload() {
		uploadLock.lock();
		try {
		String nwMonth = LogUtil.getCurrentMonth();
		String oldMonth = LogUtil.getPreference(context, "srch_time");
		// An empty preference means no rotation has been recorded, so the first call always
		// rotates.
		if("".equals(oldMonth) || !LogUtil.isSameMonth(oldMonth, nwMonth)) {
			rotateLogFiles();
		}
		// Runs on every call, even without a rotation, so an old file left by a failed upload is
		// sent again.
		uploadOldLogs();
		} finally {
			uploadLock.unlock();
		}
	}

	/**
	 * Does nothing when the network is unavailable or the old file yields no entries.
	 */
	private void uploadOldLogs() {
		if (LogUtil.isNetworkAvailable(context)) {
			SearchLogBuilder.SearchLogList.Builder searLogs = readOldLogs();
			if(searLogs != null && searLogs.getSearchLogCount() > 0) {
				boolean postRst = postSearchLogs(searLogs.build());
			
				PrintLog.e("logsdk", "-------search------"+postRst);
				if(postRst) {
					LogUtil.deleteFile(context, "tordavik_srch_old_file.uu");
				}
			}
		}
	}

	/**
	 * Appends every line of the current file to the old file, then saves the month and deletes the
	 * current file. Exceptions, such as a missing current file, are swallowed.
	 */
	private void rotateLogFiles() {
		fileLock.lock();
		BufferedReader reader = null;
		BufferedWriter writer = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.openFileInput(
					"tordavik_srch_now_file.uu")));
			writer = new BufferedWriter(new OutputStreamWriter(context.openFileOutput(
					"tordavik_srch_old_file.uu", Context.MODE_APPEND)));
			String str = null;
			while(null != (str = reader.readLine())) {
				writer.write(str);
				writer.newLine();
			}
			writer.flush();
			// Reached only after the whole copy succeeds, so on failure the month is not updated
			// and the current file stays in place.
			LogUtil.savePreference(context, "srch_time", LogUtil.getCurrentMonth());
			LogUtil.deleteFile(context, "tordavik_srch_now_file.uu");

		}catch (Exception e) {

		} finally {
			if(null != reader) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(null != writer) {
				try {
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			fileLock.unlock();
		}
	}

	/**
	 * Turns each "id=12,type=3" line into a SearchLog with id 12 and type 3. A line that fails to
	 * parse, such as a non-numeric value or a missing comma, deletes the old file and returns
	 * null.
	 */
	private SearchLogBuilder.SearchLogList.Builder readOldLogs() {
		BufferedReader reader = null;
		InputStreamReader isr = null;
		FileInputStream fis = null;
		try {
			fis = context.openFileInput("tordavik_srch_old_file.uu");
			isr = new InputStreamReader(fis);
			reader = new BufferedReader(isr);
			SearchLogBuilder.SearchLogList.Builder searchLogs = SearchLogBuilder.SearchLogList.newBuilder();
			String str = null;
			while(null != (str = reader.readLine())){
				String[] strArr = str.split(",");
				String sId = LogUtil.substringAfter(strArr[0], "=");
				String sType = LogUtil.substringAfter(strArr[1], "=");

				if(Integer.valueOf(sId).toString() == null || Integer.valueOf(sType).toString() == null){
					context.deleteFile("tordavik_srch_old_file.uu");	
				}else{
					SearchLogBuilder.SearchLog sl = SearchLogBuilder.SearchLog.newBuilder().setId(
							Integer.valueOf(sId).intValue()).setType(
									Integer.valueOf(sType).intValue()).build();
					searchLogs.addSearchLog(sl);
				}
			}
			// Batch time is stamped in seconds.
			searchLogs.setTime(LogUtil.currentTimeMillis() / 1000);
			return searchLogs;
		} catch (Exception e) {
			context.deleteFile("tordavik_srch_old_file.uu");
		} finally {
			if(null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(null != isr) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(null != fis) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Writes the serialized list as the request body. Returns true only for HTTP 200 with a body
	 * equal to "success"; other codes and exceptions return false.
	 */
	private boolean postSearchLogs(SearchLogBuilder.SearchLogList searchLogs){
		int code;
		HttpURLConnection connection = null;
		OutputStream out = null;
		InputStream in = null;
		BufferedReader reader = null;
		try {
			PrintLog.e("logsdk", "SearchLog:"+searchLogs.toString());
			String url = Configure.getConfigure().getlogURL()+batchFile;
			connection = LogUtil.openConnection(new URL(url));
			out = connection.getOutputStream();
			searchLogs.writeTo(out);
			out.flush();

			code = connection.getResponseCode();
			if (code == 200) {
				in = connection.getInputStream();
				reader = new BufferedReader(new InputStreamReader(in));
				String line = null;
				String responseMsg = "";
				// Lines are joined without separators before the comparison.
				while((line = reader.readLine()) != null) {
					responseMsg += line;
				}
				if("success".equals(responseMsg)) {
					return true;
				} else {
					return false;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if(in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if(reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			if(connection != null) {
				try {
					connection.disconnect();
				} catch (Exception e) {
				}
			}
		}
		return false;
	}

	/**
	 * Rotates regardless of month, then uploads, under the same lock as rotateAndUpload.
	 */
	public void flushLogs() {
		uploadLock.lock();
		try {
		rotateLogFiles();
		uploadOldLogs();
		} finally {
			uploadLock.unlock();
		}
	}
}
