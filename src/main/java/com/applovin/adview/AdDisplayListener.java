/*
 * Forwards ad display callbacks to the interstitial activity. A shown ad is stored on the activity
 * and, unless a flag on it is set, passed on; a hidden ad is passed on directly.
 */
package com.applovin.adview;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class AdDisplayListener
    implements AppLovinAdDisplayListener
{

    AdDisplayListener(AppLovinInterstitialActivity interstitialActivity)
    {
        activity = interstitialActivity;
    }

    public void adDisplayed(AppLovinAd ad)
    {
        // Requires every displayed ad to be an AppLovinAdImpl, since any other type throws
        // ClassCastException.
        activity.g = (AppLovinAdImpl)ad;
        if(!activity.i)
            AppLovinInterstitialActivity.access$2300(activity, ad);
    }

    public void adHidden(AppLovinAd ad)
    {
        AppLovinInterstitialActivity.access$2000(activity, ad);
    }

    final AppLovinInterstitialActivity activity;
}
