/*
 * Drives Game through startup, its periodic tick, the exit layout, rewarded videos and the paid
 * no-ads state. The settings answers hold show, interstitial type, video type, more type,
 * interstitial unit and banner unit, in that order. The first four settings fields go to AD and
 * the two unit ids to preferences. Timing checks advance the main looper's clock with idleFor.
 */
package com.sl6.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.applovin.adview.AppLovinInterstitialActivity;
import com.applovin.impl.adview.u_2;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.InterstitialAd;
import com.lansalix.adstatistics.BigAd;
import com.lansalix.adstatistics.NewAdCtrl;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

public class GameTest extends AppTest {

	@Test
	public void startFetchesTheSettingsAndStartsTheAdsAndTheTick() throws Exception {
		answer(SETTINGS, "true*0*2*1*inter-unit*banner-unit");
		Game game = Robolectric.buildActivity(Game.class).setup().get();
		// No Chartboost interstitial is cached before the settings arrive.
		assertFalse(Chartboost.hasInterstitial("Default"));
		until(() -> NewAdCtrl.hasResult);

		assertTrue(asked(SETTINGS + "?package=mahjong.sakura.solitaire&mac="));
		assertTrue(AD.isShowAd);
		// The third and fourth fields become videoType 2 and moreType 1.
		assertEquals(2, AD.videoType);
		assertEquals(1, AD.moreType);
		SharedPreferences prefs = game.getSharedPreferences(game.getPackageName(), Context.MODE_PRIVATE);
		assertEquals("inter-unit", prefs.getString("inId", null));
		assertEquals("banner-unit", prefs.getString("id", null));
		assertTrue(AdAllActivity.interstitial.isLoaded());

		// The Chartboost caches are in only after the looper runs another 100 ms.
		idleFor(100);
		assertTrue(Chartboost.hasInterstitial("Default") && Chartboost.hasMoreApps("Default")
				&& Chartboost.hasRewardedVideo("Default"));
		// After 1000 ms in all, the tick has run once.
		idleFor(900);
		assertEquals(1, game.count);
	}

	@Test
	public void tooFewSettingsTurnAdsOffWithEmptyIds() throws Exception {
		// With fewer than six fields the show flag is ignored, and both unit ids come out empty.
		Game game = startGame("true*0*0*0");
		assertFalse(AD.isShowAd);
		assertEquals("", AD.inId);
		assertEquals("", game.getSharedPreferences(game.getPackageName(), 0).getString("id", null));
	}

	@Test
	public void theTickTellsTheVideoStatusAndLoadsTheBigAdOnceTheListIsInUntilTheGameEnds() throws Exception {
		answer(SETTINGS, "true*0*0*0*inter-unit*banner-unit");
		ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
		Game game = controller.get();
		until(() -> NewAdCtrl.hasResult);
		idleFor(2000);
		// After two seconds, one video status call has reached the native side.
		assertEquals(Arrays.asList("sendVideoStatus 1"), ShadowGame.calls);

		bigAds();
		BigAd.checkBigAd(game, null, AD.nBigType);
		until(BigAd::hasBigAd);
		// The image is not set when the list arrives but on a later tick, within one second.
		assertFalse(game.hasSetBigAdImg);
		idleFor(1000);
		assertTrue(game.hasSetBigAdImg);
		until(() -> game.image_ad.getDrawable() != null);
		assertTrue(asked("img.example/b"));

		idleFor(3000);
		assertEquals(Arrays.asList("sendVideoStatus 1", "sendVideoStatus 1"), ShadowGame.calls);

		// After destroy the tick no longer runs, so count stays where it was.
		controller.pause().stop().destroy();
		int ticks = game.count;
		idleFor(3000);
		assertEquals(ticks, game.count);
	}

