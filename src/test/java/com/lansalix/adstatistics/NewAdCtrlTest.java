/*
 * Exercises NewAdCtrl's dialogs in a Game started by startGame. The settings answer carries six
 * settings fields, optionally followed by SELF_ADS. The exit dialog lists the self ads and reports
 * clicks to stats.example, and its buttons rate or quit. Without self ads, the back dialog has no
 * items and quits without killing the process.
 */
package com.lansalix.adstatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import com.sl6.mahjong.AppTest;
import com.sl6.mahjong.Game;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

// NewAdCtrl's dialogs, with the self ads of the settings that Game asked for
public class NewAdCtrlTest extends AppTest {

	/**
	 * A count, then four fields per ad: name, image url, description and market url, as the dialog
	 * texts and opened url below show; ADCtrlTest reuses it.
	 */
	static final String SELF_ADS = "2*Garden*http://img.example/i0.png*Tiles*market://details?id=garden"
			+ "*Link*http://img.example/i1.png*Blossoms*market://details?id=link";

	static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void theExitDialogShowsTheSelfAdsAndItsButtons() throws Exception {
		image("img.example/i0.png");
		image("img.example/i1.png");
		// The self ads follow the sixth settings field.
		Game game = startGame("true*0*0*0*inter-unit*banner-unit*" + SELF_ADS);
		NewAdCtrl.dialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Garden", text(dialog, R.id.nvnv_name1));
		assertEquals("Tiles", text(dialog, R.id.nvnv_des1));
		assertEquals("Link", text(dialog, R.id.nvnv_name2));
		assertEquals("Blossoms", text(dialog, R.id.nvnv_des2));
		until(() -> ((ImageView) dialog.findViewById(R.id.nvnv_icon2)).getDrawable() != null);

		// The second item opens the second ad and reports name=pos1, a zero-based position.
		dialog.findViewById(R.id.nvnv_item2).performClick();
		assertEquals("market://details?id=link", started(game).getDataString());
		until(() -> asked("stats.example/ad/stat.php?package=mahjong.sakura.solitaire&mac=", "&name=pos1"));

		// The neutral button opens the app's own market page.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idleFor(0);
		assertEquals("market://details?id=mahjong.sakura.solitaire", started(game).getDataString());
		// Quitting from this dialog both finishes the game and kills the process.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void settingsThatDidNotComeAreAskedForAgain() throws Exception {
		// No settings answer exists yet, so the first fetch brings no result.
		Game game = Robolectric.buildActivity(Game.class).setup().get();
		until(() -> ((AsyncTask<?, ?, ?>) NewAdCtrl.checkAdTaskNew).getStatus() == AsyncTask.Status.FINISHED);
		answer(SETTINGS, "true*0*0*0*inter-unit*banner-unit");
		// hasResult is still false, so this call fetches again, which makes exactly two settings
		// requests.
		NewAdCtrl.checkAdNew(game, game);
		until(() -> NewAdCtrl.hasResult);
		assertEquals(2, server.requests.stream().filter(r -> r.startsWith(SETTINGS)).count());
	}

	@Test
	public void withoutSelfAdsTheBackDialogQuitsWithoutKillingAndRateCancels() throws Exception {
		Game game = startGame("true*0*0*0*inter-unit*banner-unit");
		NewAdCtrl.dialogRate();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		// Rate's negative button only dismisses the dialog; no activity is started.
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		assertFalse(rate.isShowing());
		assertNull(started(game));

		NewAdCtrl.dialogBack();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Without self ads the back dialog has no ad items.
		assertNull(dialog.findViewById(R.id.nvnv_item1));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		assertTrue(NewAdCtrl.bExit);
		assertTrue(game.isFinishing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
