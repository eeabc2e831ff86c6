/*
 * Thin wrappers over android.util.Log that tag every debug and error line with one fixed tag.
 */
package com.norratro.utils.android;

import android.util.Log;

////////////////////////////////
// ログ出力
////////////////////////////////
public final class LogUtil {
	
	private static final String TAG = "rpkdata";
	
	public static void debug(final String message) {
		Log.d(TAG, message);
	}
	
	public static void error(final String message) {
		Log.e(TAG, message);
	}
	
}
