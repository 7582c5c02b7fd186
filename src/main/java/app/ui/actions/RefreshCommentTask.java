/*
 * On confirmation, sends a request built from the current video info and the JSON of the item's
 * next entry, logging only the string result. At once it clears that next link on the item in the
 * activity's comment list. The entry is replaced in place and its row redrawn, so the comment
 * stays listed without the linked entry.
 */
package app.ui.actions;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.activities.PlayerActivity;

import app.ads.vast.LikeRequestTask;
import app.ads.vast.RetryAsyncTask;
import app.analytics.AnalyticsTracker;
import app.comments.ui.CommentsAdapter;
import app.crypto.DebugLog;
import app.main.install.model.Status2;
import app.player.PlayerController;
import app.stream.HomeData;
import dialogs.AlertDialogFragment;

import org.json.JSONObject;

import java.util.List;

public class RefreshCommentTask implements AlertDialogFragment.Listener {
    public final PlayerActivity activity;
    public final Status2 item;

    public RefreshCommentTask(PlayerActivity playerActivity, Status2 status2) {
        this.activity = playerActivity;
        this.item = status2;
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onPositive() {
        // makes sure the controller is created
        PlayerController.getInstance();
        // videoInfo is static and read after getInstance, so that call must run first.
        HomeData videoInfo = PlayerController.videoInfo;
        // item.next must be non-null here, or this line throws before any request is sent.
        JSONObject json = this.item.next.state.json2;
        new LikeRequestTask(videoInfo, json, new RetryAsyncTask.Callback() {
            @Override
            public void onResult(Object obj, boolean z) {
                DebugLog.log("operation result: " + ((String) obj));
            }
        }).executeOnExecutor(MyApplication.executor, new Void[0]);
        CommentsAdapter commentsAdapter = this.activity.commentsAdapter;
        if (commentsAdapter != null) {
            List<Status2> list = commentsAdapter.comments;
            if (list != null) {
                int indexOf = list.indexOf(this.item);
                if (-1 != indexOf) {
                    Status2 status2 = this.item;
                    // next is cleared only after its JSON was read above; swapping the order would
                    // make that read throw.
                    status2.next = null;
                    list.set(indexOf, status2);
                    this.activity.commentsAdapter.notifyItemChanged(indexOf);
                    AnalyticsTracker.getInstance().recordDeleteReply();
                }
            }
        }
    }
}
