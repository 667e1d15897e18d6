/*
 * Runs ImageDownloader end to end. A url with an image answer is fetched, stored under its full
 * name with no temp file left, and then shown. A url without an answer keeps the default and
 * leaves no file. A third view for the stored url is filled from disk without a new request.
 */
package com.lansalix.adstatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sl6.mahjong.AppTest;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ImageDownloaderTest extends AppTest {

	@Test
	public void anImageIsFetchedKeptOnDiskAndThenServedFromIt() throws Exception {
		image("img.example/pic.png");
		String url = "http://img.example/pic.png";
		String missing = "http://img.example/missing.png";
		// Deleted first so a file left by an earlier test cannot turn this url into a cache hit.
		new File(HTTPLocalStorage.getNetFileLocalFullName(missing)).delete();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		ImageView notThere = new ImageView(act);
		ImageView view = new ImageView(act);

		new ImageDownloader().download(missing, notThere, mahjong.sakura.solitaire.R.drawable.bg);
		new ImageDownloader().download(url, view, mahjong.sakura.solitaire.R.drawable.bg);
		Drawable byDefault = view.getDrawable();
		// The default is checked before waiting, since download sets it synchronously.
		assertEquals(mahjong.sakura.solitaire.R.drawable.bg, shadowOf(byDefault).getCreatedFromResId());
		until(() -> view.getDrawable() != byDefault);
		assertTrue(new File(HTTPLocalStorage.getNetFileLocalFullName(url)).isFile());
		assertFalse(new File(HTTPLocalStorage.getNetFileLocalTempName(url)).exists());
		// The failed fetch left the default in place and, as the next line checks, wrote nothing
		// under the full name.
		assertEquals(mahjong.sakura.solitaire.R.drawable.bg, shadowOf(notThere.getDrawable()).getCreatedFromResId());
		assertFalse(new File(HTTPLocalStorage.getNetFileLocalFullName(missing)).exists());

		ImageView again = new ImageView(act);
		// Served from disk, the drawable is there at once without running the looper.
		new ImageDownloader().download(url, again);
		assertNotNull(again.getDrawable());
		// One request per initial download; the stored url adds none.
		assertEquals(2, server.requests.size());
	}
}
