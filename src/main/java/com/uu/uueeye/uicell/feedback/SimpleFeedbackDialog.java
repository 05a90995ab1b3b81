package com.uu.uueeye.uicell.feedback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-row menu. SimpleFeedbackClickListener maps row 0 to takePhoto and row 1 to pickPhoto, so
 * the row order here must match.
 */
final class SimpleFeedbackDialog extends Dialog
{
  final CellFeedback feedback;
  private List items;
  private ListView listView;
  private AdapterView.OnItemClickListener itemClickListener = new SimpleFeedbackClickListener(this);
  private Context context;

  public SimpleFeedbackDialog(CellFeedback feedback, Context context)
  {
    super(context, 2131427390);
    this.feedback = feedback;
    this.context = context;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903074);
    ((TextView)findViewById(2131492978)).setText(this.context.getString(2131361933));
    this.listView = ((ListView)findViewById(2131492980));
    this.items = new ArrayList();
    this.items.clear();
    RowModel firstRow = new RowModel();
    firstRow.layoutRes = 2130903076;
    firstRow.icon = this.feedback.getResources().getDrawable(2131165201);
    TextItem firstText = new TextItem();
    firstText.height = 2131492986;
    firstText.width = 0;
    firstText.text = this.context.getString(2131361923);
    firstRow.items.add(firstText);
    this.items.add(firstRow);
    RowModel secondRow = new RowModel();
    secondRow.layoutRes = 2130903076;
    secondRow.icon = this.feedback.getResources().getDrawable(2131165201);
    TextItem secondText = new TextItem();
    secondText.height = 2131492986;
    secondText.width = 0;
    secondText.text = this.context.getString(2131361932);
    secondRow.items.add(secondText);
    this.items.add(secondRow);
    // The adapter is set only after both rows exist.
    this.listView.setAdapter(new SimpleModeAdapter(this.context, this.items));
    this.listView.setOnItemClickListener(this.itemClickListener);
    DisplayUtil.limitListHeight(this.context, this.listView, (int)this.context.getResources().getDimension(2131230726));
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    // A touch released on the dialog background dismisses it, and
    // every event is reported as consumed.
    switch (event.getAction())
    {
    case MotionEvent.ACTION_UP:
      if (isShowing())
        dismiss();
      break;
    default:
      break;
    }
    return true;
  }
}
