package app.ui.base;

import androidx.fragment.app.DialogFragment;

/**
 * The base of the app's dialogs under the name they import: an androidx DialogFragment, plus the
 * two-flag dismiss that the dialogs call (the library's private dismissInternal).
 */
public class BaseDialogFragment extends DialogFragment {

    /** Closes the dialog; allowStateLoss picks dismissAllowingStateLoss over dismiss. */
    public void dismissDialog(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    /** The same close under the name ResetAppDialog, RandomShareDialog and AddPlaylistCallback use. */
    public void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        dismissDialog(allowStateLoss, fromOnDismiss);
    }
}
