/*
 * Holds the road-matching tuning values as public static fields, assigned when the class loads.
 * They are not final, so any writer changes them for every reader in the process.
 */
package com.solvevel.android.rm;

public class MatchThresholds {
	public static int minDistanceStep;
	public static int maxHeadingGap;
	public static int minHeadingGap;
	public static double maxSnapDistance;
	public static double snapWeight;
	public static double trendWeight;
	public static double noiseWeight;
	public static int minRouteLength;
	/**
	 * RoadMatching.isEffectiveGps accepts a fix only when its accuracy is below this value, so
	 * with 100 a fix of accuracy 99 passes and one of 100 is rejected.
	 */
	public static int effectiveDistance;
	/**
	 * getMatchDegree pairs defaultReliability with defaultMatchDegree while the match model is
	 * inactive, and switches to defaultRouteReliability and defaultRouteDegree while it is active.
	 */
	public static byte defaultMatchDegree;
	public static byte defaultRouteDegree;
	public static byte defaultReliability;
	public static byte defaultRouteReliability;

	public static byte minSpeedStep;
	public static int maxExploreLength;
	public static int maxExploreCount;
	public static double matchWeight;
	public static byte minCandidateScore;
	public static short shortDistance;
	public static short longDistance;
	public static short minSpeed;
	public static double turnWeight;
	public static double bearingWeight;
	public static double maxTurnAngle;
	public static byte minBearingStep;
	public static byte minLinkCount;
	public static byte maxLinkCount;
	public static byte maxAngleDelta;
	public static byte reverseAngle;
	public static byte forwardAngle;
	public static float accuracyLimit;
	/** Size (map units) of the areas loaded ahead without a route. */
	public static int DEFAULT_RECT_WIDTH = 2000;
	public static int DEFAULT_RECT_HEIGHT = 1000;
	/** Size (map units) of the areas loaded ahead along a route. */
	public static int ROUTE_RECT_WIDTH = 2000;
	public static int ROUTE_RECT_HEIGHT = 1000;

	static {
		// Runs once, when the class is first used, before any of these values can be read.
		minDistanceStep = 20;
		maxHeadingGap = 180;
		minHeadingGap = 30;
		maxSnapDistance = 100;
		snapWeight = 0.6;
		trendWeight = 0.3;
		noiseWeight = 0.1;
		minRouteLength = 100;
		effectiveDistance = 100;
		defaultMatchDegree = 23;
		defaultRouteDegree = 55;
		defaultReliability = 75;
		defaultRouteReliability = 55;
		minSpeedStep = 10;
		maxExploreLength = 500;
		maxExploreCount = 300;
		matchWeight = 0.6;
		minCandidateScore = 5;
		shortDistance = 100;
		longDistance = 300;
		minSpeed = 10;
		turnWeight = 0.6;
		bearingWeight = 1.2;
		maxTurnAngle = 45;
		minBearingStep = 20;
		minLinkCount = 2;
		maxLinkCount = 6;
		maxAngleDelta = 50;
		reverseAngle = -45;
		forwardAngle = 45;
		accuracyLimit = 4;
	}
	
	public static long stationaryTimeout = 60000;
	public static int routeTimeout = 6000;
	public static int shortTimeout = 2000;
	public static int longTimeout = 6000;
	public static int minTimeStep = 1000;

}
