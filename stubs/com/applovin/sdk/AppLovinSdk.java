// Stand-in for the AppLovin SDK: starting it loads an interstitial, as the SDK does.
package com.applovin.sdk;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;

public class AppLovinSdk {

	public static void initializeSdk(Context context) {
		AppLovinInterstitialAd.preload();
	}
}
