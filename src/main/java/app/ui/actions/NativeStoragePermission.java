/*
 * Handles the answer to a storage permission explanation for the native player screen. Declining
 * shows a refusal toast and finishes the activity; accepting requests write access to external
 * storage.
 */
package app.ui.actions;

import android.os.Build;

import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.NativePlayerActivity;

import dialogs.AlertDialogFragment;
import app.util.AppUtils;

public class NativeStoragePermission implements AlertDialogFragment.Listener {
    public final NativePlayerActivity activity;

    public NativeStoragePermission(NativePlayerActivity nativePlayerActivity) {
        this.activity = nativePlayerActivity;
    }

    @Override
    public void onNegative() {
        AppUtils.showToast(R.string.storage_permission_refuse);
        this.activity.finish();
    }

    @Override
    public void onPositive() {
        // Activity.requestPermissions is available from API 23 only, so older versions skip the
        // request. The result returns to the activity tagged with its permissionRequestCode.
        if (Build.VERSION.SDK_INT >= 23) {
            NativePlayerActivity nativePlayerActivity = this.activity;
            nativePlayerActivity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, nativePlayerActivity.permissionRequestCode);
        }
    }
}
