/*
 * Callback interface receiving a show flag plus two package-related strings.
 */
package com.lansalix.adstatistics;

public interface ADNotifyOurAppGame {
	public void OurAppGameNotify(boolean isShowOurAppGame, String ourAppGamePackage, String ourAppGameAvoid);
}
