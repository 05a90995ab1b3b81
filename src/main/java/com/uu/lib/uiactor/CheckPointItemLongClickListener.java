/*
 * On a long press, it makes the pressed row's item the actor's current check point and shows a
 * CheckPointDialog for it.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;

import com.uu.model.PoiDetail;

/**
 * 查点列表的长按列表
 *
 */
final class CheckPointItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener
{
	CheckPointItemLongClickListener(CheckPointActor checkPointActor)
	{
		actor = checkPointActor;
	}

    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        try
        {
            // Assigned before the dialog opens, because the dialog works on
            // actor.currentCheckPoint. A bad position or a wrong item type throws, is only logged,
            // and no dialog is shown.
            actor.currentCheckPoint = (PoiDetail)actor.checkPoints.get(position);
            (new CheckPointDialog(actor, actor.activity)).show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Returning true consumes the long press, so no normal item click follows it.
        return true;
    }

    final CheckPointActor actor;
}
