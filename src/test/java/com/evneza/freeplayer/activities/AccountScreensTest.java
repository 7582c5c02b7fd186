/*
 * Drives the account screens one after another with Robolectric: the sign-in guide and its login
 * web page, sign-out, the Me screen's buttons and menu, the rate dialog's feedback, and the
 * settings switch and reset. Each test builds an activity through setup, clicks its views and then
 * checks one of three things. These are the next intent taken from started(), a dialog fragment
 * found by tag, or a value recorded on the inherited server or in a Robolectric shadow. Because
 * started() hands out intents in order, the assertions must follow the order of the clicks.
 */
package com.evneza.freeplayer.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;

import com.evneza.freeplayer.AppRun;
import com.evneza.freeplayer.AppRunner;
import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.services.SearchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.util.AppUtils;
import dialogs.AlertDialogFragment;
import dialogs.RateDialog;
import dialogs.ResetAppDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in and out, the Me screen, settings, rating and feedback. */
@RunWith(AppRunner.class)
public class AccountScreensTest extends AppRun {

    /**
     * Stores the transform flag as true before each test, so every screen here is built with that
     * flag set.
     */
    @Before
    public void enabled() {
        AppUtils.putBoolean("transform", true);
    }

    /**
     * Returns the result of until for a fragment with this tag, so callers can assert on dialogs
     * that are shown after a click rather than at once.
     */
    static boolean shown(FragmentManager fragments, String tag) {
        return until(() -> fragments.findFragmentByTag(tag) != null);
    }

    @Test
    public void signInShowsTheWebPageAndSuccessRestartsHome() {
        // Builds the guide screen and clicks sign-in in one chain; the activity itself is not
        // kept, only the intent it starts.
        Robolectric.buildActivity(LoginGuideActivity.class).setup().get().signInButton.performClick();
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Starts the login screen with the very intent the guide sent, and expects a WebView as
        // the first child of its container.
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(page.webViewContainer.getChildAt(0) instanceof WebView);
        // The web page's success reaches the app's login callback.
        MyApplication.instance.suc(null, null);
        // After a successful login the next intent asks for a data refresh through the
        // data_refresh extra.
        assertTrue(started().getBooleanExtra("data_refresh", false));
    }

    @Test
    public void signOutFinishesWithOk() {
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        logout.signOutButton.performClick();
        // The result code is read from the shadow only after the activity is finishing, because
        // the sign-out click may complete later than the click returns.
        assertTrue(until(logout::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(logout).getResultCode());
    }

    @Test
    public void meOffersRateShareAboutSettingsAndSignIn() {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        // Share and About open dialogs tagged "Share" and "version"; the settings menu item and
        // the login row each start an activity, checked in click order.
        me.shareButton.performClick();
        assertTrue(shown(me.getSupportFragmentManager(), "Share"));
        me.aboutButton.performClick();
        assertTrue(shown(me.getSupportFragmentManager(), "version"));
        shadowOf(me).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
        me.loginLayout.performClick();
        assertEquals(LoginGuideActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void feedbackFromTheRateDialogReachesTheServer() {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        me.rateButton.performClick();
        assertTrue(shown(me.getSupportFragmentManager(), "random_share"));
        // The rate dialog is found by its "random_share" tag; the wish choice comes before the
        // text and the submit click.
        RateDialog rate = (RateDialog) me.getSupportFragmentManager().findFragmentByTag("random_share");
        rate.getView().findViewById(R.id.wish).performClick();
        rate.feedbackInput.setText("more music please");
        rate.getView().findViewById(R.id.submit).performClick();
        // The server keeps each feedback as a map, and the typed text must appear under its "fb"
        // key.
        assertTrue(until(() -> server.config.feedback.stream().anyMatch(f -> "more music please".equals(f.get("fb")))));
    }

    @Test
    public void settingsSwitchTheSearchBarAndResetTheApp() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The search switch starts checked. Unchecking it stops SearchService and stores
        // search_switch as false; checking it again starts the service.
        assertTrue(settings.searchSwitch.isChecked());
        settings.searchSwitch.setChecked(false);
        assertEquals(SearchService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse(AppUtils.getBoolean("search_switch", true));
        settings.searchSwitch.setChecked(true);
        assertEquals(SearchService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        FragmentManager fragments = settings.getSupportFragmentManager();
        // Reset runs through two dialogs in turn, "reset" and then "confirm", and only the confirm
        // dialog's positive button clears the user data.
        settings.resetView.performClick();
        assertTrue(shown(fragments, "reset"));
        // The labels are crossed on purpose: the negative button carries "reset".
        ((AlertDialogFragment) fragments.findFragmentByTag("reset")).negativeButton.performClick();
        assertTrue(shown(fragments, "confirm"));
        ((ResetAppDialog) fragments.findFragmentByTag("confirm")).positiveButton.performClick();
        ActivityManager activities = (ActivityManager) settings.getSystemService(Context.ACTIVITY_SERVICE);
        // The cleared state is read from the shadow ActivityManager, not from the app's own
        // storage.
        assertTrue(shadowOf(activities).isApplicationUserDataCleared());
    }
}