	@Test
	public void theExitLayoutShowsTheBigAdsAndEndsTheGame() throws Exception {
		Game game = startGame("true*0*0*0*inter-unit*banner-unit");
		bigAds();
		BigAd.checkBigAd(game, null, AD.nBigType);
		until(BigAd::hasBigAd);
		// Request 2 with a big ad list shows the exit layout; without one it shows a dialog
		// instead, as RequestsTest checks.
		CJni.testFunWithInt(2);
		idleFor(0);
		assertEquals(View.VISIBLE, game.fl_exit.getVisibility());

		String first = BigAd.getCurrentMarketUrl();
		// A click opens the current big ad; a second later idx has moved to the other entry.
		game.image_ad.performClick();
		assertEquals(first, started(game).getDataString());
		idleFor(1000);
		assertFalse(first.equals(BigAd.getCurrentMarketUrl()));

		game.fl_exit.findViewById(mahjong.sakura.solitaire.R.id.btn_more).performClick();
		assertEquals(Arrays.asList("moreApps Default"), Chartboost.shown);
		idleFor(1000);
		// Another second brings the two-entry list back to the first url.
		assertEquals(first, BigAd.getCurrentMarketUrl());

		game.fl_exit.findViewById(mahjong.sakura.solitaire.R.id.btn_no).performClick();
		assertEquals(View.GONE, game.fl_exit.getVisibility());

		// Yes finishes the game and kills the process, while No only hides the layout.
		game.fl_exit.findViewById(mahjong.sakura.solitaire.R.id.btn_yes).performClick();
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void aRewardedVideoThroughAppLovinEndsInTheBonus() throws Exception {
		Game game = startGame("true*0*0*0*inter-unit*banner-unit");
		// Video type 0 goes to AppLovin, whose activity starts only after a one-second delay.
		CJni.testFunWithInt(8);
		idleFor(0);
		assertNull(started(game));
		idleFor(1000);
		Intent shown = started(game);
		assertEquals(AppLovinInterstitialActivity.class.getName(), shown.getComponent().getClassName());

		ActivityController<AppLovinInterstitialActivity> ad = Robolectric.buildActivity(AppLovinInterstitialActivity.class, shown).setup();
		StartTest.find(ad.get(), u_2.class, 0).performClick();
		// The bonus event is posted to the main looper and is recorded only once it runs.
		assertTrue(UMGameAgent.events.isEmpty());
		idleFor(0);
		assertTrue(ad.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ad.get()).getResultCode());
		assertEquals(Arrays.asList("bonus 1.0 1"), UMGameAgent.events);
		assertEquals(Arrays.asList("sendVideoWatched "), ShadowGame.calls);
		// A new incentivized ad is loaded after the first one completes.
		assertTrue(game.myIncent.isAdReadyToDisplay());
	}

	@Test
	public void aRewardedVideoThroughChartboostEndsInTheBonus() throws Exception {
		// Video type 2 sends rewarded videos to Chartboost; the 100 ms idle lets its caches fill
		// first.
		startGame("true*0*2*0*inter-unit*banner-unit");
		idleFor(100);
		CJni.testFunWithInt(8);
		idleFor(1000);
		assertEquals(Arrays.asList("rewardedVideo Default"), Chartboost.shown);
		assertEquals(Arrays.asList("bonus 1.0 1"), UMGameAgent.events);
		assertEquals(Arrays.asList("sendVideoWatched "), ShadowGame.calls);
		// The rewarded video is cached again after being shown.
		assertTrue(Chartboost.hasRewardedVideo("Default"));
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp")
	public void paidNoAdsKeepsInterstitialsAndNativeAdsHidden() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mahjong.sakura.solitaire", 0);
		// The paid no-ads value is stored before Splash runs, so the game starts in the no-ads
		// state.
		prefs.edit().putInt("no_ads", 10000).commit();
		Robolectric.buildActivity(Splash.class).setup();
		Game game = startGame("true*0*0*0*inter-unit*banner-unit");
		idleFor(1000);
		CJni.testFunWithInt(3);
		CJni.testFunWithInt(20);
		CJni.testFunWithInt(24);
		idleFor(0);
		// Neither the interstitial request nor the native ad requests show anything once no-ads is
		// paid.
		assertEquals(0, InterstitialAd.shown);
		assertEquals(View.GONE, game.nativeAdViewMid.getVisibility());
		assertEquals(View.GONE, game.nativeAdViewSmall.getVisibility());
	}
}
