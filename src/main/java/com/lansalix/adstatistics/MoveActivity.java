/*
 * Activity that builds a list from MoreAppListAdapter and handles taps on its rows. The same
 * adapter instance backs both the list and the click handler, so a row's position maps straight to
 * its item.
 */
package com.lansalix.adstatistics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

// The "more games" list: row 0 goes back to the game, the others open their app's link
public class MoveActivity extends Activity {

	/**
	 * Kept as a field so the click listener can read the tapped row's link.
	 */
	MoreAppListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_app_act);

		adapter = new MoreAppListAdapter(this);
		ListView listView = (ListView) findViewById(R.id.list_view_move);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					finish();
				} else {
					// The position is passed to ADCtrl.stat as text before the link opens, so row
					// 3 gives "3".
					ADCtrl.stat(MoveActivity.this, "" + position);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(adapter.getItem(position).link));
					startActivity(intent);
				}
			}
		});
	}
}
