/*
 * Drives both launcher activities through Robolectric and checks how each wires SDKCore: the
 * activity and build config handed over at launch, lifecycle calls that must not throw, and
 * channel screen results turned into dialogs, toasts or a restart. A screen result is faked by
 * recording a start for a result, feeding the result back, and idling the main looper so that UI
 * work the result posted runs before the asserts. One further test checks how a stored orientation
 * number maps to Utils.Orientation.
 */
package com.zalbefen.sdk.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalbefen.sdk.core.SDKCore;
import com.zalbefen.sdk.util.PreferenceHelper;
import com.zalbefen.sdk.util.Utils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkSampleTest {
	/**
	 * Each behaviour test loops over both classes, so both must treat SDK results the same way.
	 */
	private static final List<Class<? extends Activity>> LAUNCHERS = Arrays.asList(MainActivity.class, VivoActivity.class);

	/** Starts the channel's screen for a result, and has it return resultCode and data. */
	private static void screenReturns(Activity activity, int requestCode, int resultCode, Intent data) {
		// receiveResult looks up the request code by the recorded intent, so the start must be
		// recorded first; the action itself is never resolved.
		activity.startActivityForResult(new Intent("channel.SCREEN"), requestCode);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), resultCode, data);
		// Idling runs any work the result handling posted to the main looper, so the dialog or
		// toast exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent login(String account) {
		return new Intent().putExtra(SDKCore.EXTRA_ACCOUNT, account);
	}

	private static CharSequence latestDialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
	}

	@Test
	public void launchHandsTheSdkItsActivityConfigAndLifecycle() {
		for (Class<? extends Activity> launcher : LAUNCHERS) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher).setup();
			assertSame(controller.get(), SDKCore.getInstance().getContext());
			// Config values arrive as strings, so the build's VERSION_CODE of 1 is read back as
			// "1".
			assertEquals(BuildConfig.APPLICATION_ID, SDKCore.getInstance().getConfigData().getValue("APPLICATION_ID"));
			assertEquals("1", SDKCore.getInstance().getConfigData().getValue("VERSION_CODE"));
			// Runs the activity through each lifecycle callback in turn; the test only requires
			// that none of them throws.
			controller.newIntent(new Intent()).pause().stop().restart().start().resume().pause().stop().destroy();
		}
	}

	@Test
	public void loginResultShowsTheDialog() {
		for (Class<? extends Activity> launcher : LAUNCHERS) {
			screenReturns(Robolectric.setupActivity(launcher), SDKCore.REQUEST_LOGIN, Activity.RESULT_OK, login("player-1"));
			assertEquals("sdkTest", latestDialogTitle());
		}
	}

	@Test
	public void payResultShowsTheDialog() {
		for (Class<? extends Activity> launcher : LAUNCHERS) {
			screenReturns(Robolectric.setupActivity(launcher), SDKCore.REQUEST_PAY, Activity.RESULT_OK,
					new Intent().putExtra(SDKCore.EXTRA_ORDER, "order-1"));
			assertEquals("sdkTest", latestDialogTitle());
		}
	}

	@Test
	public void anotherAccountAsksForARestartThroughTheLaunchIntent() {
		for (Class<? extends Activity> launcher : LAUNCHERS) {
			Activity activity = Robolectric.setupActivity(launcher);
			// The same account twice stays an ordinary login, because SDKCore reports a switch
			// only when a previous account differs from the new one.
			screenReturns(activity, SDKCore.REQUEST_LOGIN, Activity.RESULT_OK, login("player-1"));
			screenReturns(activity, SDKCore.REQUEST_LOGIN, Activity.RESULT_OK, login("player-1"));
			assertEquals("sdkTest", latestDialogTitle());

			// A different account after a login counts as a switch, which the activity shows under
			// its own title.
			screenReturns(activity, SDKCore.REQUEST_LOGIN, Activity.RESULT_OK, login("player-2"));
			assertEquals("提醒", latestDialogTitle());
			// Clicking the neutral button starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, even
			// when VivoActivity is the launcher.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent restart = shadowOf(activity).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
			assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}

	@Test
	public void cancelledScreenShowsItsMessage() {
		for (Class<? extends Activity> launcher : LAUNCHERS) {
			// A result other than RESULT_OK reaches onResult with the intent's message, which is
			// shown as a toast; the class name keeps each loop's text distinct.
			screenReturns(Robolectric.setupActivity(launcher), SDKCore.REQUEST_PAY, Activity.RESULT_CANCELED,
					new Intent().putExtra(SDKCore.EXTRA_MESSAGE, "pay cancelled " + launcher.getSimpleName()));
			assertEquals("pay cancelled " + launcher.getSimpleName(), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void orientationIsPortraitOnlyForOne() {
		Context context = RuntimeEnvironment.getApplication();
		// With nothing stored under ORIENTATION yet, the default is landscape.
		assertEquals(Utils.Orientation.LANDSCAPE, Utils.getOrientation(context));
		// Only a stored 1 gives portrait; 0 and 2 both give landscape.
		int[] stored = {1, 0, 2};
		Utils.Orientation[] expected = {Utils.Orientation.PORTRAIT, Utils.Orientation.LANDSCAPE, Utils.Orientation.LANDSCAPE};
		for (int i = 0; i < stored.length; i++) {
			context.getSharedPreferences(PreferenceHelper.PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
					.putInt("ORIENTATION", stored[i]).commit();
			assertEquals(expected[i], Utils.getOrientation(context));
		}
	}
}
