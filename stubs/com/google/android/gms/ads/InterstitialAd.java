// Stand-in for AdMob (Google Mobile Ads): an interstitial. A load makes it ready and tells the
// listener on the main looper; showing a ready ad counts the show and, once it is closed, calls onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	public static int shown = 0;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener = new AdListener() {
	};
	private boolean loading = false;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		loading = true;
		handler.post(new Runnable() {
			public void run() {
				loading = false;
				loaded = true;
				listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isLoading() {
		return loading;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			shown++;
			handler.post(new Runnable() {
				public void run() {
					listener.onAdClosed();
				}
			});
		}
	}
}
