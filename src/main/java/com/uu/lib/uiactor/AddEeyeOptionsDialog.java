package com.uu.lib.uiactor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;

/**
 * Two-option list dialog for the actor's current eeye. Item clicks go to
 * AddEeyeOptionsItemClickListener.
 */
final class AddEeyeOptionsDialog extends Dialog
{
  private ArrayAdapter adapter;
  private ListView listView;
  final AddEeyeActor actor;
  private AdapterView.OnItemClickListener itemClickListener = new AddEeyeOptionsItemClickListener(this);
  Context context;

  public AddEeyeOptionsDialog(AddEeyeActor actor, Context context)
  {
    super(context, 2131427390);
    this.actor = actor;
    // Touching outside the dialog dismisses it.
    setCanceledOnTouchOutside(true);
    this.context = context;
  }

  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903074);
    ((TextView)findViewById(2131492978)).setText(this.context.getResources().getString(2131361949));
    this.listView = ((ListView)findViewById(2131492980));
    // The list is rebuilt on each onCreate. The order matters because the item listener switches
    // on positions 0 and 1.
    ArrayList options = new ArrayList();
    options.clear();
    options.add(this.context.getResources().getString(2131361950));
    options.add(this.context.getResources().getString(2131361951));
    // The adapter is null on the first onCreate, so it is created and attached here.
    if (this.adapter == null)
    {
      this.adapter = new ArrayAdapter(this.context, 2130903076, 2131492986, options);
      this.listView.setAdapter(this.adapter);
    }
    else
    {
      this.adapter.notifyDataSetChanged();
    }
    this.listView.setOnItemClickListener(this.itemClickListener);
    // List padding comes from a dimension resource.
    DisplayUtil.limitListHeight(this.context, this.listView, (int)this.context.getResources().getDimension(2131230726));
  }
}
