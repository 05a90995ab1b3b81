/*
 * Handles the confirm button of the clear-all dialog. It closes the dialog first, then asks
 * UserStore to delete every stored record; only on success does it empty the CellFeedback screen's
 * list, clear the stored directories and show the done toast.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

import com.uu.engine.user.audio.StoreFacade;
import com.uu.engine.user.audio.UserStore;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class ClearConfirmClickListener
  implements View.OnClickListener
{
  final ClearConfirmDialog dialog;

  ClearConfirmClickListener(ClearConfirmDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
    try
    {
      // A false result and any exception both end in the same failure toast, and in the false case
      // the screen's list is left as it was.
      boolean cleared = UserStore.deleteAll();
      if (cleared)
      {
        CellFeedback.resetLastMessageTime();
        this.dialog.feedback.headerView.setVisibility(View.GONE);
        this.dialog.feedback.messages.clear();
        this.dialog.feedback.messageAdapter.notifyDataSetChanged();
        // The adapter is set again right after the change notice, so the list view is bound afresh
        // to the now empty messages list.
        this.dialog.feedback.messageList.setAdapter(this.dialog.feedback.messageAdapter);
        // Directories are cleared only after the in-memory list is emptied; an exception thrown
        // here still reaches the catch and shows the failure toast even though the records are
        // already deleted.
        StoreFacade.clearDirectories();
        UIActivity.showToast(R.string.feedback_delete_done);
        return;
      }
      UIActivity.showToast(R.string.operation_failed);
      return;
    }
    catch (Exception e)
    {
      UIActivity.showToast(R.string.operation_failed);
    }
  }
}
