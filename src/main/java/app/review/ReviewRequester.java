package app.review;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import app.tasks.Task;
import app.tasks.TaskCompletionSource;

/**
 * Launches the in-app review flow that a ReviewInfo describes: the Play Core dialog activity runs
 * its confirmation intent and reports back through a ReviewResultReceiver.
 */
public final class ReviewRequester {
    public final ReviewHelper helper;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewRequester(ReviewHelper helper) {
        this.helper = helper;
    }

    /** The task completes, with null, once the flow has ended, whatever the user did. */
    public final Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
        intent.putExtra("confirmation_intent", confirmationIntent(reviewInfo));
        intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        intent.putExtra("result_receiver", new ReviewResultReceiver(handler, source));
        activity.startActivity(intent);
        return source.task;
    }

    // ReviewInfo keeps its intent package-private; its parcel form, the intent alone, is public.
    public static PendingIntent confirmationIntent(ReviewInfo reviewInfo) {
        Parcel parcel = Parcel.obtain();
        try {
            reviewInfo.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(PendingIntent.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
