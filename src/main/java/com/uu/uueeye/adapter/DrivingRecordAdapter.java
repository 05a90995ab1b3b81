package com.uu.uueeye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uu.engine.user.designated.model.DesignatedRecord;
import com.uu.uueeye.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Rows of the user's designated-driving records: driver, time, address and state, with a detail
 * button, and a cancel button while the order can still be cancelled.
 */
public final class DrivingRecordAdapter extends BaseAdapter {
	private final Context context;
	private final List records;
	final DrivingRecordAdapterListener listener;

	public DrivingRecordAdapter(Context context, List records, DrivingRecordAdapterListener listener) {
		this.context = context;
		this.records = records;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.designate_record_item, parent, false);
		}
		DesignatedRecord record = (DesignatedRecord) records.get(position);
		((TextView) row.findViewById(R.id.record_driver)).setText(record.getDriverName());
		((TextView) row.findViewById(R.id.record_time)).setText(
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(record.getTime() * 1000.0));
		((TextView) row.findViewById(R.id.record_address)).setText(record.getAddress());
		String state;
		if (record.getCancelStatus() == 1) {
			state = "已取消";
		} else if (record.getStatus()) {
			state = "已确认";
		} else {
			state = "待确认";
		}
		if (record.getState() != 0) {
			state = state + " (新)";
		}
		((TextView) row.findViewById(R.id.record_state)).setText(state);
		View detail = row.findViewById(R.id.record_detail);
		detail.setOnClickListener(new DrivingRecordButtonListener(this, position, false));
		View cancel = row.findViewById(R.id.record_cancel);
		cancel.setOnClickListener(new DrivingRecordButtonListener(this, position, true));
		cancel.setVisibility(record.getCancelStatus() == 1 || record.getStatus() ? View.GONE : View.VISIBLE);
		return row;
	}
}
