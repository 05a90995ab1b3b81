/*
 * Holds process-wide static version and identity values; initVersionInfo sets the product code,
 * product key and uuid together, and initSendStatus sets the extra send flag.
 */
package com.solvevel.android.util;

public class SolvevelVersion {
	public static int PRODUCT_VERSION_CODE;	//产品编码
	public static int VERSION_CODE = 1;	//版本号
	public static String VERSION_KEY = "YOUR_VERSION_KEY";	//版本key
	public static String PRODUCT_VERSION_KEY = "";	//产品key
	public static String UUID = "";	//uuid
	public static boolean LOC_EXTRA_SENDSTATUS = false;
	
	public static void initVersionInfo(int pcode, String pkey, String u) {
		PRODUCT_VERSION_CODE = pcode;
		PRODUCT_VERSION_KEY = pkey;
		UUID = u;
	}
	
	public static void initSendStatus(boolean isFlag) {
		LOC_EXTRA_SENDSTATUS = isFlag;
	}

}
