// Stand-in for the AppLovin SDK: the interstitial that AppLovinSdk.initializeSdk loads; show starts
// AppLovinInterstitialActivity with it.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;

public class AppLovinInterstitialAd {

	static AppLovinAd ad = null;

	public static void preload() {
		ad = new AppLovinAdImpl();
	}

	public static boolean isAdReadyToDisplay(Context context) {
		return ad != null;
	}

	public static void show(Activity activity) {
		if (ad != null) {
			AppLovinInterstitialActivity.show(activity, ad, null);
			ad = null;
		}
	}
}
