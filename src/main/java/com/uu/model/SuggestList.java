/*
 * Holds suggestions and their count. The list starts empty and setSuggestions replaces it, while
 * count has no getter.
 */
package com.uu.model;

import java.util.ArrayList;

public final class SuggestList
{
	private int count;
	private ArrayList suggestions = new ArrayList();

	public final ArrayList getSuggestions()
	{
		return this.suggestions;
	}

	public final void setSuggestions(ArrayList suggestions)
	{
		this.suggestions = suggestions;
	}

	public final void setCount(int count)
	{
		this.count = count;
	}
}
