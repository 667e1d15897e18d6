/*
 * Process-wide static ad settings: on/off flags, unit and app identifiers, and the provider-order
 * types that AdAllActivity.notify overwrites and that its load and show methods read.
 */
package com.sl6.mahjong;

public class AD {
	/**
	 * Only 0 lets AdAllActivity load or show AdMob interstitials.
	 */
	public static int adType = 0;

	public static boolean isShowAd=false; // show interstitial ads or not
	public static boolean	doRewardTest = false;
	public static boolean	doBigTest = false;
	public static boolean	splashTest = false;
	public static boolean	doAdTest = false;
	
	/**
	 * When true, both interstitial show methods in AdAllActivity return without showing anything.
	 */
	public static boolean	hasPayNoAds = false;
	public static boolean	bShowNative = true;
	
	public static int nBigType = 1;
						
	public static String id="";
	public static String inId="YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	public static String nativeId ="";
	public static String rewardId="YOUR_ADMOB_REWARDED_UNIT_ID"; 
	public static String nativeMidId="YOUR_ADMOB_NATIVE_MID_UNIT_ID"; 
	public static String nativSmallId="YOUR_ADMOB_NATIVE_SMALL_UNIT_ID"; 
	public static String cbId="YOUR_CHARTBOOST_APP_ID"; 
	public static String cbSignature="YOUR_CHARTBOOST_APP_SIGNATURE"; 
	public static boolean spShown = false;
	public static int inType = 0;
	public static int moreType = 0;
	public static int videoType = 0;
}
