/*
 * Lazily builds one shared ConnectionPool under the class lock; a failed construction is logged
 * and leaves the field null, so the next call tries again.
 */
package com.solvevel.android.net;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.util.Connection;
import com.solvevel.android.net.util.ConnectionPool;

public final class ConnectionFactory {

	private ConnectionFactory() {
	}

	private static ConnectionPool connection = null;
	
	public static Connection getConnection(){
		synchronized(ConnectionFactory.class){
			if(connection==null){
				initConnection();
			}
		}
		return connection;
	}

	public static synchronized void initConnection() {
		if (connection == null) {
			try {
				connection = new ConnectionPool();
			} catch (Throwable e) {
				// Catching Throwable keeps callers from failing, but they must then handle a null
				// connection.
				PrintLog.d("connection","error",e);
			}
		}
	}
}
