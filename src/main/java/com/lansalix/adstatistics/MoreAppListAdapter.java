/*
 * Supplies list rows with the same header-plus-apps layout as MoreAdapter, but requests id 1 from
 * the more.php page and keeps its own static app list. Position 0 is a fixed header row, and each
 * later row shows one App's name, description and icon. The constructor starts a background GET
 * only while the shared list is empty. MoreAppTask's onPostExecute splits the '*'-separated reply
 * into groups of four fields, rebuilds the list and refreshes the view.
 */
package com.lansalix.adstatistics;

import android.app.Activity;
import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MoreAppListAdapter extends BaseAdapter {

	/**
	 * Shared by every instance of this adapter; any instance's completed task replaces its
	 * contents.
	 */
	public static List<App> appList = new ArrayList<App>();
	public static MoreAppTask moreTask;

	LayoutInflater inflater;
	Activity mAct;
	ViewHolder holder;
	ImageView thumb_image;
	ImageDownloader imageDownloader = new ImageDownloader();

	public MoreAppListAdapter(Activity act) {

		mAct = act;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Skips the request once an earlier instance has filled the list; an empty list after a
		// failed request makes the next adapter retry.
		if (appList.size() == 0)
			prepareApp(1);

	}

	@Override
	public int getCount() {
		// One extra row for the header, so the count is at least 1.
		return appList.size() + 1;
	}

	@Override
	public App getItem(int arg0) {
		// Subtracts one for the header; position 0 would index -1 and throw, which getView avoids.
		return appList.get(arg0 - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v;

		// Inflates a new view on each call without reusing convertView.
		if (position == 0) {
			v = inflater.inflate(R.layout.more_app_item_play, null);
		} else {

			App app = getItem(position);

			v = inflater.inflate(R.layout.more_app_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) v.findViewById(R.id.lv_item_appname);
			holder.tvChannelImage = (ImageView) v.findViewById(R.id.lv_icon);
			holder.tvSub = (TextView) v.findViewById(R.id.lv_item_packagename);
			v.setTag(holder);

			holder.tvName.setText(app.name);
			holder.tvSub.setText(app.desc);

			// Hands the icon URL and the row's image view to the downloader.
			imageDownloader.download(app.icon, holder.tvChannelImage);
		}
		return v;
	}

	public void prepareApp(int id) {

		String lang = Locale.getDefault().getLanguage();
		moreTask = new MoreAppTask();
		// The query carries id (1 from the constructor) and the default language code.
		moreTask.execute("http://www.app-list.example/more/more.php?id=" + id + "&lang=" + lang);
	}

	class ViewHolder {
		TextView tvName;
		TextView tvSub;
		ImageView tvChannelImage;
	}

	public static class App {

		public String name;
		public String icon;
		public String link;
		public String desc;
	}

	private class MoreAppTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			String ret = MoreAppListAdapter.getWebString(params[0]);

			return ret;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		// 解析返回内容（每4项一个应用）并刷新列表
		@Override
		protected void onPostExecute(String result) {

			if (result != null) {
				result = result.replace("\t", "");
				result = result.replace("\r", "");
				result = result.replace("\n", "");
				String[] contentArray = result.split("\\*");

				if (contentArray != null) {

					// Each app takes four consecutive parts (name, icon, link, desc); e.g. 10
					// parts give 2 apps and the last 2 parts are dropped.
					int size = contentArray.length / 4;
					// Reached only with a non-null reply, so a failed request leaves the old list
					// in place.
					appList.clear();

					for (int i = 0; i < size; i++) {

						App app = new App();
						app.name = contentArray[i * 4 + 0];
						app.icon = contentArray[i * 4 + 1];
						app.link = contentArray[i * 4 + 2];
						app.desc = contentArray[i * 4 + 3];

						appList.add(app);
					}
				}

				// Safe to notify here because onPostExecute runs on the main thread.
				notifyDataSetChanged();
			}
		}
	}

	public static String getWebString(String url) {

		String result = null;

		// 30-second connect and read timeouts, a 64 KB socket buffer, and redirects followed.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30 * 1000);
		HttpConnectionParams.setSoTimeout(httpParameters, 30 * 1000);
		HttpConnectionParams.setSocketBufferSize(httpParameters, 8192 * 8);

		HttpClientParams.setRedirecting(httpParameters, true);

		AndroidHttpClient client = AndroidHttpClient.newInstance("");
		HttpGet httpRequest = new HttpGet();
		httpRequest.setParams(httpParameters);

		try {
			URI uri = new URI(url);
			httpRequest.setURI(uri);

			// Non-200 responses abort and return null, and caught exceptions are printed and also
			// return null.
			HttpResponse response = client.execute(httpRequest);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();
				result = getHttpString(inputStream);
			} else {
				httpRequest.abort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A new client is made for every call, so it is closed before returning.
		client.close();
		return result;
	}

	/**
	 * 获取网络返回内容字符串.
	 * 
	 * @param inputStream
	 * @return 输入流为 null 时返回 null
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	protected static String getHttpString(InputStream inputStream)
			throws IllegalStateException, IOException {

		String strResult = null;

		if (null != inputStream) {

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

			byte[] bytes = new byte[4096];

			int nResult = 0;

			outputStream.reset();

			while (true) {

				// Reads up to 4096 bytes at a time and stops only when read returns -1.
				nResult = inputStream.read(bytes);

				if (nResult > 0) {
					outputStream.write(bytes, 0, nResult);
				}

				if (nResult < 0) {
					break;
				}
			}

			outputStream.flush();
			// Decodes the bytes with the platform default charset.
			strResult = new String(outputStream.toByteArray());
			outputStream.close();
		}

		return strResult;
	}
}
