/*
 * Exercises the home screen with the transform and login_guide flags set. It covers the tab bar,
 * the search and Me buttons, the back dialog, and a tab page switching between the sign-in prompt
 * and a list. It also checks how text shared into MainActivity is routed, the home ad dialog, and
 * the install intent for a newer version. The routed and share helpers build the ACTION_SEND
 * intents, and started() gives the next intent an activity launched.
 */
package com.evneza.freeplayer.activities;

import android.content.Intent;
import android.view.View;

import com.evneza.freeplayer.AppRun;
import com.evneza.freeplayer.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

import app.links.tag.TaggedValue;
import app.main.install.model.BaseEntry;
import app.player.ui.AuthAwareListFragment;
import app.stream.ListSection;
import app.stream.PlaylistVideo;
import app.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home screen, shared-text routing and the home ad. */
@RunWith(AppRunner.class)
public class MainActivityTest extends AppRun {

    @Before
    public void enabled() {
        // Both flags are stored before each test, so MainActivity is built with them already set.
        AppUtils.putBoolean("transform", true);
        AppUtils.putBoolean("login_guide", true);
    }

    @Test
    public void homeShowsTabsOpensSearchAndMeAndAsksOnBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen shows five tabs, and the tab selected at start is labelled "For You".
        assertEquals(5, main.tabLayout.getTabCount());
        assertEquals("For You", main.tabLayout.getTabAt(main.viewPager.getCurrentItem()).getText());
        main.searchLayout.performClick();
        assertEquals(SearchActivity.class.getName(), started().getComponent().getClassName());
        main.meButton.performClick();
        assertEquals(MeActivity.class.getName(), started().getComponent().getClassName());
        // Back does not simply close the screen; it shows a dialog tagged "back".
        main.onBackPressed();
        assertTrue(until(() -> main.getSupportFragmentManager().findFragmentByTag("back") != null));
    }

    @Test
    public void aListAfterTheSignInPromptReplacesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The page is taken from tabPages at the pager's current index, and its view is awaited
        // because it is created after setup returns.
        AuthAwareListFragment page = main.tabPages.get(main.viewPager.getCurrentItem());
        assertTrue(until(() -> page.getView() != null));
        // An empty map shows the sign-in prompt. A map with one section holding one tagged video
        // then shows the data view and hides the prompt.
        page.updateItems(Collections.emptyMap(), true);
        assertEquals(View.VISIBLE, page.loginLayout.getVisibility());
        PlaylistVideo video = new PlaylistVideo();
        video.title = "Clip";
        page.updateItems(Collections.singletonMap(new ListSection(), Arrays.asList(new TaggedValue<>(video))), true);
        assertEquals(View.VISIBLE, page.dataView.getVisibility());
        assertEquals(View.GONE, page.loginLayout.getVisibility());
    }

    @Test
    public void sharedTextIsRoutedByItsContent() {
        // JSON text with both video and audio goes to NativePlayerActivity, and JSON with audio
        // and a name goes to MusicPlayerActivity.
        assertEquals(NativePlayerActivity.class.getName(), routed("{\"video\":\"http://h/v.mp4\",\"audio\":\"http://h/a.m4a\"}").getComponent().getClassName());
        assertEquals(MusicPlayerActivity.class.getName(), routed("{\"audio\":\"http://h/a.mp3\",\"name\":\"Song\"}").getComponent().getClassName());
        // A bare video link goes to PlayerActivity with a BaseEntry under base_video whose owner
        // is the shared link.
        Intent player = routed("https://youtu.be/abc");
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://youtu.be/abc", ((BaseEntry) player.getParcelableExtra("base_video")).owner);
        // A link that none of these cases match starts nothing; MainActivity shows a "share_tip"
        // dialog instead.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, share("https://example.com/page")).setup().get();
        assertTrue(until(() -> main.getSupportFragmentManager().findFragmentByTag("share_tip") != null));
    }

    @Test
    public void homeAdFromTheAdServerIsShown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ad is shown as a dialog fragment tagged "vast".
        assertTrue(until(() -> main.getSupportFragmentManager().findFragmentByTag("vast") != null));
    }

    @Test
    public void newerVersionInTheConfigIsDownloadedAndOffered() {
        // The splash runs first and its next intent is dropped, so only intents from MainActivity
        // are searched below.
        Robolectric.buildActivity(SplashActivity.class).setup();
        started();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent install;
        // Intents are taken until one has the APK MIME type or none is left.
        do {
            install = started();
        } while (install != null && !"application/vnd.android.package-archive".equals(install.getType()));
        // The downloaded file is named after the newer version offered in the config, 2.1.0.
        assertTrue(install.getData().getPath().endsWith("/freeplayer-2.1.0.apk"));
    }

    static Intent share(String text) {
        // Shared text arrives as ACTION_SEND with type text/plain and the text under EXTRA_TEXT.
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    static Intent routed(String text) {
        // Builds MainActivity with the shared text and returns the intent it started, for the
        // routing checks above.
        Robolectric.buildActivity(MainActivity.class, share(text)).setup();
        return started();
    }
}
