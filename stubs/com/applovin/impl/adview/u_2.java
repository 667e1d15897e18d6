// Stand-in for the AppLovin SDK: the close and skip buttons of AppLovinInterstitialActivity.
package com.applovin.impl.adview;

import android.content.Context;
import android.view.View;

public class u_2 extends View {

	public u_2(Context context) {
		super(context);
	}
}
