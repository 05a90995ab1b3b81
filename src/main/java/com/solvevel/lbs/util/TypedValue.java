/*
 * Holds one value together with the byte order that PacketBuilder.toBytes uses for it; the flag
 * defaults to false.
 */
package com.solvevel.lbs.util;

public class TypedValue<T> {

	private T value;
	
	private boolean littleEndian;

	public TypedValue() {
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
	
	public boolean isLittleEndian() {
		return littleEndian;
	}

	public void setLittleEndian(boolean littleEndian) {
		this.littleEndian = littleEndian;
	}

}
