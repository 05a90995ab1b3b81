/*
 * Receives login-state codes, previous and new user codes, and logout reasons from LoginManager.
 */
package com.uu.engine.user.account;

public abstract interface LoginListener
{
  public abstract void onStateChanged(int aState);

  public abstract void onUserChanged(String prevUucode, String uucode);

  public abstract void onLogout(int callbackType);
}
