/*
 * Opens CellCollectionHistoryDestOnMap for a tapped check point. It stores the actor's whole check
 * point list in ListStore as the second list and passes only the tapped row's position in the
 * intent.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.uueeye.state.ListStore;
import com.uu.uueeye.uicell.CellCollectionHistoryDestOnMap;

/**
 * 查点列表中的处理
 * 
 */
final class CheckPointItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	CheckPointItemClickListener(CheckPointActor checkPointActor)
	{
		actor = checkPointActor;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		ListStore.setSecondList(actor.checkPoints);
		Intent intent = new Intent();
		// The position is the adapter row index, not an id, so it only has meaning against the
		// list stored above.
		intent.putExtra("position", position);
		intent.setClass(actor.activity, CellCollectionHistoryDestOnMap.class);
		actor.activity.startActivity(intent);
	}

	final CheckPointActor actor;
}
