/*
 * Checks BigAd's list of big ads. The list is fetched from the bigad answer and saved in
 * preferences as big_ad_size, then read back by checkLastBigAd. changeIdx rotates idx through it.
 * imgOf gives the image that bigAds() pairs with each market url, so every check holds whatever
 * entry is current.
 */
package com.lansalix.adstatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;

import com.sl6.mahjong.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BigAdTest extends AppTest {

	/**
	 * Entries whose url ends in "zero" pair with b0.png and all others with b1.png, matching the
	 * two pairs bigAds() writes.
	 */
	static String imgOf(String marketUrl) {
		return marketUrl.endsWith("zero") ? "http://img.example/b0.png" : "http://img.example/b1.png";
	}

	@Test
	public void theListIsSavedReadBackAndRotates() throws Exception {
		bigAds();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// The request carries the package, the id passed in (7) and a lang parameter.
		BigAd.checkBigAd(act, null, 7);
		until(BigAd::hasBigAd);
		assertTrue(asked(BIG_ADS + "?package=" + act.getPackageName() + "&id=7&lang="));

		// Either entry is accepted as the first, so the starting idx is not fixed by this test.
		String first = BigAd.getCurrentMarketUrl();
		assertEquals(imgOf(first), BigAd.getCurrentImgUrl());
		BigAd.changeIdx();
		assertEquals(first.endsWith("zero") ? "market://details?id=big.one" : "market://details?id=big.zero",
				BigAd.getCurrentMarketUrl());
		assertEquals(imgOf(BigAd.getCurrentMarketUrl()), BigAd.getCurrentImgUrl());
		// Two changes bring a two-entry list back to the first url.
		BigAd.changeIdx();
		assertEquals(first, BigAd.getCurrentMarketUrl());

		assertFalse(BigAd.hasLastBigAd());
		BigAd.checkLastBigAd(act);
		// bigAdSizeLast comes from the list saved by the fetch above, two entries.
		assertEquals(2, BigAd.bigAdSizeLast);
		assertEquals(imgOf(BigAd.getLastCurrentMarketUrl()), BigAd.getLastCurrentImgUrl());
	}

	@Test
	public void aNewListShorterThanTheLastKeepsItsIndexInside() throws Exception {
		bigAds();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// A saved size of 3 lets checkLastBigAd move idx past the end of the two-entry list the
		// server is about to send.
		act.getSharedPreferences(act.getPackageName(), 0).edit().putInt("big_ad_size", 3).commit();
		BigAd.checkBigAd(act, null, 7);
		do {
			BigAd.checkLastBigAd(act);
		} while (BigAd.idx != 2);
		until(BigAd::hasBigAd);
		// Url and image must still pair after the new list arrives, so an idx of 2 has been
		// brought back inside it.
		assertEquals(imgOf(BigAd.getCurrentMarketUrl()), BigAd.getCurrentImgUrl());
	}

	@Test
	public void anOddAnswerIsNotTakenAndOneAdIs() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// The answer is read as url and image pairs; three fields leave an unpaired url, so
		// nothing is taken and no size is saved.
		answer(BIG_ADS, "market://a*http://img/a.png*market://b");
		BigAd.checkBigAd(act, null, 1);
		until(() -> ((AsyncTask<?, ?, ?>) BigAd.checkAdTaskNew).getStatus() == AsyncTask.Status.FINISHED);
		assertFalse(BigAd.hasBigAd());
		assertEquals(0, act.getSharedPreferences(act.getPackageName(), 0).getInt("big_ad_size", 0));

		answer(BIG_ADS, "market://a*http://img/a.png");
		// Clearing hasResult makes checkBigAd fetch again instead of keeping the rejected result.
		BigAd.hasResult = false;
		BigAd.checkBigAd(act, null, 1);
		until(BigAd::hasBigAd);
		assertEquals("market://a", BigAd.getCurrentMarketUrl());
		assertEquals(1, act.getSharedPreferences(act.getPackageName(), 0).getInt("big_ad_size", 0));
	}
}
