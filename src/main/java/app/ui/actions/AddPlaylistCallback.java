/*
 * Takes a background task's result as a collection and closes the loading dialog passed in. It
 * then opens a playlist picker over the player activity, or shows a generic error toast.
 */
package app.ui.actions;

import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.PlayerActivity;

import app.ads.vast.RetryAsyncTask;
import app.player.ui.PlaylistPickerFragment;
import dialogs.LoadingDialog;
import app.ui.base.BaseDialogFragment;
import app.util.AppUtils;

import java.util.Collection;

public class AddPlaylistCallback implements RetryAsyncTask.Callback {
    public final PlayerActivity activity;
    public final LoadingDialog callback;

    public AddPlaylistCallback(PlayerActivity playerActivity, LoadingDialog loadingDialog) {
        this.activity = playerActivity;
        this.callback = loadingDialog;
    }

    @Override
    public void onResult(Object obj, boolean z) {
        // The task must deliver a Collection or null, because any other result type makes this
        // cast throw.
        final Collection collection = (Collection)obj;
        BaseDialogFragment dialog = this.callback;
        if (dialog != null) {
            dialog.dismissInternal(false, false);
        }
        // A null result and an empty result both count as failure, so the picker never opens with
        // nothing to pick.
        if (collection == null || collection.isEmpty()) {
            AppUtils.showToast(R.string.unknow_error);
        } else {
            new PlaylistPickerFragment(collection).show(this.activity.getSupportFragmentManager(), "add_playlist");
        }
    }
}
