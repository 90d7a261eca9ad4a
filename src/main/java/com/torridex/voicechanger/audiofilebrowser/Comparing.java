/*
 * Holds one row of the file browser, a display name with its icon, and orders rows by that name.
 */
package com.torridex.voicechanger.audiofilebrowser;

import android.graphics.drawable.Drawable;

public class Comparing implements Comparable<Comparing>
{
	private String pathFile = "";
	private Drawable drawable = null;
	private boolean bolStatus;

	public Comparing(String name, Drawable drawable)
	{
		this.pathFile = name;
		this.drawable = drawable;
		bolStatus = true;
	}

	@Override
	public int compareTo(Comparing o)
	{
		return this.compareByPath(o);
	}

	public int compareByPath(Comparing compareFile)
	{
		if (this.pathFile == null)
		{
			throw new IllegalArgumentException();
		}
		// Uses String.compareTo, so the order is case-sensitive: "Zeta" sorts before "alpha"; a
		// null name on this side throws.
		return this.pathFile.compareTo(compareFile.getPath());
	}

	public String getPath() {
		return pathFile;
	}

	public String getPathFile() {return pathFile;}

	public Drawable getDrawable()
	{
		return drawable;
	}
}
