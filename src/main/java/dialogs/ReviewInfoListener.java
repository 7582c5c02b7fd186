/*
 * Handles the result of the review info request for RateDialog. A null or failed task opens the
 * store listing. Otherwise the info and the dialog's activity go to launchReviewFlow, and the
 * returned task gets a ReviewFlowCallback; a null task from that call also falls back to the store
 * listing. Exceptions are swallowed, so a failure here can leave the dialog open.
 */
package dialogs;

import com.google.android.play.core.review.ReviewInfo;

import app.review.ReviewRequester;
import app.tasks.OnCompleteListener;
import app.tasks.Task;

// Callback invoked once the review info request resolves, decide to launch the in-app review flow or fall back to the store listing
public class ReviewInfoListener implements OnCompleteListener<ReviewInfo> {

    public final RateDialog rateDialog;
    public final ReviewRequester requester;


    public ReviewInfoListener(RateDialog rateDialog, ReviewRequester requester) {
        this.rateDialog = rateDialog;
        this.requester = requester;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        try {
            if (task == null || !task.isSuccessful()) {
                this.rateDialog.openStoreListing();
                return;
            }

            ReviewInfo reviewInfo = task.getResult();

            Task<Void> blankTask = this.requester.launchReviewFlow(this.rateDialog.getActivity(), reviewInfo);
            if (blankTask == null) {
                this.rateDialog.openStoreListing();
                return;
            }

            blankTask.addOnCompleteListener(new ReviewFlowCallback(this, blankTask));

        } catch (Exception exception) {
        }
    }
}
