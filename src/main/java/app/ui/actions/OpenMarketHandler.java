/*
 * Reacts to a finished update-info lookup started from MeActivity. It acts only on a successful
 * task with a non-null result whose availability is 2 and which allows update type 1; it then
 * starts the update flow through the update manager with the activity's updateRequestCode. If that
 * launch throws SendIntentException, it opens this package's store page, first through a market
 * URI and, when no app handles that, through the Play Store web address. Every other outcome,
 * including a null or failed task, does nothing.
 */
package app.ui.actions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import com.evneza.freeplayer.activities.MeActivity;

import app.providers.AppUpdateInfo;
import app.providers.AppUpdateInfoBase;
import app.providers.AppUpdateManager;
import app.tasks.OnCompleteListener;
import app.tasks.Task;
import util.text.TextBuilders;

public class OpenMarketHandler implements OnCompleteListener<AppUpdateInfoBase> {
    public final MeActivity activity;
    public final AppUpdateManager updateManager;

    public OpenMarketHandler(MeActivity meActivity, AppUpdateManager appUpdateManager) {
        this.activity = meActivity;
        this.updateManager = appUpdateManager;
    }

    @Override
    public void onComplete(Task<AppUpdateInfoBase> task) {
        if (task != null && task.isSuccessful() && task.getResult() != null) {
            AppUpdateInfoBase appUpdateInfoBase = (AppUpdateInfoBase) task.getResult();
            // The cast assumes the result is an AppUpdateInfo; any other AppUpdateInfoBase subtype
            // would throw here.
            if (((AppUpdateInfo) appUpdateInfoBase).updateAvailability == 2 && appUpdateInfoBase.isUpdateTypeAllowed(1)) {
                try {
                    this.updateManager.startUpdateFlow(appUpdateInfoBase, 1, this.activity, this.activity.updateRequestCode);
                    return;
                } catch (IntentSender.SendIntentException e) {
                    try {
                        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.activity.getPackageName())));
                        return;
                    } catch (ActivityNotFoundException e2) {
                        // This is the last fallback, used when no installed app handles the market
                        // scheme.
                        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(TextBuilders.startBuilder("https://play.google.com/store/apps/details?id=").append(this.activity.getPackageName()).toString())));
                        return;
                    }
                }
            }
        }
    }
}
