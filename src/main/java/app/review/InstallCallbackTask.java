package app.review;

import app.remote.protocol.AppReviewCallbackStub;
import app.remote.protocol.CallbackName;
import app.tasks.TaskCompletionSource;

/**
 * The install callback task.
 */
public final class InstallCallbackTask extends AppReviewCallbackStub {

	public final ReviewHelper owner;
	public final CallbackName callbackName;
	public final TaskCompletionSource callback;

	/**
	 * Initializes class instance.
	 * @param owner the owner. {@link ReviewHelper}.
	 * @param callback the {@link TaskCompletionSource}.
	 */
	public InstallCallbackTask(ReviewHelper owner, TaskCompletionSource callback) {
		// Every instance carries the same fixed callback name; the owner and completion source
		// passed in are only stored, not used here.
		this.callbackName = new CallbackName("OnRequestInstallCallback");
		this.owner = owner;
		this.callback = callback;
	}

}
