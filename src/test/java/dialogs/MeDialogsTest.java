/*
 * Shows the rating and update dialogs over a real MeActivity, clicks their main button, and checks
 * which activity was started and that the dialog dismissed itself. The show helper waits for the
 * dialog's view, because DialogFragment.show only commits a fragment transaction that runs later.
 * The update test runs twice: once before the downloaded APK exists and once after.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.evneza.freeplayer.AppRun;
import com.evneza.freeplayer.AppRunner;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.MeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.ui.base.BaseDialogFragment;
import app.util.AppUtils;

/**
 * The Me screen's dialogs: rating falls back to the store page when no Play Store answers, and an
 * update by download installs the stored APK through the FileProvider.
 */
@RunWith(AppRunner.class)
public class MeDialogsTest extends AppRun {
    private final Application app = RuntimeEnvironment.getApplication();

    private View show(BaseDialogFragment dialog) {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        dialog.show(me.getSupportFragmentManager(), "dialog");
        // Right after show the view is still null. The until helper keeps checking until the
        // committed transaction has created it.
        until(() -> dialog.getView() != null);
        return dialog.getView();
    }

    @Test
    public void rateWithoutPlayStoreOpensTheStorePage() {
        // Making the in-app review action unbindable means no Play Store service answers. The rate
        // click then falls back to viewing the market page.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        RateDialog dialog = new RateDialog();
        show(dialog).findViewById(R.id.rate).performClick();
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // Rating also stores random_rate as true in the app preferences.
        assertTrue(AppUtils.getBoolean("random_rate", false));
        assertTrue(until(() -> !dialog.isAdded()));
    }

    @Test
    public void downloadedUpdateInstallsThroughTheFileProvider() throws Exception {
        // version_way "apk" selects updating by downloaded file, and conf_ak5 names the file the
        // dialog looks for.
        AppUtils.putString("version_way", "apk");
        AppUtils.putString("conf_ak5", "update.apk");
        UpdateDialog missing = new UpdateDialog(true);
        show(missing).findViewById(R.id.update).performClick();
        // While the file is missing, the click only dismisses the dialog, and no activity is
        // started.
        assertTrue(until(() -> !missing.isAdded()));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The APK is expected at Downloads/coming/update.apk under the app's external files
        // folder. mkdirs returns false when the folder already exists, so isDirectory covers a
        // rerun.
        File dir = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "coming");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        assertTrue(new File(dir, "update.apk").createNewFile());
        UpdateDialog dialog = new UpdateDialog(true);
        show(dialog).findViewById(R.id.update).performClick();
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The URI authority is the package name plus ".fileprovider", and the "apk" path segment
        // maps the coming folder. The read-permission flag lets the installer open that content
        // URI.
        assertEquals("content://" + app.getPackageName() + ".fileprovider/apk/update.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(until(() -> !dialog.isAdded()));
    }
}
