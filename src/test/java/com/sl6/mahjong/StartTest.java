/*
 * Starts whatever activity the manifest names as launcher, moves the clock 300 ms, and builds Game
 * from the intent that activity started. The test then waits for NewAdCtrl.hasResult, prints each
 * screen's view tree, and checks that only the GL view is visible.
 */
package com.sl6.mahjong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import adserver.AdServer;

import com.google.android.gms.ads.NativeExpressAdView;
import com.lansalix.adstatistics.NewAdCtrl;

import java.io.File;
import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

// The start: the manifest's launcher activity runs until it hands on to Game; what is on screen is printed
public class StartTest extends AppTest {

	@Test
	public void splashHandsOnToGame() throws Exception {
		// The inherited server is stopped and replaced by one serving stubs/adserver/sample, which
		// is also set as the JVM's HTTP proxy.
		server.stop();
		server = new AdServer(new File("stubs/adserver/sample"));
		server.useAsProxy();

		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		print(splash);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Game game = Robolectric.buildActivity(Game.class, next).setup().get();
		until(() -> NewAdCtrl.hasResult);
		print(game);

		assertEquals(View.VISIBLE, find(game, Cocos2dxGLSurfaceView.class, 0).getVisibility());
		// Indices 0 to 2 mean the first three NativeExpressAdViews in walk order.
		for (int i = 0; i < 3; i++)
			assertEquals(View.GONE, find(game, NativeExpressAdView.class, i).getVisibility());
		assertEquals(View.GONE, game.fl_exit.getVisibility());
	}

	/**
	 * Returns the index-th match, counting from 0, or null if there are fewer matches. The &&
	 * means seen only counts matches. One-element arrays are used because the lambda can only
	 * capture effectively final locals.
	 */
	static View find(Activity activity, Class<?> type, int index) {
		View[] found = new View[1];
		int[] seen = { 0 };
		walk(activity.findViewById(android.R.id.content), v -> {
			if (type.isInstance(v) && seen[0]++ == index)
				found[0] = v;
		});
		return found[0];
	}

	/**
	 * Pre-order: a parent is visited before its children, depth first.
	 */
	static void walk(View view, java.util.function.Consumer<View> visit) {
		visit.accept(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				walk(((ViewGroup) view).getChildAt(i), visit);
	}

	static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getName() + " on screen:");
		print(activity.findViewById(android.R.id.content), "  ");
	}

	/**
	 * Views without an id (View.NO_ID is -1) print just their class name. A hidden view, whether
	 * INVISIBLE or GONE, is marked and its children are skipped. The indent grows by two spaces
	 * per level.
	 */
	static void print(View view, String indent) {
		String name = view.getClass().getSimpleName();
		if (view.getId() > 0)
			name += " @" + view.getResources().getResourceEntryName(view.getId());
		if (view.getVisibility() != View.VISIBLE) {
			System.out.println(indent + name + " (hidden)");
		} else {
			System.out.println(indent + name);
			if (view instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
