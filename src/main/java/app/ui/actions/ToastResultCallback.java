/*
 * Shows a task's string result as a toast. Any result that is not a String makes the cast throw.
 */
package app.ui.actions;

import com.evneza.freeplayer.activities.PlayerActivity;

import app.ads.vast.RetryAsyncTask;
import app.util.AppUtils;

public class ToastResultCallback implements RetryAsyncTask.Callback {
    public ToastResultCallback(PlayerActivity playerActivity) {
    }

    @Override
    public void onResult(Object obj, boolean z) {
        AppUtils.showToast((String) obj);
    }
}
