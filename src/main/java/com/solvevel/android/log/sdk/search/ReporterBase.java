/*
 * Abstract Runnable base holding a Context plus an optional name and start time, set through a
 * constructor or init; run does nothing unless a subclass overrides it.
 */
package com.solvevel.android.log.sdk.search;

import android.content.Context;

/**
 * 数据上报统计基类
 */
public abstract class ReporterBase implements Runnable {
	public Context context;
	public long startTime;
	public String name;
	
	public ReporterBase() {
	}
	
	public ReporterBase(Context context) {
		this.context = context;
	}
	
	public ReporterBase(Context context, String name, long startTime) {
		this.startTime = startTime;
		this.context = context;
		this.name = name;
	}
	
	public void init(Context context, String name, long startTime) {
		this.context = context;
		this.name = name;
		this.startTime = startTime;
	}
	
	@Override
	public void run() {
	}
}
