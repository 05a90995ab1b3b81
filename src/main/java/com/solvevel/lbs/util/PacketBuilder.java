/*
 * Collects values in call order and serialises them back to back into one byte array. Each write
 * method wraps its argument in a TypedValue and appends it, and numeric writes also record the
 * builder's byte order. toBytes walks the list twice: once to size the array exactly, and once to
 * copy each value's bytes using ByteConverter for numbers and the charset for strings. No
 * separators or length fields go between values, so a reader must already know the layout.
 */
package com.solvevel.lbs.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PacketBuilder {

	// net order 设置
	private boolean littleEndian = true;
	
	// String字符集设置
	private String charset = "UTF-8";
	
	// 封装数据的列表
	private List<TypedValue<?>> values = new ArrayList<TypedValue<?>>();
	
	public PacketBuilder() {
	}
	
	// 添加byte基本量
	public void writeByte(byte data) {
		// A single byte has no order, so the flag stays false and toBytes ignores it.
		TypedValue<Byte> val = new TypedValue<Byte>();
		val.setValue(data);
		values.add(val);
	}
	
	// 添加short基本量（内部处理字节序)
	public void writeShort(short data) {
		TypedValue<Short> val = new TypedValue<Short>();
		val.setValue(data);
		// The order is read from the builder at write time. Nothing here changes that field, so it
		// is always true, and a short such as 0x0102 is emitted as 02 01.
		val.setLittleEndian(this.littleEndian);
		values.add(val);
	}

	// 添加int基本量（内部处理字节序)
	public void writeInt(int data) {
		TypedValue<Integer> val = new TypedValue<Integer>();
		val.setValue(data);
		val.setLittleEndian(this.littleEndian);
		values.add(val);
	}
	
	// 添加long基本量（内部处理字节序)
	public void writeLong(long data) {
		TypedValue<Long> val = new TypedValue<Long>();
		val.setValue(data);
		val.setLittleEndian(this.littleEndian);
		values.add(val);
	}
	
	public void writeString(String data) {
		// A string is stored as is; toBytes emits only its encoded bytes, with no length prefix or
		// terminator.
		TypedValue<String> val = new TypedValue<String>();
		val.setValue(data);
		values.add(val);
	}
	
	public void writeBytes(byte[] data) {
		TypedValue<byte[]> val = new TypedValue<byte[]>();
		// The array reference itself is kept, so changes made to it before toBytes show up in the
		// output.
		val.setValue(data);
		values.add(val);
	}	

	// 构造byte数据
	public byte[] toBytes() {
		// For example, writeShort then writeInt gives 2 + 4 = 6 bytes, and a string adds its UTF-8
		// byte count rather than its char count.
		int bLen = 0; // 所有数据的字节总长
		// 从list<TypeValue>算出bLen
		for(TypedValue<?> val: values) {
			Object value = val.getValue();
			if (value instanceof Byte) {
				bLen += 1;
			} else if (value instanceof Short) {
				bLen += 2;
			} else if (value instanceof Integer) {
				bLen += 4;
			} else if (value instanceof Long) {
				bLen += 8;
			} else if (value instanceof Float) {
				bLen += 4;
			} else if (value instanceof Double) {
				bLen += 8;
			} else if (value instanceof String) {
				String s = (String) value;
				try {
					bLen += s.getBytes(charset).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (value instanceof byte[]){
				bLen += ((byte[]) value).length;
			}
		}

		// The array is exactly the size counted above, so the copy pass below must add the same
		// amount per value.
		byte[] bytes = new byte[bLen];
		int offset = 0;
		byte[] b;
		for(TypedValue<?> val: values) {
			Object value = val.getValue();
			// This is false for byte, string and array entries, and only the numeric branches read
			// it.
			boolean littleEndinan = val.isLittleEndian();
			if (value instanceof Byte) {
				bytes[offset ++] = (Byte) value;
			} else if (value instanceof Short) {
				b = ByteConverter.shortToBytes((Short) value, littleEndinan);
				bytes[offset] =  b[0];
				bytes[offset+1] = b[1];
				offset += 2;
			} else if (value instanceof Integer) {
				b = ByteConverter.intToBytes((Integer) value, littleEndinan);
				bytes[offset] =  b[0];
				bytes[offset+1] = b[1];
				bytes[offset+2] = b[2];
				bytes[offset+3] = b[3];
				offset += 4;
			} else if (value instanceof Long) {
				b = ByteConverter.longToBytes((Long) value, littleEndinan);
				bytes[offset] =  b[0];
				bytes[offset+1] = b[1];
				bytes[offset+2] = b[2];
				bytes[offset+3] = b[3];
				bytes[offset+4] =  b[4];
				bytes[offset+5] = b[5];
				bytes[offset+6] = b[6];
				bytes[offset+7] = b[7];
				offset += 8;
			} else if (value instanceof Float) {
				b = ByteConverter.floatToBytes((Float) value, littleEndinan);
				bytes[offset] =  b[0];
				bytes[offset+1] = b[1];
				bytes[offset+2] = b[2];
				bytes[offset+3] = b[3];
				offset += 4;
			} else if (value instanceof Double) {
				b = ByteConverter.doubleToBytes((Double) value, littleEndinan);
				bytes[offset] =  b[0];
				bytes[offset+1] = b[1];
				bytes[offset+2] = b[2];
				bytes[offset+3] = b[3];
				bytes[offset+4] =  b[4];
				bytes[offset+5] = b[5];
				bytes[offset+6] = b[6];
				bytes[offset+7] = b[7];
				offset += 8;
			} else if (value instanceof String) {
				String s = (String) value;
				byte[] bs = null;
				try {
					// The string is encoded again here, so both passes see the same byte count.
					bs = s.getBytes(charset);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 
				for(int i=0; i<bs.length; ++i) {
					bytes[offset+i] = bs[i];
				}
				offset += bs.length;
			} else if (value instanceof byte[]){
				byte[] bs = (byte[])value;
				for(int i=0; i<bs.length; ++i) {
					bytes[offset+i] = bs[i];
				}
				offset += bs.length;
			}			
		}		
		// The list is never cleared, so a second call rebuilds the same bytes plus anything
		// written since.
		return bytes;
	}

	@Override
	public String toString() {
		for(TypedValue<?> val: values) {
			Object value = val.getValue();
			// Prints each value's runtime class and value to standard output; the returned string
			// is Object's default.
			System.out.println(value.getClass() + "=" + val.getValue());
		}
		return super.toString();
	}	
}
