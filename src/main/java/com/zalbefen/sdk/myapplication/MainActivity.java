/*
 * Game activity that connects the SDKCore singleton to its lifecycle. onCreate registers mHandler
 * with SdkJniHelper, initialises SDKCore with settings read by reflection from BuildConfig, and
 * installs a listener. That listener passes login and pay results on to SdkJniHelper, shows
 * generic results as toasts and restarts the app when the account changes. Each lifecycle override
 * calls the matching SDKCore method before calling super.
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

public class MainActivity extends AthenaActivity {

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity. Every
	 * message shows the same fixed dialog, whatever the message contains.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new AlertDialog.Builder(MainActivity.this).setTitle("sdkTest").setMessage("callJavaFunc")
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
			// The class name comes from the runtime package, here giving
			// "com.zalbefen.sdk.myapplication.BuildConfig".
			String className = getClass().getPackage().getName() + ".BuildConfig";
			Class t = Class.forName(className);
			Field[] fs = t.getFields();
			for (Field field : fs) {
				// Each public field is stored by name with its value as a string. The Class
				// argument is ignored for static fields, and a null value throws, ending the loop
				// but keeping the entries already read.
				configs.put(field.getName(), field.get(t).toString());
			}
		} catch (Exception e) {
			// Any failure, such as a missing class, still lets SDKCore start, with an empty or
			// partial map.
			e.printStackTrace();
		}
		return new SDKConfigData(configs);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is registered before SDK setup, and the listener is set only after init.
		SdkJniHelper.init(mHandler);
		SDKCore.getInstance().init(this, getSDKConfigData());
		SDKCore.getInstance().setSDKListener(new ISDKListener() {

			@Override
			public void onResult(int code, String msg)
			{
				Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
			
			@SuppressLint("ShowToast")
			@Override
			public void onLoginResult(LoginResult loginResult) {
				SdkJniHelper.onLogin(loginResult);
			}

			@SuppressLint("ShowToast")
			@Override
			public void onSwithAccountResult(LoginResult loginResult) {
				// The dialog is built on the SDKCore context, not on this activity.
				new AlertDialog.Builder(SDKCore.getInstance().getContext())
						.setTitle("提醒")
						.setMessage("检测到帐号切换，需要重新启动游戏！")
						.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The launch intent for this app's own package, with CLEAR_TOP,
								// reopens the entry activity and clears the activities above it in
								// the task.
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
		// SDKCore sees each result before the superclass handles it.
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
		// SDKCore is torn down before the activity finishes its own destruction.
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
		// SDKCore gets the back press first, and the default back handling then still runs.
		SDKCore.getInstance().onBackPressed();
		super.onBackPressed();
	}
}
