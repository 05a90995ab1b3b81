/*
 * Packs a Location into integer coordinates and short bearing and accuracy, and unpacks it again;
 * coordinates are stored as degrees × 3600 × 2560, so 40° becomes 368640000 and 180° becomes
 * 1658880000, within int range.
 */
package com.solvevel.android.location;

import android.location.Location;
import android.os.Bundle;

public class CompactLocation{
	public int longitude;
	public int latitude;
	public short bearing;
	public short accuracy;
	public float speed;
	public long time;
	public Bundle extras;
	//0为默认的高频
	public int frequency = 1;
	public boolean decrypted;
	//最外层用于标记是否发生过偏移
	public String provider = "";
	//extra数据只为和Location兼容，不被算法使用
	public int extraInt;
	public long extraLong;
	
	public CompactLocation(Location l){
		fill(l);
	}
	public CompactLocation(){
	}
	
	public void fill(Location l){
		bearing = (short) l.getBearing();
		// -1 marks a missing bearing or speed, and toLocation then leaves that field unset.
		if(!l.hasBearing())
			bearing = -1;
		if(!l.hasSpeed())
			speed = -1;
		else
			speed = l.getSpeed();
		// Accuracy and bearing are truncated to whole units.
		accuracy = (short) l.getAccuracy();
		Bundle extras = l.getExtras();
		if(extras != null) {
			this.extras = extras;
			decrypted = extras.getBoolean("decrypted", false);
			frequency = extras.getInt("frequency", frequency);
		}
		
		longitude = (int) ((l.getLongitude()) * 3600 * 2560);
		latitude = (int) ((l.getLatitude()) * 3600 * 2560);
		
		provider = l.getProvider();
		time = l.getTime();
	}
	
	public Location toLocation(){
		Location l = new Location(provider);
		l.setLongitude( longitude / 3600.0 / 2560 );
		l.setLatitude(latitude / 3600.0 / 2560);
		if(bearing != -1)
			l.setBearing( (float)bearing);
		if(speed != -1)
			l.setSpeed(speed);
		l.setAccuracy((float)accuracy);
		l.setTime(time);
		Bundle b = new Bundle();
		// The stored extras bundle itself is reused, so the keys put below are written into it.
		if(extras != null)
			b = extras;
		if(decrypted)
			b.putBoolean("decrypted", true);
		b.putInt("frequency",frequency);
		l.setExtras(b);
		return l;
	}
}
