package com.uu.lib.uiactor;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.uu.model.PoiRecord;

/**
 * Long-press handler for the track list that stores the pressed record as the actor's
 * trackTemplate and opens ActionChoiceDialog.
 */
final class TrackLineLongClickListener implements AdapterView.OnItemLongClickListener
{
	final TrackLineActor actor;

	TrackLineLongClickListener(TrackLineActor actor)
	{
		this.actor = actor;

	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		// A null list or a position past its end does nothing, so no dialog opens.
		if (TrackLineActor.trackItems != null && TrackLineActor.trackItems.size() > position)
		{
			actor.trackTemplate = (PoiRecord) TrackLineActor.trackItems.get(position);
			Dialog initDialog = new ActionChoiceDialog(actor, actor.context);
			initDialog.show();
		}
		// Returning true in every case consumes the press, so no item click follows it.
		return true;
	}

}
