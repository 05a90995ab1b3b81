/*
 * Runs one background thread that turns posted map events into listener callbacks. post wraps each
 * bit-flag type in a pooled message and queues it; the data variant first feeds the value into the
 * matching filter. The thread blocks for a message and ORs every pending flag into it, calling
 * onChange once when any flag is set. For the zoom (4) and rotation (8) flags it calls onUpdate
 * only when that type's filter reports enough change. After an active round it sleeps 200 ms and
 * polls; the first round that finds the queue empty fires onUpdate, onError and onStart, then goes
 * back to blocking.
 */
package com.solvevel.android.maps;

import android.util.SparseArray;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class InvokeManager {

	private static InvokeManager instance = null;

	private InvokeThread				invokeThread	= null;

	private InvokeManager() {
		this.invokeThread = new InvokeThread("InvokeThread");
		invokeThread.start();
	}

	/**
	 * The first call creates the manager and with it starts the dispatch thread; later calls
	 * return that same instance.
	 */
	public static InvokeManager getInstance() {
		if (null == instance) {
			instance = new InvokeManager();
		}
		return instance;
	}

	/**
	 * Messages dispatched while no listener is set are still merged and recycled, but no callbacks
	 * are made.
	 */
	public void setListener(InvokeListener listener) {
		invokeThread.setListener(listener);
	}

	/**
	 * enqueue invoke message
	 * 
	 * @param what
	 *            type
	 */
	public void post(int what) {
		invokeThread.enqueue(what);
	}

	/**
	 * enqueue invoke message with data
	 * 
	 * @param what
	 *            type
	 * @param parameter
	 *            data
	 */
	public void post(int what, Object parameter) {
		invokeThread.enqueueWithData(what, parameter);
	}

	public interface InvokeListener {

		public void onStart();

		public void onUpdate();

		public void onError();

		/**
		 * map status change
		 */
		public void onChange();
	}

	/**
	 * pooled invoke message
	 * 
	 */
	public static class InvokeMessage {

		/**
		 * Shared by both sides: enqueueWithData writes new values into these filters, and the
		 * dispatch thread asks them whether to notify.
		 */
		public static SparseArray<ValueChangeFilter>	pool			= new FilterCache();
		/**
		 * Every message ever created stays here; obtain reuses one marked available, so the list
		 * grows to the largest number of messages in use at once.
		 */
		private static List<InvokeMessage>				messages		= new LinkedList<InvokeMessage>();

		public int										what			= 0;
		private boolean									available		= true;

		/**
		 * recycle locks the same class monitor, so the available flag is always read and written
		 * under one lock.
		 */
		public synchronized static InvokeMessage obtain() {
			InvokeMessage message = null;
			for (Iterator<InvokeMessage> it = messages.iterator(); it.hasNext();) {
				if ((message = it.next()).available) {
					message.available = false;
					break;
				}
				// Reset so that a pass with no free message ends with null and a new message is
				// made below.
				message = null;
			}
			if (null == message) {
				message = new InvokeMessage();
				message.available = false;
				messages.add(message);
			}
			return message;
		}

		public void recycle() {
			synchronized (InvokeMessage.class) {
				// Clearing the flags matters because the dispatch loop ORs flags into reused
				// messages; stale bits would trigger old events again.
				what = 0;
				available = true;
			}
		}

		/**
		 * Type 4 gets a zoom filter and type 8 a rotation filter; any other type gets null.
		 */
		static ValueChangeFilter createFilter(int what) {
			switch (what) {
			case 4:
				return new ValueChangeFilter() {

					private volatile Double	curzoom		= null;
					private volatile Double	lastzoom	= null;
					private double			refreshZoom	= 0.0d;

					// notifies on the first sample and whenever the accumulated relative change exceeds the threshold
					@Override
					public boolean shouldNotify() {
						boolean refresh = true;
						if (null != lastzoom) {
							// Relative change adds up across calls: from 10 to 11 adds 0.1 (no
							// notify); then 11 to 12.5 adds about 0.136, the sum 0.236 exceeds
							// 0.2, so it notifies and resets to zero.
							double diff = Math.abs(curzoom - lastzoom);
							refreshZoom += (diff / lastzoom);
							if (refreshZoom > 0.2f) {
								refreshZoom = 0.0f;
							} else {
								refresh = false;
							}
						}
						lastzoom = curzoom;
						return refresh;
					}

					@Override
					public void update(Object value) {
						if (value instanceof Double) {
							final Double doubleValue = (Double)value;
							// A value smaller than the current one moves the baseline to it and
							// clears the sum, so the next shouldNotify sees no change; only
							// increases build up toward the threshold.
							if (curzoom != null) {
								if (doubleValue < curzoom) {
									lastzoom = doubleValue;
									refreshZoom = 0.0f;
								}
							}
							curzoom = doubleValue;
						}
					}
				};
			case 8:
				return new ValueChangeFilter() {

					private volatile Float	lastRotation	= null;
					private volatile Float	rotation		= null;
					private float			diffRotation	= 0.0f;

					// notifies on the first sample and whenever the accumulated change exceeds the threshold
					@Override
					public boolean shouldNotify() {
						boolean refresh = true;
						if (null != lastRotation) {
							// Absolute change adds up: 0.1 then 0.15 gives 0.25, which is over
							// 0.2, so it notifies and the sum restarts from zero.
							diffRotation += Math.abs(rotation - lastRotation);
							if (diffRotation > 0.2f) {
								diffRotation = 0.0f;
							} else {
								refresh = false;
							}
						}
						lastRotation = rotation;
						return refresh;
					}

					@Override
					public void update(Object value) {
						if (value instanceof Float) {
							rotation = (Float)value;
						}
					}
				};
			}
			return null;
		}

		public interface ValueChangeFilter {

			public boolean shouldNotify();
			public void update(Object value);
		}

	}

	/**
	 * dispatches queued map events to the listener
	 * 
	 */
	public class InvokeThread extends Thread {

		private InvokeListener						listener	= null;
		private boolean								stop		= false;
		private LinkedBlockingQueue<InvokeMessage>	messages	= new LinkedBlockingQueue<InvokeMessage>();

		public InvokeThread(String threadName) {
			super(threadName);
		}

		public void setListener(InvokeListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			InvokeMessage backMsg = null;
			// pollFlag means the previous round had flags, so this round polls instead of
			// blocking; successFlag records that a round finished, which gates the error handling
			// below.
			boolean pollFlag = false, successFlag = false;
			while (!stop) {
				try {
					if (pollFlag) {
						backMsg = messages.poll();
						if (null == backMsg) {
							// An empty queue after an active round yields a message with no flags,
							// so this round reaches the quiet-period branch that fires the closing
							// callbacks.
							backMsg = InvokeMessage.obtain();
							backMsg.what = 0;
						}
					} else {
						backMsg = messages.take();
					}

					// merge all pending messages into one
					InvokeMessage firstMsg = null;
					// Example: queued flags 4 and 8 merge into 12, onChange fires once, and both
					// the zoom and rotation filters are checked.
					while (null != (firstMsg = messages.poll())) {
						backMsg.what |= firstMsg.what;
						firstMsg.recycle();
					}
					if (0 != backMsg.what) {
						pollFlag = false;
						if (null != listener) {
							listener.onChange();
						}
					}
					int match = 0;
					if ((match = selectZoomFlag(backMsg.what)) != 0) {
						// Only 4 and 8 can match here, and the cache always has a filter for both.
						InvokeMessage.ValueChangeFilter filter = InvokeMessage.pool.get(match);
						if ((null != listener) && filter.shouldNotify()) {
							listener.onUpdate();
						}
					}
					if ((match = selectRotateFlag(backMsg.what)) != 0) {
						InvokeMessage.ValueChangeFilter filter = InvokeMessage.pool.get(match);
						if ((null != listener) && filter.shouldNotify()) {
							listener.onUpdate();
						}
					}
					// Sleeping batches further posts into the next round; a poll that then finds
					// nothing means 200 ms passed with no events, so the closing callbacks run
					// once and pollFlag returns the loop to a blocking take.
					if (0 != backMsg.what) {
						Thread.sleep(200L);
						pollFlag = true;
					} else if (pollFlag) {
						if (null != listener) {
							listener.onUpdate();
							listener.onError();
							listener.onStart();
						}
						pollFlag = false;
					}
					backMsg.recycle();
					backMsg = null;
					successFlag = true;
				} catch (Exception e) {
					// Only the first failure after a successful round notifies the listener and
					// replaces the queue, which drops any pending messages; failures before any
					// success, or in a row, stay silent.
					if (successFlag) {
						if (null != listener) {
							listener.onError();
							listener.onStart();
						}
						successFlag = false;
						messages = new LinkedBlockingQueue<InvokeMessage>();
					}
				}
			}
		}

		/**
		 * add message
		 * 
		 * @param what
		 *            what param
		 */
		public void enqueue(int what) {
			try {
				InvokeMessage m = InvokeMessage.obtain();
				m.what = what;
				// The queue has no capacity limit, so put does not wait.
				messages.put(m);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void enqueueWithData(int what, Object data) {
			try {
				InvokeMessage im = InvokeMessage.obtain();
				im.what = what;
				// Types 2 and 4 both update the zoom filter; other types update their own filter,
				// which exists only for 8.
				switch (what) {
				case 2:
				case 4:
					// The value is stored before the message is queued, so the dispatch thread's
					// shouldNotify sees the latest value.
					InvokeMessage.ValueChangeFilter filter = InvokeMessage.pool.get(4);
					if (null != filter) {
						filter.update(data);
					}
					break;
				default:
					filter = InvokeMessage.pool.get(what);
					if (null != filter) {
						filter.update(data);
					}
					break;
				}
				messages.put(im);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * stops the thread
		 */
		@Override
		public void interrupt() {
			// Offering an empty message wakes a blocking take so the loop can see stop;
			// Thread.interrupt is not called, so a pending 200 ms sleep runs to its end first.
			stop = true;
			messages.offer(InvokeMessage.obtain());
		}

		private int selectZoomFlag(int what) {
			return (what & 4);
		}

		private int selectRotateFlag(int what) {
			return (what & 8);
		}
	}
}
