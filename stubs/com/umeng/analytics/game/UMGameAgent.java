// Stand-in for Umeng's game analytics: keeps the events it is given, in order, as the service would
// receive them ("startLevel 5", "finishLevel 5", "failLevel 5", "bonus 1.0 1").
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UMGameAgent {

	public static final List<String> events = new ArrayList<String>();

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void startLevel(String level) {
		events.add("startLevel " + level);
	}

	public static void finishLevel(String level) {
		events.add("finishLevel " + level);
	}

	public static void failLevel(String level) {
		events.add("failLevel " + level);
	}

	public static void bonus(double coin, int trigger) {
		events.add("bonus " + coin + " " + trigger);
	}
}
