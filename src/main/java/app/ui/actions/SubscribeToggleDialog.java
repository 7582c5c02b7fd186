/*
 * Listens to the unsubscribe confirmation dialog. Confirming runs the channel's remove action on
 * the shared executor and reports to a SubscribeResultCallback, which updates the held button;
 * cancelling does nothing.
 */
package app.ui.actions;

import android.widget.TextView;

import app.ads.vast.ConditionalActionTask;
import dialogs.AlertDialogFragment;
import app.stream.MenuActions;

import com.evneza.freeplayer.MyApplication;

public class SubscribeToggleDialog implements AlertDialogFragment.Listener {
  public final MenuActions actions;
  public final TextView button;

  public SubscribeToggleDialog(
      VideoBaseActivity ctx, final MenuActions actions, final TextView button) {
    this.actions = actions;
    this.button = button;
  }

  @Override
  public void onPositive() {
    // The callback is given this object so it can reach the button once the task finishes.
    new ConditionalActionTask(actions.removeAction, false, new SubscribeResultCallback(this))
        .executeOnExecutor(MyApplication.executor);
  }

  @Override
  public void onNegative() {
    // ignore
  }
}
