package com.uu.uueeye.adapter;

import android.view.View;

final class PhotoItemClickListener implements View.OnClickListener {
	final OnPhotoItemClickListener listener;
	final int position;

	PhotoItemClickListener(OnPhotoItemClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		listener.onItemClick(v, position);
	}
}
