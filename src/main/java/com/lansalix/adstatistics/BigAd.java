/*
 * Fetches a list of promotion entries over HTTP, keeps the latest list in static arrays, and saves
 * it to SharedPreferences so a later launch can show an entry from the previous fetch. checkBigAd
 * starts one background GET. onPostExecute then splits the '*'-separated reply into url/img pairs,
 * fills urlArray and imgArray, and writes them under indexed keys. checkLastBigAd reads those keys
 * back into the Last arrays and picks a random entry. All state is static and shared, so the
 * getters return whatever the latest parse or load left behind.
 */
package com.lansalix.adstatistics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.AndroidHttpClient;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class BigAd {

	/**
	 * Set as soon as a request starts, not only when it ends, so checkBigAd sends at most one
	 * request while this stays true.
	 */
	public static boolean hasResult = false;
	
	public static NewAdNotify newNotify = null;
	
	/**
	 * Number of url/img pairs from the latest accepted reply; stays zero until a reply has an even
	 * part count of at least two.
	 */
	public static int bigAdSize = 0;

	static String[] urlArray = null;
	static String[] imgArray = null;
	
	public static int bigAdSizeLast = 0;

	static String[] urlArrayLast = null;
	static String[] imgArrayLast = null;
	static int idxLast = 0;
	
	/**
	 * Index of the current entry, kept in range by the modulo in onPostExecute and changeIdx.
	 */
	static int idx = 0;
	
	/**
	 * Holds the application context rather than the activity; onPostExecute needs it to open
	 * SharedPreferences.
	 */
	static Context mAct = null;
	
	private static class checkBigADTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			
			String ret = BigAd.getWebString(params[0]);
			
			return ret;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}

		// 解析广告列表（url*img 成对）并保存
		@Override
		protected void onPostExecute(String result) {
			
			// A null result, from a failed or non-200 request, leaves the arrays as they were, but
			// hasResult is still set.
			if (result != null){
				result = result.replace("\t", "");
				result = result.replace("\r", "");
				result = result.replace("\n", "");
				// Example: "u1*i1*u2*i2" splits into 4 parts, giving bigAdSize 2 with pairs
				// (u1,i1) and (u2,i2); an odd count such as 3 parts is skipped entirely.
				String[] contentArray = result.split("\\*");
				Log.e("fff" , "############# result = " + result);
				
				if (contentArray != null){
					int size = contentArray.length;
					Log.e("fff" , "############# size = " + size);
					
					if( size >= 2 && size%2 == 0){
						bigAdSize = size/2;
						// Wraps an index set earlier by checkLastBigAd into the new range, e.g.
						// idx 3 with 2 entries becomes 1.
						idx = idx%bigAdSize;

						// Writes the keys that checkLastBigAd reads back; keys from a longer
						// earlier list remain stored but are never read, because reads stop at
						// big_ad_size.
						SharedPreferences mSharedPreferences = mAct.getSharedPreferences(mAct.getPackageName(), Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = mSharedPreferences.edit();  
						editor.putInt("big_ad_size", bigAdSize);
						
						Log.e("save big_ad_size " , bigAdSize + "" );
						
						
						urlArray = new String[bigAdSize];
						imgArray = new String[bigAdSize];
						
						for (int i = 0; i < bigAdSize; i++) {
							urlArray[i] = contentArray[i*2];
							editor.putString("urlArray" + i, urlArray[i]);
							
							imgArray[i] = contentArray[i*2+1];
							editor.putString("imgArray" + i, imgArray[i]);
							

							Log.e("fff" , "############# urlArray[i] = " + urlArray[i]);	
							
							Log.e("fff" , "############# size = " + imgArray[i]);	
							
							
						}
						
						
						// commit writes synchronously, and onPostExecute runs on the main thread.
						editor.commit(); 
					}
				}
			}

			
			hasResult = true;
		}
	}
	
	static checkBigADTask checkAdTaskNew;
	
	/**
	 * Results arrive asynchronously, so hasBigAd only turns true after onPostExecute parses a
	 * valid reply; getCurrentImgUrl and getCurrentMarketUrl need that first.
	 */
	public static void checkBigAd(Activity act, NewAdNotify notify, int id){
		
		newNotify = notify;		
		mAct = act.getApplicationContext();

		if (hasResult == false){
			checkAdTaskNew = new checkBigADTask();
			String pack = act.getPackageName();
			String lang = Locale.getDefault().getLanguage();
			checkAdTaskNew.execute("http://www.ad-server.example/new_game/bigad.php?package=" + pack + "&id=" + id + "&lang=" + lang);

			Log.e("fff" , "############# pack = " + pack);
			Log.e("fff" , "############# id = " + id);	
			
			hasResult = true;
		}
	}
	

	public static void checkLastBigAd(Activity act){
		
		mAct = act.getApplicationContext();

		SharedPreferences mSharedPreferences = mAct.getSharedPreferences(mAct.getPackageName(), Context.MODE_PRIVATE);
		
		bigAdSizeLast = mSharedPreferences.getInt("big_ad_size", 0);

		if (bigAdSizeLast > 0){
			// A random value from 0 to 99 taken modulo the stored size, e.g. 57 with 3 entries
			// picks index 0; idx is then set one past it so a fresh list of the same size starts
			// on a different entry.
			idxLast = ((int)(Math.random()*100))%bigAdSizeLast;
			
			idx = (idxLast+1)%bigAdSizeLast;
			
			urlArrayLast = new String[bigAdSizeLast];
			imgArrayLast = new String[bigAdSizeLast];
			
			for(int i = 0; i < bigAdSizeLast; i ++){
				// A missing key yields an empty string rather than null.
				urlArrayLast[i] = mSharedPreferences.getString("urlArray" + i, "");
				imgArrayLast[i] = mSharedPreferences.getString("imgArray" + i, "");

				
				Log.e("fff" , "############# last urlArray[i] = " + urlArrayLast[i]);
				Log.e("fff" , "############# last imgArrayLast[i] = " + imgArrayLast[i]);
			}
		}
		
	}

	
	public static String getCurrentImgUrl(){
		
		
		// Throws while imgArray is still null, that is, before any valid reply has been parsed.
		return imgArray[idx];
	}

	public static String getCurrentMarketUrl(){
		return urlArray[idx];
	}

	public static void changeIdx(){
		if( hasBigAd()){
			// Advances round-robin, e.g. idx 1 of 2 wraps to 0; nothing happens while no entries
			// exist.
			idx = (idx+1)%bigAdSize;
		}
	}
	
	public static boolean hasBigAd(){
		
		return bigAdSize > 0;
	}

	public static String getLastCurrentImgUrl(){
		
		
		Log.e("fff" , "############# imgArrayLast[idxLast] " + imgArrayLast[idxLast]);
		
		// Valid only after checkLastBigAd found a stored size above zero; otherwise imgArrayLast
		// is null.
		return imgArrayLast[idxLast];
	}

	public static String getLastCurrentMarketUrl(){


		Log.e("fff" , "############# urlArrayLast[idxLast] " + urlArrayLast[idxLast]);
		
		return urlArrayLast[idxLast];
	}

	
	
	public static boolean hasLastBigAd(){
		
		return bigAdSizeLast > 0;
	}
	
	
    public static String getLocalMacAddress(Activity act) {
    	// Any exception during the Wi-Fi lookup leaves this empty string as the result.
    	String mac = "";
    	try{
    		WifiManager wifi = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
    		WifiInfo info = wifi.getConnectionInfo();
    		mac = info.getMacAddress();
    	}catch(Exception e){
    	}
    	return mac;
    }    
	
    
    
    /**
	 * 通过 Get 获取网络内容
	 * @param url
	 * @return
	 */
	public static String getWebString(String url) {

		String result = null;

		// Connect and read both time out after 30 seconds, the socket buffer is 64 KB (8192*8),
		// and redirects are followed.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30*1000);
		HttpConnectionParams.setSoTimeout(httpParameters, 30*1000);
		HttpConnectionParams.setSocketBufferSize(httpParameters, 8192 * 8);
		
        HttpClientParams.setRedirecting(httpParameters, true);
        
        // Creates a new client for each call, so it is closed before returning.
        AndroidHttpClient client = AndroidHttpClient.newInstance("");
		HttpGet httpRequest = new HttpGet();
		httpRequest.setParams(httpParameters);

		try {
			URI uri = new URI(url);
			httpRequest.setURI(uri);
			
			HttpResponse response = client.execute(httpRequest);

			// A non-200 status aborts the request and returns null; exceptions are printed and
			// also return null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();
				result = getHttpString(inputStream);
			}else{
				httpRequest.abort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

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

			// Reads 4096-byte chunks until read returns -1; a zero-length read simply loops again.
			while (true) {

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
