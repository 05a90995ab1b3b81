/*
 * Holds one update_time row's time text and type while HistorySqlHelper rebuilds that table.
 */
package com.uu.engine.user.favorite.store;

final class UpdateTimeEntry
{
  String time;
  int type;
  final HistoryDestStore owner;

  UpdateTimeEntry(HistoryDestStore store)
  {
    this.owner = store;
  }
}
