/*
 * Callback interface receiving a show-ad flag together with one id string.
 */
package com.lansalix.adstatistics;

public interface ADNotifyID {
	public void adNotify(boolean isShowAd, String id);
}
