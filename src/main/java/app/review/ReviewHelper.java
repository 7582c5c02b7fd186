package app.review;

import android.content.Context;
import android.content.Intent;

import app.remote.protocol.CallbackName;
import app.remote.protocol.InAppReviewService;
import app.remote.protocol.ServiceConnector;

/**
 * Client of the Play Store's in-app review service for this package; RequestReviewTask runs on
 * its connection and asks for the review flow.
 */
public final class ReviewHelper {
    public static final CallbackName logger = new CallbackName("ReviewService");

    public final String packageName;
    public final ServiceConnector<InAppReviewService> connection;

    public ReviewHelper(Context context) {
        this.packageName = context.getPackageName();
        Intent intent = new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage("com.android.vending");
        this.connection = new ServiceConnector<>(context, logger, "com.google.android.finsky.inappreviewservice.InAppReviewService",
                intent, InAppReviewService::asInterface);
    }
}
