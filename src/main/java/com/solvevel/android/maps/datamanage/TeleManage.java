/*
 * Parses one map tile into layers. parseStream reads a header of 5-byte layer messages, then a
 * ByteBlock shared by all layers, then one TileBlockParser block per message, with its tier taken
 * from the message's kind. Layers with no line data and no point data are dropped. Two trailing
 * bytes are consumed last. requestData queues a local parse task of type 2 for this tile, tagged
 * with DataManager.mapDownload.
 */
package com.solvevel.android.maps.datamanage;

import android.util.Log;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.data.ParseManager;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.util.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TeleManage implements DataTask {
	/**
	 * One 5-byte header entry: two unsigned shorts doubled into lon and lat, then a signed kind
	 * byte.
	 */
	public class LayerManageMessage implements Serializable {
		short kind;

		int lon;

		int lat;

		public void readFrom(DataInputStream stream) {
			try {
				// Doubling gives an even value from 0 to 131070.
				lon = stream.readUnsignedShort() * 2;
				lat = stream.readUnsignedShort() * 2;
				kind = (short) stream.readByte();

			} catch (IOException e) {
				PrintLog.e("solvevel", Log.getStackTraceString(e));
			}
		}
	}

	public TileKey tileKey = new TileKey();

	/**
	 * Only non-empty layers, in header order; parseStream appends to this list and never clears
	 * it.
	 */
	public List<com.solvevel.android.maps.datamanage.TileBlockParser> layers = new ArrayList<com.solvevel.android.maps.datamanage.TileBlockParser>();

	public TeleManage(TileKey tileKey) {
		this.tileKey = tileKey;
	}

	/**
	 * Shared by every layer's parseBlock in the same parse.
	 */
	public com.solvevel.android.maps.datamanage.data.ByteBlock dataStore;

	public static Comparator<TeleManage> comparator = new TeleManageComparator();

	public static boolean isValid(TileKey tileKey2) {
		return true;
	}

	public void parseStream(DataInputStream stream) {
		com.solvevel.android.maps.datamanage.TeleManage.LayerManageMessage msg;
		List<com.solvevel.android.maps.datamanage.TeleManage.LayerManageMessage> ms;
		int i;
		try {
			ms = readMessages(stream);
			// The shared block sits between the message header and the per-layer blocks, so it
			// must be read at this point.
			dataStore = new com.solvevel.android.maps.datamanage.data.ByteBlock();
			dataStore.readData(stream);
			for (i = 0; i < ms.size(); i++) {
				msg = ms.get(i);
				com.solvevel.android.maps.datamanage.TileBlockParser lyr = new com.solvevel.android.maps.datamanage.TileBlockParser();
				lyr.tier = msg.kind;
				lyr.parseBlock(stream, dataStore, tileKey);

				// A layer is kept if either of its lists has entries.
				if (lyr.dataList.size() > 0 || lyr.pointDataList.size() > 0)
					layers.add(lyr);
			}
			stream.readByte();
			stream.readByte();
		} catch (IOException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
	}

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

	public List<com.solvevel.android.maps.datamanage.TeleManage.LayerManageMessage> readMessages(
			DataInputStream stream) {
		List<com.solvevel.android.maps.datamanage.TeleManage.LayerManageMessage> list = new ArrayList<com.solvevel.android.maps.datamanage.TeleManage.LayerManageMessage>();
		try {
			// One unsigned count byte allows up to 255 messages.
			short n = (short) stream.readUnsignedByte();
			for (int i = 0; i < n; i++) {
				final com.solvevel.android.maps.datamanage.TeleManage.LayerManageMessage msg = new com.solvevel.android.maps.datamanage.TeleManage.LayerManageMessage();
				msg.readFrom(stream);
				list.add(msg);
			}

			// 消息区按 2 字节对齐
			if ((list.size() * 5 + 1) % 2 != 0) {
				stream.readByte();
			}
			return list;
		} catch (IOException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
		return list;
	}

	public void refreshAll() {
		com.solvevel.android.maps.datamanage.TileBlockParser layer;
		int count, size, i, j;
		count = layers.size();
		for (i = 0; i < count; i++) {
			layer = layers.get(i);
			for (j = 0, size = layer.dataList.size(); j < size; j++) {
				layer.dataList.get(j).getBottomLat();
			}
		}
	}

	@Override
	public String getName() {
		return "TeleMap";
	}

	@Override
	public void setResult(Object result) {

	}

	@Override
	public void requestData() {
		SolvevelManager.parseManger.addTask(null, (byte) 2, tileKey, tileKey
				.getRect2(), tileKey.level, ((byte) 1),
				ParseManager.TaskType.Local, DataManager.mapDownload);
	}

	@Override
	public void destroy() {
		refreshAll();

	}
}
