/*
 * Turns one tile's binary point records into a TextPointData built for this key. parse wraps the
 * bytes in a DataInputStream and hands it to parseStream. parseStream reads a group table, then
 * fixed-size records, remaps each group's rank into a 0x1001–0x100E style range and loads the list
 * into pointData. requestData queues a local parse task of type 3 for this key's rectangle and
 * level, tagged with DataManager.elecEye. isValid accepts only levels 0 and 1.
 */
package com.solvevel.android.maps.datamanage;

import android.util.Log;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.data.ParseManager;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.datamanage.data.ObjectRecord;
import com.solvevel.android.maps.datamanage.data.PointData;
import com.solvevel.android.maps.datamanage.data.TextPointData;
import com.solvevel.android.util.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ElectronicEyeManage implements DataTask {
	/**
	 * Tile this data belongs to; its level, col and row appear in the parse-error log.
	 */
	public TileKey key;

	/**
	 * Replaced with a fresh TextPointData at the start of every parseStream call; it is still
	 * unloaded if reading fails before load.
	 */
	public PointData pointData;

	public ElectronicEyeManage(TileKey key) {
		this.key = key;
	}

	public static boolean isValid(TileKey tileKey2) {
		return tileKey2.level >= 0 && tileKey2.level <= 1;
	}

	public void parseStream(DataInputStream stream) {
		try {
			pointData = new TextPointData(key, 1);
			List<ObjectRecord> list1 = new ArrayList<ObjectRecord>();
			// Stream layout: an unsigned-short group count n, then n (index, count) pairs, then
			// for each group count records of 6 bytes each.
			int n = stream.readUnsignedShort();
			short indexes[] = new short[n];
			short sizes[] = new short[n];
			for (int i = 0; i < n; i++) {
				indexes[i] = (short) stream.readUnsignedShort();
				sizes[i] = (short) stream.readUnsignedShort();
			}
			// Records are read group by group in table order, so each record takes the index of
			// the group it falls in as its starting rank.
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < sizes[i]; j++) {
					ObjectRecord record = new ObjectRecord();
					record.rank = indexes[i];
					record.xs = new short[1];
					record.ys = new short[1];
					// x y
					record.xs[0] = (short) stream.readUnsignedByte();
					record.ys[0] = (short) stream.readUnsignedByte();
					// Only the top three bits are read (0x80, 0x40, 0x20); the other five are
					// ignored.
					byte flag = stream.readByte();
					if ((flag & 0x80) != 0)
						record.flagA = true;
					if ((flag & 0x40) != 0)
						record.flagB = true;
					if ((flag & 0x20) != 0)
						record.flagC = true;
					// Ranks 1–3 are remapped before the code byte is read, but 0x1001 falls in
					// none of the later ranges, so the order has no effect on them.
					if (record.rank >= 1 && record.rank <= 3)
						record.rank = 0x1001;
					// The signed code byte is multiplied by 5 and then halved by 10 below; for
					// example code byte 6 gives 30, so rank 4–6 becomes 0x1002 + 3 − 2 = 0x1003.
					short code = (short) (stream.readByte() * 5);
					if (record.rank >= 4 && record.rank <= 6)
						record.rank = (short) ((0x1002 + (short) (code / 10)) - 2);
					if (record.rank >= 7 && record.rank <= 8)
						record.rank = 0x100D;
					if (record.rank >= 11 && record.rank <= 15)
						record.rank = 0x100E;
					// The label offset copies the final rank; ranks outside 1–8 and 11–15 pass
					// through unchanged.
					record.labelOffset = record.rank;
					// The last two bytes of each record are skipped so that the next record starts
					// at the right offset.
					stream.readUnsignedShort();
					list1.add(record);
				}
			}
			// The second argument to load is null here.
			pointData.load(list1, null);
		} catch (IOException e) {
			// A truncated stream ends here: records read so far are never loaded, and the error is
			// logged with the block's level, col and row.
			PrintLog.e("solvevel", "电子眼数据解析错，blockID：" + key.level
					+ "," + key.col + "," + key.row);
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
	}

	/**
	 * Null or empty input skips parsing, and pointData keeps its previous value.
	 */
	public void parse(byte[] data) {
		ByteArrayInputStream is = null;
		DataInputStream stream = null;
		if (data != null) {
			try {

				if (data.length > 0) {
					is = new ByteArrayInputStream(data);
					stream = new DataInputStream(is);
					parseStream(stream);
				}
			} finally {
				IoUtils.closeAll(is, stream);
			}
		}

	}

	public void refreshData() {
		if (pointData != null) {
			pointData.getBottomLat();
		}
	}

	@Override
	public String getName() {
		return "TeleEEye";
	}

	@Override
	public void setResult(Object result) {

	}

	@Override
	public void requestData() {
		// Passes the key, its getRect2 rectangle and its level to the shared parse manager as a
		// Local task.
		SolvevelManager.parseManger.addTask(null, (byte) 3, key, key
				.getRect2(), key.level, ((byte) 1),
				ParseManager.TaskType.Local, DataManager.elecEye);

	}

	@Override
	public void destroy() {
		refreshData();

	}
}
