/*
 * Fetches an ad configuration from a remote endpoint, caches it in static fields and reports it to
 * a NewAdNotify callback; it also builds exit and rating dialogs that can show two self-promoted
 * apps from that configuration. checkAdNew stores the activity and callback, then either starts
 * checkNewADTask or replays the cached values. The task downloads the response with getWebString
 * on a worker thread and parses a '*'-separated record in onPostExecute on the main thread.
 * dialogBack and dialog read mAct, imgDown and the selfAd fields, so checkAdNew must run before
 * them, and they show the app list only after a parsed response announced at least two apps.
 */
package com.lansalix.adstatistics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public  class NewAdCtrl {
	
	static checkNewADTask checkAdTaskNew;
	/**
	 * Activity used by the dialogs and by every click handler; replaced on each checkAdNew call.
	 */
	public static Activity mAct = null;
	/**
	 * Starts true, so a reader before any response sees ads enabled; the parser overwrites it.
	 */
	public static boolean isShowAd = true;
	/**
	 * Set true only once a non-null response has been handled; while false, each checkAdNew sends
	 * a new request, so a failed fetch is retried on the next call.
	 */
	public static boolean hasResult = false;
	public static NewAdNotify newNotify = null;
	public static String adModId = "";
	public static String adModInId= "";
	
	/**
	 * First self-promoted app: name, icon URL, description and target URL, taken from response
	 * fields 7 to 10.
	 */
	public static String selfAdName0;
	public static String selfAdIcon0;
	public static String selfAdDes0;
	public static String selfAdUrl0;
	
	/**
	 * Second app, taken from fields 11 to 14.
	 */
	public static String selfAdName1;
	public static String selfAdIcon1;
	public static String selfAdDes1;
	public static String selfAdUrl1;
	/**
	 * App count from field 6; the dialogs fill the app list only when it is at least 2.
	 */
	public static int selfAdSize = 0;

	public static ImageDownloader imgDown = null;
	
	
	/**
	 * Set by the quit button of dialogBack and reset on each checkAdNew call.
	 */
	public static boolean bExit = false;
	/**
	 * These three come from response fields 1 to 3 and stay 0 until a response with at least four
	 * fields arrives.
	 */
	public static int interstitialAdType = 0;
	public static int videoAdType = 0;
	public static int moreAdType = 0;
	
	 public static void checkAdNew(Activity act,NewAdNotify notify) {
			
			newNotify = notify;
			mAct = act;
			bExit = false;
			
			// The dialogs use imgDown directly, so it is created here on first use.
			if(imgDown == null) imgDown = new ImageDownloader();
			if(hasResult == false)
			{
				checkAdTaskNew = new checkNewADTask();
				String pack = act.getPackageName();
				String lang = Locale.getDefault().getLanguage();
				// Package name, Wi-Fi MAC (empty if the lookup throws) and the default locale's
				// language code, e.g. "en", are concatenated into the query string unencoded.
				String mac = getLocalMacAddress(act);
				checkAdTaskNew.execute("http://ads.example/ad/get_new_ad.php?package="+pack+"&mac="+mac+"&lang="+lang);
				Log.e("fff", "#############"+pack);
			}
			else
			{
				// With a cached result the callback fires at once, inside this call, with the
				// stored values.
				newNotify.notify(isShowAd,interstitialAdType,videoAdType,moreAdType,adModId,adModInId);
			}
			
		}
	 
	    private static class checkNewADTask extends AsyncTask<String, Integer, String> {
			@Override
			protected String doInBackground(String... urls) {
				// Runs on a worker thread; null means a non-200 status or an error.
				String ret = getWebString(urls[0]);
				return ret;
			}

			@Override
			protected void onProgressUpdate(Integer... progress) {
			}

			@Override
			protected void onPostExecute(String result) {
			
				// A null result changes no field and sends no notification, and hasResult stays
				// false.
				if(result != null)
				{
					// response fields are separated by '*'
					String input = result.replace("\t", "");
					input = input.replace("\r", "");
					input = input.replace("\n", "");
					// For example "true*1*2*3*in*mod" gives six fields: ss[0] "true", types 1, 2
					// and 3, adModInId "in" and adModId "mod", and the callback fires with
					// isShowAd true.
					String[] ss = input.split("\\*");
					
					// A response with no '*' yields a single field, so no flag is set and no
					// notification is sent.
					if(ss != null && ss.length > 1)
					{
						// This is a substring test, so any first field containing "true" enables
						// ads.
						if(ss[0].contains("true"))
						{
							isShowAd = true;
						}
						else
						{
							isShowAd = false;
						}
						
						// When present, fields 1 to 3 must be decimal integers.
						if(ss.length > 3)
						{
							interstitialAdType = Integer.parseInt(ss[1]);
							videoAdType = Integer.parseInt(ss[2]);
							moreAdType = Integer.parseInt(ss[3]);
							
						}
						
						// A notification with IDs needs six fields; a shorter record forces
						// isShowAd false and sends empty IDs, but any types already parsed are
						// still passed. For example "true*1*2*3" sends false, 1, 2, 3 and two
						// empty IDs.
						if(ss.length > 5)
						{
							adModInId= ss[4];
							adModId= ss[5];
							
								newNotify.notify(isShowAd,interstitialAdType,videoAdType,moreAdType,adModId,adModInId);
						}
						else
						{
							isShowAd = false;
							newNotify.notify(isShowAd,interstitialAdType,videoAdType,moreAdType,"","");
						}
					
					}
					
					// Field 6 is the app count, and each counted app expects four more fields, so
					// a count of 2 needs fifteen fields in all.
					if(ss.length > 6){
						selfAdSize  = Integer.parseInt(ss[6]);
						if(selfAdSize >= 1)
						{
							selfAdName0 = ss[7];
							selfAdIcon0 = ss[8];
							selfAdDes0 = ss[9];
							selfAdUrl0 = ss[10];
						}
						if(selfAdSize >= 2)
						{
							selfAdName1 = ss[11];
							selfAdIcon1 = ss[12];
							selfAdDes1 = ss[13];
							selfAdUrl1 = ss[14];
						}
						Log.e("", "size = "+selfAdSize+" "+selfAdName0+" "+selfAdIcon0+" "+selfAdDes0+" "+selfAdUrl0
								+" "+selfAdName1+" "+selfAdIcon1+" "+selfAdDes1+" "+selfAdUrl1);
					}
				}
				
				// Recorded after parsing, so checkAdNew replays cached values only after a
				// response has actually arrived.
				hasResult = result != null;
				
			}
	    }
	    
		/**
		 * Sends a click report on a worker thread and ignores the reply.
		 */
		private static class StatTask extends AsyncTask<String, Integer, String> {
			@Override
			protected String doInBackground(String... urls) {
			
				String ret = getWebString(urls[0]);
				return ret;
			}

			@Override
			protected void onProgressUpdate(Integer... progress) {
			}

			@Override
			protected void onPostExecute(String result) {
			
			}
	    }
	    
    /**
     * Reads the Wi-Fi interface's MAC through WifiManager; any exception, such as a missing
     * service or permission, leaves the empty string in place.
     */
    public static String getLocalMacAddress(Activity act) {
    	String WifiAddress = "";
    	try{
    		WifiManager wifi = (WifiManager) act.getSystemService(Context.WIFI_SERVICE); 
            WifiInfo info = wifi.getConnectionInfo(); 
            WifiAddress = info.getMacAddress();
    	}
    	catch(Exception e){
    		// leave the address empty
    	}
    	return WifiAddress;
	}

	 /**
	  * Performs a blocking GET and returns the body as a string, or null on a non-200 status or
	  * any exception. Because it blocks on network I/O, it is only called from the tasks'
	  * doInBackground.
	  */
	 public static String getWebString(String url) {

			// Both the connect and read timeouts are 30 seconds, given in milliseconds.
			int timeoutConnection = 30000;
			int timeoutSocket = 30000;
			
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
			HttpConnectionParams.setSocketBufferSize(httpParams, 65536);
			HttpClientParams.setRedirecting(httpParams, true);
			
	        AndroidHttpClient client =  AndroidHttpClient.newInstance(""); 
	        org.apache.http.client.methods.HttpGet getRequest =new org.apache.http.client.methods.HttpGet();
	        getRequest.setParams(httpParams);
	        URI uri = null;
	        String result = null;
			try {
	             uri = new URI(url); 
	             getRequest.setURI(uri);
				
	        	 HttpResponse response = client.execute(getRequest);
				
	             // Only status 200 is read; any other status aborts the request and leaves result
	             // null.
	             if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
	                      HttpEntity entity = response.getEntity(); 
	                      result = getHttpString(entity.getContent());
				   }else{
					   getRequest.abort();
				   }
	         } 
	         catch (Exception e) { 
	             e.printStackTrace(); 
	         }
	         finally{ 
	               // The client is closed on every path, so each call creates and releases its own
	               // client.
	               if(client!=null) 
	               {client.close();}
	         } 

			return result;
		}
	 
	 /**
	  * Copies the stream in 4 KB chunks until read returns -1, then decodes the bytes with the
	  * platform default charset; a null stream gives null.
	  */
	 protected static String getHttpString(InputStream is)
				throws IllegalStateException, IOException {
			
			String ret = null;
			if (is != null) {
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				baos.reset();
				int n;
				// A read of 0 bytes keeps the loop going; only end of stream (-1) stops it.
				do {
					n = is.read(b);
					if (n > 0) {
						baos.write(b, 0, n);
					}
				} while (n >= 0);
				baos.flush();

				ret = new String(baos.toByteArray());
				baos.close();
			}

			return ret;
		}
	 
		
 /**
  * Builds the quit dialog. When selfAdSize is at least 2 it inflates nv_item and fills both app
  * slots; otherwise only the title and the three buttons appear.
  */
 public static void dialogBack() {
		LayoutInflater inflater = LayoutInflater.from(mAct);
        View view = inflater.inflate(R.layout.nv_item, null);
 
        AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
        builder.setTitle(R.string.thanks1);
        	
        if(selfAdSize >= 2)
        {
	        final View item0 = view.findViewById(R.id.nvnv_item1);
	        item0.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	// Tapping the first slot reports "pos0" in the background and then opens
	            	// selfAdUrl0 with ACTION_VIEW without waiting for the report.
	            	StatTask listTask = new StatTask();
	        		String pack = mAct.getPackageName();
	        		String lang = Locale.getDefault().getLanguage();
	        		String mac = getLocalMacAddress(mAct);
	        		listTask.execute("http://stats.example/ad/stat.php?package="+pack+"&mac="+mac+"&lang="+lang+"&name=pos0");
	                Intent intent = new Intent(Intent.ACTION_VIEW);
	                intent.setData(Uri.parse(selfAdUrl0));
	                mAct.startActivity(intent);
	            }
	        });
	        
	        final View item1 = view.findViewById(R.id.nvnv_item2);
	        item1.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	// Same flow for the second slot, reported as "pos1" and opening selfAdUrl1.
	            	StatTask listTask = new StatTask();
	        		String pack = mAct.getPackageName();
	        		String lang = Locale.getDefault().getLanguage();
	        		String mac = getLocalMacAddress(mAct);
	        		listTask.execute("http://stats.example/ad/stat.php?package="+pack+"&mac="+mac+"&lang="+lang+"&name=pos1");
	                Intent intent = new Intent(Intent.ACTION_VIEW);
	                intent.setData(Uri.parse(selfAdUrl1));
	                mAct.startActivity(intent);
	            }
	        });
	        
	        ImageView nvnv_icon1 = (ImageView) view.findViewById(R.id.nvnv_icon1);
	        // Each icon URL is handed to imgDown together with the ImageView that should show it.
	        imgDown.download(selfAdIcon0, nvnv_icon1);
	        
	        ImageView nvnv_icon2 = (ImageView) view.findViewById(R.id.nvnv_icon2);
	        imgDown.download(selfAdIcon1, nvnv_icon2);
	        
	        TextView nvnv_name1 = (TextView) view.findViewById(R.id.nvnv_name1);
	        nvnv_name1.setText(selfAdName0);
	        TextView nvnv_name2 = (TextView) view.findViewById(R.id.nvnv_name2);
	        nvnv_name2.setText(selfAdName1);
	        
	        TextView nvnv_des1 = (TextView) view.findViewById(R.id.nvnv_des1);
	        nvnv_des1.setText(selfAdDes0);
	        TextView nvnv_des2 = (TextView) view.findViewById(R.id.nvnv_des2);
	        nvnv_des2.setText(selfAdDes1);
	       
	        builder.setView(view);
        }
        // cancel
        builder.setPositiveButton(R.string.cancel1,
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                        
                    }
                });
       
        // rate
        builder.setNeutralButton(R.string.like1,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	 // Opens the market details page for this app's own package.
                    	 String packageName = mAct.getPackageName();
                         Intent intent = new Intent(
                                 Intent.ACTION_VIEW,
                                 Uri.parse("market://details?id=" + packageName));
                         mAct.startActivity(intent);
                    }
                 });
        
        // exit
        builder.setNegativeButton(R.string.quit1,
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Records the quit in bExit, then finishes mAct; the process itself keeps
                        // running.
                        bExit = true;
                        dialog.dismiss();
                        mAct.finish();
                        
                    }
                });
        AlertDialog dialog1 = builder.create();
        dialog1.show();
        
    }
 
 static AlertDialog dialog = null;
 /**
  * Shows a two-button prompt: rate opens the market page for the package, and cancel only
  * dismisses.
  */
 public static void dialogRate() {
       
 
        AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
        builder.setTitle(R.string.thanks2);
        
    
        // rate
        builder.setPositiveButton(R.string.like1,
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	  String packageName = mAct.getPackageName();
                          Intent intent = new Intent( Intent.ACTION_VIEW,Uri.parse("market://details?id=" + packageName));
                          mAct.startActivity(intent);
                        
                    }
                });
       
        // cancel
        builder.setNegativeButton(R.string.cancel1,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                    }
                });
      
        AlertDialog dialog1 = builder.create();
        dialog1.show();
        
    }
 
 /**
  * Uses the same layout and buttons as dialogBack, except that quitting also kills the process and
  * leaves bExit unchanged.
  */
 public static void dialog() {
		LayoutInflater inflater = LayoutInflater.from(mAct);
        View view = inflater.inflate(R.layout.nv_item, null);
 
        AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
        builder.setTitle(R.string.thanks1);
        	
        if(selfAdSize >= 2)
        {
	        final View item0 = view.findViewById(R.id.nvnv_item1);
	        item0.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	StatTask listTask = new StatTask();
	        		String pack = mAct.getPackageName();
	        		String lang = Locale.getDefault().getLanguage();
	        		String mac = getLocalMacAddress(mAct);
	        		listTask.execute("http://stats.example/ad/stat.php?package="+pack+"&mac="+mac+"&lang="+lang+"&name=pos0");
	                Intent intent = new Intent(Intent.ACTION_VIEW);
	                intent.setData(Uri.parse(selfAdUrl0));
	                mAct.startActivity(intent);
	            }
	        });
	        
	        final View item1 = view.findViewById(R.id.nvnv_item2);
	        item1.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	StatTask listTask = new StatTask();
	        		String pack = mAct.getPackageName();
	        		String lang = Locale.getDefault().getLanguage();
	        		String mac = getLocalMacAddress(mAct);
	        		listTask.execute("http://stats.example/ad/stat.php?package="+pack+"&mac="+mac+"&lang="+lang+"&name=pos1");
	                Intent intent = new Intent(Intent.ACTION_VIEW);
	                intent.setData(Uri.parse(selfAdUrl1));
	                mAct.startActivity(intent);
	            }
	        });
	        
	        ImageView nvnv_icon1 = (ImageView) view.findViewById(R.id.nvnv_icon1);
	        imgDown.download(selfAdIcon0, nvnv_icon1);
	        
	        ImageView nvnv_icon2 = (ImageView) view.findViewById(R.id.nvnv_icon2);
	        imgDown.download(selfAdIcon1, nvnv_icon2);
	        
	        TextView nvnv_name1 = (TextView) view.findViewById(R.id.nvnv_name1);
	        nvnv_name1.setText(selfAdName0);
	        TextView nvnv_name2 = (TextView) view.findViewById(R.id.nvnv_name2);
	        nvnv_name2.setText(selfAdName1);
	        
	        TextView nvnv_des1 = (TextView) view.findViewById(R.id.nvnv_des1);
	        nvnv_des1.setText(selfAdDes0);
	        TextView nvnv_des2 = (TextView) view.findViewById(R.id.nvnv_des2);
	        nvnv_des2.setText(selfAdDes1);
	       
	        builder.setView(view);
        }
        // cancel
        builder.setPositiveButton(R.string.cancel1,
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                        
                    }
                });
       
        // rate
        builder.setNeutralButton(R.string.like1,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	 String packageName = mAct.getPackageName();
                         Intent intent = new Intent( Intent.ACTION_VIEW,Uri.parse("market://details?id=" + packageName));
                         mAct.startActivity(intent);
                    }
                 });
        
        // exit and kill the process
        builder.setNegativeButton(R.string.quit1,
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mAct.finish();
                        // Killing the process drops all static state, so hasResult is false on the
                        // next start and a new request is sent.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        
                        
                    }
                });
        AlertDialog dialog1 = builder.create();
        dialog1.show();
        
    }
 
}
