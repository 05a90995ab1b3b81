/*
 * Stores a text with an index and a length, each set separately. Nothing ties the stored length to
 * the text's actual length.
 */
package com.uu.model;

public final class IndexedText
{
	private int index;
	private String text;
	private int length;

	public final int getIndex()
	{
		return this.index;
	}

	public final void setText(String text)
	{
		this.text = text;
	}

	public final void setIndex(int index)
	{
		this.index = index;
	}

	public final int getLength()
	{
		return this.length;
	}

	public final void setLength(int length)
	{
		this.length = length;
	}

	public final String getText()
	{
		return this.text;
	}
}
