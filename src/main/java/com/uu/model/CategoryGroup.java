/*
 * Groups untyped entries under a title and subtitle; entries starts empty.
 */
package com.uu.model;

import java.util.ArrayList;

public final class CategoryGroup
{
	public ArrayList entries = new ArrayList();
	public String subtitle;
	public String title;
}
