/*
 * Handles a row click in AddEeyeOptionsDialog. It always stops the actor's loading first and
 * always dismisses the dialog last. Row 0 starts CellUueeyeContent for a result, passing the
 * current entry's fields as extras. Row 1 opens an AddEeyeDialog only when the actor is not
 * loaded.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.uu.uueeye.uicell.CellUueeyeContent;

final class AddEeyeOptionsItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AddEeyeOptionsDialog dialog;

  AddEeyeOptionsItemClickListener(AddEeyeOptionsDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    this.dialog.actor.stopLoading();
    switch (position)
    {
    case 0:
      Intent intent = new Intent();
      intent.setClass(this.dialog.context, CellUueeyeContent.class);
      Bundle extras = new Bundle();
      extras.putInt("index", this.dialog.actor.currentIndex);
      extras.putString("name", this.dialog.actor.currentEeye.getName());
      extras.putInt("angle", this.dialog.actor.currentEeye.getDir());
      extras.putInt("speed", this.dialog.actor.currentEeye.getSpeed());
      extras.putInt("type", this.dialog.actor.currentEeye.getRank());
      // Dividing by 2560 and then by 3600 turns the stored units back into degrees before
      // formatting. For example, 1,069,056,000 / 2560 = 417,600, and 417,600 / 3600 = 116.0.
      extras.putString("lon", this.dialog.actor.distanceFormat.format(this.dialog.actor.currentEeye.location.getLongitude() / 2560.0F / 3600.0F));
      extras.putString("lat", this.dialog.actor.distanceFormat.format(this.dialog.actor.currentEeye.location.getLatitude() / 2560.0F / 3600.0F));
      intent.putExtras(extras);
      // Request code 0 is the value the activity's result handler will see for this edit.
      this.dialog.actor.activity.startActivityForResult(intent, 0);
      break;
    case 1:
      if (!this.dialog.actor.loaded)
        new AddEeyeDialog(this.dialog.actor, this.dialog.context).show();
      break;
    default:
      break;
    }
    // Runs for every position, including ones outside 0 and 1, so the dialog never stays open
    // after a click.
    this.dialog.dismiss();
  }
}
