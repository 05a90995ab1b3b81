package com.solvevel.android.search.beans;

/**
 * 发导航详细引导信息.
 * 
 * 
 */
public class SimpleGuideInfo {
	/** 导航信息距离起始点的距离. */
	private int guideDist;
	/** 导航信息距离擦除时的距离. */
	private int eraseDist;
	/** 导航信息图标代码. */
	private short guideCode;
	/** 引导信息文字形式. */
	private String voiceText;

	/**
	 * Gets the eraseDist.
	 * 
	 * @return int eraseDist
	 */
	public int getEraseDist() {
		return eraseDist;
	}

	/**
	 * Sets the eraseDist.
	 * 
	 * @param eraseDist
	 *            the new eraseDist
	 */
	public void setEraseDist(int eraseDist) {
		this.eraseDist = eraseDist;
	}

	/**
	 * Gets the guideCode.
	 * 
	 * @return short guideCode
	 */
	public short getGuideCode() {
		return guideCode;
	}

	/**
	 * Sets the guideCode.
	 * 
	 * @param guideCode
	 *            the new guideCode
	 */
	public void setGuideCode(short guideCode) {
		// guideCode is a short, so an int code passed in needs a cast, and values outside the
		// short range wrap.
		this.guideCode = guideCode;
	}

	/**
	 * Gets the guideDist.
	 * 
	 * @return int guideDist
	 */
	public int getGuideDist() {
		return guideDist;
	}

	/**
	 * Sets the guideDist.
	 * 
	 * @param guideDist
	 *            the new guideDist
	 */
	public void setGuideDist(int guideDist) {
		this.guideDist = guideDist;
	}

	/**
	 * Gets the voiceText.
	 * 
	 * @return String voiceText
	 */
	public String getVoiceText() {
		// Returns null when unset, unlike the walk-route beans, which substitute empty strings.
		return voiceText;
	}

	/**
	 * Sets the voiceText.
	 * 
	 * @param voiceText
	 *            the new voiceText
	 */
	public void setVoiceText(String voiceText) {
		this.voiceText = voiceText;
	}
}
