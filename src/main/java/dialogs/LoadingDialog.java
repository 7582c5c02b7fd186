/*
 * An untitled progress dialog. When showSpinner is set before the view is created, the dialog is
 * also made non-cancelable. show drops any exception from the fragment manager.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evneza.freeplayer.R;

import app.ui.base.BaseDialogFragment;
import androidx.fragment.app.FragmentManager;

public class LoadingDialog extends BaseDialogFragment {
    /**
     * Read only in onCreateView, so it must be set before the dialog is shown.
     */
    public boolean showSpinner;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_loading_layout, container, false);
        // Otherwise the cancelable setting is left unchanged.
        if (showSpinner) {
            setCancelable(false);
        }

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
