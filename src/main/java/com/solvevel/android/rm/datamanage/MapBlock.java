/*
 * Identifies one map block by grid coordinates and converts between absolute positions, the
 * block's local unit grid and string keys. fromPosition picks the block holding a position,
 * originX and originY give its corner, and toPointF and toPoint map positions into and out of the
 * block's 255 by about 216 unit grid. key and parseKey write and read the "X.Y" form used in
 * download requests.
 */
package com.solvevel.android.rm.datamanage;

import android.graphics.Point;
import android.graphics.PointF;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.util.GeoRect;

import java.util.Comparator;

public class MapBlock{
	public static Comparator<MapBlock> comparator = new BlockComparator();
	public int blockX; 											
	public int blockY;
	public int dataLength;
	public BlockRoute route;
	public long timestamp;
	public MapBlock(int blockX, int blockY) {
		this.blockX = blockX;
		this.blockY = blockY;
	}
	public String prefixedKey(){
		return "0."+blockX+"."+blockY;
	}
	public String key(){
		return ""+this.blockX+"."+this.blockY;
	}
	/**
	 * Returns null unless the key splits into exactly two dot-separated parts, as "3.7" does.
	 */
	public static MapBlock parseKey(String key){		
		String[] ar = key.split("\\."); 
		if (ar.length != 2){
			PrintLog.e("solvevel", "mmURL值错误！");
			return null;
		}
		int x = Integer.parseInt(ar[0]);
		int y = Integer.parseInt(ar[1]);
		return new MapBlock(x, y);
	}
	public static MapBlock fromPosition(int dx, int dy){
		// Integer division truncates: a longitude of xStart + 150000 gives 150000 / 72000 = 2.
		int x = (dx - RMDataManage.xStart)/RMDataManage.lonBlockWidth;
		int y = (dy + RMDataManage.yStart)/RMDataManage.latBlockHeight;
		return new MapBlock(x, y);
	}
	
	public PointF toPointF(int x, int y){
		PointF p = new PointF();
		// A point 36000 east of the origin maps to 36000 * 255 / 72000 = 127.5.
		p.x = (float)((x-originX())*RMDataManage.maxUnitX/RMDataManage.lonBlockWidth);
		p.y = (float)((y-originY())*RMDataManage.maxUnitY/RMDataManage.latBlockHeight);
		return p;
	}
	
	public Point toPoint(double x, double y){
		Point p = new Point();
		p.x = (int)(x * RMDataManage.lonBlockWidth / RMDataManage.maxUnitX + originX()); 
		p.y = (int)(y * RMDataManage.latBlockHeight / RMDataManage.maxUnitY + originY());
		return p;
	}
			
	public double originX(){
		return this.blockX * RMDataManage.lonBlockWidth + RMDataManage.xStart;
	}
	
	public double originY(){
		return this.blockY * RMDataManage.latBlockHeight+RMDataManage.yStart;
	}
	
	@Override
	public boolean equals(Object key){
		MapBlock obj = (MapBlock)key;
		if (obj == null || (obj.blockX != this.blockX) || (obj.blockY != this.blockY)){
			return false;
		}
		
		return true;
	}
	public GeoRect geoRect(){
		GeoRect rect = new GeoRect((int)originX(), 
				(int)originY()+RMDataManage.latBlockHeight, 
				(int)originX()+ RMDataManage.lonBlockWidth, 
				(int)originY());
		return rect;
	}
}
