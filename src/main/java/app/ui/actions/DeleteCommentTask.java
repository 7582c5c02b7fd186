/*
 * Runs when the user confirms deleting a comment or a reply. It sends a request built from the
 * current video info and the item's stored JSON on the shared executor, and only logs the string
 * result. Without waiting for that result, it removes the item from the matching list in the
 * player activity. The item's enabled flag decides whether the reply list or the comment list is
 * edited. Each branch logs its analytics event only when the item was found and removed.
 */
package app.ui.actions;

import android.os.Bundle;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.activities.PlayerActivity;

import app.ads.vast.LikeRequestTask;
import app.ads.vast.RetryAsyncTask;
import app.analytics.AnalyticsTracker;
import app.comments.ui.CommentsAdapter;
import app.crypto.DebugLog;
import app.main.install.model.DeviceInfo;
import app.main.install.model.Status2;
import app.player.PlayerController;
import app.stream.HomeData;
import dialogs.AlertDialogFragment;
import util.text.TextBuilders;

import org.json.JSONObject;

import java.util.List;

public class DeleteCommentTask implements AlertDialogFragment.Listener {
    public final PlayerActivity activity;
    public final Status2 item;

    public DeleteCommentTask(PlayerActivity playerActivity, Status2 status2) {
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
        // videoInfo is a static field read after getInstance, so that call has to come first.
        HomeData videoInfo = PlayerController.videoInfo;
        JSONObject json = this.item.state.json2;
        // The request runs on MyApplication.executor, and the list edit below does not depend on
        // its outcome.
        new LikeRequestTask(videoInfo, json, new RetryAsyncTask.Callback() {
            @Override
            public void onResult(Object obj, boolean z) {
                DebugLog.log("operation result: " + ((String) obj));
            }
        }).executeOnExecutor(MyApplication.executor, new Void[0]);
        List list;
        int indexOf;
        // Items with enabled set are handled as replies and edited only in replyAdapter; the
        // return keeps them out of the comment branch below.
        if (this.item.enabled) {
            CommentsAdapter commentsAdapter = this.activity.replyAdapter;
            if (commentsAdapter != null) {
                list = commentsAdapter.comments;
                if (list != null) {
                    // indexOf matches through the item's equals. A result of -1 means the item is
                    // no longer listed, so nothing is removed or logged.
                    indexOf = list.indexOf(this.item);
                    if (-1 != indexOf) {
                        list.remove(indexOf);
                        this.activity.replyAdapter.notifyItemRemoved(indexOf);
                        AnalyticsTracker.getInstance().recordDeleteReply();
                    }
                }
            }
            return;
        }
        CommentsAdapter commentsAdapter2 = this.activity.commentsAdapter;
        if (commentsAdapter2 != null) {
            list = commentsAdapter2.comments;
            if (list != null) {
                indexOf = list.indexOf(this.item);
                if (-1 != indexOf) {
                    list.remove(indexOf);
                    this.activity.commentsAdapter.notifyItemRemoved(indexOf);
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    // This branch builds its event inline, adding channel and version name only
                    // when appInfo is present, while the reply branch calls recordDeleteReply
                    // instead.
                    Bundle bundle = TextBuilders.createBundle("-analysis- recordDeleteComment");
                    DeviceInfo deviceInfo = MyApplication.appInfo;
                    if (deviceInfo != null) {
                        bundle.putString(tracker.channelKey, deviceInfo.channel);
                        bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
                    }
                    tracker.getFirebaseAnalytics().logEvent(tracker.deleteCommentEvent, bundle);
                }
            }
        }
    }
}
