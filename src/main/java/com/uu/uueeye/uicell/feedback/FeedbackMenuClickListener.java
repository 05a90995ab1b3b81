/*
 * Handles a tap on a row of the long-press menu for one feedback message. The dialog's type
 * decides which rows exist, in the order FeedbackMenuDialog builds them: delete is at position 0
 * in every type, type 2 adds copy at 1, type 3 adds resend at 1, and type 4 adds copy at 1 and
 * resend at 2. Delete removes the stored record and refreshes the screen's list, copy puts the
 * message text on the clipboard, and resend retries the message's send task. Each of the four type
 * branches dismisses the dialog once the chosen action has run.
 */
package com.uu.uueeye.uicell.feedback;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.audio.FeedbackManager;
import com.uu.engine.user.audio.MessageType;
import com.uu.engine.user.audio.StoreFacade;
import com.uu.engine.user.audio.UserStore;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;

final class FeedbackMenuClickListener
  implements AdapterView.OnItemClickListener
{
  final FeedbackMenuDialog dialog;

  FeedbackMenuClickListener(FeedbackMenuDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long rowId)
  {
    // Read before the delete changes the list, so reloadList later receives the state from before
    // removal.
    boolean atEnd = this.dialog.feedback.isAtEnd();
    // Only types 1 to 4 are handled; for any other type nothing runs here and dismiss is not
    // called.
    if (this.dialog.type == 1)
    {
      switch (position)
      {
      case 0:
        try
        {
          // The entry is removed only when delete returns true. A false result and any
          // exception both show the same failure toast.
          if (UserStore.delete(this.dialog.item.id))
          {
            this.dialog.feedback.messages.remove(this.dialog.item);
            UIActivity.showToast(R.string.feedback_delete_done);
            // When the last message is gone, the header is hidden and CellFeedback's last-message
            // time is reset before the reload.
            if (this.dialog.feedback.messages.size() == 0)
            {
              this.dialog.feedback.headerView.setVisibility(View.GONE);
              CellFeedback.resetLastMessageTime();
            }
            // Requests one record more than now remain, which is the count before the delete: with
            // 10 shown and one deleted, 9 remain and getRecent is asked for 10.
            ArrayList reloaded = UserStore.getRecent(this.dialog.feedback.messages.size() + 1);
            this.dialog.feedback.loadMessages(reloaded);
            CellFeedback.reloadList(this.dialog.feedback, atEnd);
            // File cleanup runs only in dialog types 1 and 3, after the list update, and depends
            // on the message's own type: item type 4 deletes its picture, large and source files,
            // and item type 3 deletes its audio file. An exception here comes after the success
            // toast and still shows the failure toast.
            if (4 == this.dialog.item.type)
              StoreFacade.deleteFiles(this.dialog.item.picturePath, this.dialog.item.localBig, this.dialog.item.localSource);
            else if (3 == this.dialog.item.type)
              StoreFacade.deleteFile(this.dialog.item.localAudio);
          }
          else
          {
            UIActivity.showToast(R.string.operation_failed);
          }
        }
        catch (Exception e)
        {
          UIActivity.showToast(R.string.operation_failed);
        }
        break;
      default:
        break;
      }
      this.dialog.dismiss();
    }
    else if (this.dialog.type == 2)
    {
      switch (position)
      {
      case 0:
        try
        {
          // Same delete path as type 1, but with no file cleanup afterwards.
          if (UserStore.delete(this.dialog.item.id))
          {
            this.dialog.feedback.messages.remove(this.dialog.item);
            UIActivity.showToast(R.string.feedback_delete_done);
            if (this.dialog.feedback.messages.size() == 0)
            {
              this.dialog.feedback.headerView.setVisibility(View.GONE);
              CellFeedback.resetLastMessageTime();
            }
            ArrayList reloaded = UserStore.getRecent(this.dialog.feedback.messages.size() + 1);
            this.dialog.feedback.loadMessages(reloaded);
            CellFeedback.reloadList(this.dialog.feedback, atEnd);
          }
          else
          {
            UIActivity.showToast(R.string.operation_failed);
          }
        }
        catch (Exception e)
        {
          UIActivity.showToast(R.string.operation_failed);
        }
        break;
      case 1:
        // The clipboard manager is fetched again on each copy and stored on the CellFeedback
        // screen before the text is set.
        this.dialog.feedback.clipboard = ((ClipboardManager)this.dialog.feedback.getSystemService("clipboard"));
        this.dialog.feedback.clipboard.setText(this.dialog.item.text);
        break;
      default:
        break;
      }
      this.dialog.dismiss();
    }
    else if (this.dialog.type == 3)
    {
      switch (position)
      {
      case 0:
        try
        {
          // Same delete path as type 1, including the file cleanup.
          if (UserStore.delete(this.dialog.item.id))
          {
            this.dialog.feedback.messages.remove(this.dialog.item);
            UIActivity.showToast(R.string.feedback_delete_done);
            if (this.dialog.feedback.messages.size() == 0)
            {
              this.dialog.feedback.headerView.setVisibility(View.GONE);
              CellFeedback.resetLastMessageTime();
            }
            ArrayList reloaded = UserStore.getRecent(this.dialog.feedback.messages.size() + 1);
            this.dialog.feedback.loadMessages(reloaded);
            CellFeedback.reloadList(this.dialog.feedback, atEnd);
            if (4 == this.dialog.item.type)
              StoreFacade.deleteFiles(this.dialog.item.picturePath, this.dialog.item.localBig, this.dialog.item.localSource);
            else if (3 == this.dialog.item.type)
              StoreFacade.deleteFile(this.dialog.item.localAudio);
          }
          else
          {
            UIActivity.showToast(R.string.operation_failed);
          }
        }
        catch (Exception e)
        {
          UIActivity.showToast(R.string.operation_failed);
        }
        break;
      case 1:
      {
        // retryTask returns a status code. Only MessageType.RESULT_OK marks the message as sending
        // on screen; any other code shows a failure toast and leaves the status unchanged.
        int result = FeedbackManager.getInstance().retryTask(this.dialog.item.id);
        if (MessageType.RESULT_OK == result)
          this.dialog.feedback.updateMessageStatus(this.dialog.item.id, MessageType.STATUS_SENDING);
        else
          UIActivity.showToast("重发失败");
        break;
      }
      default:
        break;
      }
      this.dialog.dismiss();
    }
    else if (this.dialog.type == 4)
    {
      switch (position)
      {
      case 0:
        try
        {
          // Same delete path as type 2, with no file cleanup.
          if (UserStore.delete(this.dialog.item.id))
          {
            this.dialog.feedback.messages.remove(this.dialog.item);
            UIActivity.showToast(R.string.feedback_delete_done);
            if (this.dialog.feedback.messages.size() == 0)
            {
              this.dialog.feedback.headerView.setVisibility(View.GONE);
              CellFeedback.resetLastMessageTime();
            }
            ArrayList reloaded = UserStore.getRecent(this.dialog.feedback.messages.size() + 1);
            this.dialog.feedback.loadMessages(reloaded);
            CellFeedback.reloadList(this.dialog.feedback, atEnd);
          }
          else
          {
            UIActivity.showToast(R.string.operation_failed);
          }
        }
        catch (Exception e)
        {
          UIActivity.showToast(R.string.operation_failed);
        }
        break;
      case 1:
        this.dialog.feedback.clipboard = ((ClipboardManager)this.dialog.feedback.getSystemService("clipboard"));
        this.dialog.feedback.clipboard.setText(this.dialog.item.text);
        break;
      // In type 4, resend sits at position 2 because copy takes position 1.
      case 2:
      {
        int result = FeedbackManager.getInstance().retryTask(this.dialog.item.id);
        if (MessageType.RESULT_OK == result)
          this.dialog.feedback.updateMessageStatus(this.dialog.item.id, MessageType.STATUS_SENDING);
        else
          UIActivity.showToast("重发失败");
        break;
      }
      default:
        break;
      }
      this.dialog.dismiss();
    }
  }
}
