/*
 * Keeps an ongoing, low-priority notification in the foreground for as long as the service runs,
 * so the search entry stays in the shade. Each start command builds the channel and the
 * notification again and posts it under the same id, which replaces the earlier one rather than
 * adding another. Destroying the service takes it away. The notification's body opens the search
 * screen marked as coming from the notification, and its one action opens the settings screen with
 * the extra that tells that screen where it was opened from.
 */
package com.evneza.freeplayer.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.SearchActivity;
import com.evneza.freeplayer.activities.SettingsActivity;

/**
 * The search bar in the notification shade, switched by the "search_switch" preference
 * (MainActivity starts it, SettingsActivity starts and stops it). A tap opens SearchActivity with
 * "from_notification"; its settings action opens SettingsActivity with "notification_search_tag",
 * which flashes the switch row.
 */
public class SearchService extends Service {
    /**
     * One fixed id, so each repeated start command replaces the single notification instead of
     * adding a second one.
     */
    public static final int NOTIFICATION_ID = 998;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The search hint text serves as both channel id and channel name, so the channel's
        // identity follows that string resource.
        String channelId = getString(R.string.main_search_hint);
        // Channels exist only from API 26; below it, NotificationCompat ignores the channel id and
        // the priority set further down applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
        }
        Intent search = new Intent(this, SearchActivity.class);
        // NEW_TASK is needed because a service has no task of its own for the activity to join.
        search.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        search.putExtra("from_notification", true);
        Intent settings = new Intent(this, SettingsActivity.class);
        settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settings.putExtra(SettingsActivity.NOTIFICATION_SEARCH_EXTRA, true);
        // UPDATE_CURRENT refreshes the extras of an existing pending intent with the same request
        // code; FLAG_IMMUTABLE exists only from API 23.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.main_search_hint))
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(PendingIntent.getActivity(this, 1, search, flag))
                .addAction(0, getString(R.string.settings_title), PendingIntent.getActivity(this, 2, settings, flag))
                .build();
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // this method again with a null intent; that works here because the intent is never read.
        startForeground(NOTIFICATION_ID, notification);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Passing true removes the notification together with the foreground state.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
