/*
 * Runnable that delivers one AssetPackState to the dispatcher's listener, but only after a
 * SessionActiveCheck built from the dispatcher state and the extras bundle passes.
 */
package app.assetpack.impl;

import android.os.Bundle;

import com.google.android.play.core.assetpacks.AssetPackState;

public final class ListenerNotifierTask implements Runnable {

    public final UpdateDispatcher updater;
    public final Bundle extras;
    public final AssetPackState listener;

    public ListenerNotifierTask(UpdateDispatcher updater, Bundle extras, AssetPackState listener) {
        this.updater = updater;
        this.extras = extras;
        this.listener = listener;
    }

    @Override
    public final void run() {
        UpdateDispatcher updater = this.updater;
        Bundle extras = this.extras;
        AssetPackState listener = this.listener;
        // When the check holds, the notification is posted to the dispatcher's handler and the
        // object from notifier.get() is cleared; otherwise the run does nothing.
        if ((Boolean) updater.state.check(new SessionActiveCheck(updater.state, extras))) {
            updater.handler.post(() -> updater.notifyListener(listener));
            updater.notifier.get().clear();
        }
    }
}
