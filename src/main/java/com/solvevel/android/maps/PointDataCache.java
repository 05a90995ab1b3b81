/*
 * Builds point textures on one background thread fed by a bounded queue of add and remove tasks.
 * setDatas replaces the list of current tiles under a lock that the loader also takes. An add task
 * builds a prepared point's texture only if that point's tile is still in the list, then calls the
 * listener; otherwise it resets the point. A remove task resets the point unless its texture is
 * being made. All work on a point runs on the loader thread.
 */
package com.solvevel.android.maps;

import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.maps.datamanage.data.PointData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PointDataCache {

    private static PointDataCache instance = null;
    
    private TextureLoader textureLoader = null;
    private ArrayBlockingQueue<TextureTask> textureTasks = null;
    private PointDataListener pointDataListener = null;
    
    private List<TileKey> tiles = null;
    
    private Lock lock = null;
    
    private PointDataCache() {
    	lock = new ReentrantLock();
        tiles = new ArrayList<TileKey>();
        // With room for 128 tasks, offer in addTexture and removeTexture returns false when the
        // queue is full, and that task is silently lost.
        textureTasks = new ArrayBlockingQueue<TextureTask>(128);
        textureLoader = new TextureLoader(this);
        Thread textureLoaderThread = new Thread(textureLoader, "TextureManagerThread");
        textureLoaderThread.start();
    }
    
    /**
     * obtain PointDataCache instance
     */
    public static PointDataCache getInstance() {
        if (null == instance) {
            instance = new PointDataCache();
        }
        return instance;
    }
    
    /**
     * others add tiles
     * 
     * @param value mark tiles
     */
    public void setDatas(List<TileKey> value) {
    	// The whole list is replaced under the lock, so the loader never scans a half-filled list.
    	lock.lock();
    	try {
            tiles.clear();
            tiles.addAll(value);
    	} finally {
    		lock.unlock();
    	}
    }
    
    public void setListener(PointDataListener listener) {
        pointDataListener = listener;
    }
    
    /**
     * others add load_point
     * 
     * @param pointData
     */
    public void addTexture(PointData pointData) {
        textureTasks.offer(new TextureTask(pointData, 0));
    }
    
    /**
     * others remove load_point
     * 
     * @param pointData
     */
    public void removeTexture(PointData pointData) {        
        textureTasks.offer(new TextureTask(pointData, 1));
    }
    
    public void clear() {
    	// Only pending tasks are dropped; textures already built are left alone.
    	textureTasks.clear();
    }
    
    public interface PointDataListener {
        
        public void onLoaded(PointData data);
    }
    
    /**
     * load texture thread
     * 
     * 
     */
    private class TextureLoader implements Runnable {
        
    	PointDataCache owner = null;
        boolean running = false;       
        
        private TextureLoader(PointDataCache o) {
            owner = o;
        }
        
        @Override
        public void run() {
            boolean enable = false;
            while (!running) {
            try {
                // Blocks until a task arrives.
                TextureTask task = owner.textureTasks.take();
                PointData pd = task.data;
                if (null != pd) {
                    if (task.type == 1) {
                        // A point whose texture is being made is not reset by a remove task.
                        if (!pd.isMaking()) {
                            pd.reset(false);
                        }
                        continue;
                    } else if (task.type == 0) {
                        // Add tasks for points that are not prepared are taken from the queue and
                        // dropped.
                        if (pd.isPrepared()) {
                            enable = false;
                            // If setDatas holds the lock right now, the task is discarded, not
                            // retried.
                            if (owner.lock.tryLock()) {
                                pd.markMaking();
                                try {
                                    // Linear scan using equals; with nine visible tiles, up to
                                    // nine comparisons are made.
                                    for (Iterator<TileKey> it = owner.tiles.iterator(); it.hasNext();) {
                                        if (it.next().equals(pd.tileKey)) {
                                            enable = true;
                                            break;
                                        }
                                    }
                                } finally {
                                    owner.lock.unlock();
                                }
                                // The listener is called on this loader thread, not the caller's.
                                if (enable) {
                                    pd.makeTexture();
                                    if (null != owner.pointDataListener) {
                                        owner.pointDataListener.onLoaded(pd);
                                    }
                                } else {
                                    pd.reset(true);
                                }
                                continue;
                            }
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
            	e.printStackTrace();
			} catch (Throwable e) {
                e.printStackTrace();
            }	
            }
        }
    }
    
    /**
     * load texture task, type 0 adds and type 1 removes
     * 
     * 
     */
    private class TextureTask {
        
        /**
         * Tasks with any other type are taken from the queue and ignored.
         */
        int type = 0;
        PointData data = null;
        
        TextureTask(PointData pd, int t) {
            data = pd;
            type = t;
        }
    }
}
