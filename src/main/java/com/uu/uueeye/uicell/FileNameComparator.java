/*
 * Orders path strings by file name only, ignoring their directories.
 */
package com.uu.uueeye.uicell;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator
{
	final CellThemeShow themeShow;
	
	FileNameComparator(CellThemeShow themeShow)
	{
		super();
		this.themeShow = themeShow;
	}
	
	public final int compare(Object lhs, Object rhs)
	{
		String first = (String)lhs;
		String second = (String)rhs;
		// Without a separator, lastIndexOf gives -1 and the whole string is compared. For example,
		// /x/b.png sorts after /y/a.png because b.png is greater than a.png.
		return first.substring(first.lastIndexOf(File.separator) + 1)
				.compareTo(second.substring(second.lastIndexOf(File.separator) + 1));
	}
}
