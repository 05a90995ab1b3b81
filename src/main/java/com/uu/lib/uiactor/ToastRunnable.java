package com.uu.lib.uiactor;

import android.widget.Toast;
import com.uu.uueeye.R;

final class ToastRunnable
  implements Runnable
{
  final LoginClickListener owner;

  ToastRunnable(LoginClickListener owner)
  {
    this.owner = owner;
  }

  public final void run()
  {
    // Duration 0 is Toast.LENGTH_SHORT. The context comes from the login listener's dialog.
    Toast.makeText(this.owner.owner.context, R.string.operation_failed, 0).show();
  }
}
