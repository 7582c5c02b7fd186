/*
 * A broadcast receiver for connectivity changes that queues a DeferredFlushTask on the app service
 * whenever the active network is connected; going offline does nothing.
 */
package app.analytics.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network changes: when the device is back online, an upload is tried again.
 */
public final class FlushTarget extends BroadcastReceiver {
    public final UploadController owner;

    public FlushTarget(UploadController owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or active network counts as not connected.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        if (connected) {
            // Queued rather than run here, so onReceive returns quickly.
            owner.getAppService().execute(new DeferredFlushTask(this, true));
        }
    }
}
