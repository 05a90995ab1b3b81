package com.uu.engine.user.favorite.store;

import android.content.Context;

import com.uu.engine.d.history.DatabaseOpener;

final class HistoryDbOpener extends DatabaseOpener
{
  final HistoryDestStore owner;

  public HistoryDbOpener(HistoryDestStore localHistoryDestStore, Context paramContext, String paramString)
  {
    super(paramContext, paramString, 1);
    this.owner = localHistoryDestStore;
    // openHelper is set to a HistorySqlHelper on the same path, so this store's create and upgrade
    // code runs at version 1.
    this.openHelper = new HistorySqlHelper(localHistoryDestStore, paramContext, paramString);
  }
}
