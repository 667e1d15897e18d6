/*
 * Shows an image from a url in an ImageView. If HTTPLocalStorage reports a local copy, the bitmap
 * is decoded from disk on the calling thread. Otherwise an ImageTask runs getWebFile on a
 * background thread, decodes the saved file there and sets the bitmap on the main thread in
 * onPostExecute. A non-200 status or any exception in getWebFile yields a null path. In that case
 * the view keeps whatever it already showed.
 */
package com.lansalix.adstatistics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

// Shows an image from its url, kept on disk under the names HTTPLocalStorage gives
public class ImageDownloader {

	public void download(String url, ImageView imageView) {
		// A hit makes no request at all, which is why a second download of a stored url adds
		// nothing to the server's request count.
		String path = HTTPLocalStorage.getLocalPictureFullPathOfTheURLIfExist(url);
		if (path != null) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(path));
		} else {
			// Nothing tracks tasks in flight, so two misses for the same url each start their own
			// download.
			new ImageTask(imageView).execute(url);
		}
	}

	public void download(String url, ImageView imageView, int defaultResId) {
		// The default is set first, so a cache hit replaces it at once and a miss leaves it
		// showing until the task's bitmap arrives, or for good if the fetch fails.
		imageView.setImageResource(defaultResId);
		download(url, imageView);
	}

	private static class ImageTask extends AsyncTask<String, Integer, Bitmap> {

		ImageView imageView;

		ImageTask(ImageView view) {
			imageView = view;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			// Runs off the main thread; a null path from a failed download turns into a null
			// bitmap instead of an exception.
			String path = getWebFile(urls[0]);
			if (path == null)
				return null;
			return BitmapFactory.decodeFile(path);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null bitmap leaves the view untouched, which keeps a default resource set by the
			// three-argument download.
			if (result != null)
				imageView.setImageBitmap(result);
		}
	}

	// saves the file at url to its temp name, then renames it to its full name
	private static String getWebFile(String url) {

		String result = null;
		AndroidHttpClient client = AndroidHttpClient.newInstance("");
		HttpGet httpRequest = new HttpGet();

		try {
			URI uri = new URI(url);
			httpRequest.setURI(uri);

			HttpResponse response = client.execute(httpRequest);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();
				// Only the temp name is written while bytes arrive, so nothing appears under the
				// full name until the whole body has been copied and renamed.
				File tmp = new File(HTTPLocalStorage.getNetFileLocalTempName(url));
				File file = new File(HTTPLocalStorage.getNetFileLocalFullName(url));
				tmp.getParentFile().mkdirs();
				FileOutputStream outputStream = new FileOutputStream(tmp);
				byte[] bytes = new byte[4096];
				int nResult;
				try {
					// The loop ends on the first read that returns no bytes, including -1 at end
					// of stream.
					while ((nResult = inputStream.read(bytes)) > 0) {
						outputStream.write(bytes, 0, nResult);
					}
				} finally {
					outputStream.close();
					inputStream.close();
				}
				// If the rename fails, result stays null and the temp file is left behind.
				if (tmp.renameTo(file))
					result = file.getPath();
			} else {
				// Aborting drops the connection without reading the error body.
				httpRequest.abort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The catch above swallows every exception, so the client is closed on both the success
		// and the failure path.
		client.close();
		return result;
	}
}
