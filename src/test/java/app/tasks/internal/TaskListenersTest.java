/*
 * Runs task listeners on DirectExecutor, so each listener runs inside the call that settles the
 * task and the heard list can be checked without any looper.
 */
package app.tasks.internal;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

import app.tasks.DirectExecutor;

/** Success listeners hear only successes and failure listeners only failures, each once. */
public class TaskListenersTest {
    @Test
    public void eachListenerHearsOnlyItsOutcome() {
        Executor direct = new DirectExecutor();
        List<String> heard = new ArrayList<>();
        TaskCompletionSource<String> ok = new TaskCompletionSource<>();
        ok.addOnSuccessListener(direct, result -> heard.add("success " + result));
        ok.addOnFailureListener(direct, e -> heard.add("failure on ok"));
        ok.setResult("done");
        // Ignored: ok has already succeeded, so its failure listener never runs.
        ok.setException(new Exception("late"));

        TaskCompletionSource<String> failed = new TaskCompletionSource<>();
        failed.addOnSuccessListener(direct, result -> heard.add("success on failed"));
        failed.setException(new IllegalStateException("boom"));
        // Added after completion: still told, once.
        failed.addOnFailureListener(direct, e -> heard.add("failure " + e.getMessage()));

        TaskCompletionSource<String> cancelled = new TaskCompletionSource<>();
        cancelled.addOnFailureListener(direct, e -> heard.add("failure on cancel"));
        // Cancellation does not count as a failure here, so this failure listener stays silent.
        cancelled.setCanceled();

        // The order follows the calls: ok's success first, then the late failure listener on
        // failed.
        assertEquals(List.of("success done", "failure boom"), heard);
    }
}
