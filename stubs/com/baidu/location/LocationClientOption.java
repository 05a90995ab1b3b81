package com.baidu.location;

/**
 * Plain stand-in for the Baidu location SDK's client options (the SDK is not available): only the
 * settings LocationClient uses (GPS on or off, the update interval) have an effect.
 */
public class LocationClientOption {

	public static final int GpsFirst = 1;
	public static final int NetWorkFirst = 2;

	boolean openGps;
	int scanSpan;
	private String coorType;
	private int priority;
	private String prodName;
	private String serviceName;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/** Update interval in milliseconds. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
