/*
 * Decodes one map object record from a big-endian DataInputStream, choosing a byte layout by the
 * type code passed to readRecord. Each private reader consumes exactly its layout and fills the
 * public fields: an anchor coordinate in xs and ys, rank, style, flag bits, and offset and size
 * pairs that locate label text in a separate byte block. Read errors are logged and swallowed, so
 * a caller gets a partly filled record instead of an exception.
 */
package com.solvevel.android.maps.datamanage.data;

import android.util.Log;

import com.solvevel.android.log.PrintLog;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 基础对象解析类
 * 
 */
public class ObjectRecord implements DataElement {
	public short type;
	public byte style;
	public short rank;
	
	public boolean flagA;
	public boolean flagB;
	public boolean flagC;
	public boolean flagD;
	public boolean flagE;
	public boolean flagF;
	
	public byte pointCount;
	public short[] xs;
	public short[] ys;
	public int[] offsets; // offset of texts 
	public int[] sizes; // size(byte) of texts

	public short labelOffset;
	
	public short width;
	public short height;
	
	public byte shape;
	
	public short unitCount;
	
	/**
	 * Fields are only ever set, never reset, so a reused instance keeps flags and arrays from an
	 * earlier record. An unknown type sets only this.type and reads no bytes.
	 */
	public void readRecord(DataInputStream dis, short type) {
		try {
			this.type = type;
			
			switch(type) {
			case 21: {
				readBasic(dis);
			} break;
			
			case 22: {
				readWithType(dis);
			} break;
			
			// Types 23 and 24 share one layout.
			case 23: {
				readMultiPart(dis);
			} break;
			
			case 24: {
				readMultiPart(dis);
			} break;
			
			case 25: {
				readCounted(dis);
			} break;
			
			case 26: {
				readPacked(dis);
			} break;
			
			case 31: {
				readFlagged(dis);
			} break;
			
			case 32: {
				readRanged(dis);
			} break;
			
			case 33: {
				readAnchored(dis);
			} break;
			
			case 34: {
				readExtended(dis);
			} break;
				
			default:
				break;
			}
		} catch(IOException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Layout is x, y and rank as shorts, one flag byte, then one text entry made of a short
	 * offset, an unsigned size byte and one ignored byte, for 11 bytes in total.
	 */
	private void readBasic(DataInputStream dis) throws IOException {
		short x = dis.readShort();
		short y = dis.readShort();
		
		rank = dis.readShort();
		
		byte flag = dis.readByte();
		// Bits 7, 6 and 5 of the flag byte map to flagA, flagB and flagC, and the low five bits
		// are ignored. Every reader below repeats this decoding.
		if((flag & (1 << 7)) != 0) {
			flagA = true;
		}
		if((flag & (1 << 6)) != 0) {
			flagB = true;
		}
		if((flag & (1 << 5)) != 0) {
			flagC = true;
		}
		
		offsets = new int[1];
		sizes = new int[1];
		
		// The stored offset counts 2-byte units and is turned into bytes, so a stored 16 gives 32.
		// readShort is signed, so a stored value above 32767 yields a negative offset.
		offsets[0] = dis.readShort() * 2;
		sizes[0] = dis.readUnsignedByte();
		
		dis.readUnsignedByte();
		
		xs = new short[1];
		ys = new short[1];
		xs[0] = x;
		ys[0] = y;
	}

	/**
	 * Same as readBasic, with a style byte after the flag byte, for 12 bytes.
	 */
	private void readWithType(DataInputStream dis) throws IOException {
		short x = dis.readShort();
		short y = dis.readShort();
		
		rank = dis.readShort();
		
		byte flag = dis.readByte();
		if((flag & (1 << 7)) != 0) {
			flagA = true;
		}
		if((flag & (1 << 6)) != 0) {
			flagB = true;
		}
		if((flag & (1 << 5)) != 0) {
			flagC = true;
		}
		
		style = dis.readByte();
		
		offsets = new int[1];
		sizes = new int[1];
		
		offsets[0] = dis.readShort() * 2;
		sizes[0] = dis.readUnsignedByte();
		
		dis.readUnsignedByte();
		
		xs = new short[1];
		ys = new short[1];
		xs[0] = x;
		ys[0] = y;
	}

	/**
	 * After style come an unsigned unit count, one ignored byte and a signed count byte, followed
	 * by that many 4-byte text entries. Only the single anchor point is kept.
	 */
	private void readMultiPart(DataInputStream dis) throws IOException {
		short x = dis.readShort();
		short y = dis.readShort();
		
		rank = dis.readShort();
		
		byte flag = dis.readByte();
		if((flag & (1 << 7)) != 0) {
			flagA = true;
		}
		if((flag & (1 << 6)) != 0) {
			flagB = true;
		}
		if((flag & (1 << 5)) != 0) {
			flagC = true;
		}
		
		style = dis.readByte();
		
		unitCount = (short)dis.readUnsignedByte();
		
		dis.readUnsignedByte();
		
		pointCount = dis.readByte();
		
		offsets = new int[pointCount];
		sizes = new int[pointCount];
		for(byte k = 0; k < pointCount; ++k) {
			offsets[k] = dis.readShort() * 2;
			sizes[k] = dis.readUnsignedByte();
			
			dis.readUnsignedByte();
		}
		
		xs = new short[1];
		ys = new short[1];
		xs[0] = x;
		ys[0] = y;
	}

	private void readCounted(DataInputStream dis) throws IOException {
		short x = dis.readShort();
		short y = dis.readShort();
		
		rank = dis.readShort();
		
		byte flag = dis.readByte();
		if((flag & (1 << 7)) != 0) {
			flagA = true;
		}
		if((flag & (1 << 6)) != 0) {
			flagB = true;
		}
		if((flag & (1 << 5)) != 0) {
			flagC = true;
		}
		
		style = dis.readByte();
		
		pointCount = dis.readByte();
		
		offsets = new int[pointCount];
		sizes = new int[pointCount];
		for(byte k = 0; k < pointCount; ++k) {
			offsets[k] = dis.readShort() * 2;
			sizes[k] = dis.readUnsignedByte();
			
			dis.readUnsignedByte();
		}
		
		xs = new short[1];
		ys = new short[1];
		xs[0] = x;
		ys[0] = y;
	}
	
	/**
	 * This layout has no leading anchor. After one text entry, an unsigned byte n is followed by n
	 * x/y short pairs, so it holds 0 to 255 points. The local pointCount shadows the field, which
	 * this layout leaves unchanged.
	 */
	private void readPacked(DataInputStream dis) throws IOException {
		rank = dis.readShort();
		
		byte flag = dis.readByte();
		if((flag & (1 << 7)) != 0) {
			flagA = true;
		}
		if((flag & (1 << 6)) != 0) {
			flagB = true;
		}
		if((flag & (1 << 5)) != 0) {
			flagC = true;
		}

		offsets = new int[1];
		sizes = new int[1];
		
		offsets[0] = dis.readShort() * 2;
		sizes[0] = dis.readUnsignedByte();
		dis.readUnsignedByte();

		int pointCount = dis.readUnsignedByte();
		xs = new short[pointCount];
		ys = new short[pointCount];
		for(int k = 0; k < pointCount; ++k) {
			xs[k] = dis.readShort();
			ys[k] = dis.readShort();
		}
	}
	
	/**
	 * Types 31 to 34 store x and y as unsigned bytes, so each lies in 0–255.
	 */
	private void readFlagged(DataInputStream dis) throws IOException {
		short x = (short)dis.readUnsignedByte();
		short y = (short)dis.readUnsignedByte();
		
		byte flag = dis.readByte();
		if((flag & (1 << 7)) != 0) {
			flagA = true;
		}
		if((flag & (1 << 6)) != 0) {
			flagB = true;
		}
		if((flag & (1 << 5)) != 0) {
			flagC = true;
		}
		
		labelOffset = dis.readShort();

		xs = new short[1];
		ys = new short[1];
		xs[0] = x;
		ys[0] = y;
	}
	
	private void readRanged(DataInputStream dis) throws IOException {
		short x = (short)dis.readUnsignedByte();
		short y = (short)dis.readUnsignedByte();
		
		byte flag = dis.readByte();
		if((flag & (1 << 7)) != 0) {
			flagA = true;
		}
		if((flag & (1 << 6)) != 0) {
			flagB = true;
		}
		if((flag & (1 << 5)) != 0) {
			flagC = true;
		}
		
		width = dis.readShort();
		height = dis.readShort();

		xs = new short[1];
		ys = new short[1];
		xs[0] = x;
		ys[0] = y;
	}
	
	/**
	 * After labelOffset, four shorts are read and discarded so the stream stops at the record's
	 * end, for 13 bytes in total.
	 */
	private void readAnchored(DataInputStream dis) throws IOException {
		short x = (short)dis.readUnsignedByte();
		short y = (short)dis.readUnsignedByte();
		
		byte flag = dis.readByte();
		if((flag & (1 << 7)) != 0) {
			flagA = true;
		}
		if((flag & (1 << 6)) != 0) {
			flagB = true;
		}
		if((flag & (1 << 5)) != 0) {
			flagC = true;
		}
		
		labelOffset = dis.readShort();

		dis.readShort();
		dis.readShort();
		
		dis.readShort();
		dis.readShort();

		xs = new short[1];
		ys = new short[1];
		xs[0] = x;
		ys[0] = y;
	}
	
	private void readExtended(DataInputStream dis) throws IOException {
		short x = (short)dis.readUnsignedByte();
		short y = (short)dis.readUnsignedByte();
		
		byte flag = dis.readByte();
		if((flag & (1 << 7)) != 0) {
			flagA = true;
		}
		if((flag & (1 << 6)) != 0) {
			flagB = true;
		}
		if((flag & (1 << 5)) != 0) {
			flagC = true;
		}
		
		labelOffset = dis.readShort();
		
		// A second flag byte maps bits 7, 6 and 5 to flagD, flagE and flagF.
		flag = dis.readByte();
		if((flag & (1 << 7)) != 0) {
			flagD = true;
		}
		if((flag & (1 << 6)) != 0) {
			flagE = true;
		}
		if((flag & (1 << 5)) != 0) {
			flagF = true;
		}
		
		// Only the low three bits are kept, so shape is 0–7; a byte of 0x0D gives 5.
		shape = (byte)(dis.readByte() & 0x07);
		
		pointCount = dis.readByte();
		
		offsets = new int[pointCount];
		sizes = new int[pointCount];
		for(byte k = 0; k < pointCount; ++k) {
			offsets[k] = dis.readShort() * 2;
			sizes[k] = dis.readUnsignedByte();
			
			dis.readUnsignedByte();
		}
		
		xs = new short[1];
		ys = new short[1];
		xs[0] = x;
		ys[0] = y;
	}
}
