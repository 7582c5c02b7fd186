/*
 * Completion listener for the in-app review flow started by ReviewInfoListener. On success it
 * dismisses the rate dialog and logs; otherwise it opens the store listing through
 * RateDialog.rateApp. It checks the task captured at construction, not the one passed in, and it
 * swallows any exception.
 */
package dialogs;

import app.crypto.DebugLog;
import app.tasks.OnCompleteListener;
import app.tasks.Task;

// Completion callback for the review flow; on failure falls back to the store listing.
public class ReviewFlowCallback implements OnCompleteListener<Void> {

    public final ReviewInfoListener listener;
    public final Task task;

    public ReviewFlowCallback(ReviewInfoListener reviewInfoListener, Task task) {
        this.listener = reviewInfoListener;
        this.task = task;
    }

    @Override
    public void onComplete(Task<Void> task) {
        try {
            if (!this.task.isSuccessful()) {
                RateDialog.rateApp(this.listener.rateDialog);
                return;
            }

            this.listener.rateDialog.dismissDialog(false, false);
            DebugLog.logInfo("success review");

        } catch (Exception exception) {
        }
    }

}
