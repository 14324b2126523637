/*
 * Stand-in for the TalkingData ad tracking SDK: it reports nothing to any server and only logs,
 * under the tag "TalkingDataAppCpa", what it was given.
 */
package com.tendcloud.appcpa;

import android.util.Log;

public class TalkingDataAppCpa {
    private static final String TAG = "TalkingDataAppCpa";

    public static void onRegister(String userId) {
        Log.i(TAG, "onRegister " + userId);
    }

    public static void onLogin(String userId) {
        Log.i(TAG, "onLogin " + userId);
    }

    public static void onPay(String userId, String orderId, int amount, String currency, String payType) {
        Log.i(TAG, "onPay " + userId + " " + orderId + " " + amount + " " + currency + " " + payType);
    }
}
