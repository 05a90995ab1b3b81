/*
 * Reads up to indexEntry.count records from a tile stream and returns them as DataElements,
 * choosing the type from each record's leading kind byte. Kinds 1–7 become ShortPairData, 21–26
 * and 31–34 become ObjectRecord, and 0x0b switches to reading only FloatPairData until the end. On
 * an IOException the error is logged and the records parsed so far are returned.
 */
package com.solvevel.android.maps.datamanage;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.datamanage.data.DataElement;
import com.solvevel.android.maps.datamanage.data.FloatPairData;
import com.solvevel.android.maps.datamanage.data.ObjectRecord;
import com.solvevel.android.maps.datamanage.data.ShortPairData;
import com.solvevel.android.maps.datamanage.data.ByteBlock;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordParser {
	public List<DataElement> parseRecords(DataInputStream stream,
			TileBlockParser.IndexEntry indexEntry, ByteBlock dataStore) {
		int floatIndex = 0;
		List<DataElement> list = new ArrayList<DataElement>();
		try {
			// i counts every kind byte read, including unknown ones, which are logged but have no
			// body consumed.
			for (int i = 0, size = indexEntry.count; i < size;) {
				byte kind = stream.readByte();
				// floatIndex is separate from i and starts at 0, so once 0x0b is seen, count more
				// float records are read, each without its own kind byte. Then one trailing byte
				// is consumed and the loop ends.
				if (kind == 0x0b) {
					for (; floatIndex < size; floatIndex++) {
						FloatPairData floatData = new FloatPairData();
						floatData.read(stream, kind);
						list.add(floatData);
					}
					stream.readByte();
					break;
				} else if (kind >= 1 && kind <= 7) {
					ShortPairData shortData = new ShortPairData();
					shortData.read(stream, kind);
					list.add(shortData);
				} else if ((kind >= 21 && kind <= 26)
						|| (kind >= 31 && kind <= 34)) {
					ObjectRecord record = new ObjectRecord();
					record.readRecord(stream, kind);
					list.add(record);
				} else {
					PrintLog.e("solvevel", " 未处理的数据类型");
				}
				i++;
			}
		} catch (IOException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
		return list;
	}
}
