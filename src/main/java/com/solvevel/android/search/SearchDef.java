/*
 * Holds numeric guide, voice, route-link and broaden-map codes in constant holders, plus static
 * helpers that test or decode a guide code. Each is* method compares its argument with
 * GuideCodeEnum constants only, and getLimitSpeed turns one of the thirteen limit-speed codes into
 * its number. The helpers assume the int is a guide code. The holders reuse numbers, so a value
 * from another holder can match by accident.
 */
package com.solvevel.android.search;

public class SearchDef {
	/**
	 * 判断引导码类型
	 * @param nCode 引导码
	 * */
	public static boolean isRA(int nCode) {
		// Plain equality on one constant: isRA(255) is true, and every other int, including 0,
		// gives false.
		return (nCode == GuideCodeEnum.RG_GUIDE_CODE_RA);
	}

	public static boolean isIC(int nCode) {
		return (nCode == GuideCodeEnum.RG_GUIDE_CODE_IC);
	}

	public static boolean isSAPA(int nCode) {
		// VoiceTypeEnum also uses 254, for RG_VOICE_TYPE_AREA, so isSAPA returns true for that
		// voice type; pass only guide codes.
		return (nCode == GuideCodeEnum.RG_GUIDE_CODE_SAPA);

	}
	
	public static boolean isNoIC(int nCode) {
		// isNoIC and isNoSAPA check 247 and 248, which are separate codes from RG_GUIDE_CODE_IC
		// and RG_GUIDE_CODE_SAPA, so isIC(247) is false.
		return (nCode == GuideCodeEnum.RG_GUIDE_CODE_NO_IC);
	}
	
	public static boolean isNoSAPA(int nCode) {
		return (nCode == GuideCodeEnum.RG_GUIDE_CODE_NO_SAPA);
	}
	
	/**
	 * 判断是否限速路段
	 * @param nCode 引导码
	 * */
	public static boolean isLimitSpeed(int nCode) {
		// True for exactly the thirteen codes 234 through 246 that getLimitSpeed handles, so
		// isLimitSpeed(n) is true exactly when getLimitSpeed(n) is non-zero. Adding a speed
		// constant means updating both methods.
		return ((nCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_5) || (nCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_10) || (nCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_20)
				|| (nCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_30) || (nCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_40) || (nCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_50)
				|| (nCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_60) || (nCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_70) || (nCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_80)
				|| (nCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_90) || (nCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_100) || (nCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_110) || (nCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_120));
	}
	
	/**
	 * 返回电子眼限速值，例如，如果返回的是40限速，则返回40
	 */
	public static short getLimitSpeed(int nCode) {
		// 0 serves as the not-a-limit result: any code without a case, such as 233 or
		// RG_GUIDE_CODE_INVALID, falls through the switch and returns 0.
		short sterrno = 0;
		switch (nCode) {
		// Case labels must be distinct compile-time constants, so giving two speed constants the
		// same value stops this switch from compiling. Example: nCode 238 matches
		// RG_GUIDE_CODE_LIMIT_SPEED_VALUE_40 and returns 40.
		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_5:
			sterrno = 5;
		 	break;
		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_10:
			sterrno = 10;
			break;
		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_20:
			sterrno = 20;
			break;
		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_30:
			sterrno = 30;
			break;
		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_40:
			sterrno = 40;
			break;
		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_50:
			sterrno = 50;
			break;
		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_60:
			sterrno = 60;
			break;
		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_70:
			sterrno = 70;
			break;
		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_80:
			sterrno = 80;
			break;
		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_90:
			sterrno = 90;
			break;
		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_100:
			sterrno = 100;
			break;
		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_110:
			sterrno = 110;
			break;
		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_120:
			sterrno = 120;
			break;
		}

		return sterrno;
	}
	
	/**
	 * These holders are non-static inner classes used only for their constants. Before Java 16
	 * such a class may declare only compile-time-constant static fields, so adding a computed
	 * static value fails to compile on older language levels.
	 */
	public class BroadenMapType {
		public static final int BROADENMAP_TYPE_CROSS = 1;
		public static final int BROADENMAP_TYPE_RA = 2;
		public static final int BROADENMAP_TYPE_ONESIDE_MANY_CROSSING = 3;

	}
	
