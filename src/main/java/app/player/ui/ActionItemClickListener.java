/*
 * Handles a tap on one row of the ShareActionSheet, choosing what to do from the row view's tag.
 * The sheet is dismissed first. A "share" tag asks the VideoBaseActivity behind the sheet's host,
 * reached directly or through a Fragment's activity, to show the share dialog for the sheet's
 * target. Every other tag first requires login and otherwise opens the login guide. "remove" drops
 * the target row and runs a RequestRunTask; any other action may drop the row and then runs a
 * SimpleTaskLoader whose result goes to AppUtils.handleResult.
 */
package app.player.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.ads.vast.RequestRunTask;
import app.ads.vast.SimpleTaskLoader;
import app.analytics.AnalyticsTracker;
import app.stream.PlaylistAction;
import app.ui.actions.VideoBaseActivity;

import com.evneza.freeplayer.MyApplication;

import app.util.AppUtils;

public class ActionItemClickListener implements View.OnClickListener {
    public final ShareActionSheet sheet;
    public final PlaylistAction item;

    public ActionItemClickListener(ShareActionSheet sheet, PlaylistAction item) {
        this.sheet = sheet;
        this.item = item;
    }


    @Override
    public void onClick(View v) {
        // Dismissing before branching closes the sheet on every path, including the early returns
        // below.
        sheet.dismiss();
        Object tag = v.getTag();
        if ("share".equals(tag)) {
            // A null host makes the tap do nothing beyond closing the sheet.
            if (sheet.host == null) return;
            if (sheet.host instanceof VideoBaseActivity) {
                ((VideoBaseActivity) sheet.host).showShareDialog(sheet.target);
            } else if (sheet.host instanceof Fragment) {
                // A detached fragment has no activity, and a fragment hosted by another activity
                // type cannot show the dialog, so both are silently ignored.
                if (((Fragment) sheet.host).getActivity() != null && ((Fragment) sheet.host).getActivity() instanceof VideoBaseActivity) {
                    ((VideoBaseActivity) ((Fragment) sheet.host).getActivity()).showShareDialog(sheet.target);
                }
            }
        } else {
            // Login is checked before any non-share action; a logged-out tap only opens the guide
            // and returns.
            if (!AppUtils.isLoggedIn()) {
                if (sheet.host == null) return;
                if (sheet.host instanceof VideoBaseActivity) {
                    ((VideoBaseActivity) sheet.host).openLoginGuide(AnalyticsTracker.moreActionPage);
                } else if (sheet.host instanceof Fragment) {
                    if (((Fragment) sheet.host).getActivity() != null && ((Fragment) sheet.host).getActivity() instanceof VideoBaseActivity) {
                        ((VideoBaseActivity) ((Fragment) sheet.host).getActivity()).openLoginGuide(AnalyticsTracker.moreActionPage);
                    }
                }
                return;
            }

            if ("remove".equals(tag)) {
                if (sheet.itemSource == null) return;
                // A target that is not in the adapter's list causes nothing here, not even the
                // request.
                if (sheet.itemSource.items != null && -1 != sheet.itemSource.items.indexOf(sheet.target)) {
                    // The index is read before removal because notifyItemRemoved needs the
                    // position the row had.
                    int position = sheet.itemSource.items.indexOf(sheet.target);
                    sheet.itemSource.items.remove(sheet.target);
                    sheet.itemSource.notifyItemRemoved(position);
                    new RequestRunTask(item).executeOnExecutor(MyApplication.executor);
                }
            } else {
                if (sheet.itemSource == null || item == null || sheet.host == null) return;

                    // Only items flagged hasRemoveAction whose host is the activity itself drop
                    // the row locally; fragment hosts keep it.
                    if (item.hasRemoveAction && sheet.host instanceof VideoBaseActivity) {
                        if (sheet.itemSource.items != null && -1 != sheet.itemSource.items.indexOf(sheet.target)) {
                            int position = sheet.itemSource.items.indexOf(sheet.target);
                            sheet.itemSource.items.remove(sheet.target);
                            sheet.itemSource.notifyItemRemoved(position);
                        }
                    }

                // never true: the host was just checked to be an activity
                if (sheet.host instanceof VideoBaseActivity && sheet.itemSource.getItemCount() == 0
                        && (VideoBaseActivity) sheet.host == null) {
                    throw null;
                }

                // The loader runs whether or not a row was removed above, and its result is cast
                // to String for handling.
                new SimpleTaskLoader(item, (result, success) -> {
                    AppUtils.handleResult((String) result);
                }).executeOnExecutor(MyApplication.executor);
            }
        }
    }
}
