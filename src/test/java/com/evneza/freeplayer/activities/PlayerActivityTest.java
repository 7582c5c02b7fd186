/*
 * Exercises the video player screen built from one fixed PlaybackEntry. It covers the load error
 * with its retry, the speed and fullscreen controls, and comments that need data and sign-in. It
 * also covers the picture-in-picture dialog handing playback to FloatingPlayerService, and the
 * share dialog with its copy link, companion download and installed-apps sheet across a recreate.
 * The last test starts the native player from shared JSON and grants storage before playback. Most
 * checks either wait for a dialog fragment by tag or read the next started intent or service.
 */
package com.evneza.freeplayer.activities;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.evneza.freeplayer.AppRun;
import com.evneza.freeplayer.AppRunner;
import com.evneza.freeplayer.services.FloatingPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import app.main.install.model.PlaybackEntry;
import app.player.ui.ShareDialogFragment;
import app.player.ui.ShareInstallAppsSheet;
import dialogs.AlertDialogFragment;
import app.player.PlayerController;
import app.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video player, comments, native player, floating hand-off and share, as the player screens
 * start them. The video's info comes from the video site through hidden request strings, so a
 * load ends on the error view with its retry.
 */
@RunWith(AppRunner.class)
public class PlayerActivityTest extends AppRun {

    @Before
    public void enabled() {
        // Every player test runs with the transform flag stored as true.
        AppUtils.putBoolean("transform", true);
    }

    /**
     * Public and static so other tests can open the same player screen.
     */
    public static PlayerActivity player() {
        return Robolectric.buildActivity(PlayerActivity.class, playerIntent()).setup().get();
    }

    /**
     * The entry's owner link is what the share tests later expect on the clipboard and in the
     * sheet's source.
     */
    static Intent playerIntent() {
        PlaybackEntry video = new PlaybackEntry();
        video.id = "x";
        video.title = "Clip";
        video.owner = "https://m.youtube.com/watch?v=x";
        return new Intent().putExtra("base_video", video);
    }

    @Test
    public void videoInfoErrorOffersRetryAndTheControlsWork() {
        PlayerActivity player = player();
        assertTrue(until(() -> player.networkErrorView.getVisibility() == View.VISIBLE));
        // Clicking the error view retries: loading shows at once, then the failed load shows the
        // error view again.
        player.networkErrorView.performClick();
        assertEquals(View.VISIBLE, player.loadingLayout.getVisibility());
        assertTrue(until(() -> player.networkErrorView.getVisibility() == View.VISIBLE));
        // The speed button opens a dialog tagged "info", and fullscreen asks for landscape
        // orientation.
        player.speedButton.performClick();
        assertTrue(until(() -> player.getSupportFragmentManager().findFragmentByTag("info") != null));
        player.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
    }

    @Test
    public void commentsNeedTheVideoDataAndPostingNeedsSignIn() {
        PlayerActivity player = player();
        // With no video data loaded, tapping the comments row leaves the detail layout gone.
        player.commentsLayout.performClick();
        assertEquals(View.GONE, player.commentsDetailLayout.getVisibility());
        // Tapping the comment detail while signed out starts LoginGuideActivity.
        player.commentsLayoutDetail.performClick();
        assertEquals(LoginGuideActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void floatingPlayerAsksForTheOverlayPermissionFirst() {
        PlayerActivity player = player();
        // The pip button first shows a dialog tagged "pip".
        player.pipButton.performClick();
        assertTrue(until(() -> player.getSupportFragmentManager().findFragmentByTag("pip") != null));
        // Overlay permission is granted only after the dialog is shown. Choosing the floating
        // option then starts FloatingPlayerService and finishes the player.
        ShadowSettings.setCanDrawOverlays(true);
        player.floatingOption.performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingPlayerService.class.getName(), service.getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void shareCopiesTheLinkAndDownloadAsksForTheCompanionApp() {
        PlayerActivity player = player();
        player.shareOption.performClick();
        assertTrue(until(() -> player.getSupportFragmentManager().findFragmentByTag("Share") != null));
        ShareDialogFragment share = (ShareDialogFragment) player.getSupportFragmentManager().findFragmentByTag("Share");
        // Copy link puts the entry's owner link on the clipboard as the first item.
        share.copyLinkButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) player.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.youtube.com/watch?v=x", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Download opens a dialog tagged "plugin", and its positive button starts an intent whose
        // data names the companion app's package.
        player.downloadOption.performClick();
        assertTrue(until(() -> player.getSupportFragmentManager().findFragmentByTag("plugin") != null));
        ((AlertDialogFragment) player.getSupportFragmentManager().findFragmentByTag("plugin")).positiveButton.performClick();
        assertTrue(started().getData().toString().contains("com.video.downloader.freedownloader.media"));
    }

    @Test
    public void theInstalledAppsSheetComesBackAfterARotation() {
        // The controller is kept because recreate gives a new activity, so controller.get() must
        // be called again after it.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, playerIntent()).setup();
        controller.get().shareOption.performClick();
        assertTrue(until(() -> controller.get().getSupportFragmentManager().findFragmentByTag("Share") != null));
        ((ShareDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("Share")).moreButton.performClick();
        assertTrue(until(() -> controller.get().getSupportFragmentManager().findFragmentByTag("share") != null));
        String source = ((ShareInstallAppsSheet) controller.get().getSupportFragmentManager().findFragmentByTag("share")).source;

        controller.recreate();

        // After recreate the fragment manager brings the sheet back, and it must hold the same
        // source, which contains the entry's link.
        ShareInstallAppsSheet sheet = (ShareInstallAppsSheet) controller.get().getSupportFragmentManager().findFragmentByTag("share");
        assertTrue(source.contains("https://m.youtube.com/watch?v=x"));
        assertEquals(source, sheet.source);
    }

    @Test
    public void nativePlayerPlaysTheSharedUrlsOnceStorageIsGranted() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "{\"video\":\"http://127.0.0.1/v.mp4\",\"audio\":\"http://127.0.0.1/a.m4a\"}");
        NativePlayerActivity nativePlayer = Robolectric.buildActivity(NativePlayerActivity.class, share).setup().get();
        // Storage permission is requested before anything plays.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(nativePlayer).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is fed back with the activity's own request code; once it is granted, the
        // video URL from the JSON is set and the static player exists.
        nativePlayer.onRequestPermissionsResult(nativePlayer.permissionRequestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("http://127.0.0.1/v.mp4", nativePlayer.videoUrl);
        assertNotNull(PlayerController.player);
    }
}
