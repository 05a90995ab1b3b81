/*
 * Decodes point records for one tile into a TextPointData. requestData hands the tile to the
 * shared parse manager, and parseBytes or parseBlock decode the returned bytes. The constant name
 * lets DataCache keep at most one such task per tile, and destroy runs when DataCache evicts that
 * tile.
 */
package com.solvevel.android.maps.datamanage;

import android.util.Log;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.data.ParseManager;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.datamanage.data.ByteBlock;
import com.solvevel.android.maps.datamanage.data.ObjectRecord;
import com.solvevel.android.maps.datamanage.data.PointData;
import com.solvevel.android.maps.datamanage.data.TextPointData;
import com.solvevel.android.util.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GasStationTask implements DataTask {

	public TileKey block;
	public PointData pointData;

	public GasStationTask(TileKey block) {
		this.block = block;
	}

	public static boolean isValidLevel(TileKey blockID) {
		return blockID.level >= 0 && blockID.level <= 3;
	}

	@Override
	public void requestData() {
		// Passes the tile, its rectangle and its level as a local task, with
		// DataManager.gasStation as the target. That field stays null unless the gas-station
		// status was on when DataManager was constructed.
		SolvevelManager.parseManger.addTask(null, (byte) 4, block,
				block.getRect2(), block.level, (byte) 1,
				ParseManager.TaskType.Local, DataManager.gasStation);
	}

	@Override
	public void setResult(Object obj) {
	}

	@Override
	public String getName() {
		// DataCache.addTask compares this name to skip a duplicate task on the same tile.
		return "TeleGasStation";
	}

	public void parseBlock(DataInputStream dis) {
		try {
			// Created before any read, so after a read error pointData is non-null but never
			// loaded.
			pointData = new TextPointData(block);
			List<ObjectRecord> records = new ArrayList<ObjectRecord>();
			int data_handle = dis.readInt();
			// A negative or over-long text length throws, and the catch below logs the tile's
			// level, column and row.
			if (data_handle < 0 || data_handle > dis.available()) {
				throw new IOException("invalid text block length: " + data_handle);
			}
			byte[] data_ele = new byte[data_handle];
			dis.readFully(data_ele);

			ByteBlock textBlock = new ByteBlock();
			textBlock.setData(data_ele);

			// Reads an unsigned short object count, then for each object an int offset and an
			// unsigned short record count.
			int objectAmount = dis.readUnsignedShort();
			int[] contentOffset = new int[objectAmount];
			short[] contentCount = new short[objectAmount];
			for (int i = 0; i < objectAmount; i++) {
				contentOffset[i] = dis.readInt();
				contentCount[i] = (short) dis.readUnsignedShort();
			}

			int count = 0;
			for (int i = 0; i < objectAmount; i++) {
				count = contentCount[i];
				for (int j = 0; j < count; j++) {
					int objectID = 0;
					ObjectRecord record = new ObjectRecord();
					record.xs = new short[1];
					record.ys = new short[1];
					// Each record takes 12 bytes: x and y as unsigned bytes, a short id, an int
					// text offset and an int size.
					record.xs[0] = (short) dis.readUnsignedByte(); // x
					record.ys[0] = (short) dis.readUnsignedByte(); // y
					objectID = dis.readShort();
					// 主键/标注码
					if (objectID == 8001) {
						record.rank = (short) 0x1011;
					} else if (objectID == 8002) {
						record.rank = (short) 0x1012;
					} else if (objectID == 8003) {
						record.rank = (short) 0x1013;
					} else if (objectID == 8004) {
						record.rank = (short) 0x1014;
					} else if (objectID == 8005) {
						record.rank = (short) 0x1015;
					} else if (objectID == 8007) {
						record.rank = (short) 0x1016;
					} else if (objectID == 8008) {
						record.rank = (short) 0x1017;
					} else if (objectID == 8009) {
						record.rank = (short) 0x1018;
					} else {
						record.rank = (short) 0x1010;
					}
					record.labelOffset = record.rank;
					record.offsets = new int[1];
					record.offsets[0] = dis.readInt();
					record.sizes = new int[1];
					record.sizes[0] = dis.readInt();
					records.add(record);
				}
			}

			// When the text length is odd, one trailing byte is consumed after the records; a
			// length of 5, for example, reads one extra byte.
			if (data_handle % 2 != 0) {
				dis.readUnsignedByte();
			}
			pointData.load(records, textBlock);
		} catch (IOException e) {
			PrintLog.e("solvevel","GasStation，blockID：" + (int) block.level + "," + block.col
					+ "," + block.row);
			PrintLog.e("solvevel",Log.getStackTraceString(e));
		}
	}

	public void parseBytes(byte[] data) {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		// Null or empty input does nothing, and the streams are closed in finally either way.
		if (data != null) {
			try {
				if (data.length > 0) {
					bais = new ByteArrayInputStream(data);
					dis = new DataInputStream(bais);
					parseBlock(dis);
				}
			} finally {
				IoUtils.closeAll(bais, dis);
			}
		}
	}

	@Override
	public void destroy() {
		release();
	}

	public void release() {
		if (pointData != null) {
			pointData.getBottomLat();
		}
	}
}
