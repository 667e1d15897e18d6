// Stand-in for the Chartboost SDK: its logging levels.
package com.chartboost.sdk.Libraries;

public class CBLogging {

	/**
	 * Only ALL here; the SDK's Level has other values too.
	 */
	public enum Level {
		ALL
	}
}
