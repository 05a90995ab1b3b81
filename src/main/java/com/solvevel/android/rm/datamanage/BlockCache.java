/*
 * Keeps road data for the 3x3 grid of blocks around the current position in memory and queues
 * downloads for blocks whose tiles are not on disk yet. onLocation runs under a lock: around
 * builds the grid, missingBlocks splits it into cached blocks (refreshing their timestamps) and
 * missing ones, staleBlocks and removeBlocks trim old entries, and each missing block is parsed
 * from the tile pool into a BlockRoute or queued for download. The block map is static, so all
 * instances and getBlock share its entries.
 */
package com.solvevel.android.rm.datamanage;

import android.content.Context;
import android.util.Log;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.location.CompactLocation;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.rm.MatchThresholds;
import com.solvevel.android.rm.datamanage.tile.RecordParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BlockCache {
	public MapBlock lastBlock;
	/**
	 * Values are found by coordinates through BlockKey, whose equals and hashCode use only blockX
	 * and blockY.
	 */
	public static Map<BlockKey, MapBlock> blocks = new HashMap<BlockKey, MapBlock>();
	/**
	 * Eviction is tried only above this size and removes only stale blocks outside the grid, so
	 * the map can stay larger than 15.
	 */
	private int maxSize = 15;
	private Lock lock = new ReentrantLock();
	public RMDataManage dataManage;

	public BlockCache(Context context){
		dataManage = new RMDataManage(context);
	}

	public void clear(){
		lastBlock = null;
		this.blocks.clear();
	}
	
	public void onLocation(CompactLocation location) throws IOException {
		lock.lock();
		try{
			List<MapBlock> core = around(location.longitude, location.latitude);
			List<MapBlock> missing = missingBlocks(core);
			if(missing.size() > 0) {
				// With 16 or more entries, blocks outside the new grid that were last touched
				// longer ago than MatchThresholds.stationaryTimeout are dropped.
				if(this.blocks.size() > this.maxSize) {
					List<MapBlock> off = staleBlocks(core);
					this.removeBlocks(off);
				}
				for (MapBlock block : missing) {
					// A null record means the tile is not in the pool yet, so a download is queued
					// with dataManage as its listener instead.
					RecordParser record = RMDataManage.pool.loadTile(block);
					if(record != null){
						BlockRoute r = new BlockRoute(block);
						r.load(record);
						block.route = r;
						// staleBlocks compares this timestamp against the timeout; missingBlocks
						// refreshes it whenever the block is seen again.
						block.timestamp = System.currentTimeMillis();
						BlockKey blockkey = new BlockKey();
						blockkey.setBlockX(block.blockX);
						blockkey.setBlockY(block.blockY);
						this.blocks.put(blockkey, block);
					}else{
                        String preUrl = "10010001"+"blk="+ URLEncoder.encode(block.key());
						SolvevelManager.downloadManager.addTask(preUrl, (byte) 1, 
								block, block.geoRect(), (byte) -1, (byte) 2, dataManage);
					}
				} 
	
			}
		} catch (Exception e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		} finally {
			lock.unlock();
		}
	
	}
	
	/**
	 * Returns the block containing (x, y) first, then the eight blocks offset by one in X, Y or
	 * both.
	 */
	private List<MapBlock> around(int x, int y) {
		List<MapBlock> aroundedBlocks = new ArrayList<MapBlock>();
		MapBlock core = MapBlock.fromPosition(x, y);
		MapBlock west = new MapBlock(core.blockX - 1, core.blockY + 1);
		MapBlock nwest = new MapBlock(core.blockX - 1, core.blockY);
		MapBlock sWest = new MapBlock(core.blockX - 1, core.blockY - 1);
		MapBlock south = new MapBlock(core.blockX, core.blockY - 1);
		MapBlock sEast = new MapBlock(core.blockX + 1, core.blockY - 1);
		MapBlock north = new MapBlock(core.blockX + 1, core.blockY);
		MapBlock nEast = new MapBlock(core.blockX + 1, core.blockY + 1);
		MapBlock east = new MapBlock(core.blockX, core.blockY + 1);
		aroundedBlocks.add(core);
		aroundedBlocks.add(west);
		aroundedBlocks.add(nwest);
		aroundedBlocks.add(sWest);
		aroundedBlocks.add(south);
		aroundedBlocks.add(sEast);
		aroundedBlocks.add(north);
		aroundedBlocks.add(nEast);
		aroundedBlocks.add(east);
		return aroundedBlocks;
	}
	
	private List<MapBlock> missingBlocks(List<MapBlock> blocks) {
		List<MapBlock> missing = new ArrayList<MapBlock>();
		for (MapBlock block : blocks) {
			// containsValue matches by MapBlock.equals, so a freshly built block counts as cached
			// if a stored block has the same X and Y.
			if(!this.blocks.containsValue(block)) {
				missing.add(block);
			} else{
				BlockKey blockkey = new BlockKey();
				blockkey.setBlockX(block.blockX);
				blockkey.setBlockY(block.blockY);
				MapBlock mapBlock = this.blocks.get(blockkey);
				mapBlock.timestamp = System.currentTimeMillis();
			}
		}
		return missing;
		
	}
	private List<MapBlock> staleBlocks(List<MapBlock> blocks) {
		List<MapBlock> stale = new ArrayList<MapBlock>();
		Iterator<Map.Entry<BlockKey, MapBlock>> iterator = this.blocks.entrySet().iterator();
		long now = System.currentTimeMillis();
		while (iterator.hasNext()) {
			MapBlock block = iterator.next().getValue();
			if(!blocks.contains(block)) {
				if(now - block.timestamp > MatchThresholds.stationaryTimeout) {
					stale.add(block);
				}
			}
		}
		return stale;
	}
	
	private void removeBlocks(List<MapBlock> blocks) {
		for(int i = 0; i < blocks.size(); i++) {
			MapBlock b = blocks.get(i);
			BlockKey blockKey1 = new BlockKey();
			blockKey1.setBlockX(b.blockX);
			blockKey1.setBlockY(b.blockY);
			this.blocks.remove(blockKey1);
		}
	}
	
	/**
	 * Returns null when no block with these coordinates is loaded.
	 */
	public static MapBlock getBlock(short blockX, short blockY) {
		BlockKey blockKey1 = new BlockKey();
		blockKey1.setBlockX(blockX);
		blockKey1.setBlockY(blockY);
		return blocks.get(blockKey1);
	}
	
}
