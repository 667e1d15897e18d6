/*
 * Shows a launch screen that loads saved ad settings, may show the last known big ad, then starts
 * Game and closes itself. Two handlers fire on timers: one launches Game and a later one finishes
 * the splash. With the big ad shown they fire at 4 and 7 seconds, otherwise at 0.3 and 3.5
 * seconds.
 */
package com.sl6.mahjong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lansalix.adstatistics.BigAd;
import com.lansalix.adstatistics.ImageDownloader;

import mahjong.sakura.solitaire.R;

public class Splash extends Activity {

	ImageView image_ad = null;
	ImageDownloader imgDown = null;
	ImageView image_close = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		image_ad = (ImageView) findViewById(R.id.img_ad);
		image_close = (ImageView) findViewById(R.id.img_close);

		SharedPreferences mSharedPreferences = getSharedPreferences(
				getPackageName(), Context.MODE_PRIVATE);

		// A saved id replaces the default only when it is longer than four characters, so empty or
		// short values are ignored.
		String inId = mSharedPreferences.getString("inId", "");
		String id = mSharedPreferences.getString("id", "");

		if (inId.length() > 4) {
			AD.inId = inId;
		}
		if (id.length() > 4) {
			AD.id = id;
		}

		// Ad removal counts as bought only when the saved no_ads value is exactly 10000.
		if (mSharedPreferences.getInt("no_ads", 0) == 10000) {
			AD.hasPayNoAds = true;
		}
		// Splash test mode forces ads on and sets an ad id long enough to pass the length check
		// below.
		if (AD.splashTest) {
			AD.isShowAd = true;
			AD.inId = "12345";
		}

		Log.e("fff", "inid = " + AD.inId);

		BigAd.checkBigAd(this, null, AD.nBigType);
		BigAd.checkLastBigAd(this);

		// The big ad is shown only when a last big ad exists, an interstitial id is set and ad
		// removal was not bought. Its image and link come from the last-ad getters.
		if (BigAd.hasLastBigAd() && AD.inId.length() > 4 && AD.hasPayNoAds == false) {

			image_ad.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (BigAd.hasLastBigAd()) {
						Intent localIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(BigAd.getLastCurrentMarketUrl()));
						startActivity(localIntent);
					}
				}
			});
			image_close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					image_ad.setVisibility(View.GONE);
					image_close.setVisibility(View.GONE);
				}
			});

			if (imgDown == null) {
				imgDown = new ImageDownloader();
			}
			Log.e("fff", "############# imgDown download ");
			imgDown.download(BigAd.getLastCurrentImgUrl(), image_ad,
					R.drawable.bg);
			Message msg = new Message();
			msg.what = 0;
			mHandler = new CheckJniHandler();
			// Game starts after 4 seconds, and the splash finishes 3 seconds after that.
			mHandler.sendMessageDelayed(msg, 4000);

			Message msg1 = new Message();
			msg1.what = 0;
			mHandlerFinish = new FinishHandler();
			mHandlerFinish.sendMessageDelayed(msg1, 7000);
		} else {
			// With no ad shown, Game starts after 0.3 seconds and the splash finishes at 3.5
			// seconds.
			image_close.setVisibility(View.INVISIBLE);
			Message msg = new Message();
			msg.what = 0;
			mHandler = new CheckJniHandler();
			mHandler.sendMessageDelayed(msg, 300);

			Message msg1 = new Message();
			msg1.what = 0;
			mHandlerFinish = new FinishHandler();
			mHandlerFinish.sendMessageDelayed(msg1, 3500);
		}

		WindowManager wm = (WindowManager) this
				.getSystemService(this.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		// Sets the native flag to true for screens at least 720 by 1280 pixels and never sets it
		// false. Game.onCreate recomputes the flag anyway.
		if (width >= 720 && height >= 1280) {
			AD.bShowNative = true;
		}

	}

	/**
	 * Back does not close the splash. It only hides the ad and close button, and both timers keep
	 * running.
	 */
	@Override
	public void onBackPressed() {
		image_ad.setVisibility(View.GONE);
		image_close.setVisibility(View.GONE);
	}

	CheckJniHandler mHandler;

	/**
	 * Any message starts Game. The message code is ignored.
	 */
	class CheckJniHandler extends Handler {
		public CheckJniHandler() {
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent i = new Intent(Splash.this, Game.class);
			startActivity(i);
		}
	}

	FinishHandler mHandlerFinish;

	class FinishHandler extends Handler {
		public FinishHandler() {
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			finish();
		}
	}

}
