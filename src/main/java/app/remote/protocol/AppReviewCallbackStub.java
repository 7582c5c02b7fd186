/*
 * Receives review-flow replies over Binder: dispatch handles only transaction code 2, where it
 * reads a Bundle, asks the owner's connection to unbind, logs, and completes the callback with a
 * ReviewInfo built from the bundle's confirmation intent; other codes return false.
 */
package app.remote.protocol;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.play.core.review.ReviewInfo;

import app.review.InstallCallbackTask;

public abstract class AppReviewCallbackStub extends InterfaceBinder implements AppReviewCallback {
    public AppReviewCallbackStub() {
        super("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
    }

    @Override
    public final boolean dispatch(final int n, final Parcel parcel) {
        if (n == 2) {
            final Bundle bundle = ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
            // The cast requires each concrete subclass to be an InstallCallbackTask; any other
            // subclass fails here.
            final InstallCallbackTask installCallbackTask = (InstallCallbackTask)this;
            installCallbackTask.owner.connection.unbind();
            installCallbackTask.callbackName.log(4, "onGetLaunchReviewFlowInfo", new Object[0]);
            installCallbackTask.callback.setResult(ReviewInfo.b((PendingIntent)bundle.get("confirmation_intent")));
            return true;
        }
        return false;
    }
}
