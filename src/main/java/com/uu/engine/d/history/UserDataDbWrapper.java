/*
 * Gives HistoryStore a version-1 DatabaseOpener whose inherited openHelper is a
 * UserDataSqliteHelper for the same path.
 */
package com.uu.engine.d.history;

import android.content.Context;

final class UserDataDbWrapper extends DatabaseOpener
{
  final HistoryStore owner;

  public UserDataDbWrapper(HistoryStore owner, Context context, String path)
  {
    super(context, path, 1);
    this.owner = owner;
    this.openHelper = new UserDataSqliteHelper(owner, context, path);
  }
}
