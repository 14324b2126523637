package com.zalbefen.sdk.core;

import java.util.Map;

/**
 * The app's build config values, by name, as the activity gathers them for SDKCore.
 */
public class SDKConfigData {
	private final Map<String, String> mConfigs;

	public SDKConfigData(Map<String, String> configs) {
		mConfigs = configs;
	}

	public String getValue(String key) {
		return mConfigs.get(key);
	}
}
