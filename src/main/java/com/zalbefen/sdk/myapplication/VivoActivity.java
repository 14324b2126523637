/*
 * Matches MainActivity line for line, using this class for dialogs and toasts. onCreate registers
 * a message handler with SdkJniHelper, builds an SDKConfigData from the public fields of the
 * package's BuildConfig, initialises SDKCore and sets a listener. That listener forwards login and
 * pay results to SdkJniHelper, toasts plain results and relaunches the app after an account
 * switch. Every lifecycle callback notifies SDKCore first and then the superclass.
 */
package com.zalbefen.sdk.myapplication;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalbefen.sdk.core.ISDKListener;
import com.zalbefen.sdk.core.LoginResult;
import com.zalbefen.sdk.core.PayResult;
import com.zalbefen.sdk.core.SDKConfigData;
import com.zalbefen.sdk.core.SDKCore;
import com.zalbefen.sdk.helper.SdkJniHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import net.torbetec.shoumetsu.AthenaActivity;

public class VivoActivity extends AthenaActivity {

	/**
	 * The handler is created while the activity is built, so it uses that thread's looper. It
	 * opens the same dialog for any message it receives.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new AlertDialog.Builder(VivoActivity.this).setTitle("sdkTest").setMessage("callJavaFunc")
					.setNegativeButton("cancle", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
		}
	};

	private SDKConfigData getSDKConfigData() {
		Map<String, String> configs = new HashMap<>();
		try {
			// The lookup depends on the runtime package name plus ".BuildConfig".
			String className = getClass().getPackage().getName() + ".BuildConfig";
			Class t = Class.forName(className);
			Field[] fs = t.getFields();
			for (Field field : fs) {
				// Values are stored with toString, keyed by field name. Passing the Class is
				// harmless for static fields, and a null value throws and stops the loop, leaving
				// the earlier entries in place.
				configs.put(field.getName(), field.get(t).toString());
			}
		} catch (Exception e) {
			// When the class cannot be loaded, an empty map is still passed on.
			e.printStackTrace();
		}
		return new SDKConfigData(configs);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SdkJniHelper gets the handler before SDKCore is set up, and the listener comes after
		// init.
		SdkJniHelper.init(mHandler);
		SDKCore.getInstance().init(this, getSDKConfigData());
		SDKCore.getInstance().setSDKListener(new ISDKListener() {

			@Override
			public void onResult(int code, String msg)
			{
				Toast.makeText(VivoActivity.this, msg, Toast.LENGTH_SHORT).show();
			}

			@SuppressLint("ShowToast")
			@Override
			public void onLoginResult(LoginResult loginResult) {
				SdkJniHelper.onLogin(loginResult);
			}

			@SuppressLint("ShowToast")
			@Override
			public void onSwithAccountResult(LoginResult loginResult) {
				// The dialog uses the SDKCore context, not VivoActivity.this.
				new AlertDialog.Builder(SDKCore.getInstance().getContext())
						.setTitle("提醒")
						.setMessage("检测到帐号切换，需要重新启动游戏！")
						.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The app restarts from its own launch intent, and CLEAR_TOP
								// removes the activities above the entry activity.
								Intent intent = SDKCore.getInstance().getContext().getBaseContext().getPackageManager()
										.getLaunchIntentForPackage(SDKCore.getInstance().getContext().getBaseContext().getPackageName());
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								SDKCore.getInstance().getContext().startActivity(intent);
							}
						})
						.create()
						.show();
			}

			@SuppressLint("ShowToast")
			@Override
			public void onPayResult(PayResult payResult){
				SdkJniHelper.onPay(payResult);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every override below calls SDKCore before the superclass.
		SDKCore.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		SDKCore.getInstance().onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		SDKCore.getInstance().onResume();
		super.onResume();
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		SDKCore.getInstance().onNewIntent(newIntent);
		super.onNewIntent(newIntent);
	}

	@Override
	public void onStop() {
		SDKCore.getInstance().onStop();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// SDKCore is shut down before super.onDestroy.
		SDKCore.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onRestart() {
		SDKCore.getInstance().onRestart();
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		// SDKCore is told of the back press before the default handling.
		SDKCore.getInstance().onBackPressed();
		super.onBackPressed();
	}
}
