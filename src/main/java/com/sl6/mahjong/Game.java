/*
 * Hosts the Cocos2d-x game and connects its native side to Android ads and store features. Native
 * code calls cppMsgSendToJava with a message code, and CheckJniHandler handles that code on the
 * main thread. The same handler posts itself a 20000 message every second. That tick reports video
 * readiness, starts requested videos, runs cross-promotion actions and times the interstitial
 * cooldown. onCreate builds three hidden native ad views and an exit overlay with a big
 * promotional image, and uses the screen size to decide whether native ads may appear. The static
 * flags in AD and CJni carry state between the tick, the native requests and Splash.
 */
package com.sl6.mahjong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lansalix.adstatistics.ADCtrl;
import com.lansalix.adstatistics.ADNotifyOurAppGame;
import com.lansalix.adstatistics.BigAd;
import com.lansalix.adstatistics.ImageDownloader;
import com.lansalix.adstatistics.NewAdCtrl;

import mahjong.sakura.solitaire.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHandler;
import org.cocos2dx.lib.Cocos2dxHelper;

public class Game extends AdAllActivity {

	/**
	 * Drives the one-second tick and handles every message from native code. onDestroy clears its
	 * queue so no tick runs after teardown.
	 */
	CheckJniHandler mHandler1;
	/**
	 * Full-screen exit overlay built in initOurBigAd. It stays hidden until native code asks for
	 * the exit dialog while a big ad exists.
	 */
	FrameLayout fl_exit = null;
	ImageView image_ad = null;
	/**
	 * Static, so later instances of this activity reuse the downloader once it has been created.
	 */
	public static ImageDownloader imgDown = null;
	/**
	 * Becomes true once the big ad image has been requested. The tick retries the download only
	 * while this is false.
	 */
	boolean hasSetBigAdImg = false;
	/**
	 * Moves to the next big ad one second after a tap on the more button, the no button or the
	 * overlay image.
	 */
	LaterChange laterHandler = new LaterChange();
	NativeExpressAdView nativeAdView = null; 
	NativeExpressAdView nativeAdViewMid = null; 
	NativeExpressAdView nativeAdViewSmall = null; 
	/**
	 * Number of ticks since onCreate, one per polling message. It also serves as the clock for the
	 * interstitial cooldown.
	 */
	int count = 0;
	/**
	 * Tick count when the last interstitial was shown. 0 means none has been shown yet.
	 */
	int lastShowAd = 0;
	/**
	 * Set when native code requests a video. The next tick clears it and starts the video.
	 */
	boolean showVideo = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The first tick is posted one second after creation. Each tick then posts the next, so
		// the chain continues until onDestroy clears the queue.
		mHandler1 = new CheckJniHandler();
		Message msgTmp = new Message();
		msgTmp.what = 20000;
		mHandler1.sendMessageDelayed(msgTmp, 1000);

		// Stores this activity in CJni's static context field.
		CJni.sContext = this;

		mHandler = new Cocos2dxHandler(this);
		init();
		Cocos2dxHelper.init(this);
		// The callback only logs the result. The package to open is read later from
		// ADCtrl.ourAppGamePackage, when CJni.openOurGame is set.
		ADCtrl.checkOurAppGame(this, new ADNotifyOurAppGame() {
			public void OurAppGameNotify(boolean isShowOurAppGame, String ourAppGamePackage, String ourAppGameAvoid) {
				Log.e("fff", "our app game = " + isShowOurAppGame + " " + ourAppGamePackage + " " + ourAppGameAvoid);
			}
		});
		
		// The ad views are created and start loading now, but stay hidden until native code asks
		// for them.
		loadNativeAd();
		initOurBigAd();
		
		loadNativeAdMid();
		loadNativeAdSmall();
		
		WindowManager wm = (WindowManager) this
				.getSystemService(this.WINDOW_SERVICE);

