/*
 * Implements AppUpdateManager on a CombinedResult whose service field is the binding to the remote
 * update service. requestUpdateInfo2 returns a Task that either fails at once when there is no
 * service, or completes later through RequestUpdateInfoTask and its UpdateInfoCallback.
 * startUpdateFlow takes the resulting info, picks a PendingIntent for the type and fires it for an
 * activity result.
 */
package app.providers;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import app.tasks.Task;
import app.tasks.TaskCompletionSource;

import com.google.android.play.core.install.InstallException;

public final class AppUpdateManagerImpl implements AppUpdateManager {
	public final Context context;
	public final CombinedResult state;

	public AppUpdateManagerImpl(CombinedResult state, ReviewRequest reviewRequest, Context context) {
		new Handler(Looper.getMainLooper());
		this.state = state;
		this.context = context;
	}

	@Override
	public final Task<AppUpdateInfoBase> requestUpdateInfo2() {
    CombinedResult state = this.state;
    String packageName = this.context.getPackageName();
    Task task;
    if (state.service == null) {
      // No service connection: hand back an already failed task.
      CombinedResult.logger.log(6, "onError(%d)", new Object[]{-9});
      // Nothing is queued on this path; the caller sees code -9 only through the task's exception.
      InstallException exception = new InstallException(-9);
      task = new Task();
      task.setException(exception);
    } else {
      CombinedResult.logger.log(4, "requestUpdateInfo(%s)", new Object[]{packageName});
      TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
      // One completion source is passed in both slots, and its task is returned at once. That task
      // completes only after enqueueBind has run the request and the service has replied.
      state.service.enqueueBind(new RequestUpdateInfoTask(state, taskCompletionSource, packageName, taskCompletionSource));
      task = taskCompletionSource.task;
    }
    return task;
	}

  @Override
	public final boolean startUpdateFlow(
  		AppUpdateInfoBase appUpdateInfoBase,
      int appUpdateType,
      Activity activity,
      int requestCode) throws IntentSender.SendIntentException {
		AppUpdateOptions appUpdateOptions = AppUpdateOptions.create(appUpdateType);
    // Returns false without starting anything when the info offers no intent for this type;
    // options from create never permit the destructive intents.
    if ((appUpdateInfoBase.getPendingIntent(appUpdateOptions) != null ? 1 : 0) == 0) return false;

    // The outcome reaches the activity's onActivityResult under requestCode, and
    // SendIntentException propagates to the caller.
    activity.startIntentSenderForResult(appUpdateInfoBase.getPendingIntent(appUpdateOptions).getIntentSender(), requestCode, null, 0, 0, 0, null);

		return true;
	}
}
