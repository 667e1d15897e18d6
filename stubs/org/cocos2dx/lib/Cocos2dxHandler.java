// Stand-in for the Cocos2d-x engine's handler, which shows the engine's dialogs: the game sends it none.
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHandler extends Handler {

	public Cocos2dxHandler(Cocos2dxActivity activity) {
		super(Looper.getMainLooper());
	}
}
