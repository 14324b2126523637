/*
 * Turns a broadcast, such as one delivered by a scheduled alarm, into a status-bar notification.
 * The app name, icon and message build the notification, and tapping it brings AthenaActivity to
 * the front.
 */
package net.torbetec.shoumetsu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

public class LocalNotificationReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent) {
    // With no "notification_id" extra the id is 0. A later broadcast with the same id replaces the
    // shown notification instead of adding another.
    int notificationId = intent.getIntExtra("notification_id", 0);
    String message = intent.getStringExtra("message");

    Intent activityIntent = new Intent(context, AthenaActivity.class);
    // REORDER_TO_FRONT brings an already running AthenaActivity forward instead of stacking a
    // second copy.
    activityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    // Request code 0 and FLAG_UPDATE_CURRENT make every notification share one PendingIntent,
    // whose extras are overwritten by the newest.
    PendingIntent pendingSwitchIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    // Resources are found by name at run time, so the "icon" drawable and "app_name" string must
    // exist in this package.
    int iconId = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
    int resId = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
    String appName = context.getResources().getString(resId);
    Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), iconId);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    builder.setContentTitle(appName);
    builder.setContentText(message);
    builder.setSmallIcon(iconId);
    builder.setLargeIcon(largeIcon);
    builder.setTicker(message);
    // The notification is removed once the user taps it.
    builder.setAutoCancel(true);
    // DEFAULT_ALL adds the default sound, vibration and lights.
    builder.setDefaults(Notification.DEFAULT_ALL);
    builder.setContentIntent(pendingSwitchIntent);

    NotificationManager notificationManager =  (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.notify(notificationId, builder.build());
  }
}
