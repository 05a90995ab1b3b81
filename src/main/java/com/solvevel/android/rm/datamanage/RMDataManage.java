/*
 * Fetches and stores road-matching tiles: it owns the static DataCache pool that BlockCache reads,
 * receives downloaded block batches, and ranks and cancels prefetch requests. download reads a
 * batch, saves each new tile to the pool and stores an empty tile for each requested key the
 * response lacked, after noticeRounds reports the outcome to the prefetcher. calcPriority scores
 * an area by distance to the single active download region or the last GPS fix. receiveRect queues
 * and remembers blocks, and routeChange cancels them; both share blockList under one lock.
 */
package com.solvevel.android.rm.datamanage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.os.Environment;
import android.util.Log;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.data.DownloadManager;
import com.solvevel.android.location.CompactLocation;
import com.solvevel.android.location.SolvevelLocationManager;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.DownloadRegion;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.net.DataInputReader;
import com.solvevel.android.rm.datamanage.tile.RecordParser;
import com.solvevel.android.rm.dataprefetch.IPrefetch;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RMDataManage implements DownloadManager.DownloadListener ,IPrefetch{
	public final static float xyUnitRatio = 0.846f;
	public final static int latBlockHeight = 48000;
	public final static int lonBlockWidth = 72000;
	public final static int xStart = 0 + 184320000;
	public final static int yStart = 0;
	public final static float maxUnitX = 255;
	public final static float maxUnitY = 215.73001f;
	/**
	 * Meters per unit of a block's local grid, which is lonBlockWidth wide and maxUnitX units
	 * across; BlockRoute scales segment lengths by it.
	 */
	public static double meterPerUnit = GEOHelper.getMeterPerLon()/2560.0*(double)lonBlockWidth/maxUnitX;
	/**
	 * Replaced by every constructor call, so the latest instance decides which directory all
	 * callers read tiles from.
	 */
	public static DataCache pool ;
	private static String dataPath = null;
	
	
	private List<MapBlock> blockList = new ArrayList<MapBlock>();
	private Lock lock = new ReentrantLock();

	/**
	 * Takes effect only if called before an instance is built; otherwise the pool sits under
	 * external storage in a folder named after the package.
	 */
	public static void setDataPath(String dataPath) {
		RMDataManage.dataPath = dataPath;
	}
	public RMDataManage(Context context){
		init();
		if (RMDataManage.dataPath != null) {
			pool = new DataCache(RMDataManage.dataPath);
		} else {
			ApplicationInfo info = context.getApplicationInfo();
			String root = Environment.getExternalStorageDirectory().getPath(); 
			RMDataManage.pool = new DataCache(root+"/"+info.packageName);
		}
		
	}
	
	public void init(){
		SolvevelManager.dataPrefetch.requestDataPrefetch(this);
	}
	

	private MapBlock readBlock(DataInputReader reader){
		MapBlock block = null;
		try {
			reader.readByte();
			int blockX = reader.readUnsignedShort();
			int blockY = reader.readUnsignedShort();
			block = new MapBlock(blockX, blockY);
			// The stored length minus 11 becomes dataLength, the byte count readBlockData reads
			// next.
			block.dataLength = reader.readInt() - 11;
		} catch (IOException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
		return block;
	}

	private static byte[] readBlockData(DataInputReader reader, int length) throws IOException {
		if (length < 0) {
			throw new IOException("invalid block length: " + length);
		}
		// Buffer and chunks are capped at 8192 bytes so a large declared length is not allocated
		// up front; 20000 bytes are read as 8192, 8192 and 3616.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		int remaining = length;
		while (remaining > 0) {
			byte[] chunk = new byte[Math.min(remaining, 8192)];
			reader.readFully(chunk);
			out.write(chunk, 0, chunk.length);
			remaining -= chunk.length;
		}
		return out.toByteArray();
	}
	
	@Override
	public Object download(InputStream in, Object param, String info) {
		DataInputReader reader = null;
		try {
			// Runs before the null check so a failed download is still reported to the prefetcher
			// as unsuccessful.
			noticeRounds(in, info);			
			if (in == null){
				return null;
			}
			reader = new DataInputReader(in);
			// The requested keys follow the '=': info ending in "blk=3.5,3.6" gives ["3.5",
			// "3.6"]; info without '=' throws and the batch is only logged.
			String []mmURLs = info.split("\\=")[1].split("\\,");
			short count = reader.readShort();
			for (int i=0; i<count; i++) {
				MapBlock block = readBlock(reader);
				byte [] data = readBlockData(reader, block.dataLength);
				// Mark requested blocks that were delivered.
				for (int j=0; j<mmURLs.length; j++) {
					if (mmURLs[j].equals(block.key())) {
						mmURLs[j] = "over";
						break;
					}
					
				}
				// A tile already in the pool is kept and the new data dropped.
				if (pool.loadTile(block) == null) {
					pool.saveTile(block, data, true);
				}
			}
			
			// Requested blocks missing from the response are stored empty.
			for (int i=0; i<mmURLs.length; i++) {
				if(!mmURLs[i].equals("over")){
					MapBlock block = MapBlock.parseKey(mmURLs[i]);
					pool.saveTile(block, new byte[0], true);
				}
			}
			
		} catch (Exception e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}finally{
			if (reader != null ) {
				try {
					reader.close();
				} catch (IOException e) {
					PrintLog.e("solvevel", Log.getStackTraceString(e));
				}
			}
		}
		return null;
	}
	private void noticeRounds(InputStream in, String info){
		String []mmURLs = null;
		if (info != null) {
			mmURLs = info.split("\\=")[1].split("\\,");
		}
		if (mmURLs == null) {
			return;
		}
		boolean success = true;
		if (in == null) {
			success = false;
		}
		for (int i=0; i<mmURLs.length; i++) {
			MapBlock block = MapBlock.parseKey(mmURLs[i]);
			
			// One notice per requested block, each with that block's rectangle and the shared
			// success flag.
			SolvevelManager.dataPrefetch.noticeTestMMRoundsData(block.geoRect(),success);
		}
	}
	@Override
	public int calcPriority(GeoRect geoRect, byte zoomLevel, byte reason) {
		int value = 0;
		int dataLevel = 1;
		List<DownloadRegion> regions = DataManager.taskList;
		Point center = null;
		int r = 0;
		GeoRect theRegionRect = null;
		// Center, data level, region rect and radius r (distance between its opposite corners) are
		// set only for exactly one region; otherwise reason 1 always scores -1.
		if (regions.size() == 1) {
			DownloadRegion taskItem = regions.get(0);
			GeoPoint geopt = taskItem.currentParams.geoCenter;
			center = new Point(geopt.longitude, geopt.latitude);
			dataLevel = taskItem.currentParams.datalevel != null ? taskItem.currentParams.datalevel.level : 1;
			theRegionRect = new GeoRect(taskItem.currentParams.geoRect);
			r = (int)GEOHelper.calcDistanceOnEarth(theRegionRect.getLeft(), theRegionRect.getBottom(), 
					theRegionRect.getRight(), theRegionRect.getTop());
		}
		CompactLocation gpp = SolvevelLocationManager.getLastKnownLocation();
		Point gps = null;
		if (gpp != null) {
			gps = new Point(gpp.longitude, gpp.latitude);
		}
		if (reason == 1) {
			if (zoomLevel == -1 || Math.abs(zoomLevel-dataLevel)<=0) {
				// Halving each edge before adding keeps the midpoint within int range where left +
				// right could overflow.
				if (center != null) {
					value = (int)GEOHelper.calcDistanceOnEarth(
							geoRect.getLeft()/2+geoRect.getRight()/2, 
							geoRect.getBottom()/2+geoRect.getTop()/2, 
							center.x, center.y);
					// Ranked by center distance when within r of the region center or overlapping,
					// containing or inside the region rect; otherwise -1.
					if (value <= r || geoRect.intersects(theRegionRect.getLeft(), theRegionRect.getTop(), 
							theRegionRect.getRight(), theRegionRect.getBottom())
							|| geoRect.contains(theRegionRect)
							|| theRegionRect.contains(geoRect)) {
						if (zoomLevel != -1) {
							value += 200000*Math.abs(zoomLevel-dataLevel);
						}
					}else{
						value = -1;
					}
				}else{
					value = -1;
				}
			}else{
				value = -1;
			}
		}else{
		// Reason 2 ranks by distance to the last known fix, or Integer.MAX_VALUE / 2 without one;
		// reasons other than 1 or 2 score 0.
		if (reason == 2) {
			if (gps != null) {
				value = (int)GEOHelper.calcDistanceOnEarth(
						geoRect.getLeft()/2+geoRect.getRight()/2, 
						geoRect.getBottom()/2+geoRect.getTop()/2, 
						gps.x, gps.y);
			}else{
				value = Integer.MAX_VALUE/2;
			}
		}
		
		}
		return value;
	}

	@Override
	public void downLoadSourceInfo(String url, byte reason, boolean success) {
	}
	@Override
	public void receiveRect(GeoRect geoRect) {
		// Only the block containing the rectangle's center is considered.
		MapBlock block = MapBlock.fromPosition((geoRect.getLeft()/2+geoRect.getRight()/2), 
				(geoRect.getBottom()/2+geoRect.getTop()/2));
		RecordParser record = pool.loadTile(block);
		if (record == null) {
			String preUrl = "10010001"+"blk="+URLEncoder.encode(block.key());
			SolvevelManager.downloadManager.addTask(preUrl, (byte) 1, 
					block, block.geoRect(), (byte) -1, (byte) 2, SolvevelManager.dataPrefetch);
		}
		lock.lock();
		try {
			if (!blockList.contains(block)) {
				blockList.add(block);
			}
		} finally {
			lock.unlock();
		}
	}
	@Override
	public void routeChange(boolean arrived) {
		// Every listed block's task is removed with this object as listener, then the list is
		// emptied.
		lock.lock();
		try {
			downloadBlocks();
			this.blockList.clear();
		} finally {
			lock.unlock();
		}
	}
	
	private void downloadBlocks(){
		for (int i = 0; i < this.blockList.size(); ++i) {			
			MapBlock block = this.blockList.get(i);	
			SolvevelManager.downloadManager.removeTask(block, this);					
		}			
	}
}
