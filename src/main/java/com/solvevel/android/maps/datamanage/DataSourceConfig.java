package com.solvevel.android.maps.datamanage;

/**
 * One kind of tile data the map shows: the task class that loads it, the name its tasks carry,
 * and the parameter handed to each new task.
 */
public class DataSourceConfig {

	public final Class<? extends DataTask> dataClass;
	public final String name;
	public final Object param;
	/** True while this is the only source. */
	public boolean primary;

	public DataSourceConfig(Class<? extends DataTask> dataClass, String name, Object param) {
		this.dataClass = dataClass;
		this.name = name;
		this.param = param;
	}
}
