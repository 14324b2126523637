/*
 * Reports user registration, login and payments to TalkingData AppCpa. One instance per process is
 * created by initialize and holds the context. The context is used only to read the channel id
 * from the manifest meta-data, and that id is sent with each payment.
 */
package net.torbetec.shoumetsu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tendcloud.appcpa.TalkingDataAppCpa;

public class TDAdTracking {

    private static TDAdTracking sInstance = null;
    private Context            mContext;

    /**
     * Only the first call creates the instance, and getInstance returns null before it.
     */
    public static void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new TDAdTracking(context);
        }
    }

    public static TDAdTracking getInstance() {
        return sInstance;
    }

    protected TDAdTracking(Context context) {
        mContext = context;

    }

    /**
     * Returns the manifest's TD_CHANNEL_ID, or the built-in fallback when the key is absent. Any
     * lookup failure is caught, including missing meta-data, and leaves "".
     */
    public String GetTDChannelID() {
        String channelid = "";
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),PackageManager.GET_META_DATA);
            channelid = appInfo.metaData.getString("TD_CHANNEL_ID", "TD_PF_2_ZALBEFEN");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelid;
    }

    /* ユーザーIDを通知する */
    public void RegisterUser(String UserID) {
        Log.i("TDAdTracking", "RegisterUserID:" + UserID);
        // Only the empty string is rejected. A null id is not equal to "" and is passed on.
        if (!"".equals(UserID)) {
            TalkingDataAppCpa.onRegister(UserID);

        } else {
            Log.i("TDAdTracking", "RegisterUserID Error!");
        }
    }

    public void Login(String UserID) {
        Log.i("TDAdTracking", "LoginUserID:" + UserID);
        if (!"".equals(UserID)) {
            TalkingDataAppCpa.onLogin(UserID);

        } else {
            Log.i("TDAdTracking", "LoginUserID Error!");
        }
    }

    /* 支払い情報 */
    public void Pay(String UserID, String OrderID, int amount) {

        // The amount is forwarded unchanged, tagged as CNY, and the channel id is read from the
        // manifest again on each payment.
        TalkingDataAppCpa.onPay( UserID, OrderID, amount, "CNY", GetTDChannelID());

    }


}
