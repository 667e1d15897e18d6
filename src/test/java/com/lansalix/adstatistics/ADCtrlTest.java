/*
 * Drives ADCtrl's checks from a Caller activity that records every callback as a string in got.
 * check() writes the get_ad answer and clears ADCtrl.hasResult so the next call fetches it. It
 * then runs the call and waits until at least one more callback has been recorded. The expected
 * strings show which answer field reaches which callback argument. They also show that a check
 * made while hasResult is still true repeats the stored result instead of asking again.
 */
package com.lansalix.adstatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.sl6.mahjong.AppTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

// ADCtrl as a game's Activity uses it
public class ADCtrlTest extends AppTest {

	/**
	 * Host and path under which answer() stores the get_ad body and under which asked() finds the
	 * app's requests.
	 */
	static final String GET_AD = "www.adserver.example/ad/get_ad.php";

	/**
	 * Implementing all four notify interfaces lets the same activity be passed to every ADCtrl
	 * check overload, so one list records them all in call order.
	 */
	public static class Caller extends NotifyActivity implements ADNotify, ADNotifyID, ADNotifyTwoID, ADNotifyOurAppGame {
		final List<String> got = new ArrayList<String>();

		public void adNotify(boolean isShowAd) {
			got.add("" + isShowAd);
		}

		public void adNotify(boolean isShowAd, String id) {
			got.add(isShowAd + " " + id);
		}

		public void adNotify(boolean isShowAd, String id, String inId) {
			got.add(isShowAd + " " + id + " " + inId);
		}

		public void OurAppGameNotify(boolean isShow, String pkg, String avoid) {
			got.add(isShow + " " + pkg + " " + avoid);
		}
	}

	Caller caller;

	/**
	 * until waits only for the list to grow, so an assertion made later can still see a callback
	 * that arrived after the wait ended.
	 */
	void check(String answer, Runnable check) throws Exception {
		answer(GET_AD, answer);
		ADCtrl.hasResult = false;
		int before = caller.got.size();
		check.run();
		until(() -> caller.got.size() > before);
	}

	@Test
	public void eachCheckTellsItsCallbackWhatTheServerSaid() throws Exception {
		caller = Robolectric.buildActivity(Caller.class).setup().get();
		check("false*in*mod", () -> ADCtrl.checkAd(caller));
		assertTrue(asked(GET_AD + "?package=mahjong.sakura.solitaire&mac="));
		// No reset and no wait here: with hasResult still true, the second "false" in the expected
		// list comes from the stored answer, not a new fetch.
		ADCtrl.checkAd(caller, (ADNotify) caller);
		check("true*in*mod", () -> ADCtrl.checkAd(caller, (ADNotify) caller));
		// With "true*in*mod" the id callback gets the third field, giving "true mod".
		check("true*in*mod", () -> ADCtrl.checkAdId(caller, caller));
		ADCtrl.checkAdId(caller, caller);
		// A two-field answer reports false with an empty id, "false ".
		check("true*in", () -> ADCtrl.checkAdId(caller, caller));
		answer("www.adserver.example/ad/get_adst.php", "true*in2*mod2");
		// checkTwoSelf reads get_adst.php, so the empty get_ad answer written by check is never
		// used. Its callback gets the third field as id and the second as inId: "true mod2 in2".
		check("", () -> ADCtrl.checkTwoSelf(caller, caller));
		// The fields after the third fill the self ad statics; the count 2 and selfAdUrl1 are
		// asserted below.
		check("true*in*mod3*" + NewAdCtrlTest.SELF_ADS, () -> ADCtrl.checkSelfAd(caller, caller));
		answer("www.gamestat.example/our_app_game.php", "true*com.sl6.garden*com.sl6.mahjong");
		// The our_app_game answer's fields reach the callback in order, and the second one is also
		// kept in ourAppGamePackage.
		check("", () -> ADCtrl.checkOurAppGame(caller, caller));
		assertEquals(Arrays.asList("false", "false", "true", "true mod", "true mod", "false ", "true mod2 in2",
				"true mod3", "true com.sl6.garden com.sl6.mahjong"), caller.got);
		assertEquals("com.sl6.garden", ADCtrl.ourAppGamePackage);
		assertEquals(2, ADCtrl.selfAdSize);
		assertEquals("market://details?id=link", ADCtrl.selfAdUrl1);
	}

