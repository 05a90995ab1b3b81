/*
 * Caps a ListView's height once, after its first layout pass, so that it fits the screen below the
 * status bar with a reserved margin and a caller-given offset. DisplayUtil.limitListHeight
 * registers it with the list's ViewTreeObserver, and it unregisters itself before resizing.
 */
package com.uu.uueeye.state;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

final class ListHeightLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{

  @Override
  @SuppressWarnings("deprecation")
public final void onGlobalLayout()
  {
    // Removing the listener first makes it one-shot; otherwise the layout triggered by
    // setLayoutParams would call it again.
    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    int height = listView.getHeight();
    Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
    // The cast requires the list to sit in a LinearLayout; any other parent type throws
    // ClassCastException.
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)listView.getLayoutParams();
    int maxHeight;
    // Landscape reserves 40 dp instead of 100 dp, besides the status bar
    // and offset.
    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
      maxHeight = display.getHeight() - DisplayUtil.getStatusBarHeight(context) - DisplayUtil.dpToPx(context, 40.0F) - offset;
    else
      maxHeight = display.getHeight() - DisplayUtil.getStatusBarHeight(context) - DisplayUtil.dpToPx(context, 100.0F) - offset;
    // Only shrinks: a list already shorter than the cap keeps its height.
    if (height > maxHeight)
    {
      layoutParams.height = maxHeight;
      listView.setLayoutParams(layoutParams);
    }
  }

	final int offset;
	final Context context;
	final ListView listView;
	ListHeightLayoutListener(ListView listView, Context context, int offset) {
		this.listView = listView;
		this.context = context;
		this.offset = offset;
	}
}
