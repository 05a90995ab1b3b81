/*
 * Runs on the UI thread with the list that LoadMistakeEeyesRunnable loaded. It stores the list as
 * the actor's mistakes, rebuilds the display items and refreshes the list.
 */
package com.uu.lib.uiactor;

import com.uu.model.RankedPoi;

import java.util.ArrayList;

final class ApplyMistakeEeyesRunnable implements Runnable {
			ApplyMistakeEeyesRunnable(LoadMistakeEeyesRunnable task,
					ArrayList<RankedPoi> list) {
				this.task = task;
				this.list = list;
			}

			final LoadMistakeEeyesRunnable task;
			final ArrayList<RankedPoi> list;

			public final void run() {
				// An exception in any step is printed, and the steps after it are skipped.
				try {
					task.actor.mistakes = list;
					task.actor.buildDisplayItems();
					task.actor.refreshList();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
