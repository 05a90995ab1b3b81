/*
 * Reports debug messages through LogReportAgent at most once per distinct text within the process.
 * The text is either a throwable's full stack trace or a class name plus the calling method plus a
 * message. That text is hashed with Md5Hasher.md5Hex and the hash is recorded in a static map, so
 * later identical reports are dropped.
 */
package com.solvevel.android.util;

import com.solvevel.android.log.LogReportAgent;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;

public class LogLibrary {
	// 需要保持唯一性的key，发送过日志key的标示为true
	public static HashMap<String, Boolean> hashLogSendingMap = new HashMap<String,Boolean>();
	
	/////需要保持唯一性的接口用:
        public static void  sendOnlyOnceTimeDebug(Throwable tr) {
                String excMsg = makeExcaptionMessage(tr);
                String key;
                
                key = Md5Hasher.md5Hex(excMsg);

                // A missing key and a false value both count as not yet sent.
                if(!(hashLogSendingMap.get(key)!=null && hashLogSendingMap.get(key))) {

                    LogReportAgent.onDebug(tr);
                    hashLogSendingMap.put(key, true);
                }
        }
	
	public static void sendOnlyOnceTimeDebug(String classname, String msg) {
		// Index 1 of a fresh exception's stack trace is the frame of whoever called this method,
		// so the caller's method name becomes part of the deduplication text.
		classname = classname + " " + new Exception().getStackTrace()[1].getMethodName()+" " + msg;
		String key;
		
		key = Md5Hasher.md5Hex(classname);

		if(hashLogSendingMap.get(key)!=null && hashLogSendingMap.get(key)) {
			return;
		}
		LogReportAgent.onDebug(classname);
		hashLogSendingMap.put(key, true);
	}

	// 生成带类名和调用方法名的日志字符串
	public static String makeLogString(String className, String log) {
		String retStr = "";
		try {
			// Element 1 of the stack trace again names the caller's method.
			retStr = "[cLass: " + className + " method: " + new Exception().getStackTrace()[1].getMethodName()+"] " + log;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return retStr;
		
	}

	//把异常及其所有cause的堆栈信息整理合并成一个字符串。
	public static String makeExcaptionMessage(Throwable tr) {
		String result = "";
		Writer sw = null;
		PrintWriter pw = null;
		// 生成log msg.
		sw = new StringWriter();
		try {
			pw = new PrintWriter(sw);
			// printStackTrace writes the trace, including its chain of causes, into the string
			// buffer.
			tr.printStackTrace(pw);
			pw.flush();
			result = sw.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sw != null) {
				try {
					sw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (pw != null) {
			try {
				pw.close();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		}
		return result;
		
	}

}
