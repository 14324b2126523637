package com.zalbefen.sdk.core;

/**
 * A sign-in that the channel's screen returned: its code and the account that signed in.
 */
public class LoginResult {
	public final int code;
	public final String account;

	public LoginResult(int code, String account) {
		this.code = code;
		this.account = account;
	}
}
