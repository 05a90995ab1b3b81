/*
 * Records per-session usage time and app traffic as comma-separated key=value lines, then uploads
 * them at most once per day as a protobuf batch. recordStart snapshots the clock and the app uid's
 * byte counters into static fields, and saveActiveRecord appends the deltas to the "now" file.
 * reportFlow moves the "now" file's lines into the "old" file when the stored "flow_time" date is
 * not today, then loads the "old" file, posts it, and deletes it once the server replies
 * "success". fileLock guards both files between appends and rotation, and flush forces rotation
 * and upload whatever the date.
 */
package com.solvevel.android.log.sdk.search;

import android.content.Context;
import android.net.TrafficStats;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.config.Configure;
import com.solvevel.android.log.sdk.ntp.LogUtil;
import com.solvevel.android.log.sdk.models.UserLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.locks.ReentrantLock;

public class FlowReporter extends ReporterBase {
	private static long startTime2;         //开始统计流量的时间
    private static long startRxBytes;       //流量下载量 下载流量
    private static long startTxBytes;       //流量上传量 上传流量
    /**
     * Static so that the static saveActiveRecord and the instance method rotateFlowFile share it,
     * keeping an append from interleaving with the copy-and-delete of the now file.
     */
    private static ReentrantLock fileLock = new ReentrantLock();

    /**
     * Shared by all instances, so only one upload run rotates, sends and deletes the old file at a time.
     */
    private static ReentrantLock uploadLock = new ReentrantLock();
    
    /**
	 * 流量开始统计
	 */
    public static void recordStart(Context context) {
    	startTime2 = System.currentTimeMillis();
        // Counters are per uid, so the deltas cover all traffic of the app's uid, not only this
        // SDK's requests.
        startRxBytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        startTxBytes = TrafficStats.getUidTxBytes(context.getApplicationInfo().uid);
    }
    
	public FlowReporter(Context context) {
		super(context);
	}
	
	/**
	 * Holds uploadLock for the whole check, rotate and send sequence, so calls from any instance
	 * run one after another; exceptions are printed rather than rethrown.
	 */
	public void reportFlow() {
		uploadLock.lock();
		try {
			String time1 = LogUtil.getCurrentDate();
			String time2 = LogUtil.getPreference(context, "flow_time");
			// An empty stored date means no rotation has happened yet, so the first call always
			// rotates; after that it rotates only when LogUtil.isSameDate reports a new day.
			if ("".equals(time2) || !LogUtil.isSameDate(time2, time1)) {
				rotateFlowFile();
			}
			// Upload runs on every call, so old-file lines left from a failed send are retried
			// even on days without rotation.
			reportActive();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			uploadLock.unlock();
		}
	}
	
	private void reportActive() {
		if (LogUtil.isNetworkAvailable(context)) {
			UserLog.ActiveInfoList.Builder activeInfoList = loadActiveList();
			if (activeInfoList != null && activeInfoList.getActiveCount() > 0) {

				boolean success = sendActiveList(activeInfoList.build());
				PrintLog.e("solvevel", "-------active------"+success);
				if (success) {
					// The old file is removed only after a confirmed send; otherwise it stays, and
					// later rotations append more lines to it.
					LogUtil.deleteFile(context, "tordavik_flow_old_file.uu");
				}
			}
		}
	}
	
