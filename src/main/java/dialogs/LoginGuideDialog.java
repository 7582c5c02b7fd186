/*
 * A non-cancelable prompt that asks the user to sign in. When the host is a VideoBaseActivity, the
 * positive button calls its openLoginGuide with the analytics login-guide key and then dismisses.
 * The negative button only dismisses. Building the view also stores the login_guide preference as
 * true, so the flag is recorded as soon as the prompt is built, whichever button is pressed later.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evneza.freeplayer.R;

import app.analytics.AnalyticsTracker;
import app.ui.actions.VideoBaseActivity;
import app.ui.base.BaseDialogFragment;
import androidx.fragment.app.FragmentManager;
import app.util.AppUtils;

// Prompts the user to sign in; the positive button opens the login guide
public class LoginGuideDialog extends BaseDialogFragment {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_guide_dialog_layout, container, false);
        setCancelable(false);
        rootView.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A detached fragment has no activity; returning here also skips dismissal, so the
                // dialog stays.
                if (getActivity() == null) {
                    return;
                }

                // Any other host activity gets the dialog dismissed but no login screen.
                if (getActivity() instanceof VideoBaseActivity) {
                    ((VideoBaseActivity) getActivity()).openLoginGuide(AnalyticsTracker.loginGuideKey);
                }
                dismissDialog(false, false);
            }
        });
        rootView.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(false, false);
            }
        });


        // Written on every view creation, including when the view is created again after a
        // configuration change.
        AppUtils.putBoolean("login_guide",true);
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
