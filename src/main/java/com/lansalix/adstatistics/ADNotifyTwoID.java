/*
 * Callback interface receiving a show-ad flag together with two id strings.
 */
package com.lansalix.adstatistics;

public interface ADNotifyTwoID {
	public void adNotify(boolean isShowAd, String id, String inId);
}
