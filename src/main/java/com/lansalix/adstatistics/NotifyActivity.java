/*
 * Abstract activity that subclasses must extend to receive a show-ad flag.
 */
package com.lansalix.adstatistics;

import android.app.Activity;

public abstract class NotifyActivity extends Activity {
	public abstract void adNotify(boolean isShowAd);
}
