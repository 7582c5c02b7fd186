/*
 * A rating prompt with two panels: a rate panel, and a feedback panel shown when the wish button
 * is pressed. The rate button asks the in-app review service for review info through
 * ReviewRequester and ReviewHelper. ReviewInfoListener then launches the review flow, and
 * ReviewFlowCallback either closes the dialog or falls back to openStoreListing, which opens the
 * market page for this package. The submit button dismisses and, when the feedback is non-empty,
 * sends it with a FeedbackTask on the shared executor and shows a toast. Both the rate path and
 * the wish path store random_rate as true.
 */
package dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import app.ads.vast.FeedbackTask;
import app.review.ReviewHelper;
import app.review.ReviewRequester;
import app.review.RequestReviewTask;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;
import app.ui.base.BaseDialogFragment;
import androidx.fragment.app.FragmentManager;
import app.util.AppUtils;
import util.text.TextBuilders;

public class RateDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Hidden on the wish click at the same moment feedbackLayout is made visible.
     */
    public View rateLayout;
    public View feedbackLayout;
    public EditText feedbackInput;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
    //v是被点击的view
    @Override
    public void onClick(View v) {

            switch (v.getId()) {
                case R.id.rate: {
                    // Request the in-app review flow; open the store listing when no task comes back
                    Context context = getContext();
                    PlayCoreDialogWrapperActivity.a(context);
                    Context applicationContext = context.getApplicationContext();
                    Context reviewContext = applicationContext != null ? applicationContext : context;
                    ReviewRequester requester = new ReviewRequester(new ReviewHelper(reviewContext));
                    ReviewHelper helper = requester.helper;
                    ReviewHelper.logger.log(4, "requestInAppReview (%s)", new Object[]{helper.packageName});
                    // The same source is passed as both source arguments of RequestReviewTask; its
                    // task is what the review info listener waits on.
                    TaskCompletionSource source = new TaskCompletionSource<>();
                    helper.connection.enqueueBind(new RequestReviewTask(helper, source, source));
                    Task task = source.task;
                    // With a null task the store page opens at once; otherwise ReviewInfoListener
                    // decides when the review info arrives.
                    if (task == null) {
                        openStoreListing();
                    } else {
                        task.addOnCompleteListener(new ReviewInfoListener(this, requester));
                    }

                    // Stored as soon as the request is queued, so the flag is set even if the
                    // review later fails.
                    AppUtils.putBoolean("random_rate",true);
                    break;
                }

                case R.id.wish:
                    rateLayout.setVisibility(View.GONE);
                    feedbackLayout.setVisibility(View.VISIBLE);
                    AppUtils.putBoolean("random_rate",true);
                    break;
                case R.id.cancel:      //稍后评价，直接隐藏dialog
                    dismissDialog(false, false);
                    break;

                case R.id.submit:
                    // Dismisses before checking the text, so an empty submit still closes the
                    // dialog, but without a toast.
                    dismissDialog(false, false);
                    if(feedbackInput == null || feedbackInput.getText() == null || TextUtils.isEmpty(feedbackInput.getText().toString())) {
                        return;
                    }
                    // Any exception from starting the task is dropped, and the toast still shows.
                    try {
                        FeedbackTask task = new FeedbackTask();
                        task.executeOnExecutor(MyApplication.executor, new String[]{feedbackInput.getText().toString()});
                    } catch (Exception e) {

                    }
                    AppUtils.showToast(R.string.rate_feedback_submit_toast);

                    break;
            }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.rate_dialog_layout, container, false);

        TextView wishButton = (TextView) root.findViewById(R.id.wish);
        TextView rateButton = (TextView) root.findViewById(R.id.rate);
        TextView closeButton = (TextView) root.findViewById(R.id.cancel);
        TextView submitButton = (TextView) root.findViewById(R.id.submit);
        feedbackInput = (EditText) root.findViewById(R.id.message);
        feedbackLayout = root.findViewById(R.id.feedback_layout);
        rateLayout = root.findViewById(R.id.rate_layout);

        wishButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        return root;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception exception) {
        }
    }

    /**
     * Static entry point that ReviewFlowCallback uses when the review flow does not succeed.
     */
    public static void rateApp(RateDialog instance) {
            instance.openStoreListing();

    }

    public final void openStoreListing() {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TextBuilders.startBuilder("market://details?id=")
                .append(MyApplication.instance.getPackageName()).toString()));

        // Needed because the activity is started from the application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no app to handle the intent, the exception is dropped, yet the toast still shows
        // and the dialog still dismisses.
        try {
            MyApplication.instance.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }

        AppUtils.showToast(R.string.rate_rating_toast);
        dismissDialog(false, false);
    }
}
