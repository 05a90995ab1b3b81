/*
 * Background task queued by LoginManager.scheduleSave. When run, it syncs the stored profile for
 * the uucode current at that moment; exceptions are printed, and rejection does nothing.
 */
package com.uu.engine.user.account;

import com.uu.engine.user.UserTask;

final class LogoutTask
  implements UserTask
{
  final LoginManager owner;

  LogoutTask(LoginManager manager)
  {
    owner = manager;
  }

  @Override
  public final void run()
  {
    try
    {
      if (owner.storage != null)
        owner.storage.syncProfile(owner.getUucode());
    }
    catch (Exception e) {
		e.printStackTrace();
    }
  }

  @Override
  public final void onRejected()
  {
  }
}
