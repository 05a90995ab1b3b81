/*
 * A news entry whose title, content, source, date and link are all strings.
 */
package com.uu.model;

public final class NewsItem {
	public String title;
	public String content;
	public String source;
	public String date;
	public String link;
}
