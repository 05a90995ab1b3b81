package com.solvevel.android.util;

/**
 * Receives elements one at a time from a producer.
 */
public interface Callback<E> {
	/** handle one element
	 * @param e element */
	public void handle(E e);
}
