/*
 * Shows a small dialog with one open view. Tapping it closes the dialog and, when the host
 * activity is a VideoBaseActivity, asks that activity to show its share dialog with a null
 * argument.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.actions.VideoBaseActivity;
import com.evneza.freeplayer.R;
import app.ui.base.BaseDialogFragment;
import androidx.fragment.app.FragmentManager;

public class RandomShareDialog extends BaseDialogFragment implements View.OnClickListener {
    public View openView;


    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // Window features must be requested before content is set, so this is done on the new
        // dialog before it is returned.
        onCreateDialog.getWindow().requestFeature(1);
        return onCreateDialog;
    }

    @Override
    public void onClick(View view) {
        dismissInternal(false, false);
        // With no host or a host of another type, the tap only closes the dialog.
        if (getActivity() == null) {
        } else if (!(getActivity() instanceof VideoBaseActivity)) {
        } else {
            ((VideoBaseActivity) getActivity()).showShareDialog(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.random_share_layout, viewGroup, false);
        this.openView = inflate.findViewById(R.id.open);
        this.openView.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void show(FragmentManager manager, String str) {
        try {
            // Any exception from the base show is caught and dropped, so a failed show leaves no
            // dialog and no crash.
            super.show(manager, str);
        } catch (Exception e) {
        }
    }
}
