/*
 * Stores ten string fields for a violation retrieval request, each with a getter and a setter. No
 * field is checked, trimmed or defaulted, so any getter returns null until its setter has been
 * called. The class enforces no rule about which fields must be present together.
 */
package com.solvevel.android.search.beans;

public class ViolationRetrieveReqInfo {
	private String certificateNo;
	private String frameNo;
	private String engineNo;
	private String lsType;
	private String lsNum;
	private String lsPrefix;
	private String carorg;
	/**
	 * jobid, imgCode and cookie are kept as given strings; this class neither fills nor validates
	 * them, so callers must set them before the request is used.
	 */
	private String jobid;
	private String imgCode;
	private String cookie;
	
	public String getJobid() {
		return jobid;
	}
	public void setJobid(String jobid) {
		this.jobid = jobid;
	}

	public String getCarorg() {
		return carorg;
	}

	public void setCarorg(String carorg) {
		this.carorg = carorg;
	}

	public String getLsPrefix() {
		return lsPrefix;
	}

	public void setLsPrefix(String lsPrefix) {
		this.lsPrefix = lsPrefix;
	}

	public String getLsNum() {
		return lsNum;
	}

	public void setLsNum(String lsNum) {
		this.lsNum = lsNum;
	}

	public String getLsType() {
		return lsType;
	}

	public void setLsType(String lsType) {
		this.lsType = lsType;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public String getFrameNo() {
		return frameNo;
	}

	public void setFrameNo(String frameNo) {
		this.frameNo = frameNo;
	}

	public String getCertificateNo() {
		return certificateNo;
	}

	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}

	public String getImgCode() {
		return imgCode;
	}
	public void setImgCode(String imgCode) {
		this.imgCode = imgCode;
	}
	public String getCookie() {
		return cookie;
	}
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	
	
	
}
