package com.solvevel.android.account;

/**
 * The user signed in to the map library; null while nobody is signed in.
 */
public class UserSession {

	private static final UserSession instance = new UserSession();

	private volatile String user;

	private UserSession() {
	}

	public static UserSession getInstance() {
		return instance;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