		float width = wm.getDefaultDisplay().getWidth();
		float height = wm.getDefaultDisplay().getHeight();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		float densityDpi = dm.densityDpi;
		Log.e("fff","width = "+width+" densityDpi = "+densityDpi+" width/densityDpi = "+(width/densityDpi) );
		
		
		// Native ads are allowed only on a display at least 800 by 400 pixels that is also at
		// least about 2.48 inches wide. For example, 1280 px at 480 dpi gives 2.67 and qualifies,
		// while 1080 px at 480 dpi gives 2.25 and does not. This overwrites whatever Splash set in
		// AD.bShowNative.
		if (width >= 800 && height >= 400 && (width/densityDpi)>=2.482) {
			AD.bShowNative = true;
		} else {
			AD.bShowNative = false;
		}
		
		
	}
	
	/**
	 * Implemented in native code. notifyBuyItem calls it to report a purchased item id.
	 */
	public static native void notifyItemBought( int nItemId );

	/**
	 * Reports video ad readiness to native code: 1 means ready, 0 means not ready.
	 */
	public static native void sendVideoStatus( int videoStatus );
	/**
	 * Tells native code that a rewarded video was watched. Every call in this file passes an empty
	 * string.
	 */
	public static native void sendVideoWatched( String videoInfo );

	/**
	 * Created in onCreate on the main thread, so all of its branches run on that thread and can
	 * touch views.
	 */
	class CheckJniHandler extends Handler {
		public CheckJniHandler() {
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 20000 is the once-a-second polling tick; other codes come from the native side
			if (msg.what == 20000) {
				count++;
				// With the reward test flag on, the first 39 ticks follow a fixed script: ready
				// for ticks 1-9, not ready for 10-19, ready for 20-29 and not ready for 30-39,
				// with a reward sent at tick 15. The regular readiness report below still runs on
				// ticks where count%3 is 2.
				if ( AD.doRewardTest ){
					if(count == 15){
						
						Log.e("fff","#####get money");
						sendVideoWatched(""); 
					}
					if(count < 10){
						Log.e("fff","#####v is ready");
						sendVideoStatus(1);	
					}else if(count < 20){
						Log.e("fff","#####v is not ready");
						sendVideoStatus(0);
					}else if(count < 30){
						Log.e("fff","#####v is ready");
						sendVideoStatus(1);	
					}else if(count < 40){
						Log.e("fff","#####v is not ready");
						sendVideoStatus(0);	
					}
					
				}
				
				// Skips the first two ticks. A big ad that becomes known after startup still gets
				// its image downloaded once, and the flag stops repeat downloads.
				if ( !hasSetBigAdImg && count > 2 && BigAd.hasBigAd()) {
					Log.e("fff", "############# imgDown download2 ");
					imgDown.download(BigAd.getCurrentImgUrl(),
							image_ad);
					hasSetBigAdImg = true;
				}
				// Opening the promoted game takes priority. If both flags are set, the other-ad
				// flag stays set and is handled on a later tick.
				if (CJni.openOurGame) {
					CJni.openOurGame = false;
					Log.e("openOurGame", ADCtrl.ourAppGamePackage);
					openPlayApp(ADCtrl.ourAppGamePackage);
				} else if (CJni.isShowOtherAd) {
					Log.e("fff", "show otherAd");
					showBetterOtherAd();
					CJni.isShowOtherAd = false;
				}	
				// Readiness is checked and reported every third tick, at counts 2, 5, 8 and so on.
				if(count%3 == 2 ){
					if(isVideoAdReady()){
						Log.e("fff","#####v is ready");
						sendVideoStatus(1);	
					}else{
						sendVideoStatus(0);	
					}
				}

				// A video requested by native code starts here, up to one second after the request
				// arrived.
				if ( showVideo )
				{
					showVideo = false;
					showBetterVideoAd();
				}
				
				
				// Posting again at the end keeps the tick running. An exception earlier in this
				// branch would skip this post and stop the chain.
				Message msgTmp = new Message();
				msgTmp.what = 20000;
				mHandler1.sendMessageDelayed(msgTmp, 1000);

			} else {

				switch (msg.what) {
				// Opens the system share chooser. The subject and body come from string resources,
				// and the body ends with the app's store link built from its package name.
				case CJni.ANDROID_MSG_SHARE: {
					Log.e("fff", "##### show share");
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					String share_desc;
					share_desc = getResources().getString(
							R.string.subject);

					intent.putExtra(Intent.EXTRA_SUBJECT, share_desc);
					intent.putExtra(
							Intent.EXTRA_TEXT,
							getResources().getString(R.string.content)
									+ " "
									+ getResources()
											.getString(
													R.string.app_name)
									+ " \n https://play.google.com/store/apps/details?id="
									+ getPackageName());
					startActivity(Intent.createChooser(
							intent,
							getResources().getString(
									R.string.title)));

				}
					break;
				// Shows the custom exit overlay and downloads its current image again when a big
				// ad exists and ads are enabled. Otherwise it falls back to NewAdCtrl's dialog.
				case CJni.ANDROID_MSG_SHOW_DIALOG: {
					Log.e("fff", "##### show dialog");
					if (BigAd.hasBigAd()&&AD.isShowAd) {
						fl_exit.setVisibility(View.VISIBLE);
						imgDown.download(BigAd
								.getCurrentImgUrl(), image_ad);
						Log.e("fff",
								"############# imgDown download 1");
						Log.e("fff",
								"############# imgDown download ="
										+ BigAd.getCurrentImgUrl());
					} else {
						NewAdCtrl.dialog();
					}
				}
					break;
				case CJni.ANDROID_MSG_SHOW_AD: {
					Log.e("fff", "##### show ad");
					// Interstitials are limited to one per 40 ticks. If the last one was shown at
					// tick 100, a request at tick 140 is skipped and a request at tick 141 is
					// shown. The first request is shown because lastShowAd is still 0.
					if(count - lastShowAd <= 40 && lastShowAd != 0){
						
					}else{
						showBetterInterstitialAd();
						lastShowAd = count;
					}
				}
					break;
				case CJni.ANDROID_MSG_SHOW_RATE: {
					Log.e("fff", "##### show rate");
					NewAdCtrl.dialogRate();
				}
					break;
				case CJni.ANDROID_MSG_GOOD: {
					Log.e("fff", "##### show good");
					String str = getPackageName();
					Intent localIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + str));
					startActivity(localIntent);
				}
					break;
				case CJni.ANDROID_MSG_SHOW_MORE: {
					Log.e("fff", "##### show more");
					showBetterMore();
				}
					break;
				// Only sets the flag. The polling tick starts the video.
				case CJni.ANDROID_MSG_SHOW_VIDEO_AD: {
					Log.e("fff", "##### show video ad");
					
					showVideo = true;
				}
					break;		
					
					
				// The show cases check the purchase, screen and ad flags before anything appears.
				// The hide cases only need the view to exist.
				case CJni.ANDROID_MSG_SHOW_NATIVE_AD_MID:
					Log.e("fff", "##### showNativeMid1");
					showNativeMid();
					break;
				case CJni.ANDROID_MSG_HIDE_NATIVE_AD_MID:
					Log.e("fff", "##### hideNativeMid1");
					hideNativeMid();

					break;	
				case CJni.ANDROID_MSG_SHOW_NATIVE_AD_LEFT:
					Log.e("fff", "##### showNativeLeft1");
					showNative();
					break;
				case CJni.ANDROID_MSG_HIDE_NATIVE_AD_LEFT:
					Log.e("fff", "##### hideNativeLeft1");
					hideNative();

					break;	
				case CJni.ANDROID_MSG_SHOW_NATIVE_AD_SMALL:
					Log.e("fff", "##### showNativeSmall1");
					showNativeSmall();
					break;
				case CJni.ANDROID_MSG_HIDE_NATIVE_AD_SMALL:
					Log.e("fff", "##### hideNativeSmall1");
					hideNativeSmall();
					
					break;		
				// Opens the same store page as ANDROID_MSG_GOOD.
				case CJni.ANDROID_MSG_GOTO_RATE:{
					String str = getPackageName();
					Intent localIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + str));
					startActivity(localIntent);
				}
					break;
				default:
					break;
				}

			}
		}
	}

	/**
	 * Each message moves BigAd to its next entry and reloads the overlay image. The message code
	 * is ignored.
	 */
	class LaterChange extends Handler {
		public LaterChange() {
		}

		public void handleMessage(Message msg) {
			BigAd.changeIdx();
			if (BigAd.hasBigAd()) {
				imgDown.download(BigAd.getCurrentImgUrl(),image_ad);
				Log.e("fff", "############# imgDown download ");
			}
		}
	}

	/**
	 * After the base class handles completion, reports the reward to native code.
	 */
	@Override
	public void videoAdComplete(){
		super.videoAdComplete();
		Log.e("videoAdComplete","videoAdComplete");
		sendVideoWatched("");
		
	}
	
	/**
	 * Opens the store listing through a market URI. If no app can handle it, startActivity throws
	 * ActivityNotFoundException.
	 */
	public void openPlayApp(String packageName) {
		Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		startActivity(localIntent);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	public void onResume() {
		if (nativeAdView != null) {
			nativeAdView.resume();
		}
		if (nativeAdViewMid != null) {
			nativeAdViewMid.resume();
		}
		if (nativeAdViewSmall != null) {
			nativeAdViewSmall.resume();
		}
		super.onResume();
	}

	public void onPause() {
		if (nativeAdView != null) {
			nativeAdView.pause();
		}
		if (nativeAdViewMid != null) {
			nativeAdViewMid.pause();
		}
		if (nativeAdViewSmall != null) {
			nativeAdViewSmall.pause();
		}
		super.onPause();
	}

	/**
	 * Removes every pending tick and native message, so the handler stops acting on this activity
	 * once it is destroyed.
	 */
	public void onDestroy() {
		if (nativeAdView != null) {
			nativeAdView.destroy();
		}
		if (nativeAdViewMid != null) {
			nativeAdViewMid.destroy();
		}
		if (nativeAdViewSmall != null) {
			nativeAdViewSmall.destroy();
		}
		mHandler1.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Entry point for native code. It posts the code instead of acting on it, so the work runs on
	 * the handler's thread whichever thread calls this.
	 */
	public void cppMsgSendToJava(int msg) {
		Message msgTmp = new Message();
		msgTmp.what = msg;
		mHandler1.sendMessage(msgTmp);
	}



	/**
	 * Adds the exit overlay full screen and centred, wires its buttons, and downloads the big ad
	 * image if a big ad is already known.
	 */
	public void initOurBigAd() {
		
		Log.e("fff", "############# 1 ");
		
		fl_exit = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.exit_layout, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		params.gravity = android.view.Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

		this.addContentView(fl_exit, params);
		// Tapping more, no or the image schedules a big ad rotation one second later, so the next
		// exit dialog shows the next ad.
		ImageView more = (ImageView) fl_exit.findViewById(R.id.btn_more);
		more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				showBetterMore();
				Message msgTmp = new Message();
				msgTmp.what = 1;
				laterHandler.sendMessageDelayed(msgTmp, 1000);
			}
		});
		ImageView btn_no = (ImageView) fl_exit.findViewById(R.id.btn_no);
		btn_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				fl_exit.setVisibility(View.GONE);
				
				Message msgTmp = new Message();
				msgTmp.what = 1;
				laterHandler.sendMessageDelayed(msgTmp, 1000);
			}
		});
		// Confirming exit finishes the activity and then kills the whole process.
		ImageView btn_yes = (ImageView) fl_exit.findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				fl_exit.setVisibility(View.GONE);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		
		Log.e("fff", "############# 2 ");
		
		
		image_ad = (ImageView) fl_exit.findViewById(R.id.image_ad);
		image_ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if ( BigAd.hasBigAd())
				{
					Intent localIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(BigAd.getCurrentMarketUrl()));
					startActivity(localIntent);
				}
				Message msgTmp = new Message();
				msgTmp.what = 1;
				laterHandler.sendMessageDelayed(msgTmp, 1000);
			}
		});
		
		// The overlay starts hidden. ANDROID_MSG_SHOW_DIALOG makes it visible.
		fl_exit.setVisibility(View.GONE);
		
		if (imgDown == null) {
			imgDown = new ImageDownloader();
		}
		// If no big ad is known yet, the tick retries from its third tick onward.
		if (BigAd.hasBigAd()) {
			Log.e("fff", "############# imgDown download ");
			imgDown.download(BigAd.getCurrentImgUrl(), image_ad);
			hasSetBigAdImg = true;
		}
		
		
		
		Log.e("fff", "############# 10 ");
	}
	
	
	public void showNative(){
			if( !AD.hasPayNoAds&&AD.bShowNative)
			{
				Log.e("fff", "############# showNative ");
				
				if(nativeAdView!=null){
					boolean isShowAd = AD.isShowAd;
				}
			}
	}
	
	public void hideNative(){
		Log.e("fff", "############# hideNative ");
			if( nativeAdView == null ){

			}else{
				nativeAdView.setVisibility(View.GONE);
			}
	
	}
	
	/**
	 * The 280 by 280 view is anchored to the bottom-left corner, loaded at once and kept hidden.
	 * Its request marks the emulator as a test device.
	 */
	public void loadNativeAd(){
		nativeAdView = new NativeExpressAdView(this);
		nativeAdView.setAdUnitId(AD.nativeId);
		nativeAdView.setAdSize(new AdSize(280,280));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = android.view.Gravity.LEFT | Gravity.BOTTOM;
		
		this.addContentView(nativeAdView, params);

		AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		nativeAdView.loadAd(request);
		

		nativeAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});
		nativeAdView.setVisibility(View.GONE);

	}
	
	
	
	/**
	 * Converts pixels to density-independent pixels, rounded to the nearest whole number. For
	 * example, 1000 px at density 3.0 gives 333.3 + 0.5, which truncates to 333.
	 */
	public static int px2dip( Context context , float pxValue ){
		  final float scale = context.getResources().getDisplayMetrics().density; 
		  return (int)( pxValue / scale + 0.5f );
	} 
	
	/**
	 * The width in dp is only logged. The view itself uses a fixed 360 by 132 size, anchored
	 * bottom-centre across the full width.
	 */
	public void loadNativeAdMid(){
		int wdp = 0;
		{
			float width;
		    WindowManager wm = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);

		    width = wm.getDefaultDisplay().getWidth();
		    wdp = px2dip( this , width );
		}	
		Log.e("fff", "############################# loadNativeAdMid  wdp "+wdp);
		
		
		
		nativeAdViewMid = new NativeExpressAdView(this);
		nativeAdViewMid.setAdUnitId(AD.nativeMidId);
		nativeAdViewMid.setAdSize(new AdSize(360,132));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = android.view.Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		
		this.addContentView(nativeAdViewMid, params);

		AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("FB6DA53B581CE06A5C7968BAD763B2F3").build();
		nativeAdViewMid.loadAd(request);
		

		nativeAdViewMid.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				

			}
		});
		nativeAdViewMid.setVisibility(View.GONE);

	}
	
	
	
	/**
	 * Uses the same layout as loadNativeAdMid, but at 360 by 80 with its own ad unit. Both views
	 * occupy the same bottom-centre area.
	 */
	public void loadNativeAdSmall(){
		int wdp = 0;
		{
			float width;
		    WindowManager wm = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);

		    width = wm.getDefaultDisplay().getWidth();
		    wdp = px2dip( this , width );
		}	
		Log.e("fff", "########################## loadNativeAdSmall"+"wdp "+wdp);
		
		
		
		nativeAdViewSmall = new NativeExpressAdView(this);
		nativeAdViewSmall.setAdUnitId(AD.nativSmallId);
		nativeAdViewSmall.setAdSize(new AdSize(360,80));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = android.view.Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		
		this.addContentView(nativeAdViewSmall, params);

		AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("FB6DA53B581CE06A5C7968BAD763B2F3").build();
		nativeAdViewSmall.loadAd(request);
		

		nativeAdViewSmall.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});
		nativeAdViewSmall.setVisibility(View.GONE);

	}
	
	
	/**
	 * The view becomes visible only when ad removal was not bought, the screen passed the size
	 * check and AD.isShowAd is true. In any other case the call only logs.
	 */
	public void showNativeMid(){
		Log.e("fff", "############# showNativeMid "+AD.isShowAd+nativeAdViewMid);
		if( !AD.hasPayNoAds&&AD.bShowNative)
		{
			Log.e("fff", "############# showNativeMid 2222");
			if(nativeAdViewMid!=null){
				
				
				if( AD.isShowAd ){
					Log.e("fff", "############# showNativeMid real");
					
					nativeAdViewMid.setVisibility(View.VISIBLE);
					
				}
			}
		}
	}	
		
		
	public void hideNativeMid(){
		Log.e("fff", "############# hideNativeMid ");
			if( nativeAdViewMid == null ){

			}else{
				nativeAdViewMid.setVisibility(View.GONE);
			}
	
	}
	
	
	
	/**
	 * Follows the same three conditions as showNativeMid, applied to the small view.
	 */
	public void showNativeSmall(){
		Log.e("fff", "############# showNativeSmall "+AD.isShowAd+nativeAdViewSmall);
		if( !AD.hasPayNoAds&&AD.bShowNative)
		{
			Log.e("fff", "############# showNativeSmall 2222");
			if(nativeAdViewSmall!=null){
				
				
				if( AD.isShowAd ){
					Log.e("fff", "############# showNativeSmall real");
					
					nativeAdViewSmall.setVisibility(View.VISIBLE);
					
				}
			}
		}
	}	
		
		

	public void hideNativeSmall(){
		Log.e("fff", "############# hideNativeSmall ");
			if( nativeAdViewSmall == null ){

			}else{
				nativeAdViewSmall.setVisibility(View.GONE);
			}
	
	}
	
	/**
	 * Static, so it can be called without an activity instance. It forwards the purchased item id
	 * to native code.
	 */
	public static void notifyBuyItem( int nItemId )
	{
		Log.e( "fff", "#####notifyBuyItem = "+nItemId );
		notifyItemBought(nItemId);
		
	}
}
