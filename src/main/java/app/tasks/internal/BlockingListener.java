/*
 * Releases a one-count latch on the first success, failure or cancel callback, so a thread
 * awaiting latch wakes once the task finishes in any way; later callbacks have no further effect.
 */
package app.tasks.internal;

import java.util.concurrent.CountDownLatch;

import app.tasks.OnFailureListener;

/**
 * Internal listener used to implement blocking waits.
 */
public final class BlockingListener implements OnCanceledListener, OnFailureListener, OnSuccessListener {
    public final CountDownLatch latch;

    public BlockingListener(AccessMarker marker) {
        this.latch = new CountDownLatch(1);
    }

    @Override
    public final void onSuccess(Object obj) {
        this.latch.countDown();
    }

    @Override
    public final void onFailure(Exception exception) {
        this.latch.countDown();
    }

    @Override
    public final void onCanceled() {
        this.latch.countDown();
    }
}
