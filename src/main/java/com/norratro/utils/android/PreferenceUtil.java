/*
 * Writes one string into a named private preference file; note that the file name comes last,
 * after the key and the value.
 */
package com.norratro.utils.android;

import android.content.Context;

////////////////////////////////
// SharedPreferences 保存
////////////////////////////////
public final class PreferenceUtil {
	
	/** 直後にプロセスが終わることがあるので commit() */
	public static void save(final Context context, final String key, final String value, final String name) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
	
}
