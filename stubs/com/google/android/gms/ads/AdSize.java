// Stand-in for AdMob (Google Mobile Ads): an ad's size in dp.
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * Width and height are ignored here; AdMob's AdSize keeps them.
	 */
	public AdSize(int width, int height) {
	}
}
