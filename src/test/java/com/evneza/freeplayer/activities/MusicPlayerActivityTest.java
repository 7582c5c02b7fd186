/*
 * Plays shared audio through MusicPlayerActivity bound to a MusicPlayerService that the test
 * creates itself. The activity's bind call gets this service's binder, and storage permission is
 * granted before launch. The test then checks the title, the notification, the position text and
 * the pause control. It also sends the service's play and close commands, which act on the static
 * player and remove the notification.
 */
package com.evneza.freeplayer.activities;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evneza.freeplayer.AppRun;
import com.evneza.freeplayer.AppRunner;
import com.evneza.freeplayer.services.MusicPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The music player bound to its service, with the notification controls. */
@RunWith(AppRunner.class)
public class MusicPlayerActivityTest extends AppRun {

    @Test
    public void sharedAudioPlaysWithNotificationControls() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created directly, so the test keeps a handle on it to send start commands
        // later.
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class).create().get();
        // The system's part: binding hands the activity this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class),
                service.onBind(new Intent()));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The audio URL points at a path on the inherited server, and the shared text is JSON
        // holding that URL and the name "Song".
        String url = server.url() + "/music/a.mp3";
        MusicPlayerActivity music = Robolectric.buildActivity(MusicPlayerActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "{\"audio\":\"" + url + "\",\"name\":\"Song\"}")).setup().get();
        // Binding completes after setup, so the binder is awaited before the now-playing name and
        // title are read.
        assertTrue(until(() -> music.serviceBinder != null));
        assertEquals("Song", MusicPlayerService.nowPlaying);
        assertEquals("Song", music.titleView.getText().toString());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the hash code of the audio URL, so the same URL finds it.
        assertNotNull(shadowOf(notifications).getNotification(url.hashCode()));
        // The position text follows the player while it plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MusicPlayerService.player.seekTo(5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:05", music.positionText.getText().toString());
        music.pauseButton.performClick();
        // Pause clears playWhenReady on the static player; the MUSIC_PLAY action sets it again.
        assertFalse(MusicPlayerService.player.getPlayWhenReady());
        service.onStartCommand(new Intent("fancy.MUSIC_PLAY"), 0, 1);
        assertTrue(MusicPlayerService.player.getPlayWhenReady());
        // Each start command gets its own start id, 1 and then 2. MUSIC_CLOSE releases the player,
        // leaving the static field null, and removes every notification.
        service.onStartCommand(new Intent("fancy.MUSIC_CLOSE"), 0, 2);
        assertNull(MusicPlayerService.player);
        assertEquals(0, shadowOf(notifications).size());
    }
}
