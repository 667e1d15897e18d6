// Stand-in for the AppLovin SDK's ad activity: shows the ad (through AdDisplayListener) with a close
// view w and a skip view y; a tap on either posts an ActivityAdViewRunnable, which hides the ad
// (h or j) through AdDisplayListener.adHidden and finishes, a UuidRunnable setting the result code.
package com.applovin.adview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.applovin.impl.adview.u_2;
import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppLovinInterstitialActivity extends Activity implements View.OnClickListener {

	// what each show hands to the activity it starts: the ad and the app's display listener
	static final Map<UUID, Object[]> shows = new HashMap<UUID, Object[]>();

	u_2 w;
	u_2 y;
	AppLovinAdImpl g;
	boolean i = false;
	UUID uuid;
	AppLovinAdDisplayListener displayListener;

	static void show(Activity activity, AppLovinAd ad, AppLovinAdDisplayListener listener) {
		UUID id = UUID.randomUUID();
		shows.put(id, new Object[] { ad, listener });
		activity.startActivity(new Intent(activity, AppLovinInterstitialActivity.class).putExtra("uuid", id.toString()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uuid = UUID.fromString(getIntent().getStringExtra("uuid"));
		Object[] show = shows.remove(uuid);
		displayListener = (AppLovinAdDisplayListener) show[1];

		LinearLayout layout = new LinearLayout(this);
		w = new u_2(this);
		y = new u_2(this);
		w.setOnClickListener(this);
		y.setOnClickListener(this);
		layout.addView(w, 100, 100);
		layout.addView(y, 100, 100);
		setContentView(layout);

		new AdDisplayListener(this).adDisplayed((AppLovinAd) show[0]);
	}

	public void onClick(View view) {
		view.post(new ActivityAdViewRunnable(this, (u_2) view));
	}

	// close
	void h() {
		hide();
	}

	// skip
	void j() {
		hide();
	}

	private void hide() {
		new AdDisplayListener(this).adHidden(g);
		new UuidRunnable(this, RESULT_OK, uuid).run();
		finish();
	}

	static void access$2300(AppLovinInterstitialActivity activity, AppLovinAd ad) {
		activity.i = true;
		if (activity.displayListener != null)
			activity.displayListener.adDisplayed(ad);
	}

	static void access$2000(AppLovinInterstitialActivity activity, AppLovinAd ad) {
		if (activity.displayListener != null)
			activity.displayListener.adHidden(ad);
	}

	static void access$1900(AppLovinInterstitialActivity activity, int resultCode, UUID id) {
		activity.setResult(resultCode, new Intent().putExtra("uuid", id.toString()));
	}
}
