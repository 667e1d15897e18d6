// Stand-in for AdMob (Google Mobile Ads): an ad's size in dp.
package com.google.android.gms.ads;

public class AdSize {

	final int width;
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
