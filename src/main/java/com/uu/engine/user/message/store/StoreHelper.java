/*
 * Supplies DatabaseOpener with the file path, version 1 and a StoreOpenHelper for the same path,
 * which defines this store's schema.
 */
package com.uu.engine.user.message.store;

import android.content.Context;

import com.uu.engine.d.history.DatabaseOpener;

final class StoreHelper extends DatabaseOpener {
    public StoreHelper(MessageStore _owner, Context context , String dbName) {
        super(context, dbName, 1);
        owner = _owner;
        openHelper = new StoreOpenHelper(_owner, context, dbName);
    }   
    
    private MessageStore owner;
}
