package com.zalbefen.sdk.core;

import android.app.Activity;
import android.content.Intent;

/**
 * The SDK's single entry point. The channel's sign-in and pay screens are started for a result,
 * with REQUEST_LOGIN or REQUEST_PAY, and report back through the activity's onActivityResult,
 * which the activity forwards here first. The channel itself (its sign-in and billing service) is
 * not part of this project, so the other lifecycle hooks have nothing to forward to.
 */
public class SDKCore {
	public static final int REQUEST_LOGIN = 1001;
	public static final int REQUEST_PAY = 1002;
	/** What the screens return: their code, the account or the order, and a message. */
	public static final String EXTRA_CODE = "code";
	public static final String EXTRA_ACCOUNT = "account";
	public static final String EXTRA_ORDER = "order";
	public static final String EXTRA_MESSAGE = "msg";

	private static SDKCore sInstance = null;
	private Activity mActivity;
	private SDKConfigData mConfigData;
	private ISDKListener mListener;
	/** The account logged in since init, or null. */
	private String mAccount;

	public static synchronized SDKCore getInstance() {
		if (sInstance == null) {
			sInstance = new SDKCore();
		}
		return sInstance;
	}

	/** Starts a new session for the game's activity: nobody is logged in yet. */
	public void init(Activity activity, SDKConfigData configData) {
		mActivity = activity;
		mConfigData = configData;
		mAccount = null;
	}

	public void setSDKListener(ISDKListener listener) {
		mListener = listener;
	}

	public Activity getContext() {
		return mActivity;
	}

	public SDKConfigData getConfigData() {
		return mConfigData;
	}

	/**
	 * Turns what a channel screen returned into a result for the listener. A login that names
	 * another account than the one logged in is an account switch. Other requests are not the SDK's.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_PAY) {
			return;
		}
		int code = data == null ? resultCode : data.getIntExtra(EXTRA_CODE, resultCode);
		if (resultCode != Activity.RESULT_OK) {
			mListener.onResult(code, data == null ? "cancelled" : data.getStringExtra(EXTRA_MESSAGE));
		} else if (requestCode == REQUEST_PAY) {
			mListener.onPayResult(new PayResult(code, data.getStringExtra(EXTRA_ORDER)));
		} else {
			LoginResult loginResult = new LoginResult(code, data.getStringExtra(EXTRA_ACCOUNT));
			String previous = mAccount;
			mAccount = loginResult.account;
			if (previous != null && !previous.equals(loginResult.account)) {
				mListener.onSwithAccountResult(loginResult);
			} else {
				mListener.onLoginResult(loginResult);
			}
		}
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onRestart() {
	}

	public void onBackPressed() {
	}
}
