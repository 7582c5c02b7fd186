/*
 * Runs the app's launch through SplashActivity and GuideActivity. It checks that a first launch
 * stores config values and forwards shared text to the guide, and that a returning user goes to
 * MainActivity. It also checks that a failed init shows a retry dialog and that the guide pages
 * lead home and to sign-in. The error test points HostSetting's system property at a failing path
 * on the inherited server and then back at the server root before retrying.
 */
package com.evneza.freeplayer.activities;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.evneza.freeplayer.AppRun;
import com.evneza.freeplayer.AppRunner;
import com.evneza.freeplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.ads.vast.HostSetting;
import app.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launch through the splash, its error path, and the guide. */
@RunWith(AppRunner.class)
public class SplashActivityTest extends AppRun {

    @Test
    public void firstLaunchStoresConfigAndOpensGuideWithSharedText() {
        // The shared link must survive the splash and reach GuideActivity under EXTRA_TEXT.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://youtu.be/x");
        Robolectric.buildActivity(SplashActivity.class, share).setup();
        Intent next = started();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://youtu.be/x", next.getStringExtra(Intent.EXTRA_TEXT));
        // After the first launch the app is enabled and version_way is stored as "apk".
        assertTrue(AppUtils.isEnabled());
        assertEquals("apk", AppUtils.getString("version_way", null));
    }

    @Test
    public void returningUserGoesStraightHome() {
        // With is_first false and transform true the splash skips the guide.
        AppUtils.putBoolean("is_first", false);
        AppUtils.putBoolean("transform", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void failedInitShowsRetryDialogThatRunsItAgain() {
        // The host property is set before the splash is built, so its init uses the failing path
        // and shows the "splash" dialog.
        System.setProperty(HostSetting.PROPERTY, server.url() + "/down");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(until(() -> splash.getSupportFragmentManager().findFragmentByTag("splash") != null));
        // The property is restored before the retry click, so the second init succeeds and the
        // guide opens.
        System.setProperty(HostSetting.PROPERTY, server.url());
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("splash");
        dialog.getView().findViewById(R.id.positive).performClick();
        assertEquals(GuideActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void guidePagesLeadHomeAndToSignIn() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Page views are created after setup, so the next button is awaited first; clicking it
        // moves the pager to page 1.
        assertTrue(until(() -> guide.pages.get(0).nextButton != null));
        guide.pages.get(0).nextButton.performClick();
        assertEquals(1, guide.viewPager.getCurrentItem());
        // Jumps to page 3 without animation and waits for its sign-in button.
        guide.viewPager.setCurrentItem(3, false);
        assertTrue(until(() -> guide.pages.get(3).signInButton != null));
        guide.pages.get(3).signInButton.performClick();
        // Sign-in starts two activities, MainActivity and LoginActivity; they go into a set
        // because the test does not fix their order.
        java.util.Set<String> opened = new java.util.HashSet<>();
        opened.add(started().getComponent().getClassName());
        opened.add(started().getComponent().getClassName());
        assertTrue(opened.contains(MainActivity.class.getName()) && opened.contains(LoginActivity.class.getName()));
    }
}
