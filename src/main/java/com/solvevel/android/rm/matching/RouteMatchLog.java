/*
 * Appends route-matching records as tab-separated lines of hex road ID, length and dummy flag to a
 * file, opening it lazily on the first record.
 */
package com.solvevel.android.rm.matching;

import android.util.Log;

import com.solvevel.android.log.PrintLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class RouteMatchLog {
	public String directory;
	public String fileName;
	public Writer writer;

	public void open() {
		try {
			if (writer == null) {
				// Append mode keeps earlier content, so each open adds a new header line after it.
				writer = new FileWriter(new File(directory, fileName), true);
				writeHeader();
			}
		} catch (FileNotFoundException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		} catch (IOException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
	}
	private void writeHeader() {
		if (writer != null) {
			try {
				writer.write("<rgmatchheader:");
				writer.write("roadID\t");
				writer.write("lenth\t");
				writer.write("flag(rg:isDummy; gps:isAtRgRoute)\t");
				writer.write(">\n");
			} catch (IOException e) {
				PrintLog.e("rgroute", Log.getStackTraceString(e));
			}
		}
	}
	int recordCount;
	public void writeRecord(long roadId, int length, boolean isDummy) {
		try {
			if (writer == null) {
				open();
			}
			// If open failed, writer stays null, this write throws and is only logged, and the
			// flush below is skipped.
			try {
				// A road ID of 255 is written as "ff".
				writer.write(Long.toHexString(roadId));
				writer.write("\t");
				writer.write(String.valueOf(length));
				writer.write("\t");
				writer.write(String.valueOf(isDummy));
				writer.write("\n");
			} catch (Exception e) {
				PrintLog.e("solvevel", Log.getStackTraceString(e));
			}
			// Flush after every eleventh record.
			if (++recordCount > 10 && writer != null) {
				writer.flush();
				recordCount = 0;
			}
		} catch (IOException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
	}
}
