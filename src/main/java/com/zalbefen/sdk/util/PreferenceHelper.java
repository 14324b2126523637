/*
 * Reads int settings from the SDK's own private preferences file, falling back to the caller's
 * default when the key is absent.
 */
package com.zalbefen.sdk.util;

import android.content.Context;

public class PreferenceHelper {
    /** The SDK's own preferences. */
    public static final String PREFERENCE_NAME = "zalbefen_sdk";

    public static int getIntValue(Context context, String key, int defValue) {
        // A key that was stored with another type makes getInt throw ClassCastException instead of
        // returning defValue.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
