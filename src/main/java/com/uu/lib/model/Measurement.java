/*
 * Mutable pair of a double value and an int count; the fields are package-visible, so same-package
 * code can bypass the accessors.
 */
package com.uu.lib.model;

public final class Measurement {

	double value;// 测点值
	int count;// 测点个数
	
	public final double getValue() {
    	return value;
    }
	public final void setValue(double value) {
    	this.value = value;
    }
	public final void setCount(int count) {
    	this.count = count;
    }
	public final int getCount() {
    	return count;
    }
}
