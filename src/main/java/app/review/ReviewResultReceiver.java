package app.review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import app.tasks.TaskCompletionSource;

/**
 * Completes the callback with a null result once any result is received.
 */
public final class ReviewResultReceiver extends ResultReceiver {

	public final TaskCompletionSource callback;

	/**
	 * Initializes class instance.
	 * @param handler the {@link Handler}.
	 * @param callback the {@link TaskCompletionSource}.
	 */
	public ReviewResultReceiver(Handler handler, TaskCompletionSource callback) {
		super(handler);
		this.callback = callback;
	}

	@Override
	public final void onReceiveResult(int resultCode, Bundle resultData) {
		// resultCode and resultData are ignored, so any result, whether success or failure,
		// completes the task with null.
		callback.setResult(null);
	}

}
