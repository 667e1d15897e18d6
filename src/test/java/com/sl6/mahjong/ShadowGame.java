package com.sl6.mahjong;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

// The native (C++) side of Game, which is not rebuilt here: records each call it gets
@Implements(Game.class)
public class ShadowGame extends ShadowActivity {

	/**
	 * Static, so entries pile up across tests in the same JVM until something clears the list.
	 */
	public static final List<String> calls = new ArrayList<String>();

	/**
	 * Each shadow needs Game's exact method name and parameter types, or Robolectric does not
	 * route the call here.
	 */
	@Implementation
	protected static void notifyItemBought(int nItemId) {
		calls.add("notifyItemBought " + nItemId);
	}

	@Implementation
	protected static void sendVideoStatus(int videoStatus) {
		calls.add("sendVideoStatus " + videoStatus);
	}

	@Implementation
	protected static void sendVideoWatched(String videoInfo) {
		calls.add("sendVideoWatched " + videoInfo);
	}
}
