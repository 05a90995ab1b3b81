/*
 * Wraps one package-visible label string behind a getter and a setter.
 */
package com.uu.model;

public final class LabelText
{
	String label;

	public final String getLabel()
	{
		return this.label;
	}

	public final void setLabel(String label)
	{
		this.label = label;
	}
}
