/*
 * Checks the completion rules of Task and TaskCompletionSource: a task settles once, later
 * outcomes through the source are ignored, and complete listeners run on the main looper, so each
 * check idles the looper first.
 */
package app.tasks;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskTest {
    @Test
    public void completesOnceAndNotifiesEachListenerOnce() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        List<String> seen = new ArrayList<>();
        source.task.addOnCompleteListener(t -> seen.add(t.getResult()));
        // Only the first outcome counts; the second result and the late exception through the
        // source change nothing.
        source.setResult("first");
        source.setResult("second");
        source.setException(new Exception("late"));
        // Complete listeners are posted to the main looper, so nothing is recorded until the
        // looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("first"), seen);
        assertTrue(source.task.isSuccessful());
        // A listener added after completion still hears the result.
        source.task.addOnCompleteListener(t -> seen.add(t.getResult()));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("first", "first"), seen);
    }

    @Test
    public void failedTaskRethrowsOnGetResult() {
        Task<String> task = new Task<>();
        // A failed task rethrows its exception wrapped in a RuntimeException, and a direct
        // setResult on the settled Task throws IllegalStateException, where a second set through
        // the source is silently ignored.
        task.setException(new IllegalArgumentException("boom"));
        assertFalse(task.isSuccessful());
        try {
            task.getResult();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
        try {
            task.setResult("x");
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
