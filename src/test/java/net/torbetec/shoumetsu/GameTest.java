/*
 * Checks the game process under Robolectric: the application class and release target, the
 * activity's creation of the key-pair user and ad tracking, local notifications from the broadcast
 * receiver, key storage and signing, the device id, and what the tracking reports. The singletons
 * are cleared before every test, so no test sees an instance that another made. Results are read
 * back through Robolectric's shadows of the notification manager and the log, and signatures are
 * checked with the JDK's own RSA classes.
 */
package net.torbetec.shoumetsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private Application app;

    /** The singletons outlive a test in Robolectric's sandbox: start each test without them. */
    @Before
    public void clearSingletons() throws Exception {
        // Reflection reaches the private static sInstance field of each class, so it can be set to
        // null despite its access.
        app = RuntimeEnvironment.getApplication();
        for (Class<?> type : new Class<?>[] {RegisterUser.class, TDAdTracking.class}) {
            java.lang.reflect.Field field = type.getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void appProcessStartsAsRelease() {
        assertTrue(app instanceof AthenaApplication);
        assertEquals(AthenaBuild.Target.Release, AthenaBuild.getTarget());
    }

    @Test
    public void gameActivitySetsUpUserAndTracking() {
        // setup() runs onCreate, which is where both singletons are created.
        Robolectric.buildActivity(AthenaActivity.class).setup();
        assertNotNull(RegisterUser.getInstance());
        assertNotNull(TDAdTracking.getInstance());
    }

    private void broadcast(Intent intent) {
        // setClass makes the broadcast explicit, so it is delivered straight to
        // LocalNotificationReceiver.
        app.sendBroadcast(intent.setClass(app, LocalNotificationReceiver.class));
        // Idling runs the receiver on the main looper before any notification is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void localNotificationOpensTheGameAndSameIdReplaces() {
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        broadcast(new Intent().putExtra("notification_id", 7).putExtra("message", "first"));
        broadcast(new Intent().putExtra("notification_id", 7).putExtra("message", "stamina full"));
        // Without notification_id the notification is posted under id 0, which getNotification(0)
        // below relies on.
        broadcast(new Intent().putExtra("message", "no id"));

        // Two, not three: the second broadcast with id 7 replaced the first one instead of adding
        // another.
        assertEquals(2, notifications.size());
        assertEquals("no id", notifications.getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Notification notification = notifications.getNotification(7);
        assertEquals("Shoumetsu", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("stamina full", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The small icon must be the app's drawable named icon, found by name through
        // getIdentifier.
        assertEquals(app.getResources().getIdentifier("icon", "drawable", app.getPackageName()),
                notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Tapping the notification must open AthenaActivity.
        assertEquals(AthenaActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void keyPairIsKeptAndLoadedByALaterInstance() {
        RegisterUser.initialize(app);
        RegisterUser user = RegisterUser.getInstance();
        // The pair is stored as two strings, _publicKey and _privateKey, in the user_data
        // preferences.
        SharedPreferences prefs = app.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        assertEquals(user.getPublicKey(), prefs.getString("_publicKey", null));
        assertEquals(user.getPrivateKey(), prefs.getString("_privateKey", null));

        // A later instance on the same context must load the stored pair rather than generate a
        // new one.
        RegisterUser later = new RegisterUser(app);
        assertEquals(user.getPublicKey(), later.getPublicKey());
        assertEquals(user.getPrivateKey(), later.getPrivateKey());
    }

    @Test
    public void signatureVerifiesWithThePublicKey() throws Exception {
        RegisterUser.initialize(app);
        // Non-ASCII text makes the check depend on the body being signed as UTF-8 bytes.
        String body = "{\"user\":\"名前\"}";
        String signed = RegisterUser.getInstance().sign(body);

        // The signature must be SHA1withRSA over those bytes, Base64-encoded, and the public key a
        // Base64 X.509 encoding.
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(RegisterUser.getInstance().getPublicKey()))));
        verifier.update(body.getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.getDecoder().decode(signed)));
    }

    @Test
    public void deviceIdIsAndroidId() {
        // The device id must come from Settings.Secure ANDROID_ID, set here to a known value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        RegisterUser.initialize(app);
        assertEquals("a1b2c3d4", RegisterUser.getInstance().GetDeviceID());
    }

    @Test
    public void adTrackingReportsIdsThatAreNotEmptyAndPayInCny() {
        TDAdTracking.initialize(app);
        TDAdTracking tracking = TDAdTracking.getInstance();
        assertEquals("TD_PF_2_ZALBEFEN", tracking.GetTDChannelID());

        // Calls with an empty user id must report nothing, so only the three calls for u1 appear
        // below.
        tracking.RegisterUser("");
        tracking.Login("");
        tracking.RegisterUser("u1");
        tracking.Login("u1");
        // Pay passes the amount through unchanged, adds CNY as the currency, and puts the channel
        // id last.
        tracking.Pay("u1", "order-9", 600);

        List<String> reported = new ArrayList<>();
        // Each report is logged under the tag TalkingDataAppCpa, which is how the calls are read
        // back here.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingDataAppCpa")) {
            reported.add(item.msg);
        }
        assertEquals(Arrays.asList("onRegister u1", "onLogin u1", "onPay u1 order-9 600 CNY TD_PF_2_ZALBEFEN"), reported);
    }
}
