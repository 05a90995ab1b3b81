/*
 * Opens a history database file at the given path as version 1, tied to the owning store, and
 * installs a HistorySqlHelper for the same path and store as its open helper.
 */
package com.uu.engine.user.favorite.store;

import android.content.Context;

import com.uu.engine.d.history.DatabaseOpener;

final class HistoryDbOpener extends DatabaseOpener
{
  final HistoryDestStore owner;

  public HistoryDbOpener(HistoryDestStore store, Context context, String path)
  {
    super(context, path, 1);
    this.owner = store;
    this.openHelper = new HistorySqlHelper(store, context, path);
  }
}
