/*
 * Picture-source menu for the CellFeedback screen. onCreate inflates the shared list dialog
 * layout, fills it with two RowModel rows of one TextItem each through SimpleModeAdapter, sends
 * taps to SimpleFeedbackClickListener, and caps the list height with DisplayUtil. The listener
 * reads feedback back from this dialog when a row is tapped.
 */
package com.uu.uueeye.uicell.feedback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.R;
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
  /**
   * Created during field initialisation, before the constructor body sets feedback; this works
   * because the listener reads feedback only when a row is tapped.
   */
  private AdapterView.OnItemClickListener itemClickListener = new SimpleFeedbackClickListener(this);
  private Context context;

  public SimpleFeedbackDialog(CellFeedback feedback, Context context)
  {
    super(context, R.style.Dialog);
    this.feedback = feedback;
    this.context = context;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.list_dialog);
    ((TextView)findViewById(R.id.dialogTitle)).setText(this.context.getString(R.string.feedback_picture_title));
    this.listView = ((ListView)findViewById(R.id.listView));
    this.items = new ArrayList();
    this.items.clear();
    RowModel firstRow = new RowModel();
    firstRow.layoutRes = R.layout.list_dialog_item;
    // Row backgrounds are drawables taken from a color resource through the feedback screen's
    // resources, while the labels come from context.
    firstRow.icon = this.feedback.getResources().getDrawable(R.color.list_row_background);
    TextItem firstText = new TextItem();
    // The height field holds the id of the row's text view and width is 0, the same in both rows.
    firstText.height = R.id.itemtext;
    firstText.width = 0;
    firstText.text = this.context.getString(R.string.feedback_take_photo);
    firstRow.items.add(firstText);
    this.items.add(firstRow);
    RowModel secondRow = new RowModel();
    secondRow.layoutRes = R.layout.list_dialog_item;
    secondRow.icon = this.feedback.getResources().getDrawable(R.color.list_row_background);
    TextItem secondText = new TextItem();
    secondText.height = R.id.itemtext;
    secondText.width = 0;
    secondText.text = this.context.getString(R.string.feedback_pick_picture);
    secondRow.items.add(secondText);
    this.items.add(secondRow);
    // Both rows are in the list before the adapter is set, so positions 0 and 1 follow the order
    // in which they were added.
    this.listView.setAdapter(new SimpleModeAdapter(this.context, this.items));
    this.listView.setOnItemClickListener(this.itemClickListener);
    // The height is capped after the adapter is set, with the padding dimension cut to whole
    // pixels by the int cast.
    DisplayUtil.limitListHeight(this.context, this.listView, (int)this.context.getResources().getDimension(R.dimen.dialog_list_padding));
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
