/*
 * Callback interface receiving a show flag, three int types, and two ids.
 */
package com.lansalix.adstatistics;

public interface NewAdNotify {
	public void notify(boolean isShowAd, int inType, int videoType, int moreType, String id, String inId);
}
