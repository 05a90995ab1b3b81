package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.uueeye.uicell.CellCollectionMyTrackOnMap;

/**
 * Item click handler for the track list that opens CellCollectionMyTrackOnMap. Only the tapped
 * row's index is sent, in the "position" extra, not the record itself.
 */
final class TrackLineItemClickListener implements AdapterView.OnItemClickListener
{
	final TrackLineActor actor;

	TrackLineItemClickListener(TrackLineActor actor)
	{
		this.actor = actor;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		Intent intent = new Intent();
		intent.putExtra("position", position);
		intent.setClass(actor.context, CellCollectionMyTrackOnMap.class);
		actor.context.startActivity(intent);
	}
}