	/**
	 * 同步当前流量数据到上次数据文件中
	 */
	private void rotateFlowFile() {
		// Taking fileLock before opening keeps saveActiveRecord from appending between the copy
		// and the delete below, which would lose that line.
		fileLock.lock();
		FileInputStream fis = null;
		FileOutputStream fos = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		OutputStreamWriter osw = null;
		BufferedWriter bw = null;
		try {
			fis = context.openFileInput("tordavik_flow_now_file.uu");
			isr = new InputStreamReader(fis);
			br = new BufferedReader(isr);
			
			// MODE_APPEND keeps any lines still waiting for upload.
			fos = context.openFileOutput("tordavik_flow_old_file.uu", Context.MODE_APPEND);
			osw = new OutputStreamWriter(fos);
			bw = new BufferedWriter(osw);
			
			String line;
			while (null != (line = br.readLine())) {
				bw.write(line);
				bw.newLine();
			}
			bw.flush();
			
			// The date is saved and the now file deleted only after the copy flushed; if the now
			// file is missing, openFileInput throws, both steps are skipped, and flow_time stays
			// unchanged so the next call tries again.
			LogUtil.savePreference(context, "flow_time", LogUtil.getCurrentDate());
			LogUtil.deleteFile(context, "tordavik_flow_now_file.uu");
		} catch (Exception e) {
		} finally {
			if (null != bw) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != osw) {
				try {
					osw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != br) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != isr) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != fis) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			fileLock.unlock();
		}
	}

	/**
	 * 从对应文件中加载所有的活跃列表数据
	 */
	private UserLog.ActiveInfoList.Builder loadActiveList() {
		UserLog.ActiveInfoList.Builder builder = null;
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			// A missing old file makes openFileInput throw, and the method returns null, which
			// reportActive treats as nothing to send.
			fis = context.openFileInput("tordavik_flow_old_file.uu");
			isr = new InputStreamReader(fis);
			br = new BufferedReader(isr);

			builder = UserLog.ActiveInfoList.newBuilder();
			String line;
			while (null != (line = br.readLine())) {
				// Depends on the field order written by saveActiveRecord; a line with fewer than
				// ten fields throws ArrayIndexOutOfBoundsException and the outer catch returns
				// null for the whole batch.
				String[] vs = line.split(",");
				String type = LogUtil.substringAfter(vs[0], "=");
				String key = LogUtil.substringAfter(vs[1], "=");
				String channel = LogUtil.substringAfter(vs[2], "=");
				String uuid = LogUtil.substringAfter(vs[3], "=");

				long serialNumber = 0;
				String serialNumberStr = LogUtil.substringAfter(vs[4], "=");
				// Empty or unparsable numbers fall back to 0 instead of dropping the line.
				if (!"".equals(serialNumberStr)) {
					try {
						serialNumber = Long.parseLong(serialNumberStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				long time = 0;
				String timeStr = LogUtil.substringAfter(vs[5], "=");
				if (!"".equals(timeStr)) {
					try {
						time = Long.parseLong(timeStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				long startTime = 0;
				String startTimeStr = LogUtil.substringAfter(vs[6], "=");
				try {
					startTime = Long.parseLong(startTimeStr);
				} catch (Exception e) {
					e.printStackTrace();
				}

				long useTime = 0;
				String useTimeStr = LogUtil.substringAfter(vs[7], "=");
				try {
					useTime = Long.parseLong(useTimeStr);
				} catch (Exception e) {
					e.printStackTrace();
				}

				long trafficsDown = 0;
				String trafficsDownStr = LogUtil.substringAfter(vs[8], "=");
				try {
					trafficsDown = Long.parseLong(trafficsDownStr);
				} catch (Exception e) {
					e.printStackTrace();
				}

				long trafficsUp = 0;
				String trafficsUpStr = LogUtil.substringAfter(vs[9], "=");
				try {
					trafficsUp = Long.parseLong(trafficsUpStr);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Time is stored in milliseconds and sent in seconds, e.g. 1500 becomes 1.5.
				UserLog.UserLogBase base = UserLog.UserLogBase.newBuilder()
						.setKey(key).setType(type).setChannel(channel).setUuid(uuid)
						.setSerialNumber(serialNumber).setTime(time / 1000.0)
						.build();
				UserLog.ActiveInfo activeInfo = UserLog.ActiveInfo.newBuilder()
						.setBase(base).setStartTime(startTime).setUseTime(useTime)
                        .setTrafficsDown(trafficsDown).setTrafficsUp(trafficsUp).build();
				builder.addActive(activeInfo);
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (null != br) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != isr) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != fis) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return builder;
	}
	/**
	 * 发送活跃列表数据
	 */
	private boolean sendActiveList(UserLog.ActiveInfoList activeInfoList) {
		HttpURLConnection conn = null;
		OutputStream outputStream = null;
		InputStream inputStream = null;
		BufferedReader br = null;
		
		try {
			PrintLog.e("solvevel", "active:"+activeInfoList.toString());
			
			String host = Configure.getConfigure().getlogURL();
			// String.valueOf turns a null host into the text "null" rather than throwing here.
			StringBuilder urlBuff = new StringBuilder(String.valueOf(host));
			urlBuff.append("log/mobile/active_batch.pb");
			conn = LogUtil.openConnection(new URL(urlBuff.toString()));

			outputStream = conn.getOutputStream();
			// The list is serialized straight into the request body as raw protobuf bytes.
			activeInfoList.writeTo(outputStream);
			outputStream.flush();

			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				br = new BufferedReader(new InputStreamReader(inputStream));
				String line;
				String body = "";
				while (null != (line = br.readLine())) {
					body += line;
				}
				// Only HTTP 200 with a body of exactly "success", after joining lines with their
				// breaks dropped, counts as delivered.
				return "success".equals(body);
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (null != outputStream) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (null != br) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
			if (null != conn) {
				try {
					conn.disconnect();
				} catch (Exception e) {
				}
			}
		}
	}
    
    /**
	 * 保存本次使用项目的活跃数据
	 */
    public static void saveActiveRecord(Context context, long serialNumber, String uuid) {
    	// Without a prior recordStart, startTime2 is 0 and nothing is written.
    	if (startTime2 > 0) {
    	    fileLock.lock();
    	    
    	    // startTime2 is not reset here, so repeated calls each measure from the same
    	    // recordStart.
    	    long useTime = System.currentTimeMillis() - startTime2;
    		
    		FileOutputStream fos = null;
    		OutputStreamWriter osw = null;
    		BufferedWriter bw = null;
    		try {
    			long trafficsDown = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) - startRxBytes;
    			long trafficsUp = TrafficStats.getUidTxBytes(context.getApplicationInfo().uid) - startTxBytes;
    			
    		    // Negative deltas, such as after a counter reset, are clamped to 0; e.g. start
    		    // 5000 and now 4000 gives -1000, stored as 0.
    		    if (trafficsDown < 0) {
    		        trafficsDown = 0;
    		    }
    		    if (trafficsUp < 0) {
    		        trafficsUp = 0;
    		    }
    		    
    			String key = LogUtil.getMetaData(context, "TORDAVIK_APP_KEY");
    			String channel = LogUtil.getMetaData(context, "TORDAVIK_CHANNEL_KEY");
    			
    			fos = context.openFileOutput("tordavik_flow_now_file.uu", Context.MODE_APPEND);
    			osw = new OutputStreamWriter(fos);
    			bw = new BufferedWriter(osw);
    			
    			// This field order must match the indexes loadActiveList reads; a value containing
    			// a comma would shift every later field.
    			bw.write("type=active,key=" + key + ",channel=" + channel + ",uuid=" + uuid 
    					+ ",serial_number=" + serialNumber + ",time=" + System.currentTimeMillis()
    					+ ",start_time=" + startTime2 + ",use_time=" + useTime
    					+ ",traffics_down=" + trafficsDown + ",traffics_up=" + trafficsUp);
    			bw.newLine();
    			bw.flush();
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			if (null != bw) {
    				try {
    					bw.close();
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    			}
    			if (null != osw) {
    				try {
    					osw.close();
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    			}
    			if (null != fos) {
    				try {
    					fos.close();
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    			}
    			fileLock.unlock();
    		}
    	}
    }
    
    /**
     * Unlike reportFlow, rotates whatever the saved date is and lets any exception propagate after
     * releasing uploadLock.
     */
    public void flush() {
    	uploadLock.lock();
    	try {
    	rotateFlowFile();
		reportActive();
    	} finally {
    		uploadLock.unlock();
    	}
    }
}
