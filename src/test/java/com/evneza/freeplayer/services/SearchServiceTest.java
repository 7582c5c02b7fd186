/*
 * Starts SearchService directly and reads the foreground notification it posts. Tapping the
 * notification body must open SearchActivity flagged from_notification. Its first action must open
 * SettingsActivity flagged notification_search_tag.
 */
package com.evneza.freeplayer.services;

import android.app.Notification;
import android.content.Intent;

import com.evneza.freeplayer.AppRun;
import com.evneza.freeplayer.AppRunner;
import com.evneza.freeplayer.activities.SearchActivity;
import com.evneza.freeplayer.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings' search bar: the notification SearchService keeps while the switch is on. */
@RunWith(AppRunner.class)
public class SearchServiceTest extends AppRun {

    @Test
    public void searchBarOpensSearchAndItsSettings() {
        SearchService service = Robolectric.buildService(SearchService.class).create().startCommand(0, 1).get();
        Notification bar = shadowOf(service).getLastForegroundNotification();
        // getSavedIntent reads the intent wrapped in the PendingIntent without sending it, so no
        // activity actually starts.
        Intent search = shadowOf(bar.contentIntent).getSavedIntent();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("from_notification", false));
        // actions[0] is the notification's first action button. The test relies on the settings
        // action being at that position.
        Intent settings = shadowOf(bar.actions[0].actionIntent).getSavedIntent();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("notification_search_tag", false));
    }
}
