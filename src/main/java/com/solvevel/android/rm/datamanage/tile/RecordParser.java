/*
 * Parses one road-network tile from a big-endian byte stream into link entries, sections and
 * RoadSegment objects. read consumes a header, then the fixed-size link records, then the
 * variable-size section records, then each link's shape points in link order. A running byte
 * offset is advanced after every part and recorded as each section's position. After all parts are
 * read, links are tied to their start and end RouteIndex by binary-searching the sections on those
 * positions. Parse errors of type IOException are logged, leaving whatever was read so far.
 */
package com.solvevel.android.rm.datamanage.tile;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.rm.datamanage.MapBlock;
import com.solvevel.android.rm.datamanage.RoadSegment;
import com.solvevel.android.rm.datamanage.RouteIndex;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 瓦片解析
 */
public class RecordParser {
	/** 路网瓦片所有LinkEntry对象的集合 */
	public List<LinkEntry> linkEntries = new ArrayList<LinkEntry>();
	/** 路网瓦片所有Section对象的集合*/
	List<Section> sections = new ArrayList<Section>();
	/** 形状记录（路段）的集合 */
	List<RoadSegment> shapeRecords = new ArrayList<RoadSegment>();

	/** 要读取的数据的块偏移量 */
	private int offset = 0;
	/** 路网瓦片的X坐标 */
	short baseX;
	/** 路网瓦片的Y坐标 */
	short baseY;

	/**
	 * 构造函数
	 * 
	 * @param tile
	 *            MapBlock对象
	 */
	public RecordParser(MapBlock tile) {
		// Neighbouring block coordinates in readSection are computed from these short values.
		baseX = (short) tile.blockX;
		baseY = (short) tile.blockY;
	}

	/**
	 * Must be called once per parser, because offset and the lists keep accumulating across calls.
	 */
	public void read(DataInputStream reader) {
		int linkId, n, m;
		try {
			linkId = reader.readInt();
			// The header int fills the upper 32 bits of every link ID; link i gets that value plus
			// i, e.g. header 5 gives 5·2^32, then 5·2^32+1.
			long id = ((long) linkId) << 32;
			// 路网瓦片包含的Link总数
			n = reader.readUnsignedShort();
			// 路网瓦片包含的Section总数
			m = reader.readUnsignedShort();
			reader.readByte();
			// 更新块偏移量
			offset += 10;
			// 更新块偏移量
			offset += 10;

			// Each link record takes 11 bytes: three unsigned shorts, an int and a byte.
			for (int i = 0; i < n; i++) {
				// 读取LinkEntry的记录内容
				LinkEntry adapter = readLinkEntry(reader);
				adapter.link.linkId = id;
				id++;
				linkEntries.add(adapter);
			}

			// 路网瓦片偏移量增加Link的数量*11
			this.offset += n * 11;

			for (int i = 0; i < m; i++) {
				// 解析Section的内容
				Section rec = readSection(reader);
				sections.add(rec);
			}

			// Shape blocks follow the sections in link order: an unsigned-short count, then count
			// pairs of unsigned-byte x,y coordinates.
			for (int i = 0; i < n; ++i) {
				LinkEntry adapter = linkEntries.get(i);
				// 该Link的形状点数量
				int shapeCount = reader.readUnsignedShort();
				// 形状点坐标
				adapter.link.xCoords = new float[shapeCount];
				adapter.link.yCoords = new float[shapeCount];
				for (int k = 0; k < shapeCount; k++) {
					// Points are read only while the entry's stored shape offset equals the
					// running offset; otherwise an error is logged and the coordinate stays 0.
					if (adapter.offset == this.offset) {
						adapter.link.xCoords[k] = reader.readUnsignedByte();
						adapter.link.yCoords[k] = reader.readUnsignedByte();
					} else {
						PrintLog.e("solvevel", "link记录和形状记录顺序不一致。");
					}
				}
				this.offset += shapeCount * 2 + 2;
			}

			Section sectionCompack = new Section();
			for (int i = 0; i < n; ++i) {
				LinkEntry link = linkEntries.get(i);
				sectionCompack.position = link.startId;
				// Sections are stored in read order and their positions only grow, so the list is
				// already sorted for binarySearch; a link's startId and endId must equal some
				// section's position.
				int startId = Collections.binarySearch(this.sections,
						sectionCompack, Section.byOffset);
				final Section startSSection = this.sections.get(startId);
				link.link.startNode = startSSection.junction;

				sectionCompack.position = link.endId;
				int endId = Collections.binarySearch(this.sections, sectionCompack,
						Section.byOffset);
				final Section endSection = this.sections.get(endId);
				link.link.endNode = endSection.junction;
			}
		} catch (IOException exception) {
			PrintLog.e("solvevel", Log.getStackTraceString(exception));
		}
	}

