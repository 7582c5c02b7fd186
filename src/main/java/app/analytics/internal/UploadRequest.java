package app.analytics.internal;

import android.content.Context;

import support.checks.AppUtils;

/**
 * What the measurement service is started with: the app's context.
 */
public final class UploadRequest {
    public final Context context;

    public UploadRequest(Context context) {
        this.context = AppUtils.checkNotNull(context).getApplicationContext();
    }
}
