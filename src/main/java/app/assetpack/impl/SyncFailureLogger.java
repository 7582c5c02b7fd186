/*
 * Stateless failure listener, shared through INSTANCE, that logs a failed active asset pack sync
 * at level 5 with the exception text.
 */
package app.assetpack.impl;

import app.tasks.OnFailureListener;

public final class SyncFailureLogger implements OnFailureListener {
    public static final OnFailureListener INSTANCE = new SyncFailureLogger();

    @Override
    public final void onFailure(Exception exc) {
        PackStateUpdater.TAG.log(5, String.format("Could not sync active asset packs. %s", exc), new Object[0]);
    }
}
