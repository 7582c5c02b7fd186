package app.review;

import android.os.RemoteException;

import com.google.android.play.core.common.PlayCoreVersion;

import app.remote.protocol.AbstractTask;
import app.tasks.TaskCompletionSource;

/**
 * Task that requests the in-app review flow from the remote service.
 */
public final class RequestReviewTask extends AbstractTask {

	public final ReviewHelper owner;
	public final TaskCompletionSource callback;

	/**
	 * Initializes class instance.
	 * @param owner the owner. {@link ReviewHelper}.
	 * @param task the {@link TaskCompletionSource}.
	 * @param callback the callback. {@link TaskCompletionSource}.
	 */
	public RequestReviewTask(ReviewHelper owner, TaskCompletionSource task, TaskCompletionSource callback) {
		super(task);
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void execute() {
		try {
			// Only the RemoteException path completes callback here; otherwise it is just handed
			// to InstallCallbackTask.
			owner.connection.binder.requestReviewFlow(owner.packageName,
					PlayCoreVersion.b("review"),
					new InstallCallbackTask(owner, callback));
		} catch (RemoteException e) {
			ReviewHelper.logger.logError(e, "error requesting in-app review for %s", owner.packageName);

			// The checked RemoteException is wrapped in a RuntimeException to fail callback after
			// logging.
			callback.setException(new RuntimeException(e));
		}

	}

}
