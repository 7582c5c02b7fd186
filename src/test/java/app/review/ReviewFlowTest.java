package app.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.remote.protocol.AppReviewCallback;
import app.remote.protocol.InAppReviewService;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;

/**
 * The review request RateDialog makes: a failed request sends it to the store listing, a review
 * info launches the Play review flow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReviewFlowTest {
    /**
     * The action the helper binds to; one test makes it unbindable and the other maps it to the
     * fake service.
     */
    private static final String BIND_ACTION = "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stands in for the Play Store's review service: it answers with one confirmation intent. */
    static final class FakeReviewService extends Binder implements InAppReviewService {
        /**
         * The PendingIntent each reply carries; the launch test checks that it reaches the started
         * activity unchanged.
         */
        final PendingIntent confirmation;

        FakeReviewService(PendingIntent confirmation) {
            this.confirmation = confirmation;
            // Uses the interface's own descriptor, so queryLocalInterface on this binder returns
            // this object.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void requestReviewFlow(String packageName, Bundle extras, AppReviewCallback callback) throws RemoteException {
            // A new reply per request, with the intent under "confirmation_intent", marshalled as
            // token, a 1 for a present Bundle, the Bundle, then one-way transaction code 2.
            Bundle reply = new Bundle();
            reply.putParcelable("confirmation_intent", confirmation);
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
            data.writeInt(1);
            reply.writeToParcel(data, 0);
            callback.asBinder().transact(2, data, null, IBinder.FLAG_ONEWAY);
            data.recycle();
        }
    }

    // RateDialog's request, as it makes it.
    private Task<ReviewInfo> requestReview(ReviewHelper helper) throws InterruptedException {
        TaskCompletionSource<ReviewInfo> source = new TaskCompletionSource<>();
        // The same source is passed in both positions of the task's constructor; completion is
        // then read from source.task.
        helper.connection.enqueueBind(new RequestReviewTask(helper, source, source));
        // Up to 200 rounds of looper idling and 10 ms sleeps, about two seconds, ending early once
        // the task completes.
        for (int i = 0; i < 200 && !source.task.complete; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("the review request never completed", source.task.complete);
        return source.task;
    }

    @Test
    public void unreachableReviewServiceFailsTheRequest() throws Exception {
        // With the action unbindable, the request has to fail instead of waiting for a connection
        // that never comes.
        shadowOf(app).declareActionUnbindable(BIND_ACTION);
        assertFalse(requestReview(new ReviewHelper(app)).isSuccessful());
    }

    @Test
    public void reviewInfoLaunchesTheFlowWhichCompletesOnItsResult() throws Exception {
        PendingIntent confirmation = PendingIntent.getActivity(app, 0, new Intent("review"), PendingIntent.FLAG_IMMUTABLE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(BIND_ACTION).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppReviewService"), new FakeReviewService(confirmation));
        // requestReview below uses requester.helper, the same helper this requester was built
        // with.
        ReviewRequester requester = new ReviewRequester(new ReviewHelper(app));

        Task<ReviewInfo> info = requestReview(requester.helper);
        assertTrue(info.isSuccessful());

        // A real activity set up through its lifecycle, which launchReviewFlow starts the wrapper
        // activity from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Task<Void> flow = requester.launchReviewFlow(activity, info.getResult());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(confirmation, started.getParcelableExtra("confirmation_intent"));
        // Starting the wrapper activity does not complete the flow by itself.
        assertFalse(flow.complete);

        ResultReceiver receiver = started.getParcelableExtra("result_receiver");
        assertNotNull(receiver);
        // The wrapper activity's result comes back through this receiver; sending code 0 and
        // idling the looper completes the flow successfully.
        receiver.send(0, new Bundle());
        ShadowLooper.idleMainLooper();
        assertTrue(flow.isSuccessful());
    }
}
