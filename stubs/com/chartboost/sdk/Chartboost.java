// Stand-in for the Chartboost SDK: a cache makes an ad of that kind and location ready and tells the
// delegate; showing a ready ad takes it, keeps the show in 'shown' ("interstitial Default", ...) and
// calls the delegate as the SDK does (a rewarded video is watched to its end). With auto-cache on, a
// shown interstitial or more-apps page is cached again. Nothing is drawn; Back is never taken.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Chartboost {

	public static final List<String> shown = new ArrayList<String>();

	static final Set<String> cached = new HashSet<String>();
	static ChartboostDelegate delegate = new ChartboostDelegate() {
	};
	static boolean autoCache = false;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		cached.clear();
		autoCache = false;
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void setLoggingLevel(CBLogging.Level level) {
	}

	public static void setAutoCacheAds(boolean autoCacheAds) {
		autoCache = autoCacheAds;
	}

	public static void cacheInterstitial(String location) {
		if (delegate.shouldRequestInterstitial(location)) {
			cached.add("interstitial " + location);
			delegate.didCacheInterstitial(location);
		}
	}

	public static void cacheMoreApps(String location) {
		if (delegate.shouldRequestMoreApps(location)) {
			cached.add("moreApps " + location);
			delegate.didCacheMoreApps(location);
		}
	}

	public static void cacheRewardedVideo(String location) {
		cached.add("rewardedVideo " + location);
		delegate.didCacheRewardedVideo(location);
	}

	public static boolean hasInterstitial(String location) {
		return cached.contains("interstitial " + location);
	}

	public static boolean hasMoreApps(String location) {
		return cached.contains("moreApps " + location);
	}

	public static boolean hasRewardedVideo(String location) {
		return cached.contains("rewardedVideo " + location);
	}

	public static void showInterstitial(String location) {
		if (hasInterstitial(location) && delegate.shouldDisplayInterstitial(location)) {
			take("interstitial " + location);
			delegate.didDisplayInterstitial(location);
			if (autoCache)
				cacheInterstitial(location);
		}
	}

	public static void showMoreApps(String location) {
		if (hasMoreApps(location) && delegate.shouldDisplayMoreApps(location)) {
			take("moreApps " + location);
			if (autoCache)
				cacheMoreApps(location);
		}
	}

	public static void showRewardedVideo(String location) {
		if (hasRewardedVideo(location) && delegate.shouldDisplayRewardedVideo(location)) {
			delegate.willDisplayVideo(location);
			take("rewardedVideo " + location);
			delegate.didCompleteRewardedVideo(location, 1);
		}
	}

	private static void take(String ad) {
		cached.remove(ad);
		shown.add(ad);
	}

	public static boolean onBackPressed() {
		return false;
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}
}
