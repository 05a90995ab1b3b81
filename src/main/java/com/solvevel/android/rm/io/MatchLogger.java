/*
 * Writes two tab-separated text logs for road matching: one line per match result and one line per
 * pair of location fixes. The constructor only builds the folder and file names. Each writer is
 * opened lazily by logMatch or logPoint, which also writes a header line naming the columns. The
 * writer stays open until closeAll or closePointWriter sets it back to null. Both log methods
 * share one write counter that triggers a flush, and I/O errors are reported through PrintLog
 * instead of being thrown.
 */
package com.solvevel.android.rm.io;

import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.solvevel.android.location.CompactLocation;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.rm.MatchState;
import com.solvevel.android.rm.RoadMatching;
import com.solvevel.android.rm.matchdgmode.MatchCandidate;
import com.solvevel.android.rm.matchdgmode.MatchRoute;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MatchLogger
{
	public String matchFileName;
	public String pointFileName;
	public String tag = "";

	public Writer matchWriter;
	public Writer pointWriter;

	public String matchCode = "01";
	public String pointCode = "01";
	public String headerCode = "02";
	public String logDirPath;
	public String pointDirPath;
	/**
	 * Shared by logMatch and logPoint, so the flush on the eleventh counted line goes only to
	 * whichever writer wrote that line.
	 */
	int pendingWrites = 0;
	/**
	 * When set before construction, replaces external storage plus "/" and the tag as the folder
	 * for both logs; only the constructor reads it.
	 */
	public static String logDir;
	private String mmInputLogPath;
	private String pointLogPath;

	public static void setLogDir(String path) {
		logDir = path;
	}

	/**
	 * Names both files <yyyyMMddHHmmss>_a<code><suffix>.log in one folder, with headerCode as the
	 * suffix for the match log and pointCode for the point log; for code "07" they end in
	 * _a0702.log and _a0701.log.
	 */
	public MatchLogger(String tag, String code) {
		this.tag = tag;
		matchCode = code;

		String dir = (logDir != null) ? logDir : Environment
				.getExternalStorageDirectory().getPath()
				+ "/" + tag;

		String stamp = currentTimestamp();
		logDirPath = dir;
		matchFileName = stamp + "_a" + code + headerCode + ".log";
		pointDirPath = dir;
		pointFileName = stamp + "_a" + code + pointCode + ".log";
		mmInputLogPath = dir + "/mm.input.log";
		pointLogPath = dir + "/point.log";
	}

	/**
	 * Opens in append mode, so the same file name reused within one second continues that file;
	 * the header is written each time the writer is opened, including after closeAll.
	 */
	public void openMatchWriter() {
		try {
			if (matchWriter == null) {
				matchWriter = new FileWriter(new File(logDirPath,
						matchFileName), true);
				writeMatchHeader();
			}
		} catch (FileNotFoundException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		} catch (IOException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
	}

	public void openPointWriter() {
		try {
			if (pointWriter == null) {
				pointWriter = new FileWriter(new File(pointDirPath,
						pointFileName), true);
				writePointHeader();
			}
		} catch (FileNotFoundException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		} catch (IOException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
	}

	/**
	 * Column names for writePointLine's ten fields, wrapped in <mmlogheader: ... > on one line.
	 */
	private void writePointHeader() {
		if (pointWriter != null)
			try {
				pointWriter.write("<mmlogheader:");
				pointWriter.write("Longitude" + "\t");
				pointWriter.write("Latitude" + "\t");
				pointWriter.write("DecLongitude" + "\t");
				pointWriter.write("DecLatitude" + "\t");
				pointWriter.write("LonAccuracy" + "\t");
				pointWriter.write("LatAccuracy" + "\t");
				pointWriter.write("Altitude" + "\t");
				pointWriter.write("Bearing" + "\t");
				pointWriter.write("Speed" + "\t");
				pointWriter.write("currentTime" + "\t");
				pointWriter.write(">\n");
			} catch (IOException e) {
				PrintLog.e("solvevel", Log.getStackTraceString(e));
			}
	}

	/**
	 * Clearing each field after close lets the next logMatch or logPoint reopen its file in append
	 * mode.
	 */
	public void closeAll() {
		if (matchWriter != null)
			try {
				matchWriter.close();
				matchWriter = null;
				PrintLog.i("solvevel", "closelog");
			} catch (IOException e) {
				PrintLog.e("solvevel", Log.getStackTraceString(e));
			}
		if (pointWriter != null)
			try {
				pointWriter.close();
				pointWriter = null;
				PrintLog.i("solvevel", "closelog");
			} catch (IOException e) {
				PrintLog.e("solvevel", Log.getStackTraceString(e));
			}
	}

	public void closePointWriter()
	{
		if (pointWriter != null)
			try {
				pointWriter.close();
				pointWriter = null;
				PrintLog.i("solvevel", "closelog");
			} catch (IOException e) {
				PrintLog.e("solvevel", Log.getStackTraceString(e));
			}
	}

	/**
	 * Opens the match writer on first use, then writes one line. The location must not be null,
	 * since toLocation is called on it here. A null route leaves the state and candidate columns
	 * empty.
	 */
	public void logMatch(CompactLocation location, Bundle bundle, MatchRoute route, RoadMatching.MatchingModle matchingModle, String matchProvider, long timeDifference, short speed, short accuracy) {
		try {
			if (matchWriter == null) {
				openMatchWriter();
			}
			writeMatchLine(location.toLocation(), location, bundle, route,
					route != null ? route.result : null, matchingModle,
					matchProvider, timeDifference, speed, accuracy);

			pendingWrites += 1;
			if (pendingWrites > 10) {
				if (matchWriter != null)
					matchWriter.flush();
				pendingWrites = 0;
			}
		} catch (IOException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
	}

	/**
	 * netPoint supplies coordinates, accuracy, altitude, bearing, speed and time, while gpsPoint
	 * fills only columns three and four. The CompactLocation copy of netPoint is read only for its
	 * bearing and speed.
	 */
	public void logPoint(Location netPoint, Location gpsPoint) {
		try {
			if (pointWriter == null) {
				openPointWriter();
			}
			writePointLine(netPoint, new CompactLocation(netPoint), gpsPoint);
			pendingWrites += 1;
			if (pendingWrites > 10) {
				if (pointWriter != null)
					pointWriter.flush();
				pendingWrites = 0;
			}
		} catch (IOException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
	}

	/**
	 * Writer.write(int) emits one character, so write(9) is a tab and write(10) ends the line.
	 * Columns run: fix longitude, latitude, accuracy, bearing and speed, then bundle class, eight
	 * state fields and the candidate list. After those come fix time, matching model, provider and
	 * time difference, then the best candidate's distance and angle difference. Any exception,
	 * including a null writer, is logged rather than thrown.
	 */
	private void writeMatchLine(Location location, CompactLocation gpsPoint,
			Bundle bundle, MatchRoute nextLoc, MatchState laataesMmStateRik,
			RoadMatching.MatchingModle matchingModle, String matchProvider,
			long timeDifference, short speed, short accuracy)
	{
		try {
			this.matchWriter.write(String.format("%.8f", new Object[] { Double.valueOf(location.getLongitude()) }));
			this.matchWriter.write(9);
			this.matchWriter.write(String.format("%.8f", new Object[] { Double.valueOf(location.getLatitude()) }));
			this.matchWriter.write(9);
			this.matchWriter.write(String.format("%.2f", new Object[] { Float.valueOf(location.getAccuracy()) }));
			this.matchWriter.write(9);
			// A compact bearing of -1 is written as the raw value -1 instead of the formatted
			// Location bearing; speed below follows the same rule with -1.0.
			if (gpsPoint.bearing == -1)
				this.matchWriter.write(String.valueOf(gpsPoint.bearing));
			else
				this.matchWriter.write(String.format("%.2f", new Object[] { Float.valueOf(location.getBearing()) }));
			this.matchWriter.write(9);
			if(gpsPoint.speed == -1.0f)
				this.matchWriter.write(String.valueOf(gpsPoint.speed));
			else 
				this.matchWriter.write(String.format("%.2f", new Object[] { Float.valueOf(location.getSpeed()) }));
			this.matchWriter.write(9);
			if (bundle == null) {
				this.matchWriter.write("null");
			} else {
				// Only the bundle's class, such as "class android.os.Bundle", is logged, never its
				// contents.
				this.matchWriter.write(String.valueOf(bundle.getClass()));
			}
			// Each of the eight state fields is preceded by a tab. The timestamp is hex with a 0x
			// prefix padded to width eight, and the distance has eight decimals.
			if (laataesMmStateRik != null) {
				Location paraLocation = laataesMmStateRik.location.toLocation();
				this.matchWriter.write(9);
				this.matchWriter.write(String.format("%.8f", new Object[] { Double.valueOf(paraLocation.getLongitude()) }));
				this.matchWriter.write(9);
				this.matchWriter.write(String.format("%.8f", new Object[] { Double.valueOf(paraLocation.getLatitude()) }));
				this.matchWriter.write(9);
				this.matchWriter.write(String.valueOf(paraLocation.getBearing()));
				this.matchWriter.write(9);
				this.matchWriter.write(String.valueOf(laataesMmStateRik.roadIndex));
				this.matchWriter.write(9);
				this.matchWriter.write(String.valueOf(laataesMmStateRik.matchDegree));
				this.matchWriter.write(9);
				this.matchWriter.write(String.valueOf(laataesMmStateRik.matched));
				this.matchWriter.write(9);
				this.matchWriter.write(String.format("%#8x", new Object[] { Long.valueOf(laataesMmStateRik.timestamp) }));
				this.matchWriter.write(9);
				this.matchWriter.write(String.format("%.8f", new Object[] { Float.valueOf(laataesMmStateRik.distance) }));
			} else {
				// Eight tabs take the place of the eight tab-prefixed state fields, keeping later
				// columns in position.
				this.matchWriter.write("\t\t\t\t\t\t\t\t");
			}
			// Each candidate adds its link id in %#8x hex, a colon, its total score and a
			// semicolon; with no route or candidates this column stays empty.
			String candidateInfo = "";
			if ((nextLoc != null) && (nextLoc.candidates != null)) {
				for (int i = 0; i < nextLoc.candidates.size(); ++i)
				{
					MatchCandidate node = nextLoc.candidates.get(i);
					candidateInfo = candidateInfo
							+ String.format("%#8x", new Object[] { Long.valueOf(node.link.segment.linkId) }) 
							+ ":"
							+ String.valueOf(node.totalScore) + ";";
				}

			}

			this.matchWriter.write(9);
			this.matchWriter.write(candidateInfo);
			this.matchWriter.write("\t");
			this.matchWriter.write(String.valueOf(location.getTime()));
			this.matchWriter.write("\t");
			this.matchWriter.write(String.valueOf(matchingModle));
			this.matchWriter.write("\t");
			this.matchWriter.write(matchProvider);
			this.matchWriter.write("\t");
			this.matchWriter.write(String.valueOf(timeDifference));
			this.matchWriter.write("\t");
			// Both values come from the candidate at bestIndex; without candidates a single tab
			// keeps the column count.
			if ((nextLoc != null) && (nextLoc.candidates != null)) {
				this.matchWriter.write(String.valueOf(nextLoc.candidates
						.get(nextLoc.bestIndex).distance));
				this.matchWriter.write("\t");
				this.matchWriter.write(String.valueOf(nextLoc.candidates
						.get(nextLoc.bestIndex).angleDiff));
			} else {
				this.matchWriter.write("\t");
			}
			
			this.matchWriter.write(10);
		} catch (Exception e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
	}

	/**
	 * Follows the order of writePointHeader; both accuracy columns take gpsLocation.getAccuracy(),
	 * and bearing is written unformatted while speed gets two decimals.
	 */
	private void writePointLine(Location gpsLocation, CompactLocation mirrorLocation, Location coderPoint)
	{
		try
		{
			this.pointWriter.write(String.format("%.8f", new Object[] {
					Double.valueOf(gpsLocation.getLongitude()) }));
			this.pointWriter.write(9);
			this.pointWriter.write(String.format("%.8f", new Object[] {
					Double.valueOf(gpsLocation.getLatitude()) }));
			this.pointWriter.write(9);
			this.pointWriter.write(String.format("%.8f", new Object[] {
					Double.valueOf(coderPoint.getLongitude()) }));
			this.pointWriter.write(9);
			this.pointWriter.write(String.format("%.8f", new Object[] {
					Double.valueOf(coderPoint.getLatitude()) }));
			this.pointWriter.write(9);

			this.pointWriter.write(String.format("%.2f", new Object[] {
					Float.valueOf(gpsLocation.getAccuracy()) }));
			this.pointWriter.write(9);
			this.pointWriter.write(String.format("%.2f", new Object[] {
					Float.valueOf(gpsLocation.getAccuracy()) }));
			this.pointWriter.write(9);
			this.pointWriter.write(String.format("%.2f", new Object[] {
					Double.valueOf(gpsLocation.getAltitude()) }));
			this.pointWriter.write(9);
			if(mirrorLocation.bearing==-1)
				this.pointWriter.write(String.valueOf(mirrorLocation.bearing));
			else
				this.pointWriter.write(String.valueOf(gpsLocation.getBearing()));
			this.pointWriter.write(9);
			
			if(mirrorLocation.speed==-1.0f)
				this.pointWriter.write(String.valueOf(mirrorLocation.speed));
			else
				this.pointWriter.write(String.format("%.2f", gpsLocation.getSpeed()));
			
			this.pointWriter.write(9);
			this.pointWriter.write(String.valueOf(gpsLocation.getTime()));

			this.pointWriter.write(10);
		} catch (Exception e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
	}

	/**
	 * Header for writeMatchLine, written on one line. Its last two labels are Chinese names for
	 * the best candidate's distance and angle columns.
	 */
	public void writeMatchHeader()
	{
		if (this.matchWriter != null)
			try {
				this.matchWriter.write("<mmlogheader:");
				this.matchWriter.write("Longitude" + "\t");
				this.matchWriter.write("Latitude" + "\t");
				this.matchWriter.write("Accuracy" + "\t");
				this.matchWriter.write("Bearing" + "\t");
				this.matchWriter.write("Speed" + "\t");
				this.matchWriter.write("Bundle" + "\t");
				this.matchWriter.write("mmLongitude" + "\t");
				this.matchWriter.write("mmLatitude" + "\t");
				this.matchWriter.write("mmBearing" + "\t");
				this.matchWriter.write("mmReliability" + "\t");
				this.matchWriter.write("mmMatchdegree" + "\t");
				this.matchWriter.write("firstMatch" + "\t");
				this.matchWriter.write("mmRoadID" + "\t");
				this.matchWriter.write("mmRoadSpeed" + "\t");
				this.matchWriter.write("mmOtherRoad" + "\t");
				this.matchWriter.write("currentTime" + "\t");
				this.matchWriter.write("matchType" + "\t");
				this.matchWriter.write("provider" + "\t");
				this.matchWriter.write("roadID" + "\t");
				this.matchWriter.write("垂距" + "\t");
				this.matchWriter.write("夹角" + "\t");
				this.matchWriter.write(">\n");
			} catch (IOException e) {
				PrintLog.e("solvevel", Log.getStackTraceString(e));
			}
	}

	/**
	 * Formats the current local time as yyyyMMddHHmmss, a 14-digit prefix for both file names.
	 */
	private String currentTimestamp() {
		String result = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date();
		curDate.setTime(System.currentTimeMillis());
		result = format.format(curDate);
		return result;
	}
}
