/*
 * Releases a one-count latch on either success or failure, so a thread waiting on it resumes once
 * the task finishes, whatever the outcome; further callbacks leave the count at zero.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;

/** Blocks on passing to one of the listener callbacks. */
public final class BlockingListener implements OnSuccessListener, OnFailureListener {
    public final CountDownLatch latch = new CountDownLatch(1);

    public BlockingListener(byte[] unused) {
    }

    @Override
    public final void onSuccess(Object ignored) {
        latch.countDown();
    }

    @Override
    public final void onFailure(Exception ignored) {
        latch.countDown();
    }
}
