/*
 * Contract for fetching update info asynchronously and for launching an update flow of a chosen
 * type from an Activity.
 */
package app.providers;

import android.app.Activity;
import android.content.IntentSender;

import app.tasks.Task;

public interface AppUpdateManager {
    Task<AppUpdateInfoBase> requestUpdateInfo2();
    boolean startUpdateFlow(AppUpdateInfoBase info, int type, Activity activity, int requestCode) throws IntentSender.SendIntentException;
}
