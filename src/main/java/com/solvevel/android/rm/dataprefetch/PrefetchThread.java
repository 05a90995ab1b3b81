/*
 * Runs prefetch work on a named background thread. run takes PosRequest items from the shared
 * gpsQueue and hands each one to the DataPrefetch given at construction, until it reaches the
 * stopRequest sentinel. requestStop drops all pending requests and then queues that sentinel, so
 * the sentinel is the next item taken unless more requests are added after it.
 */
package com.solvevel.android.rm.dataprefetch;

import android.location.Location;
import android.util.Log;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.rm.branch.BranchNode;

public class PrefetchThread extends Thread implements Runnable {

	/**
	 * Sentinel matched by reference and shared by all instances.
	 */
	private static PosRequest stopRequest = new PosRequest();
	private DataPrefetch dataPrefetch = null;

	public PrefetchThread(DataPrefetch dataPrefetch) {
		super("RMDataPrefetchThread");
		this.dataPrefetch = dataPrefetch;
	}

	public void start() {
		super.start();
	}

	public void run() {
		// keeps taking requests after an error until the stop request arrives
		while (true) {
			try {
				while (true) {
					PosRequest posRequest = SolvevelManager.dataPrefetch.gpsQueue
							.take();
					if (stopRequest == posRequest) {
						return;
					}
					dataPrefetch.dataPrefetchRun(posRequest);
				}
			} catch (Throwable t) {
				PrintLog.e("solvevel", Log.getStackTraceString(t));
			}
		}
	}

	public void requestStop() {
		SolvevelManager.dataPrefetch.gpsQueue.clear();
		SolvevelManager.dataPrefetch.addPos(stopRequest);
	}

	public static class PosRequest {

		public Location location;
		public BranchNode matchedLink;
		public boolean ready = false;
		public byte zoom;
	}

}
