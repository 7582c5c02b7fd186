/*
 * Opens the channel and playlist screens with a link and name in the intent, and follows each load
 * to its error, empty or share state. The first test adds a handler on the inherited HTTP server
 * to record the paths the channel load asks for, and removes it afterwards. The second test adds a
 * detail fragment directly and feeds it a tab list. The playlist test goes through a load error, a
 * retry and the share menu.
 */
package com.evneza.freeplayer.activities;

import android.content.Intent;
import android.view.View;

import com.evneza.freeplayer.AppRun;
import com.evneza.freeplayer.AppRunner;
import com.evneza.freeplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.player.ui.ChannelDetailFragment;
import app.stream.HomeTab;
import app.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The channel and playlist screens. Their pages come from the video site through
 * hidden request strings, so each load ends on the screen's error view.
 */
@RunWith(AppRunner.class)
public class ListScreensTest extends AppRun {

    @Test
    public void channelRequestsItsPageAndShowsTheErrorViewWithoutTheSite() {
        // The site is not stood in: the stand-in server only records what reaches it. A request
        // with a blank header name would be refused before it got here.
        List<String> asked = new CopyOnWriteArrayList<>();
        // The handler records the request path and answers 404 with a length of -1, which in the
        // JDK HttpServer means no response body, so the channel load fails and reaches the error
        // view.
        server.server.createContext("/channel/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        // The finally block removes the /channel/ context even when an assertion fails, so no
        // later test is answered by this handler.
        try {
            ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, new Intent()
                    .putExtra("channel_link", "https://m.youtube.com/channel/x").putExtra("channel_name", "Chan")).setup().get();
            // The action bar title comes from the channel_name extra.
            assertEquals("Chan", channel.getSupportActionBar().getTitle());
            assertTrue(until(() -> channel.networkErrorView.getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, channel.loadingView.getVisibility());
            // The list of recorded paths is the assertion message, so a failure shows which paths
            // were asked for instead of /channel/x.
            assertTrue(asked.toString(), asked.contains("/channel/x"));
        } finally {
            server.server.removeContext("/channel/");
        }
    }

    @Test
    public void channelTabsWithoutASelectedPageEndEmpty() {
        // This channel intent has no channel_name extra; only the fragment added below is checked.
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, new Intent()
                .putExtra("channel_link", "https://m.youtube.com/channel/x")).setup().get();
        ChannelDetailFragment page = new ChannelDetailFragment();
        // commitNow attaches the fragment at once, so its views exist before showLoading and
        // onResult touch them.
        channel.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.showLoading();
        HomeTab other = new HomeTab();
        other.selected = false;
        // The result holds one tab whose selected flag is false. With no selected tab the fragment
        // ends on its empty view and hides the loading view.
        page.onResult(Arrays.asList(other), true);
        assertEquals(View.VISIBLE, page.emptyView.getVisibility());
        assertEquals(View.GONE, page.loadingView.getVisibility());
    }

    @Test
    public void playlistRetriesAndShares() {
        AppUtils.putBoolean("transform", true);
        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class, new Intent()
                .putExtra("playlist_link", "https://m.youtube.com/playlist?list=x").putExtra("playlist_name", "List")).setup().get();
        assertTrue(until(() -> playlist.networkErrorView.getVisibility() == View.VISIBLE));
        // Clicking the error view retries: the loading view is visible at once, and the failed
        // load then brings back the error view.
        playlist.networkErrorView.performClick();
        assertEquals(View.VISIBLE, playlist.loadingView.getVisibility());
        assertTrue(until(() -> playlist.networkErrorView.getVisibility() == View.VISIBLE));
        // The share menu item opens a fragment tagged "Share".
        shadowOf(playlist).clickMenuItem(R.id.playlist_share);
        assertTrue(until(() -> playlist.getSupportFragmentManager().findFragmentByTag("Share") != null));
    }
}
