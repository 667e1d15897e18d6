/*
 * Fetches ad-display settings and up to two self-promotion entries from a remote server, hands
 * them to callbacks supplied by the caller, sends usage pings, and builds exit and rating dialogs.
 * Each entry method stores its activity and callback in static fields, builds a GET URL from the
 * package name, the Wi-Fi MAC address and the language, and starts an AsyncTask. Its
 * doInBackground calls getWebString, and its onPostExecute runs on the UI thread, splits the
 * '*'-separated reply into the static fields, sets hasResult and notifies. Once hasResult is true,
 * the check methods answer from these cached statics. The dialog methods read mAct and the self-ad
 * fields, so a check call must have run first.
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

public class ADCtrl 
{

	/**
	 * Starts true and stays true if no reply with at least two fields ever arrives, so a network
	 * failure leaves ads on.
	 */
	public static boolean isShowAd = true;
	/**
	 * Set by every ad task after it handles a reply, even a null one. After that, checkAd,
	 * checkAdId, checkSelfAd and checkTwoSelf call back at once from cached values, and check
	 * sends nothing.
	 */
	public static boolean hasResult = false;
	/**
	 * Callback used only by ADTask. checkAd(NotifyActivity) sets it.
	 */
	public static NotifyActivity activity = null;
	public static ADNotify adNotify = null;
	public static ADNotifyID adNotifyId = null;
	public static ADNotifyTwoID adNotifyTwo = null;
	/**
	 * Every check call overwrites these task references, so each one holds only the most recent
	 * task of its kind.
	 */
	static ADTask adTask;
	static ADTaskWithList listTask;
	static ADTaskWithSelfList adSelfTask;
	static ADTaskWithSelfTwo adSelfTwo;
	public static ADTaskCheckOurAppGame ourAppGameTask = null;
	/**
	 * Set by checkOurAppGame, checkTwoSelf, check and checkSelfAd, but not by either checkAd or by
	 * checkAdId. game, dialog, dialogBack and dialogRate all depend on it.
	 */
	public static Activity mAct;
	/**
	 * Filled from reply fields 1 and 2 by ADTaskCheckOurAppGame.
	 */
	public static String ourAppGamePackage;
	public static String ourAppGameAvoid;

	/**
	 * Stay empty until a reply with at least three fields arrives. adModId comes from field 2 and
	 * adModInId from field 1.
	 */
	public static String adModId = "";
	public static String adModInId = "";
	/**
	 * Self-ad count parsed from reply field 3. The dialogs show the self-ad list only when it is 2
	 * or more.
	 */
	public static int selfAdSize = 0;
	/**
	 * Suffix 0 holds reply fields 4 to 7 and suffix 1 holds fields 8 to 11, each group in the
	 * order name, icon, description, url.
	 */
	public static String selfAdName0;
	public static String selfAdIcon0;
	public static String selfAdDes0;
	public static String selfAdUrl0;
	public static String selfAdName1;
	public static String selfAdIcon1;
	public static String selfAdDes1;
	public static String selfAdUrl1;
	/**
	 * Created lazily by the self-ad check methods before their request, so it exists whenever
	 * selfAdSize can reach 2.
	 */
	public static ImageDownloader imgDown = null;
	
	public static ADNotifyOurAppGame ourAppGameNotify = null;
	public static boolean isShowOurAppGame = true;
	/**
	 * Always sends a request and does not look at hasResult. The callback fires only if the reply
	 * has at least two fields.
	 */
	public static void checkOurAppGame(Activity act, ADNotifyOurAppGame ntfy)
	{
		ourAppGameNotify = ntfy;
		mAct = act;
		ourAppGameTask = new ADTaskCheckOurAppGame();
		String pack = act.getPackageName();
		String lang = Locale.getDefault().getLanguage();
		String mac = getLocalMacAddress(act);
		ourAppGameTask.execute("http://www.gamestat.example/our_app_game.php?package="+pack+"&mac="+mac+"&lang="+lang);
	}
	
	public static void checkTwoSelf(Activity act, ADNotifyTwoID ntfy)
	{
		adNotifyTwo = ntfy;
		mAct = act;
		
		if(imgDown == null)
			imgDown = new ImageDownloader();
		
		// Before any reply, the callback runs later from ADTaskWithSelfTwo. Afterwards it runs
		// synchronously here with the cached ids.
		if(!hasResult)
		{
			adSelfTwo = new ADTaskWithSelfTwo();
			String pack = act.getPackageName();
			String lang = Locale.getDefault().getLanguage();
			String mac = getLocalMacAddress(act);
			adSelfTwo.execute("http://www.adserver.example/ad/get_adst.php?package="+pack+"&mac="+mac+"&lang="+lang);
		}
		else
		{
			adNotifyTwo.adNotify(isShowAd, adModId, adModInId);
		}
	}
	
	/**
	 * Only fills the cache, including the self-ad entries, and takes no callback. A call made
	 * after hasResult is set does nothing beyond storing the activity and the image downloader.
	 */
	public static void check(Activity act)
	{
		mAct = act;
		
		if(imgDown == null)
			imgDown = new ImageDownloader();
		
		if(!hasResult)
		{
			listTask = new ADTaskWithList();
			String pack = act.getPackageName();
			String lang = Locale.getDefault().getLanguage();
			String mac = getLocalMacAddress(act);
			listTask.execute("http://www.adserver.example/ad/get_ad.php?package="+pack+"&mac="+mac+"&lang="+lang);
		}
	}
	
	/**
	 * Fire-and-forget game event ping. msg and the three params go into the query as decimal ints,
	 * for example game(5, 1, 0, 0) adds gamemsgid=5&param0=1&param1=0&param2=0. It does nothing
	 * while mAct is null, and any exception is swallowed.
	 */
	public static void game(int msg, int p0, int p1, int p2)
	{
		try{
		if(mAct != null)
		{
			GameTaskID listTask = new GameTaskID();
			String pack = mAct.getPackageName();
			String lang = Locale.getDefault().getLanguage();
			String mac = getLocalMacAddress(mAct);
			listTask.execute("http://www.gamestat.example/game_stat/game_stat.php?package="+pack+"&mac="+mac+"&lang="+lang+"&gamemsgid="+msg+"&param0="+p0+"&param1="+p1+"&param2="+p2);
		}
		}catch(Exception ex){}
	}
	
	/**
	 * Like checkTwoSelf but with a callback taking only the show flag and mod id. Its task also
	 * parses the self-ad entries.
	 */
	public static void checkSelfAd(Activity act, ADNotifyID ntfy)
	{
		adNotifyId = ntfy;
		mAct = act;
		
		if(imgDown == null)
			imgDown = new ImageDownloader();
		
		if(!hasResult)
		{
			adSelfTask = new ADTaskWithSelfList();
			String pack = act.getPackageName();
			String lang = Locale.getDefault().getLanguage();
			String mac = getLocalMacAddress(act);
			adSelfTask.execute("http://www.adserver.example/ad/get_ad.php?package="+pack+"&mac="+mac+"&lang="+lang);
		}
		else
		{
			adNotifyId.adNotify(isShowAd, adModId);
		}
	}

	/**
	 * NotifyActivity is passed to getLocalMacAddress, so it is an Activity that also acts as the
	 * callback. mAct is not set here.
	 */
	public static void checkAd(NotifyActivity act)
	{
		activity = act;
		if(!hasResult)
		{
			adTask = new ADTask();
			String pack = act.getPackageName();
			String lang = Locale.getDefault().getLanguage();
			String mac = getLocalMacAddress(act);
			adTask.execute("http://www.adserver.example/ad/get_ad.php?package="+pack+"&mac="+mac+"&lang="+lang);
			Log.e("ADTask", "request  "+act);
		}
		else
		{
			activity.adNotify(isShowAd);
			Log.e("ADTask", "directly  "+act);
		}
	}

	/**
	 * Same request as the NotifyActivity overload, but the result goes to a separate ADNotify
	 * object through ADTaskInterface.
	 */
	public static void checkAd(Activity act, ADNotify ntfy)
	{
		adNotify = ntfy;
		if(!hasResult)
		{
			ADTaskInterface adTask = new ADTaskInterface();
			String pack = act.getPackageName();
			String lang = Locale.getDefault().getLanguage();
			String mac = getLocalMacAddress(act);
			adTask.execute("http://www.adserver.example/ad/get_ad.php?package="+pack+"&mac="+mac+"&lang="+lang);
			Log.e("ADTask", "request  "+pack);
		}
		else
		{
			ntfy.adNotify(isShowAd);
			Log.e("ADTask", "directly  "+act.getPackageName());
		}
	}

	/**
	 * Reports the mod id as well as the show flag. It does not set mAct or create imgDown.
	 */
	public static void checkAdId(Activity act, ADNotifyID ntfy)
	{
		adNotifyId = ntfy;
		if(!hasResult)
		{
			ADTaskID adTask = new ADTaskID();
			String pack = act.getPackageName();
			String lang = Locale.getDefault().getLanguage();
			String mac = getLocalMacAddress(act);
			adTask.execute("http://www.adserver.example/ad/get_ad.php?package="+pack+"&mac="+mac+"&lang="+lang);
			Log.e("ADTask", "request  "+pack);
		}
		else
		{
			ntfy.adNotify(isShowAd, adModId);
			Log.e("ADTask", "directly  "+act.getPackageName());
		}
	}

	/**
	 * Records a named event, where pos is appended directly after "list", so pos "3" sends
	 * name=list3.
	 */
	public static void stat(Activity act, String pos)
	{
		StatTask listTask = new StatTask();
		String pack = act.getPackageName();
		String lang = Locale.getDefault().getLanguage();
		String mac = getLocalMacAddress(act);
		listTask.execute("http://www.adserver.example/ad/stat.php?package="+pack+"&mac="+mac+"&lang="+lang+"&name=list"+pos);
	}
	
	static AlertDialog dialog = null;
	/**
	 * Exit dialog that offers the two self ads. Unlike dialog, its quit button only finishes mAct
	 * and leaves the process running.
	 */
	public static void dialogBack()
	{
		LayoutInflater layoutInflater  = LayoutInflater.from(mAct);
	    View view = layoutInflater.inflate(R.layout.nv_item, null);
	    
	    AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
	    builder.setTitle(R.string.thanks1);
	    // With fewer than two self ads, the inflated view is never attached, so the dialog shows
	    // only the title and the three buttons.
	    if(selfAdSize >= 2)
	    {
		    View item1 = view.findViewById(R.id.nvnv_item1);
		    item1.setOnClickListener(new View.OnClickListener()
		    {
				@Override
				public void onClick(View v) 
				{
					StatTask listTask = new StatTask();
					String pack = mAct.getPackageName();
					String lang = Locale.getDefault().getLanguage();
					String mac = getLocalMacAddress(mAct);
					// The click ping is started before the ad URL is opened, and the two run
					// independently.
					listTask.execute("http://www.adserver.example/ad/stat.php?package="+pack+"&mac="+mac+"&lang="+lang+"&name=pos0");
					Intent intent = new Intent(Intent.ACTION_VIEW);
		            intent.setData(Uri.parse(selfAdUrl0));
		            mAct.startActivity(intent);
				}
		    });
		    
		    View item2 = view.findViewById(R.id.nvnv_item2);
		    item2.setOnClickListener(new View.OnClickListener()
		    {
				@Override
				public void onClick(View v) 
				{
					StatTask listTask = new StatTask();
					String pack = mAct.getPackageName();
					String lang = Locale.getDefault().getLanguage();
					String mac = getLocalMacAddress(mAct);
					listTask.execute("http://www.adserver.example/ad/stat.php?package="+pack+"&mac="+mac+"&lang="+lang+"&name=pos1");
					Intent intent = new Intent(Intent.ACTION_VIEW);
		            intent.setData(Uri.parse(selfAdUrl1));
		            mAct.startActivity(intent);
				}
		    });
		    
		    ImageView icon1 = (ImageView) view.findViewById(R.id.nvnv_icon1);
		    imgDown.download(selfAdIcon0, icon1);
		    ImageView icon2 = (ImageView) view.findViewById(R.id.nvnv_icon2);
		    imgDown.download(selfAdIcon1, icon2);
		    
		    TextView name1 = (TextView) view.findViewById(R.id.nvnv_name1);
		    name1.setText(selfAdName0);
		    TextView name2 = (TextView) view.findViewById(R.id.nvnv_name2);
		    name2.setText(selfAdName1);
		    
		    TextView des1 = (TextView) view.findViewById(R.id.nvnv_des1);
		    des1.setText(selfAdDes0);
		    TextView des2 = (TextView) view.findViewById(R.id.nvnv_des2);
		    des2.setText(selfAdDes1);
		    
		    builder.setView(view);
	    }
	    
	    // The positive slot carries the cancel label and only dismisses.
	    builder.setPositiveButton(R.string.cancel1, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The neutral button opens the market details page for this app's own package.
        builder.setNeutralButton(R.string.like1, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String pkg = mAct.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + pkg));
                mAct.startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.quit1, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mAct.finish();
            }
        });
        
        builder.create().show();
	}
	
	/**
	 * Two-button prompt. Like opens the market details page for the own package, and cancel
	 * dismisses.
	 */
	public static void dialogRate()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
	    builder.setTitle(R.string.thanks2);
	    builder.setPositiveButton(R.string.like1, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String pkg = mAct.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + pkg));
                mAct.startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.cancel1, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        
        builder.create().show();
	}

	/**
	 * Same layout and buttons as dialogBack, except that quit also kills the current process after
	 * finishing mAct.
	 */
	public static void dialog()
	{
		LayoutInflater layoutInflater  = LayoutInflater.from(mAct);
	    View view = layoutInflater.inflate(R.layout.nv_item, null);
	    
	    AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
	    builder.setTitle(R.string.thanks1);
	    if(selfAdSize >= 2)
	    {
		    View item1 = view.findViewById(R.id.nvnv_item1);
		    item1.setOnClickListener(new View.OnClickListener()
		    {
				@Override
				public void onClick(View v) 
				{
					StatTask listTask = new StatTask();
					String pack = mAct.getPackageName();
					String lang = Locale.getDefault().getLanguage();
					String mac = getLocalMacAddress(mAct);
					listTask.execute("http://www.adserver.example/ad/stat.php?package="+pack+"&mac="+mac+"&lang="+lang+"&name=pos0");
					Intent intent = new Intent(Intent.ACTION_VIEW);
		            intent.setData(Uri.parse(selfAdUrl0));
		            mAct.startActivity(intent);
				}
		    });
		    
		    View item2 = view.findViewById(R.id.nvnv_item2);
		    item2.setOnClickListener(new View.OnClickListener()
		    {
				@Override
				public void onClick(View v) 
				{
					StatTask listTask = new StatTask();
					String pack = mAct.getPackageName();
					String lang = Locale.getDefault().getLanguage();
					String mac = getLocalMacAddress(mAct);
					listTask.execute("http://www.adserver.example/ad/stat.php?package="+pack+"&mac="+mac+"&lang="+lang+"&name=pos1");
					Intent intent = new Intent(Intent.ACTION_VIEW);
		            intent.setData(Uri.parse(selfAdUrl1));
		            mAct.startActivity(intent);
				}
		    });
		    
		    ImageView icon1 = (ImageView) view.findViewById(R.id.nvnv_icon1);
		    imgDown.download(selfAdIcon0, icon1);
		    ImageView icon2 = (ImageView) view.findViewById(R.id.nvnv_icon2);
		    imgDown.download(selfAdIcon1, icon2);
		    
		    TextView name1 = (TextView) view.findViewById(R.id.nvnv_name1);
		    name1.setText(selfAdName0);
		    TextView name2 = (TextView) view.findViewById(R.id.nvnv_name2);
		    name2.setText(selfAdName1);
		    
		    TextView des1 = (TextView) view.findViewById(R.id.nvnv_des1);
		    des1.setText(selfAdDes0);
		    TextView des2 = (TextView) view.findViewById(R.id.nvnv_des2);
		    des2.setText(selfAdDes1);
		    
		    builder.setView(view);
	    }
	    
	    builder.setPositiveButton(R.string.cancel1, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNeutralButton(R.string.like1, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String pkg = mAct.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + pkg));
                mAct.startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.quit1, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mAct.finish();
                android.os.Process.killProcess(android.os.Process.myPid());  
            }
        });
        
        builder.create().show();
	}
	

	/**
	 * Returns the MAC reported by the Wi-Fi service, or an empty string if any step throws. The
	 * value goes into request URLs without encoding.
	 */
	public static String getLocalMacAddress(Activity act) {
        String mac = "";
		try{
	        WifiManager wifi = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
	        WifiInfo info = wifi.getConnectionInfo();
	        mac = info.getMacAddress();
		}catch(Exception ex){}
        return mac;
    }

	/**
	 * Show-flag request whose result goes to the NotifyActivity stored in activity.
	 */
	private static class ADTask extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... urls) 
		{
			String body = getWebString(urls[0]);
			return body;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) 
		{
		}

		@Override
		protected void onPostExecute(String result) 
		{
			if(result != null)
			{
				Log.e("ADTask", "result  "+result);
				// Whitespace control characters are stripped before splitting on '*', so
				// "true*in\r\n*mod" gives ["true", "in", "mod"], which has 3 fields.
				String[] contentArray = result.replace("\t", "").replace("\r", "").replace("\n", "").split("\\*");
				if(contentArray != null)
				{
					int size = contentArray.length;
					// A reply with no '*' gives one field and leaves isShowAd unchanged.
					if(size > 1)
					{
						String showAd =  contentArray[0];
						Log.e("ADTask", "showAd  "+showAd);
						// This is a substring test, so any first field containing "true" turns ads
						// on.
						if(showAd.contains("true"))
						{
							isShowAd = true;
						}
						else
						{
							isShowAd = false;
						}
					}
				}
			}
			// hasResult is set before the callback here, so the callback already sees cached
			// state.
			hasResult = true;
			activity.adNotify(isShowAd);
		}
	}

	/**
	 * Identical parsing to ADTask, but it notifies the ADNotify stored by checkAd(Activity,
	 * ADNotify).
	 */
	private static class ADTaskInterface extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... urls) 
		{
			String body = getWebString(urls[0]);
			return body;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) 
		{
		}

		@Override
		protected void onPostExecute(String result) 
		{
			if(result != null)
			{
				Log.e("ADTask", "result  "+result);
				String[] contentArray = result.replace("\t", "").replace("\r", "").replace("\n", "").split("\\*");
				if(contentArray != null)
				{
					int size = contentArray.length;
					if(size > 1)
					{
						String showAd =  contentArray[0];
						Log.e("ADTask", "showAd  "+showAd);
						if(showAd.contains("true"))
						{
							isShowAd = true;
						}
						else
						{
							isShowAd = false;
						}
					}
				}
			}
			hasResult = true;
			adNotify.adNotify(isShowAd);
		}
	}

	/**
	 * Adds the mod id from field 2. The callback fires on every path, including a null reply, and
	 * receives the values held at that moment.
	 */
	private static class ADTaskID extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... urls) 
		{
			String body = getWebString(urls[0]);
			return body;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) 
		{
		}

		@Override
		protected void onPostExecute(String result) 
		{
			if(result != null)
			{
				Log.e("ADTask", "result  "+result);
				String[] contentArray = result.replace("\t", "").replace("\r", "").replace("\n", "").split("\\*");
				if(contentArray != null)
				{
					int size = contentArray.length;
					if(size > 1)
					{
						String showAd =  contentArray[0];
						Log.e("ADTask", "showAd  "+showAd);
						if(showAd.contains("true"))
						{
							isShowAd = true;
						}
						else
						{
							isShowAd = false;
						}
						
						// Exactly two fields, as in "true*x", force ads off and report an empty
						// id, even when field 0 says true.
						if(size > 2)
						{
							adModId = contentArray[2];
							adNotifyId.adNotify(isShowAd, adModId);
						}
						else
						{
							isShowAd = false;
							adNotifyId.adNotify(isShowAd, "");
						}
					}
					else
						adNotifyId.adNotify(isShowAd, adModId);
				}
			}
			else
				adNotifyId.adNotify(isShowAd, adModId);
			// Set after the callback, so a callback that calls a check method again starts another
			// request.
			hasResult = true;
		}
	}

	/**
	 * Never sets hasResult. It notifies nothing when the reply is null or has fewer than two
	 * fields.
	 */
	private static class ADTaskCheckOurAppGame extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... urls) 
		{
			String body = getWebString(urls[0]);
			return body;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) 
		{
		}

		@Override
		protected void onPostExecute(String result) 
		{
			if(result != null)
			{
				String[] contentArray = result.replace("\t", "").replace("\r", "").replace("\n", "").split("\\*");
				if(contentArray != null)
				{
					int size = contentArray.length;
					if(size > 1)
					{
						if(contentArray[0].contains("true"))
						{
							isShowOurAppGame = true;
						}
						else
						{
							isShowOurAppGame = false;
						}
						
						// Two fields force isShowOurAppGame off. Three or more supply the package
						// in field 1 and the avoid value in field 2.
						if(size > 2)
						{
							ourAppGamePackage = contentArray[1];
							ourAppGameAvoid = contentArray[2];
							ourAppGameNotify.OurAppGameNotify(isShowOurAppGame, ourAppGamePackage, ourAppGameAvoid);
						}
						else
						{
							isShowOurAppGame = false;
							ourAppGameNotify.OurAppGameNotify(isShowOurAppGame, "", "");
						}
					}
				}
			}
		}
	}
	
	/**
	 * Used by check to fill the cache silently, with no callback.
	 */
	private static class ADTaskWithList extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... urls) 
		{
			String body = getWebString(urls[0]);
			return body;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) 
		{
		}

		@Override
		protected void onPostExecute(String result) 
		{
			if(result != null)
			{
				// Fields are '*'-separated: show flag, in-id, mod id, self-ad count,
				// then name, icon, description and url for each self ad
				String[] contentArray = result.replace("\t", "").replace("\r", "").replace("\n", "").split("\\*");
				if(contentArray != null)
				{
					int size = contentArray.length;
					if(size > 1)
					{
						if(contentArray[0].contains("true"))
						{
							isShowAd = true;
						}
						else
						{
							isShowAd = false;
						}
					}
					
					// parseInt throws NumberFormatException on the UI thread if field 3 is not a
					// number. A count of 1 needs at least 8 fields and a count of 2 needs 12, or
					// the array index throws.
					if(size > 3)
					{
						selfAdSize = Integer.parseInt(contentArray[3]);
						// Example: "true*in*mod*2*n0*i0*d0*u0*n1*i1*d1*u1" splits into 12 fields,
						// so both self-ad groups are filled.
						if(selfAdSize >= 1)
						{
							selfAdName0 = contentArray[4];
							selfAdIcon0 = contentArray[5];
							selfAdDes0 = contentArray[6];
							selfAdUrl0 = contentArray[7];
						}
						if(selfAdSize >= 2)
						{
							selfAdName1 = contentArray[8];
							selfAdIcon1 = contentArray[9];
							selfAdDes1 = contentArray[10];
							selfAdUrl1 = contentArray[11];
						}
					}
				}
			}
			// Set even after a failed request, so later check calls send nothing.
			hasResult = true;
		}
	}

	/**
	 * Combines ADTaskID's notification with ADTaskWithList's self-ad parsing.
	 */
	private static class ADTaskWithSelfList extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... urls) 
		{
			String body = getWebString(urls[0]);
			return body;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) 
		{
		}

		@Override
		protected void onPostExecute(String result) 
		{
			if(result != null)
			{
				String[] contentArray = result.replace("\t", "").replace("\r", "").replace("\n", "").split("\\*");
				if(contentArray != null)
				{
					int size = contentArray.length;
					if(size > 1)
					{
						if(contentArray[0].contains("true"))
						{
							isShowAd = true;
						}
						else
						{
							isShowAd = false;
						}
						
						// The callback runs before the self-ad fields below are parsed, so a
						// callback that opens a dialog straight away sees the earlier self-ad
						// values.
						if(size > 2)
						{
							adModId = contentArray[2];
							adNotifyId.adNotify(isShowAd, adModId);
						}
						else
						{
							isShowAd = false;
							adNotifyId.adNotify(isShowAd, "");
						}
					}
					else
						adNotifyId.adNotify(isShowAd, adModId);
					
					// Same self-ad field layout and count rules as ADTaskWithList.
					if(size > 3)
					{
						selfAdSize = Integer.parseInt(contentArray[3]);
						if(selfAdSize >= 1)
						{
							selfAdName0 = contentArray[4];
							selfAdIcon0 = contentArray[5];
							selfAdDes0 = contentArray[6];
							selfAdUrl0 = contentArray[7];
						}
						if(selfAdSize >= 2)
						{
							selfAdName1 = contentArray[8];
							selfAdIcon1 = contentArray[9];
							selfAdDes1 = contentArray[10];
							selfAdUrl1 = contentArray[11];
						}
					}
				}
			}
			else
				adNotifyId.adNotify(isShowAd, adModId);
			hasResult = true;
		}
	}

	/**
	 * Reports both ids, taking the in-id from field 1 and the mod id from field 2. It notifies
	 * before parsing the self ads, as ADTaskWithSelfList does.
	 */
	private static class ADTaskWithSelfTwo extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... urls) 
		{
			String body = getWebString(urls[0]);
			return body;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) 
		{
		}

		@Override
		protected void onPostExecute(String result) 
		{
			if(result != null)
			{
				String[] contentArray = result.replace("\t", "").replace("\r", "").replace("\n", "").split("\\*");
				if(contentArray != null)
				{
					int size = contentArray.length;
					if(size > 1)
					{
						if(contentArray[0].contains("true"))
						{
							isShowAd = true;
						}
						else
						{
							isShowAd = false;
						}
						
						if(size > 2)
						{
							adModInId = contentArray[1];
							adModId = contentArray[2];
							adNotifyTwo.adNotify(isShowAd, adModId, adModInId);
						}
						else
						{
							// A two-field reply clears the flag and reports both ids as empty
							// strings, while the cached id fields keep their old values.
							isShowAd = false;
							adNotifyTwo.adNotify(isShowAd, "", "");
						}
					}
					else
						adNotifyTwo.adNotify(isShowAd, adModId, adModInId);
					
					if(size > 3)
					{
						selfAdSize = Integer.parseInt(contentArray[3]);
						if(selfAdSize >= 1)
						{
							selfAdName0 = contentArray[4];
							selfAdIcon0 = contentArray[5];
							selfAdDes0 = contentArray[6];
							selfAdUrl0 = contentArray[7];
						}
						if(selfAdSize >= 2)
						{
							selfAdName1 = contentArray[8];
							selfAdIcon1 = contentArray[9];
							selfAdDes1 = contentArray[10];
							selfAdUrl1 = contentArray[11];
						}
					}
				}
			}
			else
				adNotifyTwo.adNotify(isShowAd, adModId, adModInId);
			hasResult = true;
		}
	}

	/**
	 * The reply body is fetched and then ignored.
	 */
	private static class GameTaskID extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... urls) 
		{
			String body = getWebString(urls[0]);
			return body;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) 
		{
		}

		@Override
		protected void onPostExecute(String result) 
		{
		}
	}

	/**
	 * Ping used by stat and by the dialog item clicks. Its reply is discarded.
	 */
	private static class StatTask extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... urls) 
		{
			String body = getWebString(urls[0]);
			return body;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) 
		{
		}

		@Override
		protected void onPostExecute(String result) 
		{
		}
	}
	
	/**
	 * Returns the body of an HTTP 200 response, or null for any other status, a malformed URL or
	 * any exception. Connect and read each time out after 30 seconds. Every caller in this class
	 * runs it inside doInBackground, off the UI thread.
	 */
	public static String getWebString(String url)
	{
		String m_sResult = null;
		HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
        HttpConnectionParams.setSoTimeout(httpParameters, 30000);
        HttpConnectionParams.setSocketBufferSize(httpParameters, 64 * 1024);
        HttpClientParams.setRedirecting(httpParameters, true);
        // A new client is made for each call and closed below, so no connection is reused between
        // requests.
        AndroidHttpClient client = AndroidHttpClient.newInstance("");
		HttpGet getRequest = new HttpGet();
		// The timeouts and redirect setting are attached to this request rather than to the
		// client.
		getRequest.setParams(httpParameters);
		try 
        {
            URI uri = new URI(url);
            getRequest.setURI(uri);
            HttpResponse response = client.execute(getRequest);
            int nStatus = response.getStatusLine().getStatusCode();
            if (nStatus == HttpStatus.SC_OK) 
            {
                HttpEntity entity = response.getEntity();
                m_sResult = getHttpString(entity.getContent());
            } 
            else
                getRequest.abort();
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
        client.close();
		return m_sResult;
	}
	
	/**
	 * Copies the whole stream into memory in reads of up to 4 KB until read returns -1. It decodes
	 * with the platform default charset and returns null for a null stream.
	 */
	protected static String getHttpString(InputStream is) throws IllegalStateException, IOException 
    {
        String m_sResult = null;
    	if (is != null) 
        {
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    		int nLen = 0;
    		byte[] byBuffer = new byte[4 * 1024];
    		baos.reset();
    		do 
    		{
    			nLen = is.read(byBuffer);
    			// A read may return 0 bytes, which is skipped while the loop keeps going. Only -1
    			// ends it.
    			if (nLen > 0) 
    			{
    				baos.write(byBuffer, 0, nLen);
    			}
    		} 
    		while (nLen >= 0);
    		baos.flush();
    		m_sResult = new String(baos.toByteArray());
    		baos.close();
    	}
    	return m_sResult;
    }
}
