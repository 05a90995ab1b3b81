/*
 * Shows a titled list dialog with two options, edit first and delete second, for the AddEeyeActor
 * it is built with. A click on a row goes to AddEeyeOptionsItemClickListener, which reads this
 * dialog's actor and context to act on the chosen row, then dismisses the dialog.
 */
package com.uu.lib.uiactor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;

final class AddEeyeOptionsDialog extends Dialog
{
  private ArrayAdapter adapter;
  private ListView listView;
  final AddEeyeActor actor;
  /**
   * Created during field initialisation, before the constructor sets actor and context; this is
   * harmless because the listener reads them only when a row is clicked.
   */
  private AdapterView.OnItemClickListener itemClickListener = new AddEeyeOptionsItemClickListener(this);
  Context context;

  public AddEeyeOptionsDialog(AddEeyeActor actor, Context context)
  {
    super(context, R.style.Dialog);
    this.actor = actor;
    // A touch outside the dialog window cancels it, so the listener never runs in that case.
    setCanceledOnTouchOutside(true);
    this.context = context;
  }

  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.list_dialog);
    ((TextView)findViewById(R.id.dialogTitle)).setText(this.context.getResources().getString(R.string.eeye_options_title));
    this.listView = ((ListView)findViewById(R.id.listView));
    // The order of these entries fixes the positions the click listener switches on: 0 is edit and
    // 1 is delete.
    ArrayList options = new ArrayList();
    options.clear();
    options.add(this.context.getResources().getString(R.string.eeye_option_edit));
    options.add(this.context.getResources().getString(R.string.eeye_option_delete));
    // On a fresh dialog the adapter is null, so it is built over the options list and attached to
    // the list view.
    if (this.adapter == null)
    {
      this.adapter = new ArrayAdapter(this.context, R.layout.list_dialog_item, R.id.itemtext, options);
      this.listView.setAdapter(this.adapter);
    }
    else
    {
      this.adapter.notifyDataSetChanged();
    }
    this.listView.setOnItemClickListener(this.itemClickListener);
    // getDimension returns pixels as a float, and the cast truncates them, so 12.75 becomes 12.
    DisplayUtil.limitListHeight(this.context, this.listView, (int)this.context.getResources().getDimension(R.dimen.dialog_list_padding));
  }
}
