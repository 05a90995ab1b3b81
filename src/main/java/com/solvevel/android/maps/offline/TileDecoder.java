/*
 * Pulls one tile out of a block of an offline data file. It counts the tiles described in the
 * block header, works out the tile's group index and its position inside that group, and reads the
 * group's 8-byte offset/length entry. It then inflates the group's deflate data and walks the
 * table of shorts at its start to find the tile's bytes. An empty array means the tile has no
 * content, and null means a negative length was found.
 */
package com.solvevel.android.maps.offline;

import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.search.beans.SolveVelInputStream;
import com.solvevel.android.util.InflateUtils;
import com.solvevel.android.util.Tuple;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tile内容解码器
 *
 */
public class TileDecoder {

	/**
	 * 从vpd文件和一个数据块中读取Tile内容
	 * 
	 */
	public byte[] decodeTile(SolveVelInputStream stream, OfflineBlockInfo block, TileKey key) throws IOException {
		// 读取Tile的数量
		Integer tilesCount = countTiles(stream);
		// 计算偏移量
		Tuple.TwoTuple<Integer, Integer> params = computeOffset(block, key);
		// getFlags bytes come before the entry table, and each earlier group takes 8 bytes, so
		// group 5's entry starts 40 bytes past them.
		stream.skip(block.getFlags());
		// 读取Tile内容的索引
		stream.skip(8 * params.first);
		int offset = stream.readInt();
		int length = stream.readInt();
		
		// 如果长度为0，代表Tile内容不存在，直接返回
		if (length == 0) {
			return new byte[0];
		}

		if (length > 0) {
			// This moves to the end of the entry table, less the getFlags bytes, and then forward
			// by the entry's offset to the group's compressed data.
			stream.skip((tilesCount - params.first - 1) * 8 - block.getFlags());
			stream.skip(offset);

			byte[] data = readBytes(stream, length);

			// 根据vpd的格式，数据是经过deflate压缩的
			data = InflateUtils.inflate(data);

			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			SolveVelInputStream cis = new SolveVelInputStream(bais);
			int index_offset = 0;
			try {
				// 在deflate压缩的数据中，Tile的索引位于Tile内容的最前面
				index_offset = block.getCount() * block.getCount() * 2;

				int n = params.second;
				// Each short read takes 2 bytes off the skip, because the read has already
				// consumed them. Example: sizes 5 and 3 before the tile give 32+8+4=44, the next
				// short 6 gives length 12 and offset 42, and skipping 42 after 6 bytes read lands
				// at 48 = 32+10+6.
				while (n-- > 0) {
					short size = cis.readShort();
					if (size >= 0) {
						index_offset += size * 2 - 2;
					} else {
						index_offset -= 2;
					}
				}

				// A negative table value leaves tile_length negative, and the method returns null.
				int tile_length = cis.readShort() * 2;
				offset = index_offset - 2;
				if (tile_length == 0) {
					return new byte[0];
				}

				if (tile_length > 0) {
					cis.skip(offset);

					byte[] buff = new byte[tile_length];
					cis.read(buff);

					return buff;
				}
			} finally {
				if (cis != null) {
					cis.close();
				}
			}
		}

		return null;
	}
	

	/**
	 * Reads exactly length bytes in pieces of up to 8192, throwing EOFException if the stream ends
	 * first, and the buffer starts at no more than 8192 bytes and grows as data arrives.
	 */
	private static byte[] readBytes(InputStream in, int length) throws IOException {
		byte[] buf = new byte[8192];
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buf.length));
		int remaining = length;
		while (remaining > 0) {
			int n = in.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * 计算Tile的数量
	 * 
	 */
	private Integer countTiles(DataInputStream stream) throws IOException {
		int counter = 0;
		int n = stream.readByte();
		while (n-- > 0) {
			stream.readUnsignedByte();
			int scale = stream.readUnsignedByte();
			int x0 = stream.readUnsignedShort();
			int y0 = stream.readUnsignedShort();
			int x1 = stream.readUnsignedShort();
			int y1 = stream.readUnsignedShort();
			stream.readInt();

			// Each 14-byte record adds its grid scaled down on both axes. Example: x 0..7, y 0..3
			// and scale 2 give dx 4, then 4*4/2 = 8 tiles.
			int dx = (x1 - x0 + 1) / scale;
			counter += dx * (y1 - y0 + 1) / scale;
		}

		return counter;
	}

	/**
	 * 计算Tile的偏移量
	 * 
	 */
	private Tuple.TwoTuple<Integer, Integer> computeOffset(OfflineBlockInfo block, TileKey key) {
		int typeSize = block.getCount();
		int idxRow = block.getHeight() - block.getOffset() + 1;

		int col = key.col - block.getOffset();
		int row = key.row - block.getWidth();

		// Groups are getCount by getCount tiles, numbered row by row. Example: getCount 4,
		// getOffset 10, getHeight 25, relative col 7 and row 5 give 16/4*1+1 = group 5.
		int idx = idxRow / typeSize * (row / typeSize) + (col / typeSize);
		// tile在block位图里的offset
		int offset = (row % typeSize) * typeSize + (col % typeSize);

		return Tuple.tuple(idx, offset);
	}
}
