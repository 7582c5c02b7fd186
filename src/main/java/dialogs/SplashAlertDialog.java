/*
 * A non-cancelable alert shown over the splash screen with a single positive action. When the host
 * is a SplashActivity, a click starts an InitConfigTask for that activity on the shared executor
 * and then dismisses. With any other host, or no host, the click does nothing and the dialog stays
 * open. show drops any exception from the fragment manager.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.ads.vast.InitConfigTask;
import app.ui.base.BaseDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.SplashActivity;

// Non-cancelable alert on the splash screen; the positive button starts InitConfigTask and closes the dialog
public class SplashAlertDialog extends BaseDialogFragment {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.splash_alert_dialog_layout, container, false);
        // Back presses and outside touches are blocked, so the positive button is the only control
        // that closes the dialog.
        setCancelable(false);
        rootView.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null || !(getActivity() instanceof SplashActivity)) {
                    return;
                }
                SplashActivity activity = (SplashActivity) getActivity();
                // Dismissal comes right after the task starts, not when it finishes; the task
                // holds its own reference to the activity.
                new InitConfigTask(activity).executeOnExecutor(MyApplication.executor, new Void[0]);
                dismissDialog(false, false);
            }
        });
        return rootView;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception exception) {
        }
    }
}
