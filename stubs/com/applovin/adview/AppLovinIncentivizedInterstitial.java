// Stand-in for the AppLovin SDK: a rewarded video. A preload makes it ready and tells the listener;
// show starts AppLovinInterstitialActivity with it and the display listener.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinIncentivizedInterstitial {

	private AppLovinAd ad = null;

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial();
	}

	public void preload(AppLovinAdLoadListener listener) {
		// Never fails here, unlike the SDK's network load.
		ad = new AppLovinAdImpl();
		if (listener != null)
			listener.adReceived(ad);
	}

	public boolean isAdReadyToDisplay() {
		return ad != null;
	}

	public void show(Activity activity, Object rewardListener, Object videoPlaybackListener,
			AppLovinAdDisplayListener displayListener) {
		if (ad != null) {
			AppLovinInterstitialActivity.show(activity, ad, displayListener);
			ad = null;
		}
	}
}
