/*
 * Holds a result code and a UUID so that a later run call can pass both to a static helper on the
 * interstitial activity.
 */
package com.applovin.adview;

import java.util.UUID;

class UuidRunnable
    implements Runnable
{

    UuidRunnable(AppLovinInterstitialActivity interstitialActivity, int resultCode, UUID id)
    {
        activity = interstitialActivity;
        code = resultCode;
        uuid = id;
    }

    public void run()
    {
        AppLovinInterstitialActivity.access$1900(activity, code, uuid);
    }

    final int code;
    final AppLovinInterstitialActivity activity;
    final UUID uuid;
}
