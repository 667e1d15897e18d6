/*
 * Callback interface whose single method receives a boolean show-ad flag.
 */
package com.lansalix.adstatistics;

public interface ADNotify {
	public void adNotify(boolean isShowAd);
}
