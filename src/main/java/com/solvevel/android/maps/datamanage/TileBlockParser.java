/*
 * Decodes one tile block: an index of typed entries, then each entry's records, turning enabled
 * types into drawable data. Float-pair records become polylines, textured when a style uses a
 * multi-segment dash. Short pairs become polygons, and object records become path labels, labels
 * or points. Lines and polygons go to dataList and point data goes to pointDataList; both lists
 * keep growing across calls, and tier sets the default priority.
 */
package com.solvevel.android.maps.datamanage;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.datamanage.data.ByteBlock;
import com.solvevel.android.maps.datamanage.data.DataElement;
import com.solvevel.android.maps.datamanage.data.FloatPairData;
import com.solvevel.android.maps.datamanage.data.ObjectRecord;
import com.solvevel.android.maps.datamanage.data.PathLabelData;
import com.solvevel.android.maps.datamanage.data.PointData;
import com.solvevel.android.maps.datamanage.data.PointData2;
import com.solvevel.android.maps.datamanage.data.PolygonData;
import com.solvevel.android.maps.datamanage.data.ShortPairData;
import com.solvevel.android.maps.render.DashPattern;
import com.solvevel.android.maps.render.FillStyle;
import com.solvevel.android.maps.render.StyleManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TileBlockParser {
	/**
	 * Indexed by the unsigned type byte; types left at 0 are skipped when parsing.
	 */
	private byte[] typeFlags = null;

	public TileBlockParser() {
		typeFlags = new byte[256];
		for (int i = 1; i <= 13; i++) {
			typeFlags[i] = 1;
		}

		typeFlags[40] = 1;
		typeFlags[41] = 1;
		for (int i = 50; i <= 59; i++) {
			typeFlags[i] = 1;
		}
		for (int i = 70; i <= 83; i++) {
			typeFlags[i] = 1;
		}
		for (int i = 90; i <= 93; i++) {
			typeFlags[i] = 1;
		}
		typeFlags[110] = 1;

		typeFlags[200] = 1;
	}

	public class IndexEntry {
		public void read(DataInputStream rea) {
			try {
				type = (short) rea.readUnsignedByte();
				// Offsets are stored in 2-byte units, so a stored 10 means byte 20. On a read
				// error the fields keep their defaults.
				offset = rea.readUnsignedShort() * 2;
				count = rea.readUnsignedShort();
			} catch (IOException e) {
				PrintLog.e("solvevel",Log.getStackTraceString(e));
			}

		}

		short type;
		int offset;
		int count;
		/**
		 * Filled in later by computeLengths, not read from the stream.
		 */
		int size;

	}

	public List<PointData> pointDataList = new ArrayList<PointData>();
	public List<PointData2> dataList = new ArrayList<PointData2>();
	public short tier;

	public void parseBlock(DataInputStream rea,ByteBlock dataBlock, TileKey blockID) {
		try {
			List<IndexEntry> entries = readEntries(rea);

			// The total data length, also stored in 2-byte units.
			int totalLength = rea.readUnsignedShort() * 2;
			computeLengths(entries, totalLength);
			for (IndexEntry entry : entries) {
				// 检查是否与渲染配置相匹配类型
				if (typeFlags[entry.type] == 0) {
					// Skipping exactly the entry's computed size leaves the stream at the next
					// entry.
					rea.skipBytes(entry.size);
					continue;
				}

				List<DataElement> mapElements = new RecordParser().parseRecords(rea, entry, dataBlock);
				PointData2 data = null;
				short priority = tier;

				if (mapElements.size() > 0) {
					// The class of the first element decides the kind for the whole entry.
					if (mapElements.get(0) instanceof FloatPairData) {
						boolean bComplex = false;
						// 线型有多段虚线时使用纹理绘制
						List<FillStyle> styles = DataManager.pointCache
								.findPolylines(entry.type, blockID.level);
						// A style counts as complex when the id from getLineJoin or from
						// getPattern, if not −1, resolves through StyleManager.findLineStyle to a
						// pattern with more than one segment.
						for (FillStyle f : styles) {
							// 简单判断
							if (f.getLineJoin() != -1) {
								DashPattern dpp = StyleManager
										.findLineStyle(f.getLineJoin());
								if (dpp.segments != null
										&& dpp.segments.length > 1) {

									bComplex = true;
									break;
								}
							}
							if (f.getPattern() != -1) {
								DashPattern dpp = StyleManager
										.findLineStyle(f.getPattern());
								if (dpp.segments != null
										&& dpp.segments.length > 1) {

									bComplex = true;
									break;
								}
							}

						}

						if (!bComplex) {
							PolylineLayer2 layer = new PolylineLayer2(blockID);
							layer.setData(entry.type, mapElements, styles);
							data = layer;
						} else {
							// Only this textured layer gets priority 150; later entries keep the
							// current tier.
							priority = 150;
							data = new TexturedPolyline(blockID);
							data.priority = priority;
							((TexturedPolyline) data).setData(entry.type, mapElements, styles);
						}
					} else if (mapElements.get(0) instanceof ShortPairData) {
						PolygonData polygonData = new PolygonData(blockID);
						polygonData.update(entry.type, mapElements);
						data = polygonData;
					} else if (mapElements.get(0) instanceof ObjectRecord) {// 处理point2类型数据,需要pointdata
						List<ObjectRecord> labels = new ArrayList<ObjectRecord>();
						List<ObjectRecord> labels2 = new ArrayList<ObjectRecord>();
						List<ObjectRecord> points = new ArrayList<ObjectRecord>();
						PointData pointData = null;
						for (DataElement element : mapElements) {
							ObjectRecord r = (ObjectRecord) element;
							// Type 26 records go to a PathLabelData, the only point data given the
							// tier priority here. Label ranks go to one PointData and all other
							// records to another.
							if (r.type == 26) {
								labels2.add(r);
							} else if (isLabelType(r.rank)) {
								labels.add(r);
							} else {
								points.add(r);
							}
						}
						if (labels2.size() > 0) {
							pointData = new PathLabelData(blockID);
							pointData.load(labels2,dataBlock);
							pointData.priority = tier;
							pointDataList.add(pointData);
						}

						if (labels.size() > 0) {
							pointData = new PointData(blockID);
							pointData.load(labels,dataBlock);
							pointDataList.add(pointData);
						}
						if (points.size() > 0) {
							pointData = new PointData(blockID);
							pointData.load(points,dataBlock);
							pointDataList.add(pointData);
						}
					}

					// Object-record entries leave data null, so they add nothing to dataList.
					if (data != null) {
						data.priority = priority;
						dataList.add(data);
					}
				}
			}
		} catch (IOException e) {
			PrintLog.e("solvevel",Log.getStackTraceString(e));
		}
	}

	private void computeLengths(List<IndexEntry> entries, int totalLength) {
		for (int i = 0; i < entries.size() - 1; i++) {
			// Each size is the gap to the next offset, and the last entry runs to totalLength plus
			// 2. Example: offsets 0, 20 and 50 with totalLength 80 give sizes 20, 30 and 32.
			entries.get(i).size = entries.get(i + 1).offset
					- entries.get(i).offset;
		}

		entries.get(entries.size() - 1).size = totalLength
				- entries.get(entries.size() - 1).offset + 2;
	}

	private List<IndexEntry> readEntries(DataInputStream rea) {
		List<IndexEntry> result = new ArrayList<TileBlockParser.IndexEntry>();
		try {
			short count = (short) rea.readUnsignedByte();
			for (int i = 0; i < count; i++) {
				IndexEntry e = new IndexEntry();
				e.read(rea);
				result.add(e);
			}

			// The index takes 1 + 5·count bytes, and an odd total is padded with one byte. So 2
			// entries (11 bytes) read a pad byte and 3 entries (16 bytes) do not.
			int idt = count * 5 + 1;
			if (idt % 2 != 0) {
				rea.readByte();
			}
		} catch (IOException e) {
			PrintLog.e("solvevel",Log.getStackTraceString(e));
		}

		return result;
	}

	private boolean isLabelType(short type) {
		// Masking with 0xffff compares the short as unsigned. Rank (short) 0xbf83, which is
		// −16509, becomes 0xbf83 and counts as a label, while 0xbf85 falls between the ranges and
		// does not.
		if ((type & 0xffff) >= 0xbf82 && (type & 0xffff) <= 0xbf84
				|| (type & 0xffff) >= 0xbf86 && (type & 0xffff) <= 0xbf88) {
			return true;
		}
		return false;
	}
}
