/*
 * Receives the outcome of the unsubscribe request and updates the subscribe button: a "success"
 * string, in any letter case, switches it back to the subscribe label and color, and anything else
 * shows an error toast.
 */
package app.ui.actions;

import app.ads.vast.RetryAsyncTask;
import app.util.AppUtils;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;

public class SubscribeResultCallback implements RetryAsyncTask.Callback {
  public final SubscribeToggleDialog outer;

  public SubscribeResultCallback(SubscribeToggleDialog dialog) {
    outer = dialog;
  }

  @Override
  public void onResult(Object result, boolean cancelled) {
    String response = (String) result;
    // A null result fails this comparison without throwing, so it takes the error branch.
    if ("success".equalsIgnoreCase(response)) {
      outer.button.setTextColor(
          MyApplication.instance.getResources().getColor(R.color.unsubtext_color));
      outer.button.setText(R.string.subscribe);
    } else {
      AppUtils.showToast(R.string.error_unknow);
    }
  }
}