	/**
	 * Reads one junction record: code, three counts, then 4-byte connections, skipped 4-byte pair
	 * records and 2-byte index records.
	 */
	private Section readSection(DataInputStream reader) throws IOException {
		Section section = new Section();
		section.junction = new RouteIndex();
		// 读取编号
		section.code = reader.readShort();
		// The position is taken before the code is read, so it is the record's own starting
		// offset.
		section.position = this.offset;
		// 基准偏移更新
		this.offset += 2;

		// 连接项数
		section.pointCount = reader.readByte();
		// 基准偏移更新
		offset++;
		// 成对记录项数
		section.pairCount = reader.readByte();
		// 基准偏移更新
		offset++;
		// 索引记录项数
		section.indexCount = reader.readByte();
		// 基准偏移更新
		offset++;

		section.junction.linkIndexes = new short[section.pointCount];
		section.junction.blockXs = new short[section.pointCount];
		section.junction.blockYs = new short[section.pointCount];

		for (int i = 0; i < section.pointCount; i++) {
			int tempShort = reader.readShort();
			// 取低4位作为相邻瓦片的方向
			int direction = tempShort & 0xf;
			if (direction != 0)
				section.junction.valid = true;
			switch (direction) {
				case 0: {
					section.junction.blockXs[i] = baseX;
					section.junction.blockYs[i] = baseY;
					break;
				}
				case 1: {
					section.junction.blockXs[i] = baseX;
					section.junction.blockYs[i] = (short) (baseY + 1);
					break;
				}
				case 2: {
					section.junction.blockXs[i] = (short) (baseX + 1);
					section.junction.blockYs[i] = (short) (baseY + 1);
					break;
				}
				case 3: {
					section.junction.blockXs[i] = (short) (baseX + 1);
					section.junction.blockYs[i] = baseY;
					break;
				}
				case 4: {
					section.junction.blockXs[i] = (short) (baseX + 1);
					section.junction.blockYs[i] = (short) (baseY - 1);
					break;
				}
				case 5: {
					section.junction.blockXs[i] = baseX;
					section.junction.blockYs[i] = (short) (baseY - 1);
					break;
				}
				case 6: {
					section.junction.blockXs[i] = (short) (baseX - 1);
					section.junction.blockYs[i] = (short) (baseY - 1);
					break;
				}
				case 7: {
					section.junction.blockXs[i] = (short) (baseX - 1);
					section.junction.blockYs[i] = baseY;
					break;
				}
				case 8: {
					section.junction.blockXs[i] = (short) (baseX - 1);
					section.junction.blockYs[i] = (short) (baseY + 1);
					break;
				}
			}
			section.junction.linkIndexes[i] = reader.readShort();
		}
		// 基准偏移更新
		this.offset += section.pointCount * 4;

		// 跳过成对记录
		for (int i = 0; i < section.pairCount; i++) {
			// Pair records are consumed only to keep the stream and offset aligned.
			reader.readShort();
			reader.readShort();
		}
		// 基准偏移更新
		this.offset += section.pairCount * 4;

		// 跳过索引记录
		for (int i = 0; i < section.indexCount; i++) {
			reader.readShort();
		}
		// 基准偏移更新
		this.offset += section.indexCount * 2;

		// Only junctions reaching another tile are reordered; the three parallel arrays are sorted
		// together by link index, block X and block Y.
		if (section.junction.valid) {
			List<Section.SortKey> array = new ArrayList<Section.SortKey>();
			for (int j = 0; j < section.junction.blockXs.length; j++) {
				Section.SortKey key = new Section.SortKey();
				key.first = section.junction.linkIndexes[j];
				key.second = section.junction.blockXs[j];
				key.third = section.junction.blockYs[j];
				array.add(key);
			}
			// 对Key进行排序
			Collections.sort(array, Section.SortKey.comparator);
			for (int j = 0; j < array.size(); j++) {
				Section.SortKey key = array.get(j);
				section.junction.linkIndexes[j] = key.first;
				section.junction.blockXs[j] = key.second;
				section.junction.blockYs[j] = key.third;
			}
		}

		return section;
	}

	/**
	 * Link IDs, shapes and junction nodes are filled in later by read.
	 */
	private LinkEntry readLinkEntry(DataInputStream reader) throws IOException {
		LinkEntry adapter = new LinkEntry();
		adapter.link = new RoadSegment();
		// 形状记录的偏移量
		adapter.offset = reader.readUnsignedShort();
		// 起点Section的偏移量
		adapter.startId = reader.readUnsignedShort();
		// 终点Section的偏移量
		adapter.endId = reader.readUnsignedShort();
		// 道路属性
		adapter.link.attributes = reader.readInt();
		// 高4位为道路等级
		adapter.link.packedInfo = reader.readByte();
		return adapter;
	}
}
