package com.uu.uueeye.adapter;

/**
 * The buttons of a row of DrivingRecordAdapter; position is the row.
 */
public interface DrivingRecordAdapterListener {
	void onDetailClick(int position);

	void onCancelClick(int position);
}
