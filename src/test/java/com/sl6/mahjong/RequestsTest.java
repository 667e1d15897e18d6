/*
 * Sends the numbered requests the native side makes through CJni.testFunWithInt to a started Game,
 * along with openUrl and sendGameMessage, and checks what each one starts, shows or records.
 * request() runs the main looper once after each call, so work posted without delay is done before
 * the assertions. Delayed work such as AppLovin ads needs a further idleFor.
 */
package com.sl6.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.applovin.adview.AppLovinInterstitialActivity;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.InterstitialAd;
import com.lansalix.adstatistics.ADCtrl;
import com.lansalix.adstatistics.MoveActivity;
import com.lansalix.adstatistics.NewAdCtrl;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

// What the native side asks for, through CJni as it calls
public class RequestsTest extends AppTest {

	static final String ADS_ON = "true*0*0*0*inter-unit*banner-unit";

	static void request(int num) {
		CJni.testFunWithInt(num);
		idleFor(0);
	}

	@Test
	public void marketPageShareAndUrl() throws Exception {
		Game game = startGame(ADS_ON);
		// Requests 0 and 30 both open the game's own market page.
		request(0);
		assertEquals("market://details?id=mahjong.sakura.solitaire", started(game).getDataString());
		request(30);
		assertEquals("market://details?id=mahjong.sakura.solitaire", started(game).getDataString());

		// Request 1 wraps a text share in a chooser titled "Share with".
		request(1);
		Intent chooser = started(game);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE).toString());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Mahjong Sakura Solitaire", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I am playing Mahjong \n https://play.google.com/store/apps/details?id=mahjong.sakura.solitaire",
				share.getStringExtra(Intent.EXTRA_TEXT));

		CJni.openUrl("http://www.example/page");
		assertEquals("http://www.example/page", started(game).getDataString());
	}

	@Test
	public void exitWithoutBigAdShowsTheDialogAndRateShowsTheRateDialog() throws Exception {
		Game game = startGame(ADS_ON);
		// With no big ad list, request 2 leaves the exit layout hidden and shows the thanks1
		// dialog.
		request(2);
		assertEquals(View.GONE, game.fl_exit.getVisibility());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(mahjong.sakura.solitaire.R.string.thanks1), shadowOf(dialog).getTitle());

		// Request 6 shows the rate dialog, whose positive button opens the market page.
		request(6);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(mahjong.sakura.solitaire.R.string.thanks2), shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertEquals("market://details?id=mahjong.sakura.solitaire", started(game).getDataString());
	}

	@Test
	public void interstitialsAtMostOncePer40Ticks() throws Exception {
		startGame(ADS_ON);
		idleFor(1000);
		request(3);
		assertEquals(1, InterstitialAd.shown);
		// Forty more seconds still refuse a second interstitial, and one more second allows it, so
		// the gap must be more than 40 seconds of ticks.
		idleFor(40000);
		request(3);
		assertEquals(1, InterstitialAd.shown);
		idleFor(1000);
		request(3);
		assertEquals(2, InterstitialAd.shown);
	}

	@Test
	public void theInterstitialTypePicksTheNetwork() throws Exception {
		// Interstitial type 1 opens AppLovin's activity.
		Game game = startGame("true*1*0*0*inter-unit*banner-unit");
		idleFor(1000);
		request(3);
		assertEquals(AppLovinInterstitialActivity.class.getName(), started(game).getComponent().getClassName());

		// Reset so startGame fetches the new settings; type 2 then goes to Chartboost and the
		// AdMob count stays 0.
		NewAdCtrl.hasResult = false;
		startGame("true*2*0*0*inter-unit*banner-unit");
		idleFor(1000);
		request(3);
		assertEquals(Arrays.asList("interstitial Default"), Chartboost.shown);
		assertEquals(0, InterstitialAd.shown);
	}

	@Test
	public void moreGamesAndOtherAd() throws Exception {
		Game game = startGame(ADS_ON);
		// The first request 7 opens MoveActivity; the second, 100 ms later, shows Chartboost's
		// more apps.
		request(7);
		assertEquals(MoveActivity.class.getName(), started(game).getComponent().getClassName());
		idleFor(100);
		request(7);
		assertEquals(Arrays.asList("moreApps Default"), Chartboost.shown);

		// Request 11 starts AppLovin's activity only after a one-second delay.
		request(11);
		assertNull(started(game));
		idleFor(1000);
		assertEquals(AppLovinInterstitialActivity.class.getName(), started(game).getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp")
	public void nativeAdsShowAndHide() throws Exception {
		Game game = startGame(ADS_ON);
		// 20 and 21 show and hide the mid native view, 24 and 25 the small one, and 23 hides
		// nativeAdView.
		request(20);
		assertEquals(View.VISIBLE, game.nativeAdViewMid.getVisibility());
		request(21);
		assertEquals(View.GONE, game.nativeAdViewMid.getVisibility());
		request(24);
		assertEquals(View.VISIBLE, game.nativeAdViewSmall.getVisibility());
		request(25);
		assertEquals(View.GONE, game.nativeAdViewSmall.getVisibility());
		game.nativeAdView.setVisibility(View.VISIBLE);
		request(23);
		assertEquals(View.GONE, game.nativeAdView.getVisibility());
	}

	@Test
	public void ourAppGameOpensThePackageFromTheServer() throws Exception {
		answer("www.gamestat.example/our_app_game.php", "true*com.sl6.garden*com.sl6.mahjong");
		Game game = startGame(ADS_ON);
		// Waits for the package from our_app_game.php, because request 100 opens that package's
		// market page after one second.
		until(() -> ADCtrl.ourAppGamePackage != null);
		request(100);
		assertNull(started(game));
		idleFor(1000);
		assertEquals("market://details?id=com.sl6.garden", started(game).getDataString());
	}

	@Test
	public void levelEventsReachTheAnalytics() throws Exception {
		Game game = startGame(ADS_ON);
		// 20005, 30007 and 40009 come out as start, finish and fail of levels 5, 7 and 9, the
		// number less 20000, 30000 and 40000.
		request(20005);
		request(30007);
		request(40009);
		// The second argument changes the reported level as well as the third: (2,1,5,0) gives
		// startLevel 305 and (2,4,7,0) gives startLevel 10007.
		CJni.sendGameMessage(2, 1, 5, 0);
		CJni.sendGameMessage(3, 1, 5, 1);
		CJni.sendGameMessage(3, 2, 6, 0);
		CJni.sendGameMessage(2, 4, 7, 0);
		CJni.sendGameMessage(3, 4, 7, 0);
		assertEquals(Arrays.asList("startLevel 5", "finishLevel 7", "failLevel 9", "startLevel 305", "finishLevel 305",
				"failLevel 606", "startLevel 10007", "finishLevel 10007"), UMGameAgent.events);
		// Request 50000 is left as a pending message on mHandler1 instead of being handled within
		// the call.
		CJni.testFunWithInt(50000);
		assertTrue(game.mHandler1.hasMessages(50000));
	}

	@Test
	public void aBoughtItemReachesTheNativeSide() {
		// No Game is started; the bought item goes straight to the native side's record.
		Game.notifyBuyItem(3);
		assertEquals(Arrays.asList("notifyItemBought 3"), ShadowGame.calls);
	}
}
