/*
 * Applies a ViolationsFetchRunnable result on the UI thread by switching on header.code. Code 0
 * delivers the items or shows the empty message, then caches the result. Code 1 shows the message
 * with a retry option. Code 2 refreshes the captcha. Any other code shows a failure. Every path
 * ends by closing the result screen's dialog.
 */
package com.uu.lib.uiactor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.uu.engine.search2.ViolationQuery;
import com.uu.model.IconInfo;
import com.uu.model.ResultGroup;
import com.uu.uueeye.R;
import com.uu.uueeye.state.EngineState;
import com.uu.uueeye.state.SharedDataMap;
import com.uu.uueeye.uicell.CellQueryTrafficViolationsResult;
import com.uu.uueeye.uicell.base.UIActivity;

final class ViolationsFetchDoneRunnable
  implements Runnable
{
  final ViolationsFetchRunnable owner;
  final ResultGroup result;

  ViolationsFetchDoneRunnable(ViolationsFetchRunnable owner, ResultGroup result)
  {
    this.owner = owner;
    this.result = result;
  }

  public final void run()
  {
    try
    {
      // Code 0 is success, and both the search and captcha areas are hidden.
      if (this.result.header.code == 0)
      {
        if (this.result.items.size() > 0)
        {
          this.owner.actor.searchLayout.setVisibility(View.GONE);
          this.owner.actor.scrollView.setVisibility(View.GONE);
          this.owner.actor.messageView.setText("");
          this.owner.actor.emptyLayout.setVisibility(View.GONE);
          this.owner.actor.retryView.setVisibility(View.GONE);
          // Shown only when at least one item came back. An empty item list falls to the branch
          // that displays the header message instead.
          ViolationsActor.deliverResults(this.owner.actor, this.result.items);
        }
        else
        {
          this.owner.actor.searchLayout.setVisibility(View.GONE);
          this.owner.actor.scrollView.setVisibility(View.GONE);
          this.owner.actor.messageView.setText(this.result.header.message);
          this.owner.actor.retryView.setVisibility(View.GONE);
          this.owner.actor.emptyLayout.setVisibility(View.VISIBLE);
        }
        try
        {
          // The key is the query id as a string; for example, id 42 is stored under "42". A
          // failure here is caught on its own, so the views stay updated and the dialog still
          // closes normally.
          SharedDataMap.sharedMap.put("" + this.owner.actor.violationQuery.id, this.result);
        }
        catch (Exception cacheError)
        {
          cacheError.printStackTrace();
        }
      }
      else if (this.result.header.code == 1)
      {
        this.owner.actor.searchLayout.setVisibility(View.GONE);
        this.owner.actor.scrollView.setVisibility(View.GONE);
        this.owner.actor.messageView.setText(this.result.header.message);
        this.owner.actor.retryView.setVisibility(View.VISIBLE);
        this.owner.actor.emptyLayout.setVisibility(View.VISIBLE);
      }
      else if (this.result.header.code == 2)
      {
        // Code 2 shows the message as a toast, clears the typed text and fetches a new verify code
        // directly inside this UI-thread runnable.
        UIActivity.showToast(this.result.header.message);
        this.owner.actor.captchaInput.setText("");
        IconInfo captcha = ViolationQuery.fetchVerifyCode(EngineState.currentVehicle, this.owner.actor.violationQuery);
        // A captcha without an image is treated as a failure: the keyboard is hidden and the retry
        // state is shown.
        if (captcha.icon != null)
        {
          // The hint is set only when a non-empty url came back; otherwise the previous hint
          // stays.
          if ((captcha.url != null) && (!"".equals(captcha.url)))
            this.owner.actor.captchaInput.setHint(captcha.url);
          // The previous captcha bitmap is recycled before replacement. If the background is not a
          // BitmapDrawable, the cast throws and the outer catch closes the dialog.
          BitmapDrawable oldDrawable = (BitmapDrawable)this.owner.actor.captchaImage.getBackground();
          if (oldDrawable != null)
          {
            Bitmap oldBitmap = oldDrawable.getBitmap();
            if (!oldBitmap.isRecycled())
              oldBitmap.recycle();
          }
          this.owner.actor.searchLayout.setVisibility(View.GONE);
          this.owner.actor.scrollView.setVisibility(View.VISIBLE);
          this.owner.actor.captchaImage.setBackgroundDrawable(new BitmapDrawable(captcha.icon));
          // The label and tag are kept so that the next queryViolations call sends them as
          // queryCity and queryType.
          this.owner.actor.queryCity = captcha.label;
          this.owner.actor.queryType = captcha.tag;
        }
        else
        {
          this.owner.actor.searchLayout.setVisibility(View.GONE);
          this.owner.actor.scrollView.setVisibility(View.GONE);
          InputMethodManager imm = (InputMethodManager)this.owner.actor.context.getSystemService("input_method");
          // Uses the captcha field's window token to hide the soft keyboard left open from typing
          // the code.
          imm.hideSoftInputFromWindow(this.owner.actor.captchaInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
          // A null or empty server message falls back to the violation_query_failed string.
          if ((this.result.header.message != null) && (!"".equals(this.result.header.message)))
            this.owner.actor.messageView.setText(this.result.header.message);
          else
            this.owner.actor.messageView.setText(this.owner.actor.context.getResources().getString(R.string.violation_query_failed));
          this.owner.actor.retryView.setVisibility(View.VISIBLE);
          this.owner.actor.emptyLayout.setVisibility(View.VISIBLE);
        }
      }
      else
      {
        // Any code other than 0, 1 or 2, for example 3 or −1, gets the same failure display as a
        // captcha without an image.
        this.owner.actor.searchLayout.setVisibility(View.GONE);
        this.owner.actor.scrollView.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager)this.owner.actor.context.getSystemService("input_method");
        imm.hideSoftInputFromWindow(this.owner.actor.captchaInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if ((this.result.header.message != null) && (!"".equals(this.result.header.message)))
          this.owner.actor.messageView.setText(this.result.header.message);
        else
          this.owner.actor.messageView.setText(this.owner.actor.context.getResources().getString(R.string.violation_query_failed));
        this.owner.actor.retryView.setVisibility(View.VISIBLE);
        this.owner.actor.emptyLayout.setVisibility(View.VISIBLE);
      }
      // The closeDialog call is reached only after every branch has finished updating the views.
      CellQueryTrafficViolationsResult.closeDialog();
    }
    catch (Exception e)
    {
      // Exceptions are printed and the dialog is still closed.
      e.printStackTrace();
      CellQueryTrafficViolationsResult.closeDialog();
    }
  }
}
