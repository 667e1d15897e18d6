/*
 * Runs the ads for a Cocos2d-x game activity across AdMob interstitials, AppLovin interstitials
 * and rewarded ads, and Chartboost interstitials, rewarded videos and more-apps pages. onCreate
 * starts each provider and preloads or caches its ads. notify, the NewAdNotify callback, copies
 * the selector types and show flag it receives into AD and into this activity's fields. Each
 * showBetter method then picks the first ready provider in the order its selector gives, and does
 * nothing when none is ready. Lifecycle and back-press events are forwarded to Chartboost.
 */
package com.sl6.mahjong;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lansalix.adstatistics.MoveActivity;
import com.lansalix.adstatistics.NewAdCtrl;
import com.lansalix.adstatistics.NewAdNotify;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdAllActivity extends Cocos2dxActivity implements
		NewAdNotify, RewardedVideoAdListener {

	/**
	 * Static, so all instances share it. It stays null until loadAdmobInterstitial passes its
	 * adType and unit-id check, and each passing check replaces it with a new instance.
	 */
	static InterstitialAd interstitial = null;

	AppLovinIncentivizedInterstitial myIncent;
	/**
	 * Set only by notify; until then all three stay 0, so videos try AppLovin first and
	 * interstitials use the type-0 order.
	 */
	int videoAdType = 0;
	int interstitialAdType = 0;
	int moreAdType = 0;

	/**
	 * Read and written only inside synchronized blocks on mLock; true from loadRewardedVideoAd
	 * until a loaded or failed callback clears it.
	 */
	private boolean mIsRewardedVideoLoading;
	private final Object mLock = new Object();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Passes this activity both as the context and as the NewAdNotify whose notify method
		// applies new ad settings.
		NewAdCtrl.checkAdNew(this, this);
		// Uses the AD values compiled in; notify loads again only when this call left interstitial
		// null.
		loadAdmobInterstitial();

		// applovin
		AppLovinSdk.initializeSdk(this);
		myIncent = AppLovinIncentivizedInterstitial.create(this);
		// With an empty listener, the preload result is seen only later through
		// isAdReadyToDisplay.
		myIncent.preload(new AppLovinAdLoadListener() {
			@Override
			public void adReceived(AppLovinAd appLovinAd) {
			}

			@Override
			public void failedToReceiveAd(int i) {

			}
		});

		Chartboost.startWithAppId(this, AD.cbId,
				AD.cbSignature);
		Chartboost.setDelegate(delegate);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.onCreate(this);
		// Defers Chartboost caching by 100 ms through a handler bound to this thread's looper, so
		// it can only run after onCreate returns.
		new LoadChartBoostHandler().sendMessageDelayed(new Message(), 100);
		UMGameAgent.init(this);
		loadRewardedVideoAd();
	}

	/**
	 * A second call returns at once while the flag is set; only the loaded or failed callback sets
	 * it back to false.
	 */
	private void loadRewardedVideoAd() {
		synchronized (mLock) {
			if (mIsRewardedVideoLoading) {
				return;
			}
			mIsRewardedVideoLoading = true;
		}
	}
		
	@Override
	public void onRewarded(RewardItem reward) {
		videoAdComplete();
	}

	@Override
	public void onRewardedVideoStarted() {
		// Not used.
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
		// Not used.
	}

	@Override
	public void onRewardedVideoAdClosed() {
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		synchronized (mLock) {
			mIsRewardedVideoLoading = false;
		}
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		synchronized (mLock) {
			mIsRewardedVideoLoading = false;
		}
	}

	@Override
	public void onRewardedVideoAdOpened() {
		// Not used.
	}

	AppLovinAdDisplayListener appLovinListener = new AppLovinAdDisplayListener() {
		@Override
		public void adDisplayed(AppLovinAd appLovinAd) {
		}

		@Override
		public void adHidden(AppLovinAd appLovinAd) {
			// Any hide of the AppLovin rewarded ad counts as completion, then a listener-less
			// preload readies the next one.
			videoAdComplete();
			myIncent.preload(null);
		}
	};

	/**
	 * Shared completion point for the AppLovin, Chartboost and AdMob reward callbacks; it only
	 * logs and reports a bonus event to the game analytics agent.
	 */
	public void videoAdComplete() {
		Log.e("", "videoAdComplete");
		UMGameAgent.bonus(1, 1);
	}

	/**
	 * Types 2 and 3 try Chartboost first; every other type tries AppLovin first. For example, with
	 * type 2 and only AppLovin ready, AppLovin is shown; with neither ready nothing is shown and
	 * no reward fires.
	 */
	public void showBetterVideoAd() {
		
			if (videoAdType == 0) {
				// AppLovin first
				if (myIncent.isAdReadyToDisplay())
					myIncent.show(this, null, null, appLovinListener);
				else if (Chartboost.hasRewardedVideo("Default")) {
					Chartboost.showRewardedVideo("Default");
				}
			} else if (videoAdType == 1) {
				// AppLovin first
				if (myIncent.isAdReadyToDisplay()){
					Log.e("", "show video1 aaplovin");
					myIncent.show(this, null, null, appLovinListener);
				}else if (Chartboost.hasRewardedVideo("Default")){
					Log.e("", "show video1 chartboost");
					Chartboost.showRewardedVideo("Default");
				}
			} else if (videoAdType == 2) {
				// cb first
		
				if (Chartboost.hasRewardedVideo("Default")) {
					Chartboost.showRewardedVideo("Default");
				} else if (myIncent.isAdReadyToDisplay()){
					
					myIncent.show(this, null, null, appLovinListener);
				}
			} else if (videoAdType == 3) {
				// cb first
				if (Chartboost.hasRewardedVideo("Default")) {
					Chartboost.showRewardedVideo("Default");
				}else if (myIncent.isAdReadyToDisplay()){
					
					myIncent.show(this, null, null, appLovinListener);
				}
			} else {
				if (myIncent.isAdReadyToDisplay()) {
			
					myIncent.show(this, null, null, appLovinListener);
				}
				else if (Chartboost.hasRewardedVideo("Default")) {

					Chartboost.showRewardedVideo("Default");
				}
			}
		
	}

	/**
	 * Shows nothing unless ads are on and no-ads was not bought. Order: type 0 AdMob, Chartboost,
	 * AppLovin; type 1 AppLovin, Chartboost, AdMob; type 2 Chartboost, AppLovin, AdMob; any other
	 * type AdMob alone.
	 */
	public void showBetterInterstitialAd() {

		if (AD.isShowAd&&!AD.hasPayNoAds) {
			// Starts a new AdMob request only when the current one is neither loaded nor loading,
			// so a pending request is not replaced by a fresh instance.
			if (interstitial != null &&!interstitial.isLoaded()&&!interstitial.isLoading()) {
				loadAdmobInterstitial();
			}
			

			if (interstitialAdType == 0) {
				// every fourth interstitial goes to Chartboost when available
				if(interstitialCount%4==3&&Chartboost.hasInterstitial("Default")){
					Log.e("", "show1 in chartboost");
				
					Chartboost.showInterstitial("Default");
				}
				else if (interstitial != null && interstitial.isLoaded()) {
					showAdmobInterstitial();
				}
				
				else if (Chartboost.hasInterstitial("Default")) {
					Log.e("", "show1 in chartboost");
					Chartboost.showInterstitial("Default");
				} else if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
					Log.e("", "show1 in aaplovin");
				
					AppLovinInterstitialAd.show(this);
				}

			} else if (interstitialAdType == 1) {
			
				if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
					Log.e("", "show1 in aaplovin");
				
					AppLovinInterstitialAd.show(this);
					
				} else if (Chartboost.hasInterstitial("Default")) {
					Log.e("", "show1 in chartboost");
			
					Chartboost.showInterstitial("Default");
				} else {
					showAdmobInterstitial();
				}

			} else if (interstitialAdType == 2) {
				if (Chartboost.hasInterstitial("Default")) {
					Log.e("", "show2 in chartboost");
			
					Chartboost.showInterstitial("Default");
					
				} else if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
					Log.e("", "show2 in aaplovin");
		
					AppLovinInterstitialAd.show(this);
					
				} else {
					showAdmobInterstitial();
				}
			} else {
				showAdmobInterstitial();
			}
			// Counted on every call that passes the gate, whether or not any provider had an ad.
			interstitialCount++;
		}
	}

	int interstitialCount = 0;

	/**
	 * Never uses AdMob and keeps no count: types 0 and 1 try AppLovin then Chartboost, and all
	 * other types try Chartboost then AppLovin.
	 */
	public void showBetterOtherAd() {

		if (AD.isShowAd&&!AD.hasPayNoAds) {

			if (interstitialAdType == 0) {

				if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
					Log.e("", "show1 in aaplovin");
			
					AppLovinInterstitialAd.show(this);
					
				} else if (Chartboost.hasInterstitial("Default")) {
					Log.e("", "show1 in chartboost");
			
					Chartboost.showInterstitial("Default");
					
				}

			} else if (interstitialAdType == 1) {

				if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
					Log.e("", "show1 in aaplovin");
				
					AppLovinInterstitialAd.show(this);
					
				} else if (Chartboost.hasInterstitial("Default")) {
					Log.e("", "show1 in chartboost");
	
					Chartboost.showInterstitial("Default");
				}

			} else if (interstitialAdType == 2) {
				if (Chartboost.hasInterstitial("Default")) {
					Log.e("", "show2 in chartboost");
	
					Chartboost.showInterstitial("Default");
		
				} else if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
					Log.e("", "show2 in aaplovin");
			
					AppLovinInterstitialAd.show(this);
					
				}
			} else {
				if (Chartboost.hasInterstitial("Default")) {
					Log.e("", "show2 in chartboost");
				
					Chartboost.showInterstitial("Default");
					
				} else if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
					Log.e("", "show2 in aaplovin");
				
					AppLovinInterstitialAd.show(this);
					
				}
			}
		}
	}

	/**
	 * Uses Chartboost's more-apps page when it is cached, otherwise opens MoveActivity from the ad
	 * statistics library.
	 */
	public void showBetterMore() {
		if (Chartboost.hasMoreApps("Default")) {
			Chartboost.showMoreApps("Default");
		} else {
			Intent i = new Intent(this, MoveActivity.class);
			startActivity(i);
		}
	}

	public void showBetterBannerAd() {
		showAdmobBannerAd();
	}

	public void showAdmobBannerAd() {
	}

	/**
	 * Does nothing unless AD.adType is 0 and an instance exists; an unloaded ad is reloaded rather
	 * than shown, so a later call can show it.
	 */
	public  void showAdmobInterstitial() {

		Log.e("", "showAdmobInterstitial");
		
		if (AD.adType == 0) {
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
				
			} else if (interstitial != null) {
				loadAdmobInterstitial();
			}
		} 
	}

	public void loadAdmobInterstitial() {
		Log.e("", "####################### admob loadAdmobInterstitial" + AD.adType + AD.inId);
		// A null id, or one of five characters or fewer, skips the load and leaves interstitial as
		// it was.
		if (AD.adType == 0 && AD.inId != null && AD.inId.length() > 5) {
			Log.e("",
					"####################### admob loadAdmobInterstitial1");
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(AD.inId);

			AdRequest adRequestIn = new AdRequest.Builder().build();
			interstitial.loadAd(adRequestIn);

			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					Log.e("", "####################### admob onAdLoaded");
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// Each close requests a new ad, so the next show finds one loading or loaded.
					loadAdmobInterstitial();
				}
			});
		} 
	}

	/**
	 * True when either AppLovin or Chartboost has a rewarded ad ready; the second check only adds
	 * logging and does not change a true result.
	 */
	public boolean isVideoAdReady() {
		boolean ret = false;
		
		if (myIncent.isAdReadyToDisplay()) {
			Log.e("", "AppLovin is Ready");
			ret = true;
		}

		if (Chartboost.hasRewardedVideo("Default")) {
						Log.e("", "chartboost is Ready");
			ret = true;
		}
	
		return ret;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Every lifecycle step is forwarded to Chartboost; resume and pause also go to the
		// analytics agent.
		Chartboost.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Chartboost.onResume(this);
		UMGameAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Chartboost.onPause(this);
		UMGameAgent.onPause(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Chartboost.onStop(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Chartboost.onDestroy(this);
	}

	@Override
	public void onBackPressed() {
		// The activity handles the press only when Chartboost reports that it did not consume it.
		if (!Chartboost.onBackPressed())
			super.onBackPressed();
	}

	/**
	 * Approves every request and display by returning true; a completed rewarded video calls
	 * videoAdComplete and caches the next one.
	 */
	private ChartboostDelegate delegate = new ChartboostDelegate() {

		@Override
		public void didClickRewardedVideo(String location) {
			super.didClickRewardedVideo("Default");
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			super.didCompleteRewardedVideo(location, reward);
			videoAdComplete();
			// Re-caching lets hasRewardedVideo turn true again for the next showBetterVideoAd.
			Chartboost.cacheRewardedVideo("Default");
			Log.e("ChartboostDelegate", "didCompleteRewardedVideo");
		}

		@Override
		public void	 didCacheInterstitial(	String 	location){
			super.didCacheInterstitial(location);
			Log.e("didCacheInterstitial","didCacheInterstitial");
		}
		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			return true;
		}

		@Override
		public void willDisplayVideo(String location) {
			super.willDisplayVideo(location);
		}

		@Override
		public void didCacheRewardedVideo(String location) {
			Log.e("TAG", "didCacheRewardedVideo: "
					+ (location != null ? location : "null"));
			super.didCacheRewardedVideo(location);
		}

		@Override
		public boolean shouldRequestMoreApps(String location) {
			Log.e("TAG", "SHOULD REQUEST MORE APPS: "
					+ (location == null ? "null" : location));
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps(String location) {
			Log.e("TAG", "SHOULD DISPLAY MORE APPS: "
					+ (location == null ? "null" : location));
			
			return true;
		}

		@Override
		public void didDisplayInterstitial(String location) {
			super.didDisplayInterstitial(location);
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			Log.e("TAG", "SHOULD Display Interstitial: "
					+ (location == null ? "null" : location));

			return true;
		}

		@Override
		public boolean shouldRequestInterstitial(String location) {
			Log.e("TAG", "SHOULD REQUEST Interstitial: "
					+ (location == null ? "null" : location));
			return true;
		}

		@Override
		public void didCacheMoreApps(String location) {
			Log.e("TAG", "DID CACHE MORE APPS: "
					+ (location == null ? "null" : location));
		}
	};

	/**
	 * Stores the types in AD and in this activity, and forces showing on under either test flag.
	 * With doAdTest it returns before the ids change, so nothing is saved or loaded.
	 */
	@Override
	public void notify(boolean isShowAd, int inType, int videoType,
					   int moreType, String id, String inId) {
		AD.inType = inType;
		AD.videoType = videoType;
		AD.moreType = moreType;
		AD.isShowAd = isShowAd;
		videoAdType = videoType;
		moreAdType = moreType;
		interstitialAdType = inType;
		if (AD.doBigTest)
			AD.isShowAd = true;
		if (AD.splashTest)
			AD.isShowAd = true;
		if (AD.doAdTest)
			return;

		AD.id = id;
		AD.inId = inId;
		Log.e("", "inType = " + AD.inType);
		Log.e("", "videoType = " + AD.videoType);
		Log.e("", "moreType = " + AD.moreType);
		Log.e("", "isShowAd = " + AD.isShowAd);
		Log.e("", "AD.id = " + AD.id + ";show ad = " + AD.isShowAd);
		Log.e("", "AD.inId = " + AD.inId + ";show ad = " + AD.isShowAd);

		// Saved only when the interstitial type is 0, into preferences named after the package;
		// commit writes synchronously.
		if (AD.inType == 0) {
			SharedPreferences mSharedPreferences = getSharedPreferences(
					this.getPackageName(), MODE_PRIVATE);
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putString("inId", AD.inId);
			Log.e("save inid ", AD.inId);
			editor.putString("id", AD.id);
			Log.e("save id ", AD.id);
			editor.commit();

		}

		showBetterBannerAd();
		if ( AD.adType == 0 && AD.isShowAd && !AD.spShown) {

			// Loads only if onCreate created no instance, for example when the compiled AD.inId
			// failed the length check and notify has just supplied a longer one.
			if (interstitial == null) {
				loadAdmobInterstitial();
			}
		}
	}

	/**
	 * Runs once from onCreate's delayed message. It caches the three Default ad kinds, turns on
	 * auto-caching, and ignores any exception so startup continues.
	 */
	class LoadChartBoostHandler extends Handler {
		public LoadChartBoostHandler() {
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			try {
				Chartboost.cacheInterstitial("Default");
				Chartboost.cacheMoreApps("Default");
				Chartboost.cacheRewardedVideo("Default");
				Chartboost.setAutoCacheAds(true);
			} catch (Exception e) {
			}
		}
	}
}
