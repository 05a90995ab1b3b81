/*
 * Handles a tap on a row of AddEeyeActor's list by opening CellCollectionEeyeMap on that row.
 * Before the start, the owner's eeyeList is handed to ListStore as its third list, and the tapped
 * position goes along as the "position" extra with eeyeType 2. Any exception is printed and the
 * tap is dropped.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.uueeye.state.ListStore;
import com.uu.uueeye.uicell.CellCollectionEeyeMap;

import java.util.ArrayList;

final class AddEeyeItemClickListener implements AdapterView.OnItemClickListener {
    AddEeyeItemClickListener(AddEeyeActor addEeyeActor) {
        owner = addEeyeActor;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            // A null or empty eeyeList makes the tap a no-op.
            if(owner.eeyeList != null && owner.eeyeList.size() > 0) {
                // A new list is built, so later additions or removals on eeyeList leave the
                // handed-over list unchanged.
                ArrayList eeyes = new ArrayList();
                eeyes.addAll(owner.eeyeList);
                ListStore.setThirdList(eeyes);
                Intent intent = new Intent();
                intent.putExtra("position", position);
                intent.putExtra("eeyeType", 2);
                intent.setClass(owner.activity, CellCollectionEeyeMap.class);
                owner.activity.startActivity(intent);
            }
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    final AddEeyeActor owner;
}
