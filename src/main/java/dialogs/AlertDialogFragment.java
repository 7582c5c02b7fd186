/*
 * A two-button confirmation dialog whose title, message, button labels, cancelable flag and
 * listener are set through public fields or setters before the fragment builds its view.
 * onCreateView inflates the layout, wires both buttons to onClick, and falls back to string
 * resources when the title or a button label is empty. It then applies the stored cancelable flag.
 * A click on either button dismisses the dialog first and then calls onPositive or onNegative on
 * the listener. show drops any exception from the fragment manager, so a failed show passes
 * silently.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evneza.freeplayer.R;

import app.ui.base.BaseDialogFragment;
import androidx.fragment.app.FragmentManager;

// A dialog with title, message and two buttons
public class AlertDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public Button positiveButton;
    public Button negativeButton;
    public TextView titleView;
    public TextView messageView;
    /**
     * Kept here because onCreateView applies it again through setCancelable; it defaults to true.
     */
    public boolean cancelable = true;
    /**
     * When false, onCreateView hides the negative button with GONE, so the button takes no space
     * in the layout.
     */
    public boolean showNegative = true;

    public String positiveText;
    public String negativeText;
    public String titleText;
    public String messageText;
    public Listener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the dialog's content is set, which is why it sits in onCreateDialog and
        // not in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Stores the flag in cancelable and passes it to the base implementation.
     */
    @Override
    public void setCancelable(boolean newCancelable) {
        cancelable = newCancelable;
        super.setCancelable(newCancelable);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the inflated views, and clicks from any other
        // view are ignored. Dismissal comes before the callback, so the listener runs while the
        // dialog is already closing.
        if (v == positiveButton) {
            dismissDialog(false, false);
            if (listener != null) {
                listener.onPositive();
            }
        } else if (v == negativeButton) {
            dismissDialog(false, false);
            if (listener != null) {
                listener.onNegative();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.alert_dialog_layout, container, false);
        positiveButton = (Button) rootView.findViewById(R.id.positive);
        negativeButton = (Button) rootView.findViewById(R.id.negative);
        titleView = (TextView) rootView.findViewById(com.bumptech.glide.R.id.title);
        messageView = (TextView) rootView.findViewById(R.id.message);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        if (!showNegative) {
            negativeButton.setVisibility(View.GONE);
        }
        // A null or empty title falls back to a string resource; the message has no fallback and
        // may be left blank.
        titleView.setText(TextUtils.isEmpty(titleText) ?getString(R.string.pip_guide_tip) : titleText);
        messageView.setText(messageText);
        positiveButton.setText(TextUtils.isEmpty(positiveText) ? getString(R.string.dialog_default_ok) : positiveText);
        negativeButton.setText(TextUtils.isEmpty(negativeText) ? getString(R.string.dialog_default_cancel) : negativeText);
        // Applied again here so that a flag set before the view existed reaches the base dialog.
        setCancelable(cancelable);
        return rootView;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception exception) {
        }
    }

    // Setters under the names VideoBaseActivity calls; each must be called before the view is
    // created.
    public void setMessageText(String text) {
        messageText = text;
    }

    public void setPositiveText(String text) {
        positiveText = text;
    }

    public void setNegativeText(String text) {
        negativeText = text;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onPositive();

        void onNegative();
    }
}
