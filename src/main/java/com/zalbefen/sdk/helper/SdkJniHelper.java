package com.zalbefen.sdk.helper;

import android.os.Handler;

import com.zalbefen.sdk.core.LoginResult;
import com.zalbefen.sdk.core.PayResult;

/**
 * Hands the SDK's results on to the game, as messages through the handler the activity gives it.
 */
public class SdkJniHelper {
	public static final int MSG_LOGIN = 1;
	public static final int MSG_PAY = 2;

	private static Handler sHandler;

	public static void init(Handler handler) {
		sHandler = handler;
	}

	public static void onLogin(LoginResult loginResult) {
		sHandler.obtainMessage(MSG_LOGIN, loginResult).sendToTarget();
	}

	public static void onPay(PayResult payResult) {
		sHandler.obtainMessage(MSG_PAY, payResult).sendToTarget();
	}
}
