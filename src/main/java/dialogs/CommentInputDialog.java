/*
 * An input dialog for writing a comment or a reply; the host must be a PlayerActivity, because
 * onClick casts listener to that type. Two flags choose the mode. With isReplyToComment false it
 * posts a top-level comment. With isReplyToComment true and isReply false it posts a reply to
 * targetComment. With both true it prefixes the text with @ and the target's label and sends it
 * through a ReplyLookupTask on the shared executor. onCreateView loads the signed-in user's avatar
 * when glide is set, picks the matching hint, and requests focus with the keyboard forced visible.
 * Once the text is non-blank, the field is cleared and the dialog dismissed.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.PlayerActivity;
import com.google.android.material.textfield.TextInputEditText;

import app.ads.vast.ReplyLookupTask;
import app.analytics.AnalyticsTracker;
import app.main.install.model.Status2;
import app.login.LoginView;
import app.ui.base.BaseDialogFragment;
import app.stream.UserProfile;
import androidx.fragment.app.FragmentManager;
import app.util.AppUtils;
import util.text.TextBuilders;

// Input dialog for posting a comment or a reply; the text is handed to PlayerActivity.
public class CommentInputDialog extends BaseDialogFragment implements View.OnClickListener {

    public View sendButton;
    public TextInputEditText inputField;
    public ImageView avatarView;
    public RequestManager glide;
    /**
     * Must be non-null when both flags are true, since its label is read for the hint and for the
     * sent text.
     */
    public Status2 targetComment;
    public boolean isReply;
    public boolean isReplyToComment;


    /**
     * Although it is typed as Callback, onClick casts it to PlayerActivity, so any other
     * implementation throws ClassCastException on send.
     */
    public Callback listener;

    @Override
    public Dialog getDialog() {
        final Dialog result = super.getDialog();
        // Clearing ALT_FOCUSABLE_IM lets the soft keyboard attach to the dialog's edit field; the
        // state mode then asks for the keyboard to be shown.
        result.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        result.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return result;
    }
    @Override
    public void onClick(View v) {
        if (v != sendButton) {
            return;
        }

        // Whitespace-only text counts as empty, so nothing is sent and the dialog stays open.
        if (inputField == null || inputField.getText() == null || TextUtils.isEmpty(inputField.getText().toString().trim())) {
            return;
        }

        if (listener != null) {
            if (isReplyToComment) {
                if (isReply) {
                    Status2 target = this.targetComment;
                    // Example: target label user1 and input hi produce @user1 hi. Only the
                    // emptiness check trims; the input is sent as typed.
                    String text = TextBuilders.startBuilder("@").append(this.targetComment.label).append(" ").append(inputField.getText().toString()).toString();
                    PlayerActivity activity = (PlayerActivity) listener;
                    // This is always true because the @ prefix makes the string non-empty. The
                    // reply callback is created once on the activity and reused for later replies.
                    if (!TextUtils.isEmpty(text)) {
                        (activity.commentLoadingDialog = new LoadingDialog())
                                .show(activity.getSupportFragmentManager(), "comments_loading");
                        if (activity.sendReplyCallback == null) {
                            activity.sendReplyCallback = activity.new SendReplyCallback();
                        }
                        new ReplyLookupTask(target, text, activity.sendReplyCallback)
                                .executeOnExecutor(MyApplication.executor, new Void[0]);
                        AnalyticsTracker.getInstance().recordPublishReply();
                    }
                } else {
                    ((PlayerActivity) listener).sendComment(targetComment, inputField.getText().toString(), true);
                }
            } else {
                ((PlayerActivity) listener).sendComment(targetComment, inputField.getText().toString(), false);
            }
        }
        // Also reached when listener is null, so the text is thrown away without being sent.
        inputField.setText(null);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.comments_input_layout, container, false);

        avatarView = (ImageView) rootView.findViewById(R.id.content_user_thumbnail);
        inputField = (TextInputEditText) rootView.findViewById(R.id.content);
        sendButton = rootView.findViewById(R.id.send);
        sendButton.setOnClickListener(this);

        if (AppUtils.isLoggedIn()) {
            UserProfile user = LoginView.getCurrentUser();
            if (user != null) {
                String avatarUrl = user.getAvatar();
                if (!TextUtils.isEmpty(avatarUrl) && glide != null) {
                    glide.load(avatarUrl).into(avatarView);
                }
            }
        }

        if (isReplyToComment) {
            if (isReply) {
                // Example: label user1 gives a hint of @user1 followed by the reply hint string.
                inputField.setHint(TextBuilders.startBuilder("@").append(targetComment.label).append(" ").append(getString(R.string.comments_reply_hint)).toString());
            } else {
                inputField.setHint(getString(R.string.comments_reply_hint));
            }
        } else {
            inputField.setHint(getString(R.string.comments_hint));
        }
        inputField.setFocusable(true);
        inputField.setFocusableInTouchMode(true);
        inputField.requestFocus();
        //auto focus try show keyboard
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        return rootView;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception exception) {
        }
    }


    public interface Callback {
    }
}
