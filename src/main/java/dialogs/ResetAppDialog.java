/*
 * Asks the user to confirm an app reset in a two-button dialog. The positive button closes the
 * dialog and, only when a ResetCallback is assigned, wipes the app's user data through
 * ActivityManager. It then logs a reset event, adding channel and version name when appInfo is
 * known. The negative button only closes the dialog. Both buttons are wired in onCreateView, and
 * onClick tells them apart by identity.
 */
package dialogs;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.SettingsActivity;

import app.analytics.AnalyticsTracker;
import app.main.install.model.DeviceInfo;
import app.ui.base.BaseDialogFragment;
import androidx.fragment.app.FragmentManager;
import util.text.TextBuilders;

public class ResetAppDialog extends BaseDialogFragment implements View.OnClickListener {
    public Button positiveButton;
    public Button negativeButton;
    /**
     * This must be non-null for the positive button to reset anything. When it is null, confirming
     * only closes the dialog.
     */
    public ResetCallback callback;


    public interface ResetCallback {

    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // Window features have to be requested before content is set, which is why this runs on
        // the fresh dialog before it is returned.
        onCreateDialog.getWindow().requestFeature(1);
        return onCreateDialog;
    }

    @Override
    public void onClick(View view) {
        // Views are compared by reference, so the buttons must have been found in onCreateView
        // before any click arrives.
        if (view == this.positiveButton) {
            dismissInternal(false, false);
            ResetCallback resetCallback = this.callback;
            if (resetCallback != null) {
                // The callback only gates the reset; the clicked view gives the context that
                // holds the ActivityManager.
                ActivityManager activityManager = (ActivityManager) view.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    // clearApplicationUserData erases this app's stored data, and the analytics
                    // event below is logged only after this call returns.
                    activityManager.clearApplicationUserData();
                }
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                Bundle bundle = TextBuilders.createBundle("-analysis- recordResetApp");
                DeviceInfo deviceInfo = MyApplication.appInfo;
                if (deviceInfo != null) {
                    bundle.putString(tracker.channelKey, deviceInfo.channel);
                    bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
                }
                tracker.getFirebaseAnalytics().logEvent(tracker.resetAppEvent, bundle);
            }
        } else if (view == this.negativeButton) {
            dismissInternal(false, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.reset_dialog_layout, viewGroup, false);
        this.positiveButton = (Button) inflate.findViewById(R.id.positive);
        this.negativeButton = (Button) inflate.findViewById(R.id.negative);
        this.positiveButton.setOnClickListener(this);
        this.negativeButton.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void show(FragmentManager manager, String str) {
        try {
            // Exceptions from the base show are caught and discarded, so a failed show leaves no
            // dialog and no crash.
            super.show(manager, str);
        } catch (Exception e) {
        }
    }
}
