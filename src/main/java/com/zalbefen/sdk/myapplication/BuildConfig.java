package com.zalbefen.sdk.myapplication;

/**
 * The app's build constants, which a Gradle build would generate. MainActivity and VivoActivity
 * read them by reflection.
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.zalbefen.sdk.myapplication";
	public static final String BUILD_TYPE = "release";
	public static final int VERSION_CODE = 1;
	public static final String VERSION_NAME = "1.0";
}
