/*
 * Clears the history in storage and on screen. It deletes the persisted entries, empties the
 * in-memory keyword list the history adapter reads, refreshes that adapter, and then dismisses the
 * dialog.
 */
package com.uu.uueeye.uicell;

import com.uu.app.service.SearchHistoryManager;

/**
 * @ClassName: HistoryClearRunnable
 * @Description: 历史清除触发器
 */
final class HistoryClearRunnable implements Runnable
{
	final HistoryClearOkClickListener listener;
	
	HistoryClearRunnable(HistoryClearOkClickListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public final void run()
	{
		// 2048 is the same value NationRoadItemClickListener passes to saveHistory when it records
		// a keyword.
		SearchHistoryManager.deleteHistory(2048);//清除历史记录
		this.listener.dialog.road.historyKeywords.clear();
		this.listener.dialog.road.historyAdapter.notifyDataSetChanged();
		this.listener.dialog.dismiss();
	}
}
