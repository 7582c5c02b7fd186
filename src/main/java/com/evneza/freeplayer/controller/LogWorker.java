/*
 * Runs as a WorkManager job that posts at most one video suggestion notification per run and then
 * queues its own next run. doWork checks, in order, a user switch, a 4-hour gap since the last
 * notification and a daytime window. It then takes the first video from PushChecker.check() that
 * has both a title and a link and shows it in a custom layout, with a thumbnail that Glide loads
 * in the background. After posting, it saves the send time that the gap check reads and logs an
 * analytics event.
 */
package com.evneza.freeplayer.controller;

import app.cache2.PushChecker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.stream.PlaylistVideo;

import app.analytics.AnalyticsTracker;
import app.crypto.DebugLog;
import app.util.AppUtils;
import app.main.install.model.DeviceInfo;
import util.text.TextBuilders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.MainActivity;


import java.util.Calendar;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

public class LogWorker extends Worker {
    /**
     * Fixed id for every posted notification, so a new one replaces the previous one; Glide's
     * thumbnail target re-posts under this id too.
     */
    public int notificationId=7;


    public LogWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }



    /**
     * Schedules the next run 15 minutes out. doWork calls this at its end on every path, so the
     * worker keeps re-arming itself in a 15-minute chain.
     */
    public static void scheduleWork() {

        DebugLog.logInfo("LogWorker: createWorker");

        try {
            int timeInterval=15;
            WorkManager workManager = WorkManager.getInstance(MyApplication.instance);
            // cancelAllWork clears every request in this app's WorkManager, not only earlier
            // LogWorker runs, before the new one is enqueued.
            workManager.cancelAllWork();
            OneTimeWorkRequest.Builder workBuilder = new OneTimeWorkRequest.Builder(LogWorker.class);
            workBuilder.setInitialDelay(timeInterval, TimeUnit.MINUTES);
            OneTimeWorkRequest work = workBuilder.build();
            WorkManager.getInstance(MyApplication.instance).enqueue(work);
        } catch (Exception e) {
            // Failures are only logged, so when enqueueing fails no next run is queued.
            DebugLog.logInfo(e.getMessage());
        }
    }

    @Override
    public ListenableWorker.Result doWork() {

        // The switch counts as on when it has never been saved.
        boolean enabled = AppUtils.getBoolean("notification_SWITCH", true);

        if (!enabled) {
            DebugLog.logInfo("LogWorker: stop notification, switch closed");
        } else {

            long currentTime = System.currentTimeMillis();
            // When the key is missing, the default is the current time, so deltaTime comes out
            // near 0 and the gap check below blocks the notification.
            long lastUpdateTime = MyApplication.instance.getSharedPreferences("evneza.perf", Context.MODE_PRIVATE)
                    .getLong("last_notification_time", currentTime);

            long deltaTime = System.currentTimeMillis() - lastUpdateTime;

            // 4 * 60 * 60 * 1000 = 14,400,000 ms, which is 4 hours; a notification sent 3 hours
            // ago gives about 10,800,000 and stops here.
            if (deltaTime < 4 * 60 * 60 * 1000) {
                DebugLog.logInfo("LogWorker: stop notification, time not up");
            } else {

                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // Posting is allowed only from 09:00 to 21:59 local time: hour 21 passes, while
                // hours 22 and 8 are blocked.
                if (hour >= 22 || hour < 9) {
                    DebugLog.logInfo("LogWorker: stop notification, it's night");
                } else {
                    Collection<PlaylistVideo> videos = PushChecker.check();
                    if (videos != null && videos.size() != 0) {

                        // Null videos and videos without a title or link are skipped; the break
                        // below ends the loop after the first notification is posted.
                        for (PlaylistVideo video : videos) {
                            if (video == null) {
                                continue;
                            }

                            String imageUrl = video.getThumbnail();
                            String title = video.getTitle();
                            String desc = video.getDesc();
                            String link = video.getLink();

                            if (!TextUtils.isEmpty(title)
                                    && !TextUtils.isEmpty(link)) {
                                NotificationManager notificationManager = (NotificationManager) MyApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
                                // Removes the earlier notification under the same id before the
                                // new one is built.
                                notificationManager.cancel(notificationId);

                                // The channel id and the channel name come from the same string
                                // resource.
                                String channelUrlChannelId = MyApplication.instance.getString(R.string.notification_push);
                                String channelUrlChannelTitle = MyApplication.instance.getString(R.string.notification_push);
                                RemoteViews remoteViews = new RemoteViews(MyApplication.instance.getPackageName(), R.layout.notification_push_video_large);
                                remoteViews.setTextViewText(R.id.title, title);

                                if (TextUtils.isEmpty(desc)) {
                                    // Without a description the text view is hidden, so the title
                                    // takes the space.
                                    remoteViews.setViewVisibility(R.id.description, View.GONE);
                                } else {
                                    remoteViews.setViewVisibility(R.id.description, View.VISIBLE);
                                    remoteViews.setTextViewText(R.id.description, desc);
                                }


                                // Opens the main screen with the video link shared as text
                                Intent copyIntent = new Intent(MyApplication.instance, MainActivity.class);
                                copyIntent.setAction(Intent.ACTION_SEND);
                                copyIntent.putExtra(Intent.EXTRA_TEXT, link);
                                copyIntent.setType("text/plain");
                                copyIntent.putExtra("notification_video", true);
                                copyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent
                                // for this intent and overwrites its extras, so a tap opens the
                                // latest video's link.
                                PendingIntent copyPendingIntent = PendingIntent.getActivity(MyApplication.instance, 0, copyIntent, PendingIntent.FLAG_UPDATE_CURRENT);


                                NotificationCompat.Builder channelUrlNotificationBuilder
                                        = new NotificationCompat.Builder(MyApplication.instance, channelUrlChannelId);

                                channelUrlNotificationBuilder.setAutoCancel(true);
                                channelUrlNotificationBuilder.setSmallIcon(R.mipmap.video_notification);
                                channelUrlNotificationBuilder.setContentIntent(copyPendingIntent);
                                channelUrlNotificationBuilder.setContent(remoteViews);

                                // On Android O and later the channel must exist before notify and
                                // sets the importance; older versions take the low priority from
                                // the builder instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    NotificationChannel notificationChannel = new NotificationChannel(channelUrlChannelId, channelUrlChannelTitle, NotificationManager.IMPORTANCE_LOW);
                                    notificationManager.createNotificationChannel(notificationChannel);
                                } else {
                                    channelUrlNotificationBuilder.setPriority(Notification.PRIORITY_LOW);
                                }
                                // The notification is built before the thumbnail is handled;
                                // Glide's NotificationTarget later puts the loaded bitmap into the
                                // same RemoteViews and re-posts the notification under
                                // notificationId, so the picture appears once the download
                                // finishes.
                                Notification notification = channelUrlNotificationBuilder.build();
                                if (TextUtils.isEmpty(imageUrl)) {
                                    remoteViews.setViewVisibility(R.id.thumbnail, View.GONE);
                                } else {
                                    remoteViews.setViewVisibility(R.id.thumbnail, View.VISIBLE);
                                    NotificationTarget customAppWidgetTarget = new NotificationTarget(
                                            MyApplication.instance,
                                            R.id.thumbnail,
                                            remoteViews,
                                            notification,
                                            notificationId);

                                    Glide.with(MyApplication.instance)
                                            .asBitmap()
                                            .load(imageUrl)
                                            .into(customAppWidgetTarget);
                                }
                                // The notification is posted at once, without waiting for the
                                // thumbnail.
                                notificationManager.notify(notificationId, notification);
                                // Stores the send time under the same key that the 4-hour check
                                // reads on later runs.
                                AppUtils.saveLong("last_notification_time", System.currentTimeMillis());

                                // Record that a notification was sent
                                AnalyticsTracker analyticsManager = AnalyticsTracker.getInstance();
                                Bundle bundle = TextBuilders.createBundle("-analysis- recordNotificationSend");
                                DeviceInfo appInfo = MyApplication.appInfo;
                                // Channel and version are added only when the app info is loaded;
                                // the event is logged either way.
                                if (appInfo != null) {
                                    bundle.putString(analyticsManager.channelKey, appInfo.channel);
                                    bundle.putString(analyticsManager.versionNameKey, MyApplication.appInfo.versionName);
                                }
                                analyticsManager.getFirebaseAnalytics().logEvent(analyticsManager.notificationSendEvent, bundle);
                                break;


                            }
                        }
                    }
                }
            }
        }

        scheduleWork();



        // Reports success whether or not a notification was posted.
        return ListenableWorker.Result.success();
    }
}
