package com.brinetec.android.plugin.location;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 插件配置，读自本包的 location.properties。
 */
public final class ConfigHelper {
	private static final Properties config = new Properties();

	static {
		try (InputStream in = ConfigHelper.class.getResourceAsStream("location.properties")) {
			config.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** A setting by name, or null when it is missing. */
	public static String getValue(String key) {
		return config.getProperty(key);
	}

	/** The server that the location cookie is set for. */
	public static String getServerUrl() {
		return getValue("ServerUrl");
	}

	/** The SharedPreferences that the last fix is saved in. */
	public static String getPreferenceName() {
		return getValue("PreferenceName");
	}

	/** URL-encodes the value (UTF-8) so that it can stand in a cookie. */
	public static String encode(String value) {
		return Uri.encode(value);
	}
}
