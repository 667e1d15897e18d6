/*
 * Runs the Splash activity through three cases of the big-ad list: fetched and saved with no inId,
 * already saved with an inId in prefs, and a paid game. Each case checks the saved prefs, the ad
 * views and the moment Game is started.
 */
package com.sl6.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.lansalix.adstatistics.BigAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashTest extends AppTest {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("mahjong.sakura.solitaire", 0);
	}

	// the frames drawn while the activity starts move the clock a little
	static void startsGameAt(Activity splash, long millis) {
		// For 300 the clock moves to 250 ms, where nothing may have started yet, and then to 300
		// ms, where Game must have started.
		idleFor(millis - 50);
		assertNull(started(splash));
		idleFor(50);
		assertEquals(Game.class.getName(), started(splash).getComponent().getClassName());
	}

	@Test
	public void theBigAdListIsSavedAndWithoutItGameStartsAt300ms() throws Exception {
		bigAds();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		until(BigAd::hasBigAd);
		assertTrue(asked(BIG_ADS + "?package=mahjong.sakura.solitaire&id=1&lang="));
		// Keys are indexed from 0, so urlArray1 and imgArray1 hold the second of the two entries.
		assertEquals(2, prefs().getInt("big_ad_size", 0));
		assertEquals("market://details?id=big.one", prefs().getString("urlArray1", null));
		assertEquals("http://img.example/b1.png", prefs().getString("imgArray1", null));
		assertEquals(View.INVISIBLE, splash.image_close.getVisibility());

		startsGameAt(splash, 300);
		// Game starts at 300 ms, Splash is still open at 3450 ms, and it is finishing by 3500 ms.
		idleFor(3150);
		assertFalse(splash.isFinishing());
		idleFor(50);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aSavedListAndInIdShowTheLastBigAdUntilGameStartsAt4s() throws Exception {
		bigAds();
		Splash first = Robolectric.buildActivity(Splash.class).setup().get();
		until(BigAd::hasBigAd);
		startsGameAt(first, 300);
		// The id is saved only after the first Splash has handed on, so it affects just the second
		// one.
		prefs().edit().putString("inId", "inter-unit").commit();

		// hasResult is static, so the first run's value would carry into the second Splash.
		BigAd.hasResult = false;
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertEquals(View.VISIBLE, splash.image_close.getVisibility());
		until(() -> asked("img.example/b") && splash.image_ad.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

		splash.image_ad.performClick();
		String url = started(splash).getDataString();
		assertEquals(BigAd.getLastCurrentMarketUrl(), url);
		assertTrue(url.startsWith("market://details?id=big."));
		splash.onBackPressed();
		assertEquals(View.GONE, splash.image_ad.getVisibility());
		assertEquals(View.GONE, splash.image_close.getVisibility());

		// With inId set, Game is started at 4000 ms instead of 300 ms, and Splash is finishing
		// 3000 ms later.
		startsGameAt(splash, 4000);
		idleFor(3000);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aPaidGameShowsNoBigAd() throws Exception {
		// A no_ads value of 10000 sets AD.hasPayNoAds, so even with an id and a one-entry list the
		// close button stays hidden.
		prefs().edit().putString("inId", "inter-unit").putInt("big_ad_size", 1).putString("urlArray0", "market://x")
				.putInt("no_ads", 10000).commit();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertTrue(AD.hasPayNoAds);
		assertEquals(View.INVISIBLE, splash.image_close.getVisibility());
		startsGameAt(splash, 300);
	}
}
