// Stand-in for the Cocos2d-x engine's helper: without the native engine there is nothing to set up.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

	/**
	 * Does nothing here; the engine's init stores the activity and its assets.
	 */
	public static void init(Activity activity) {
	}
}
