/*
 * Tests the push worker: its scheduling when the app starts, the notification it posts, and the
 * cases where it posts none. Before each test one source returning a single video is put first in
 * PushChecker.iPushes, and after each test it is removed and the default time zone restored.
 * localHour moves the local hour by choosing a time zone, and work stores the last-notification
 * time and then runs doWork directly. The test expects a daytime run five hours after the last
 * push to post notification 7 that opens the video, and no notification at 23:00, at 08:00, after
 * only three hours, or when switched off.
 */
package com.evneza.freeplayer.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.evneza.freeplayer.AppRun;
import com.evneza.freeplayer.AppRunner;
import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.activities.MainActivity;
import com.evneza.freeplayer.activities.PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import app.cache2.PushChecker;
import app.stream.PlaylistVideo;
import app.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push worker. Its videos come from the video site through hidden strings, so the
 * test gives PushChecker one source that has a video (the site's part).
 */
@RunWith(AppRunner.class)
public class LogWorkerTest extends AppRun {
    /**
     * The default zone is captured when the class loads, before any test changes it, so restore
     * can put it back.
     */
    static final TimeZone ZONE = TimeZone.getDefault();

    @Before
    public void source() {
        PlaylistVideo video = new PlaylistVideo();
        video.setTitle("Tonight's clip");
        video.setLink("https://m.youtube.com/watch?v=p");
        // Index 0 puts this source ahead of the others, and restore removes the same index.
        PushChecker.iPushes.add(0, () -> Collections.singletonList(video));
    }

    @After
    public void restore() {
        TimeZone.setDefault(ZONE);
        PushChecker.iPushes.remove(0);
    }

    /** Moves the local clock to the given hour by picking the time zone. */
    static void localHour(int hour) {
        // The offset is the wanted hour minus the UTC hour, wrapped into -12 to 11. For hour 12 at
        // 20:00 UTC, floorMod(12 - 20 + 12, 24) - 12 is 4 - 12 = -8, and UTC-8 is then 12:00.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    static Notification work(long hoursSinceLast) {
        // The last-notification time is set back by the given hours; 5 hours is 18,000,000 ms.
        AppUtils.saveLong("last_notification_time", System.currentTimeMillis() - hoursSinceLast * 3600_000L);
        // doWork is called on the calling thread, with Runnable::run as the task executor, so the
        // notification is in place when it returns.
        new LogWorker(MyApplication.instance, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork();
        NotificationManager manager = (NotificationManager) MyApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns notification 7 as the worker posted it, or null when it posted none.
        return shadowOf(manager).getNotification(7);
    }

    @Test
    public void theAppsStartSchedulesTheWorker() throws Exception {
        // Work is looked up by the worker's class name as its tag; the app's start must have left
        // exactly one such item, enqueued.
        List<WorkInfo> work = WorkManager.getInstance(MyApplication.instance).getWorkInfosByTag(LogWorker.class.getName()).get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    @Test
    public void daytimePushAfterFourHoursOpensTheVideo() {
        localHour(12);
        Notification push = work(5);
        // Tapping the push opens MainActivity with the video link under EXTRA_TEXT and the
        // notification_video flag.
        Intent tap = shadowOf(push.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://m.youtube.com/watch?v=p", tap.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(tap.getBooleanExtra("notification_video", false));
        AppUtils.putBoolean("transform", true);
        // With transform set, that tap intent makes MainActivity start PlayerActivity.
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertEquals(PlayerActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void noPushAtNightTooSoonOrSwitchedOff() {
        // No push at 23:00 or at 08:00 even five hours after the last one, none at 21:00 after
        // only three hours, and none when notification_SWITCH is false.
        localHour(23);
        assertNull(work(5));
        localHour(8);
        assertNull(work(5));
        localHour(21);
        assertNull(work(3));
        AppUtils.putBoolean("notification_SWITCH", false);
        assertNull(work(5));
    }
}
