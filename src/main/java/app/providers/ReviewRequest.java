/*
 * Turns install-status broadcasts into InstallState updates for registered listeners. The base
 * ReceiverRegistry listens on the ACTION_INSTALL_STATUS filter. handleBroadcast drops intents
 * whose package.name isn't this app before notifying.
 */
package app.providers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.install.InstallState;
import app.remote.protocol.CallbackName;
import broadcast.state.ReceiverRegistry;

/**
 * Registry of install-state listeners: the Play Store's install-status broadcasts for this
 * package become InstallState values handed to each listener.
 */
public final class ReviewRequest extends ReceiverRegistry<InstallState> {
    public ReviewRequest(Context context) {
        super(new CallbackName("AppUpdateListenerRegistry"), new IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS"), context);
    }

    @Override
    public final void handleBroadcast(Context context, Intent intent) {
        String packageName = intent.getStringExtra("package.name");
        // Broadcasts for other packages, or with no package.name extra, are ignored, since equals
        // on null is false.
        if (!context.getPackageName().equals(packageName)) {
            return;
        }
        dispatcher.log(3, "ListenerRegistryBroadcastReceiver.onReceive: %s", new Object[]{intent.getExtras()});
        // Missing extras read as 0, so an intent without bytes.downloaded reports 0 bytes
        // downloaded.
        notifyListeners(new InstallState(intent.getIntExtra("install.status", 0), intent.getLongExtra("bytes.downloaded", 0),
                intent.getLongExtra("total.bytes.to.download", 0), intent.getIntExtra("error.code", 0), packageName));
    }
}
