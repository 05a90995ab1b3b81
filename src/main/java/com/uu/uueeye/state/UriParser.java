/*
 * Base for parsers that each handle one part of a navigation URI. Subclasses supply parseLocation,
 * getAttributes and initialize. They share static helpers that strip brackets, normalize spaces
 * and full-width parentheses and match a leading coordinate pair, plus buildPlace, which turns
 * that pair into a NaviPoint. The constructor calls initialize last, so a subclass's initialize
 * runs before that subclass's own field initializers.
 */
package com.uu.uueeye.state;

import android.net.Uri;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.LogLibrary;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 抽象解析内部工具类
abstract class UriParser {
	final NaviUriParser owner;
	protected Uri uri;
	protected Map attributes;
	protected final byte kindPoint=1,kindLine=2,kindArea=3;  //点线面标识

	/**
	 * 抽象类 - 封装NaviUri一个组成部分的解析规则及其结果，不同的子类用于处理的类型不同
	 */
	protected UriParser(NaviUriParser naviUrlParser, Uri uri){
		this.owner = naviUrlParser;
		this.uri = uri;
		this.initialize();
	}

	// 处理Uri中获取到的字符串，包括处理括号
	protected static String extractArguments(String s,int index){
		// Keeps the text from index onward and strips one enclosing pair of parentheses only when
		// both are present: "q=(abc)" at index 2 gives "abc". Null input gives null.
		String result = null;
		if(s != null)
			result = s.substring(index, s.length());

		if(result != null){
			boolean startsWithKuoHao=result.startsWith("(");
			boolean endsWithKuoHao=result.endsWith(")");
			if(startsWithKuoHao && endsWithKuoHao){
				result=result.substring(1, result.length()-1);
			}
		}
		return result;
	}


	// 规则化坐标等字符串中的空格以及括号
	protected static String normalizeCoordinateText(String value){
		String resultStr = null;

		// Example: "（1, 2）" becomes "(1,2)".
		if(value != null){
			resultStr = value.replace(" ", "");
			resultStr = resultStr.replace("（", "(");
			resultStr = resultStr.replace("）", ")");
		}
		return resultStr;
	}

	// 以正则表达式根据规则取出字符串当中的坐标对
	protected static String findCoordinatePair(String s){
		String resultStr = null;

		// 验证字符串开头的坐标对
		String regex_coordinate = "^" +
			// 第一个数：正的整数或小数，后接“,”
			"(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*))\\," +
			// 第二个数：正的整数或小数
			"(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*))";
		// Both numbers must contain a nonzero digit and no sign: "116.3,39.9,x" yields
		// "116.3,39.9", while "0,5" yields null.
		Pattern pattern = Pattern.compile(regex_coordinate);
		Matcher matcher = pattern.matcher(s);

		if(matcher.find())
			resultStr = matcher.group();

		return resultStr;
	}

	// 抽象检查过程：检查过程在子类中实现
	protected abstract NaviPoint parseLocation(String s);

	// 根据传入坐标构造NaviPoint
	protected final NaviPoint buildPlace(String coordinate,String name){
		int longitude = 0,latitude = 0;
		NaviPoint place = null;

		if(coordinate != null && !coordinate.equals("")){
			// 度换算为 1/2560 秒
			String parts[] = coordinate.split(",");
			// Example: 1.5 degrees gives 13,824,000, and 180 degrees gives 1,658,880,000, which is
			// still within int range. The text needs a comma, or parts[1] throws.
			double dLongitude = Double.valueOf(parts[0]).doubleValue() * 2560D * 3600.0D;
			double dLatitude = Double.valueOf(parts[1]).doubleValue() * 2560D * 3600.0D;
			longitude = (int)dLongitude;
			latitude = (int)dLatitude;
		}

		// With one coordinate zero, no GeoPoint is kept, and if there is also no name the result
		// is null.
		if((longitude != 0 && latitude != 0) || (name != null && !name.equals(""))){
			place = new NaviPoint(owner);
			if(longitude != 0 && latitude != 0)
				place.point = new GeoPoint(longitude, latitude);

			if(name != null && !name.equals(""))
				place.name = name;
		}
		return place;
	}

	protected abstract Map getAttributes();

	protected final void logError(Exception exception){
		exception.printStackTrace();
		String uriText = null;
		if(uri != null)
			uriText = uri.toString();
		LogLibrary.sendOnlyOnceTimeDebug(getClass().getName(), "uri = " + uriText);
	}

	protected abstract void initialize();
}
