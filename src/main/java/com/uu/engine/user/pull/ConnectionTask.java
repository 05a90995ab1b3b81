/*
 * Base of the connection state machine. Each step holds the shared PushChannelConnection, and
 * switchTo records the next step as currentTask and runs it immediately on the calling thread, so
 * chained steps nest on the stack.
 */
package com.uu.engine.user.pull;

abstract class ConnectionTask {
	final PushChannelConnection connection;

	ConnectionTask(PushChannelConnection connection) {
		this.connection = connection;
	}

	protected abstract void execute();

	protected final void switchTo(ConnectionTask task) {
		this.connection.currentTask = task;
		task.execute();
	}
}
