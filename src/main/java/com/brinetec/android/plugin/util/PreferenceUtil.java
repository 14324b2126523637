/*
 * Writes one string into a named, app-private SharedPreferences file, and commit() blocks until
 * the write is stored.
 */
package com.brinetec.android.plugin.util;

import android.content.Context;

public final class PreferenceUtil {
	/** 把字符串写入指定名字的 SharedPreferences */
	public static void saveString(Context context, String name, String key, String value) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
