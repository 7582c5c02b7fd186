/*
 * Tests the floating player service by starting it from the player screen's floating option and
 * then clicking through the buttons of its window. The start helper allows overlay drawing, clicks
 * the option, and takes the service intent that the click queued. It adds the completion flag to
 * that intent and runs the service's create and start command. Each test then clicks buttons and
 * checks view visibility, the next started activity, and whether the service stopped itself.
 */
package com.evneza.freeplayer.services;

import android.content.Intent;
import android.view.View;

import com.evneza.freeplayer.AppRun;
import com.evneza.freeplayer.AppRunner;
import com.evneza.freeplayer.activities.MainActivity;
import com.evneza.freeplayer.activities.PlayerActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating player window. */
@RunWith(AppRunner.class)
public class FloatingPlayerServiceTest extends AppRun {

    /** The player screen hands its video over to the floating window. */
    static FloatingPlayerService start(boolean completed) {
        ShadowSettings.setCanDrawOverlays(true);
        // Clicking the floating option does not run the service here. It only queues the service
        // intent on the application, and the next line reads that intent back.
        PlayerActivityTest.player().floatingOption.performClick();
        Intent handOver = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Reusing the queued intent gives the service the same extras the player screen sent. The
        // added player_completed extra decides whether the end screen is shown when the window
        // opens. startCommand passes flags 0 and start id 1.
        return Robolectric.buildService(FloatingPlayerService.class, handOver.putExtra("player_completed", completed))
                .create().startCommand(0, 1).get();
    }

    @Test
    public void windowMinimizesReplaysAndReturnsToFullScreen() {
        FloatingPlayerService floating = start(true);
        // The service goes into the foreground under notification id 999.
        assertEquals(999, shadowOf(floating).getLastForegroundNotificationId());
        // With player_completed true, the window opens on the end screen. Replay hides that screen
        // again.
        assertEquals(View.VISIBLE, floating.endScreenLayout.getVisibility());
        floating.replayButton.performClick();
        assertEquals(View.GONE, floating.endScreenLayout.getVisibility());
        // Minimizing swaps the video view for the audio player, and clicking the audio player
        // brings the video back.
        floating.minimizeButton.performClick();
        assertEquals(View.VISIBLE, floating.audioPlayer.getVisibility());
        floating.audioPlayer.performClick();
        assertEquals(View.VISIBLE, floating.videoPlayer.getVisibility());
        // Back returns to MainActivity flagged from_pip, removes the window (floatingView becomes
        // null) and stops the service.
        floating.backButton.performClick();
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("from_pip", false));
        assertNull(floating.floatingView);
        assertTrue(shadowOf(floating).isStoppedBySelf());
    }

    @Test
    public void closeRemovesTheWindowAndStops() {
        // Without the completion flag, close alone removes the window and stops the service.
        FloatingPlayerService floating = start(false);
        floating.closeButton.performClick();
        assertNull(floating.floatingView);
        assertTrue(shadowOf(floating).isStoppedBySelf());
    }
}
