/*
 * Long-press menu for one chat message on the CellFeedback screen. onCreate builds rows as
 * RowModel entries that each hold one TextItem, shows them through SimpleModeAdapter, caps the
 * list height and routes taps to FeedbackMenuClickListener. That listener reads this dialog's
 * type, item and feedback fields and maps positions by the same row order, so any change to the
 * rows built here needs the matching change there.
 */
package com.uu.uueeye.uicell.feedback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.d.geo.ChatMessage;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

final class FeedbackMenuDialog extends Dialog
{
  final CellFeedback feedback;
  /**
   * The message the menu acts on; the click listener reads its id, type, text and file paths.
   */
  ChatMessage item;
  private List items;
  private ListView listView;
  /**
   * Created during field initialisation, before the constructor body sets type and item; this
   * works because the listener reads those fields only when a row is tapped.
   */
  private AdapterView.OnItemClickListener itemClickListener = new FeedbackMenuClickListener(this);
  private Context context;
  /**
   * Type 1 shows delete only, 2 adds copy, 3 adds resend, and 4 adds copy then resend; any other
   * value shows only delete.
   */
  int type = 1;

  public FeedbackMenuDialog(CellFeedback feedback, Context context, int type, ChatMessage item)
  {
    super(context, R.style.Dialog);
    this.feedback = feedback;
    this.item = item;
    this.context = context;
    this.type = type;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.list_dialog);
    ((TextView)findViewById(R.id.dialogTitle)).setText(this.context.getString(R.string.feedback_menu_title));
    this.listView = ((ListView)findViewById(R.id.listView));
    this.items = new ArrayList();
    this.items.clear();
    // Delete is added first whatever the type, so it always sits at position 0, where the
    // listener's delete case expects it.
    RowModel deleteRow = new RowModel();
    deleteRow.layoutRes = R.layout.list_dialog_item;
    // The row background is a drawable taken from a color resource through the feedback screen's
    // resources, while the labels come from context.
    deleteRow.icon = this.feedback.getResources().getDrawable(R.color.list_row_background);
    TextItem deleteText = new TextItem();
    // The height field carries the text view id R.id.itemtext and width is 0, the same in every
    // row this dialog builds.
    deleteText.height = R.id.itemtext;
    deleteText.width = 0;
    deleteText.text = this.context.getString(R.string.feedback_menu_delete);
    deleteRow.items.add(deleteText);
    this.items.add(deleteRow);
    if (this.type == 2)
    {
      RowModel copyRow = new RowModel();
      copyRow.layoutRes = R.layout.list_dialog_item;
      copyRow.icon = this.feedback.getResources().getDrawable(R.color.list_row_background);
      TextItem copyText = new TextItem();
      copyText.height = R.id.itemtext;
      copyText.width = 0;
      copyText.text = this.context.getString(R.string.feedback_menu_copy);
      copyRow.items.add(copyText);
      this.items.add(copyRow);
    }
    else if (this.type == 3)
    {
      RowModel resendRow = new RowModel();
      resendRow.layoutRes = R.layout.list_dialog_item;
      resendRow.icon = this.feedback.getResources().getDrawable(R.color.list_row_background);
      TextItem resendText = new TextItem();
      resendText.height = R.id.itemtext;
      resendText.width = 0;
      resendText.text = this.context.getString(R.string.feedback_menu_resend);
      resendRow.items.add(resendText);
      this.items.add(resendRow);
    }
    else if (this.type == 4)
    {
      // Copy is added before resend, giving positions 1 and 2, the order the listener's type 4
      // branch expects.
      RowModel copyRow = new RowModel();
      copyRow.layoutRes = R.layout.list_dialog_item;
      copyRow.icon = this.feedback.getResources().getDrawable(R.color.list_row_background);
      TextItem copyText = new TextItem();
      copyText.height = R.id.itemtext;
      copyText.width = 0;
      copyText.text = this.context.getString(R.string.feedback_menu_copy);
      copyRow.items.add(copyText);
      this.items.add(copyRow);
      RowModel resendRow = new RowModel();
      resendRow.layoutRes = R.layout.list_dialog_item;
      resendRow.icon = this.feedback.getResources().getDrawable(R.color.list_row_background);
      TextItem resendText = new TextItem();
      resendText.height = R.id.itemtext;
      resendText.width = 0;
      resendText.text = this.context.getString(R.string.feedback_menu_resend);
      resendRow.items.add(resendText);
      this.items.add(resendRow);
    }
    // The adapter is set only after every row is in the list, so tap positions follow insertion
    // order.
    this.listView.setAdapter(new SimpleModeAdapter(this.context, this.items));
    this.listView.setOnItemClickListener(this.itemClickListener);
    // The padding dimension is cast to int, which drops any fractional pixel before the height cap
    // is applied.
    DisplayUtil.limitListHeight(this.context, this.listView, (int)this.context.getResources().getDimension(R.dimen.dialog_list_padding));
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    // Releasing a touch that no view in the dialog handled closes
    // the dialog. Every event is reported as consumed.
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
