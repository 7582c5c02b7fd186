package app.review;

import android.os.RemoteException;

import app.flags.FlagsSupport;
import app.remote.protocol.AbstractTask;
import app.tasks.TaskCompletionSource;

/**
 * Task that requests the in-app review flow from the remote service.
 */
public final class RequestReviewTask extends AbstractTask {

	public final InAppReviewClient owner;
	public final TaskCompletionSource callback;

	/**
	 * Initializes class instance.
	 * @param owner the owner. {@link InAppReviewClient}.
	 * @param task the {@link TaskCompletionSource}.
	 * @param callback the callback. {@link TaskCompletionSource}.
	 */
	public RequestReviewTask(InAppReviewClient owner, TaskCompletionSource task, TaskCompletionSource callback) {
		super(task);
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			// Only the RemoteException path completes callback here; otherwise it is just handed
			// to InstallCallbackTask.
			owner.stateProvider.manager.requestReviewFlow(owner.optionsProvider,
					FlagsSupport.getFlags(),
					new InstallCallbackTask(owner, callback));
		} catch (RemoteException e) {
			InAppReviewClient.contextProvider.error(e, "error requesting in-app review for %s", owner.optionsProvider);

			// The checked RemoteException is wrapped in a RuntimeException to fail callback after
			// logging.
			callback.setException(new RuntimeException(e));
		}

	}

}
