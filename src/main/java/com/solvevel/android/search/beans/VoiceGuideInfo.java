package com.solvevel.android.search.beans;

/**
 * voice引导信息
 * 
 * 
 */
public class VoiceGuideInfo {
	/**
	 * Every field defaults to zero or null, and no setter checks its value, so isEEye reflects
	 * whatever type was last stored.
	 */
	private short type;
	private int guideDist;
	private short forward;
	private int warnIconToGuidePosDist;
	private int warnIconEraseDist;
	private short limitSpeed;
	private String voiceText;

	public short getType() {
		return type;
	}

	/**
	 * 设置引导信息类型
	 * 
	 * @param t
	 *            :short
	 */
	public void setType(short t) {
		this.type = t;
	}

	/**
	 * 当前类型是否为电子眼类型
	 * 
	 * @return:boolean
	 */
	public boolean isEEye() {
		// True exactly for types 1 through 21 inclusive, which equals 1 <= type <= 21. Type 0,
		// negative values and 22 or above return false, so any further electronic-eye type must be
		// added to this list.
		return ((type == 1) || (type == 2) || (type == 3) || (type == 4)
				|| (type == 5) || (type == 6) || (type == 7) || (type == 8)
				|| (type == 9) || (type == 10) || (type == 11) || (type == 12)
				|| (type == 13) || (type == 14) || (type == 15) || (type == 16)
				|| (type == 17) || (type == 18) || (type == 19) || (type == 20)
				|| (type == 21));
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
	 * Gets the forward.
	 * 
	 * @return short forward
	 */
	public short getForward() {
		return forward;
	}

	/**
	 * Sets the forward.
	 * 
	 * @param forward
	 *            the new forward
	 */
	public void setForward(short forward) {
		this.forward = forward;
	}

	/**
	 * Gets the warnIconToGuidePosDist.
	 * 
	 * @return int warnIconToGuidePosDist
	 */
	public int getWarnIconToGuidePosDist() {
		return warnIconToGuidePosDist;
	}

	/**
	 * Sets the warnIconToGuidePosDist.
	 * 
	 * @param warnIconToGuidePosDist
	 *            the new warnIconToGuidePosDist
	 */
	public void setWarnIconToGuidePosDist(int warnIconToGuidePosDist) {
		this.warnIconToGuidePosDist = warnIconToGuidePosDist;
	}

	/**
	 * Gets the warnIconEraseDist.
	 * 
	 * @return int warnIconEraseDist
	 */
	public int getWarnIconEraseDist() {
		return warnIconEraseDist;
	}

	/**
	 * Sets the warnIconEraseDist.
	 * 
	 * @param warnIconEraseDist
	 *            the new warnIconEraseDist
	 */
	public void setWarnIconEraseDist(int warnIconEraseDist) {
		this.warnIconEraseDist = warnIconEraseDist;
	}

	/**
	 * Gets the limitSpeed.
	 * 
	 * @return short limitSpeed
	 */
	public short getLimitSpeed() {
		return limitSpeed;
	}

	/**
	 * Sets the limitSpeed.
	 * 
	 * @param limitSpeed
	 *            the new limitSpeed
	 */
	public void setLimitSpeed(short limitSpeed) {
		this.limitSpeed = limitSpeed;
	}

	/**
	 * Gets the voiceText.
	 * 
	 * @return String voiceText
	 */
	public String getVoiceText() {
		// Returns null when unset, unlike the walk-route beans' string getters.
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
