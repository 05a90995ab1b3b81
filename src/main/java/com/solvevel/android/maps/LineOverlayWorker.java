/*
 * A single background thread drains a bounded queue of overlay tasks and, for each task it keeps,
 * calls the task's callback onPrepare and then onComplete on that thread. enqueue never blocks:
 * when the eight-slot queue is full it discards the oldest queued tasks until the new one fits.
 * The run loop merges consecutive tasks that share a key, keeping only the newest. getInstance
 * creates the instance on first call, and its constructor starts the thread.
 */
package com.solvevel.android.maps;

import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.util.GeoRect;

import java.util.concurrent.ArrayBlockingQueue;

class LineOverlayWorker  implements Runnable {
	
	public interface TaskCallback {
		public void onPrepare(OverlayTask task);
		public void onComplete(OverlayTask task);
	}
	
	/**
	 * Inner, not static, so a task is built through a worker, e.g. getInstance().new
	 * OverlayTask(...).
	 */
	public class OverlayTask {
		String key;
		int type;
		double zoom;
		GeoRect bounds;
		TileKey layer;
		TaskCallback callback;
		
		public OverlayTask(TileKey layerID,String _key,int type,double zoom,GeoRect bounds,TaskCallback callback){
			this.type = type;
			this.zoom = zoom;
			this.bounds = bounds;
			this.layer = layerID;
			this.callback = callback;
			this.key = _key;
		}
	}
	/**
	 * With capacity 8, enqueue drops the oldest task when the queue is full instead of blocking the caller.
	 */
	private ArrayBlockingQueue<OverlayTask> queue = new ArrayBlockingQueue<LineOverlayWorker.OverlayTask>(8);
	private static LineOverlayWorker instance = null;
	
	private LineOverlayWorker(){
		new Thread(this,"LineOverlayThread").start();
	}
	
	public static LineOverlayWorker getInstance(){
		if(instance==null){
			instance = new LineOverlayWorker();
		}
		return instance;
	}
	
	public void enqueue(OverlayTask task){
		while(!queue.offer(task)){
			queue.poll();
		}
	}
	
	public void run(){
		// a polled task with a different key is kept and handled in the next round
		OverlayTask next = null;
		while(true){
			try {
				OverlayTask task = next;
				if(task==null){
					task = queue.take();
				}
				// Only back-to-back tasks with the same key are merged: for a queue A1, A2, B1, A3
				// the loop handles A2, then B1, then A3.
				while(true){
					next = queue.poll();
					if(next!=null&&next.key.equals(task.key)){
						task = next;
					}else{
						break;
					}
				}
				if(task.callback!=null){
					task.callback.onPrepare(task);
					task.callback.onComplete(task);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
