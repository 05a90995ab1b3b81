/*
 * Translates an external code to a popup type. Several codes share a result (1, 2, 7 and 17 give
 * 4; 8 and 14 give 9). Unlisted codes, such as 3 or 13, give 0.
 */
package com.uu.lib.overlay2;

public final class PopupTypeMapper
{
	public static int mapType(int name)
	{
		int type = 0;
		switch(name)
		{
		case 1:
		case 2:
		case 7:
		case 17:
			type = 4;
			break;
		case 4:
			type = 8;
			break;
		case 5:
			type = 7;
			break;
		case 6:
			type = 5;
			break;
		case 8:
			type = 9;
			break;
		case 9:
			type = 12;
			break;
		case 10:
			type = 11;
			break;
		case 11:
			type = 13;
			break;
		case 12:
			type = 10;
			break;
		case 14:
			type = 9;
			break;
		case 15:
			type = 14;
			break;
		case 16:
			type = 15;
			break;
		default:
			break;
		}
		return type;
	}
}
