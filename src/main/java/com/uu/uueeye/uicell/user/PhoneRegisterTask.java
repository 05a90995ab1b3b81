package com.uu.uueeye.uicell.user;

/**
 * Runs the phone registration request of CellUserRegister off the UI thread.
 */
final class PhoneRegisterTask implements Runnable {
	final CellUserRegister register;

	PhoneRegisterTask(CellUserRegister register) {
		this.register = register;
	}

	@Override
	public final void run() {
		CellUserRegister.registerByPhone(register);
	}
}
