/*
 * Version-1 open helper for the userdata database whose create and upgrade steps change no schema;
 * upgrade only prints an empty line, so tables that HistoryStore reads, such as setting, are not
 * created here.
 */
package com.uu.engine.d.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class UserDataSqliteHelper extends SQLiteOpenHelper
{
  final HistoryStore owner;

  public UserDataSqliteHelper(HistoryStore owner, Context context, String path)
  {
    super(context, path, null, 1);
    this.owner = owner;
  }

  public final void onCreate(SQLiteDatabase database)
  {
  }

  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    System.out.println();
  }
}
