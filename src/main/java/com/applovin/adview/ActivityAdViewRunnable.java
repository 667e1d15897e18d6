/*
 * Runs when posted and checks the stored view against two of the activity's fields, calling a
 * different activity method for each match.
 */
package com.applovin.adview;

import com.applovin.impl.adview.u_2;

class ActivityAdViewRunnable
    implements Runnable
{

    ActivityAdViewRunnable(AppLovinInterstitialActivity interstitialActivity, u_2 u)
    {
        activity = interstitialActivity;
        adView = u;
    }

    public void run()
    {
        // Matching is by equals; a view equal to neither field makes run do nothing.
        if(adView.equals(activity.w))
            activity.h();
        else
        if(adView.equals(activity.y))
            activity.j();
    }

    final AppLovinInterstitialActivity activity;
    final u_2 adView;
}
