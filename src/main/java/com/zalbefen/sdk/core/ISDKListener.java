package com.zalbefen.sdk.core;

/**
 * Receives what the channel's screens return, as SDKCore hands it on.
 */
public interface ISDKListener {
	void onResult(int code, String msg);

	void onLoginResult(LoginResult loginResult);

	void onSwithAccountResult(LoginResult loginResult);

	void onPayResult(PayResult payResult);
}
