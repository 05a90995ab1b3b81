/*
 * Holds three public static fields that the app shares: a current user item, a settings item and a
 * raw item list.
 */
package com.uu.uueeye.state;

import java.util.ArrayList;

import com.uu.engine.user.evaluation.EvaluationItem;
import com.uu.engine.user.evaluation.OrderItem;

public final class AppSession {

	public static EvaluationItem currentUser;
	public static OrderItem userSettings;
	public static ArrayList itemList;

}
