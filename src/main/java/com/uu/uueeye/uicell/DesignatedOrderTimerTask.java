package com.uu.uueeye.uicell;

import java.util.TimerTask;

/**
 * Ticks once a second on the timer's thread; the tick itself runs on the main thread.
 */
final class DesignatedOrderTimerTask extends TimerTask {
	final CellDesignatedOrder order;

	DesignatedOrderTimerTask(CellDesignatedOrder order) {
		this.order = order;
	}

	@Override
	public final void run() {
		order.runOnUiThread(new DesignatedOrderTick(order));
	}
}
