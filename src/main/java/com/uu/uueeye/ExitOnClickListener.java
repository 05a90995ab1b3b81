package com.uu.uueeye;

import android.content.DialogInterface;

final class ExitOnClickListener
  implements DialogInterface.OnClickListener
{
  ExitOnClickListener(StartUp paramStartUp)
  {
  }

  /**
   * Ends the whole process at once, without the activity lifecycle.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    System.exit(0);
  }
}
