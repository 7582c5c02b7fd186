/*
 * Handles the answer to a storage permission explanation for the music player. Declining shows a
 * refusal toast and finishes the activity; accepting asks the system for write access to external
 * storage.
 */
package app.ui.actions;

import android.os.Build;

import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.MusicPlayerActivity;

import dialogs.AlertDialogFragment;
import app.util.AppUtils;

public class MusicStoragePermission implements AlertDialogFragment.Listener {
    public final MusicPlayerActivity activity;

    public MusicStoragePermission(MusicPlayerActivity musicPlayerActivity) {
        this.activity = musicPlayerActivity;
    }

    @Override
    public void onNegative() {
        AppUtils.showToast(R.string.storage_permission_refuse);
        this.activity.finish();
    }

    @Override
    public void onPositive() {
        // Runtime permission requests exist only from API 23. On older versions nothing is
        // requested, and the answer comes back under permissionRequestCode.
        if (Build.VERSION.SDK_INT >= 23) {
            MusicPlayerActivity musicPlayerActivity = this.activity;
            musicPlayerActivity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, musicPlayerActivity.permissionRequestCode);
        }
    }
}