	@Test
	public void aCheckWithoutAnAnswerStillTellsItsFirstCallerWhatLaterCallersGet() throws Exception {
		caller = Robolectric.buildActivity(Caller.class).setup().get();
		// No get_ad answer is written in this test, so each callback reports these preset fields,
		// which is why every entry below is true with empty ids.
		ADCtrl.isShowAd = true;
		ADCtrl.adModId = "";
		ADCtrl.adModInId = "";
		ADCtrl.checkAdId(caller, caller);
		until(() -> caller.got.size() > 0);
		ADCtrl.hasResult = false;
		// Both ids are empty here, hence the two trailing spaces in "true  ".
		ADCtrl.checkTwoSelf(caller, caller);
		until(() -> caller.got.size() > 1);
		check("true", () -> ADCtrl.checkSelfAd(caller, caller));
		// No wait follows: the list must already hold four entries, so a check made while
		// hasResult is set delivers its callback within the call.
		ADCtrl.checkSelfAd(caller, caller);
		assertEquals(Arrays.asList("true ", "true  ", "true ", "true "), caller.got);
	}

	@Test
	public void theOurAppGameCheckLeavesTheAdChecksToAsk() throws Exception {
		caller = Robolectric.buildActivity(Caller.class).setup().get();
		answer("www.gamestat.example/our_app_game.php", "true*com.sl6.garden*com.sl6.mahjong");
		// check's wait is met by the our_app_game callback. The following checkSelfAd still reads
		// the get_ad answer, as "true mod3" and the two self ads show.
		check("true*in*mod3*" + NewAdCtrlTest.SELF_ADS, () -> ADCtrl.checkOurAppGame(caller, caller));
		ADCtrl.checkSelfAd(caller, caller);
		until(() -> caller.got.size() > 1);
		assertEquals("true mod3", caller.got.get(1));
		assertEquals(2, ADCtrl.selfAdSize);
	}

	@Test
	public void checkFillsTheSelfAdsAndGameAndStatReachTheServer() throws Exception {
		caller = Robolectric.buildActivity(Caller.class).setup().get();
		answer(GET_AD, "true*in*mod*" + NewAdCtrlTest.SELF_ADS);
		// check fetches on listTask, and the test waits for that task to finish before reading the
		// self ad fields.
		ADCtrl.check(caller);
		until(() -> ((AsyncTask<?, ?, ?>) ADCtrl.listTask).getStatus() == AsyncTask.Status.FINISHED);
		assertEquals("Garden", ADCtrl.selfAdName0);
		assertEquals("Blossoms", ADCtrl.selfAdDes1);

		// The four ints reach game_stat.php as gamemsgid, param0, param1 and param2, in that
		// order.
		ADCtrl.game(5, 1, 2, 3);
		until(() -> asked("www.gamestat.example/game_stat/game_stat.php?package=mahjong.sakura.solitaire&mac=",
				"&gamemsgid=5&param0=1&param1=2&param2=3"));
		// The name sent to stat.php is the given string after "list", here "list4".
		ADCtrl.stat(caller, "4");
		until(() -> asked("www.adserver.example/ad/stat.php?package=mahjong.sakura.solitaire&mac=", "&name=list4"));
	}

	@Test
	public void theDialogsOpenTheSelfAdsRateAndQuit() throws Exception {
		caller = Robolectric.buildActivity(Caller.class).setup().get();
		check("true*in*mod*" + NewAdCtrlTest.SELF_ADS, () -> ADCtrl.checkSelfAd(caller, caller));

		// Rate's positive button opens the app's own market page once the main looper has run.
		ADCtrl.dialogRate();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertEquals("market://details?id=mahjong.sakura.solitaire", started(caller).getDataString());

		ADCtrl.dialogBack();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The first self ad opens its market url and reports name=pos0, a zero-based position.
		dialog.findViewById(R.id.nvnv_item1).performClick();
		assertEquals("market://details?id=garden", started(caller).getDataString());
		until(() -> asked("www.adserver.example/ad/stat.php?package=mahjong.sakura.solitaire&mac=", "&name=pos0"));
		// dialogBack's negative button finishes the activity but leaves the process alive, unlike
		// dialog() below.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		assertTrue(caller.isFinishing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

		ADCtrl.dialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
