/*
 * Button listener for the first startup alert (handler message 1); any click ends the process
 * through System.exit(0).
 */
package com.uu.uueeye;

import android.content.DialogInterface;

final class ExitOnClickListener
  implements DialogInterface.OnClickListener
{
  ExitOnClickListener(StartUp activity)
  {
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    System.exit(0);
  }
}
