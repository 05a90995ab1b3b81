package com.uu.uueeye.uicell;

/**
 * A plain holder of the six contact strings that CellHelp loads and shows.
 */
final class ReportInfo {

	String commercialQq;
	String email;
	String tencentWeibo;
	String sinaWeibo;
	String qq;
	String weixin;
}