	/**
	 * 返回客户端值
	 * */
	public class GuideCodeEnum {
		/** no guide **/
		public static final int RG_GUIDE_CODE_NOGUIDE = 32;
		/** 直行 **/					
		public static final int RG_GUIDE_CODE_STRAIGHTFORWARD = 33;			
		/** 右拐 **/					
		public static final int RG_GUIDE_CODE_RIGHTFORK = 34;
		/** 左拐 **/					
		public static final int RG_GUIDE_CODE_LEFTFORK = 35;
		/**中间路口**/
		public static final int RG_GUIDE_CODE_MIDFORK = 36;
		/**右偏直**/
		public static final int RG_GUIDE_CODE_SQUINTRIGHT = 37;
		/**左偏直**/
		public static final int RG_GUIDE_CODE_SQUINTLEFT = 38;		
		/**靠右行**/
		public static final int RG_GUIDE_CODE_STARBOARD = 39;		
		/**靠左行**/
		public static final int RG_GUIDE_CODE_NEARSIDE = 40;		
		/**向右并行**/
		public static final int RG_GUIDE_CODE_RIGHTFLOD = 41;		
		/**向左并行 **/
		public static final int RG_GUIDE_CODE_LEFTFLOD = 42;		
		/**右偏离**/
		public static final int RG_GUIDE_CODE_RIGHTSQUINTBACK = 43;		
		/**左偏离**/
		public static final int RG_GUIDE_CODE_LEFTSQUINTBACK = 44;		
		/** 掉头**/					
		public static final int RG_GUIDE_CODE_TURNBACK = 45;	
		/** 右弯道**/
		public static final int RG_GUIDE_CODE_RIGHTBEND = 46;
		/** 到达途经点**/
		public static final int RG_GUIDE_CODE_LEAOTROP = 47;
		/**右拐掉头**/
		public static final int RG_GUIDE_CODE_RIGHT_TURNBACK = 52;		
		/**左拐掉头**/
		public static final int RG_GUIDE_CODE_LEFT_TURNBACK = 53;
		/**右直行**/
		public static final int RG_GUIDE_CODE_RIGHT_STRAIGHT = 55;		
		/**左直行**/
		public static final int RG_GUIDE_CODE_LEFT_STRAIGHT = 56;
		/**向右变道**/
		public static final int RG_GUIDE_CODE_RIGHT_LANE = 64;
		/**向左变道**/
		public static final int RG_GUIDE_CODE_LEFT_LANE = 65;
		/** 取消变道**/
		public static final int RG_GUIDE_CODE_MIN_LANE = 66;
		/**不判断**/
		public static final int RG_GUIDE_CODE_NOTJUDGE = 61;
		/**不能通行 **/
		public static final int RG_GUIDE_CODE_NOENTER = 62;
		/**靠最右侧车道右拐**/
		public static final int RG_GUIDE_CODE_RIGHTESTFORK = 24;
		/**靠最左侧车道左拐**/
		public static final int RG_GUIDE_CODE_LEFTESTFORK = 25;
		/**不能识别的引导**/
        public static final int RG_GUIDE_CODE_NOSURE = 63;
        
        /**
         * Values are not in declaration order and have gaps: 24 and 25 sit below NOGUIDE's 32, 61
         * is declared after 66, and 48 to 51, 54 and 57 to 60 are unused. From 232 to 255 every
         * number is taken, and the speed codes run contiguously from 234 to 246. Check for clashes
         * before adding a code.
         */
        public static final int RG_GUIDE_CODE_TRAFFICE_RULE_SURVEY= 232;
		public static final int RG_GUIDE_CODE_CROSSING_PHOTOGRAPH= 233;	
		public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_5 = 234;
		public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_10= 235;
		public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_20= 236;
        public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_30= 237;
        public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_40= 238;
        public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_50= 239;
        public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_60= 240;
        public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_70= 241;
        public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_80= 242;
        public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_90= 243;
        public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_100= 244;
        public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_110= 245;
        public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_120= 246;
        public static final int RG_GUIDE_CODE_NO_IC= 247;
        public static final int RG_GUIDE_CODE_NO_SAPA= 248;
        public static final int RG_GUIDE_CODE_CONSTRUCTION_TUNNEL= 249;
        public static final int RG_GUIDE_CODE_CONSTRUCTION_TOLLSTATION= 250;
        public static final int RG_GUIDE_CODE_FERRY= 251;
        /**到达目的地 **/
	    public static final int RG_GUIDE_CODE_DEST = 252;
	    public static final int RG_GUIDE_CODE_IC = 253;
	    public static final int RG_GUIDE_CODE_SAPA = 254;
	    public static final int RG_GUIDE_CODE_RA = 255;

