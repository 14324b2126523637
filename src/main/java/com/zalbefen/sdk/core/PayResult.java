package com.zalbefen.sdk.core;

/**
 * A payment that the channel's screen returned: its code and the order.
 */
public class PayResult {
	public final int code;
	public final String order;

	public PayResult(int code, String order) {
		this.code = code;
		this.order = order;
	}
}
