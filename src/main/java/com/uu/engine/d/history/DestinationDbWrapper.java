/*
 * Gives DestinationHistory a version-1 DatabaseOpener whose inherited openHelper is a
 * DestinationSqliteHelper for the same path.
 */
package com.uu.engine.d.history;

import android.content.Context;

final class DestinationDbWrapper extends DatabaseOpener
{
  final DestinationHistory owner;

  public DestinationDbWrapper(DestinationHistory owner, Context context, String path)
  {
    super(context, path, 1);
    this.owner = owner;
    this.openHelper = new DestinationSqliteHelper(owner, context, path);
  }
}