	    /**
	     * 0 is outside every other guide code and equals getLimitSpeed's fallback, so a speed of 0
	     * cannot tell an invalid code from a code that is not a speed limit.
	     */
	    public static final int RG_GUIDE_CODE_INVALID = 0;
	}
	
	public class BusRouteLinkType
	{
			/**
			 * Link types are distinct single chars, so they can be compared with == or used as
			 * case labels in a switch on a char.
			 */
			public static final char RG_PUBLIC_CAR_WALK_TYPE_START = 'S';
			public static final char RG_PUBLIC_CAR_WALK_TYPE_END = 'E';
			public static final char RG_PUBLIC_CAR_WALK_TYPE_WALK = 'W';
			public static final char RG_PUBLIC_CAR_WALK_TYPE_PUBLICCAR = 'B';
			public static final char RG_PUBLIC_CAR_WALK_TYPE_UNDERGROUND = 'U';	
			public static final char RG_PUBLIC_CAR_WALK_TYPE_MAGNETISM = 'M';
            public static final char RG_PUBLIC_CAR_WALK_TYPE_DUMMY = 'V'; 

	}
	/**
	 * 返回播放声音类型
	 * */
	public  class VoiceTypeEnum {
			/**
			 * Codes 0 to 21 are all used, with 19 and 20 declared after 21, plus 254 and 255 at
			 * the top. 254 and 255 also appear in GuideCodeEnum with other meanings.
			 */
			public static final int RG_VOICE_TYPE_NORMAL = 0;
			public static final int RG_VOICE_TYPE_MOBILE = 1;
			public static final int RG_VOICE_TYPE_TUNNEL = 2;
			public static final int RG_VOICE_TYPE_TRAFFIC_LIGHT1 = 3;
			public static final int RG_VOICE_TYPE_TRAFFIC_LIGHT2 = 4;
			public static final int RG_VOICE_TYPE_ONE_WAY_STREET_IN = 5;
			public static final int RG_VOICE_TYPE_OVERSPEED = 6;
			public static final int RG_VOICE_TYPE_VIADUCT_OVERSPEED = 7;
			public static final int RG_VOICE_TYPE_GROUND_OVERSPEED = 8;
			public static final int RG_VOICE_TYPE_VIADUCT_IN = 9;
			public static final int RG_VOICE_TYPE_VIADUCT_OUT = 10;
			public static final int RG_VOICE_TYPE_OUT = 11;
			public static final int RG_VOICE_TYPE_MAIN_LANE_OVERSPEED = 12;
			public static final int RG_VOICE_TYPE_SUB_LANE_OVERSPEED = 13;
			public static final int RG_VOICE_TYPE_BUS_LANE = 14;
			public static final int RG_VOICE_TYPE_REGULAR = 15;
			public static final int RG_VOICE_TYPE_CURRENT_ROUTE = 16;
			public static final int RG_VOICE_TYPE_TRAFFIC_STATUS = 17;
			public static final int RG_VOICE_TYPE_RADAR_DETECT = 18;
			public static final int RG_VOICE_TYPE_AREA = 254;
			public static final int RG_VOICE_TYPE_LIMIT_TURNING = 21; 
			public static final int RG_VOICE_TYPE_NO_MACHINE = 19;
			public static final int RG_VOICE_TYPE_EXPRESS_IN_OUT = 20;
			public static final int RG_VOICE_TYPE_OTHER = 255;
	}
}
