/*
 * Tests MoreAdapter, MoreAppListAdapter and MoveActivity against the app-list answers. Each
 * adapter shows one leading row before the apps, so app rows start at position 1. appList and
 * moreTask are static and shared by every adapter of a class, which AppTest clears between tests.
 */
package com.lansalix.adstatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sl6.mahjong.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreTest extends AppTest {

	/**
	 * Two apps of four fields each: name, image url, market url and description, as the row texts
	 * and opened urls below show.
	 */
	static final String APPS = "Garden*http://img.example/m0.png*market://details?id=garden*Tiles"
			+ "*Link*http://img.example/m0.png*market://details?id=link*Blossoms";

	@Test
	public void moreAdapterFillsFromTheServerBehindThePlayRow() throws Exception {
		image("img.example/m0.png");
		answer("www.app-list.example/more/games.php", APPS);
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		MoreAdapter adapter = new MoreAdapter(act);
		// Before the answer arrives the adapter already holds its one leading row.
		assertEquals(1, adapter.getCount());
		until(() -> adapter.getCount() == 3);
		// MoreAdapter asks games.php with id=0; MoveActivity's list uses more.php with id=1.
		assertTrue(asked("www.app-list.example/more/games.php?id=0&lang="));

		// Row 0 has no app name view, so it uses a different layout from the app rows.
		assertNull(adapter.getView(0, null, null).findViewById(R.id.lv_item_appname));
		View row = adapter.getView(2, null, null);
		assertEquals("Link", ((TextView) row.findViewById(R.id.lv_item_appname)).getText().toString());
		assertEquals("Blossoms", ((TextView) row.findViewById(R.id.lv_item_packagename)).getText().toString());
		until(() -> ((ImageView) row.findViewById(R.id.lv_icon)).getDrawable() != null);
	}

	@Test
	public void anAdapterMadeAgainBeforeTheAnswerListsEachAppOnce() throws Exception {
		// Both adapters are built twice before any answer arrives; a count of 3 proves each app is
		// added once, not once per adapter.
		answer("www.app-list.example/more/games.php", APPS);
		answer("www.app-list.example/more/more.php", APPS);
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		new MoreAdapter(act);
		MoreAdapter more = new MoreAdapter(act);
		new MoreAppListAdapter(act);
		MoreAppListAdapter moreAppList = new MoreAppListAdapter(act);
		// moreTask is static and holds the latest adapter's task, which the test waits on for both
		// classes.
		until(() -> ((AsyncTask<?, ?, ?>) MoreAdapter.moreTask).getStatus() == AsyncTask.Status.FINISHED
				&& ((AsyncTask<?, ?, ?>) MoreAppListAdapter.moreTask).getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(3, more.getCount());
		assertEquals(3, moreAppList.getCount());
	}

	@Test
	public void moveActivityListsTheAppsAndOpensThem() throws Exception {
		answer("www.app-list.example/more/more.php", APPS);
		MoveActivity move = Robolectric.buildActivity(MoveActivity.class).setup().get();
		ListView list = (ListView) move.findViewById(R.id.list_view_move);
		until(() -> list.getAdapter().getCount() == 3);
		assertTrue(asked("www.app-list.example/more/more.php?id=1&lang="));

		// Position 2 is the second app: it opens its market url and reports name=list2.
		list.performItemClick(null, 2, 2);
		assertEquals("market://details?id=link", started(move).getDataString());
		until(() -> asked("www.adserver.example/ad/stat.php?package=mahjong.sakura.solitaire&mac=", "&name=list2"));
		// The leading row at position 0 finishes the activity.
		list.performItemClick(null, 0, 0);
		assertTrue(move.isFinishing());
	}
}
