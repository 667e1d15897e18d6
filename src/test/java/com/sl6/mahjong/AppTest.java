package com.sl6.mahjong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import adserver.AdServer;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.InterstitialAd;
import com.lansalix.adstatistics.ADCtrl;
import com.lansalix.adstatistics.BigAd;
import com.lansalix.adstatistics.HTTPLocalStorage;
import com.lansalix.adstatistics.MoreAdapter;
import com.lansalix.adstatistics.MoreAppListAdapter;
import com.lansalix.adstatistics.NewAdCtrl;
import com.umeng.analytics.game.UMGameAgent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Runs the app under Robolectric against the ad servers' stand-in, serving the answers a test writes
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Each file's path is a url's host and path; its content is that url's answer.
	 */
	@Rule
	public TemporaryFolder answers = new TemporaryFolder();

	protected static final String SETTINGS = "ads.example/ad/get_new_ad.php";
	protected static final String BIG_ADS = "www.ad-server.example/new_game/bigad.php";

	protected AdServer server;

	@Before
	public void startServer() throws IOException {
		// The app's requests reach server, which records each in requests for asked().
		server = new AdServer(answers.getRoot());
		server.useAsProxy();

		// the app's static state lives on from test to test in one sandbox
		AD.isShowAd = false;
		AD.hasPayNoAds = false;
		AD.inId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
		AD.id = "";
		BigAd.hasResult = false;
		BigAd.bigAdSize = 0;
		BigAd.bigAdSizeLast = 0;
		NewAdCtrl.hasResult = false;
		NewAdCtrl.selfAdSize = 0;
		ADCtrl.hasResult = false;
		ADCtrl.selfAdSize = 0;
		ADCtrl.ourAppGamePackage = null;
		CJni.openOurGame = false;
		CJni.isShowOtherAd = false;
		AdAllActivity.interstitial = null;
		MoreAdapter.appList.clear();
		MoreAppListAdapter.appList.clear();
		UMGameAgent.events.clear();
		Chartboost.shown.clear();
		InterstitialAd.shown = 0;
		ShadowGame.calls.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Parent folders are made so nested paths can be answered.
	 */
	protected void answer(String hostAndPath, String body) throws IOException {
		File file = new File(answers.getRoot(), hostAndPath);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body.getBytes());
	}

	// a plain image, as the servers' image urls give, not yet on the disk's cache
	protected void image(String hostAndPath) throws IOException {
		File file = new File(answers.getRoot(), hostAndPath);
		file.getParentFile().mkdirs();
		// A real PNG, so the fetched body decodes to a bitmap.
		Files.copy(Paths.get("stubs/adserver/sample/img.example/icons/garden.png"), file.toPath());
		// Drops the disk cache so ImageDownloader fetches it again.
		new File(HTTPLocalStorage.getNetFileLocalFullName("http://" + hostAndPath)).delete();
	}

	protected void bigAds() throws IOException {
		// Two pairs of market url and image url.
		answer(BIG_ADS, "market://details?id=big.zero*http://img.example/b0.png*market://details?id=big.one*http://img.example/b1.png");
		image("img.example/b0.png");
		image("img.example/b1.png");
	}

	// Game as Splash starts it, once the ad settings have come in
	protected Game startGame(String settings) throws InterruptedException, IOException {
		answer(SETTINGS, settings);
		Game game = Robolectric.buildActivity(Game.class).setup().get();
		// hasResult is set once the settings answer has been parsed.
		until(() -> NewAdCtrl.hasResult);
		return game;
	}

	// whether the servers got a request starting with prefix (and ending with end)
	protected boolean asked(String prefix, String... end) {
		// Read under the list's own lock, as requests can come in while a test checks.
		synchronized (server.requests) {
			// Only the first end is used; with none, any ending matches.
			return server.requests.stream().anyMatch(r -> r.startsWith(prefix) && r.endsWith(end.length > 0 ? end[0] : ""));
		}
	}

	/**
	 * Advances the main looper's clock, running messages due by then; 0 runs only what is already
	 * due.
	 */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Takes the next started intent off Robolectric's queue, null if none, so each call sees a
	 * later one.
	 */
	protected static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	// runs the main looper until the background tasks have brought what the test waits for
	protected static void until(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about 5 s; the sleep lets background threads run, idle
		// delivers their results on the main looper.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails with "timed out" if the condition never held.
		assertTrue("timed out", done.getAsBoolean());
	}
}
