/*
 * Runs the in-app video player screen on top of the shared PlayerController. parseIntent chooses
 * the video and any carried-over quality, subtitle and speed. onStart registers the activity as a
 * controller listener and then either resumes or calls loadVideo, which calls onVideoLoaded at
 * once when details are cached and otherwise asks the controller to fetch them. onVideoLoaded
 * picks a quality, starts playback and fills the playlist, info, channel and related sections. The
 * other player callbacks switch the overlay between buffering, playing, ended and error looks, and
 * onClick routes the taps registered in setupViews. Comments and replies load through background
 * tasks on MyApplication.executor, and the inner callback classes rebuild or extend the two
 * comment adapters.
 */
package com.evneza.freeplayer.activities;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.services.FloatingPlayerService;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import util.text.TextBuilders;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.comments.ui.CommentsAdapter;
import app.comments.ui.FeedAdapter;
import app.comments.ui.PlaylistAdapter;
import app.comments.ui.SimpleVideoListAdapter;
import app.analytics.AnalyticsTracker;
import dialogs.CommentInputDialog;
import dialogs.LoadingDialog;
import app.player.ui.PipGuideDialogFragment;
import app.player.ui.PlayerOptionsDialog;
import app.crypto.DebugLog;
import app.main.install.model.Reference2;
import app.main.install.model.DeviceInfo;
import app.main.install.model.Status2;
import app.main.install.model.KeyedNode;
import app.main.install.model.Pair2;
import app.main.install.model.Tag;
import app.main.install.model.ImageInfo;
import app.main.install.model.Wrapper;
import app.main.install.model.PlaybackEntry;
import app.main.install.model.BaseEntry;
import app.player.PlayerController;
import app.ads.vast.RetryAsyncTask;
import app.ads.vast.RefreshTask;
import app.ads.vast.ReplyLoader;
import app.ads.vast.SubtitleLoadTask;
import app.ads.vast.ActionTask;
import app.ads.vast.CollectionRunTask;
import app.ads.vast.CommentFetcher;
import app.ads.vast.ReplyTask;
import app.ads.vast.ReplyLookupTask;
import app.ui.actions.ProgressBarAnimator;
import app.ui.actions.VideoBaseActivity;
import app.ui.actions.PlayerAnimatorEndListener;
import app.ui.actions.AddPlaylistCallback;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.login.LoginView;
import app.comment.CommentApi;
import app.comment.Typed;
import app.stream.PlaylistAction;
import app.stream.ChannelInfo;
import app.stream.MenuActions;
import app.stream.StreamTag;
import app.stream.PlaylistContents;
import app.stream.PlaylistPage;
import app.stream.PlaylistInfo;
import app.stream.PlayerState;
import app.stream.UserProfile;
import app.stream.HomeData;
import app.stream.PlaylistVideo;
import app.stream.json.AdGroup;
import app.stream.json.AdPlacement;
import app.stream.json.AdEntry;
import app.stream.json.JsonHolder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.util.AppUtils;
import androidx.fragment.app.DialogFragment;

import text.check.number.NumberChecks;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Full-screen player screen: video playback, quality and subtitle switching, playlist, related
 * videos, likes, subscription and the comment and reply panels. currentVideo, playerView and
 * PlayerController.videoInfo are static, so every instance shares them, and a leaving activity clears
 * them so the next open does not reuse stale data. NativePlayerActivity subclasses this and skips
 * most of the layout work.
 */
public class PlayerActivity extends VideoBaseActivity implements PlayerController.PlayerListener, View.OnClickListener,
        FeedAdapter.ItemClickListener, CommentsAdapter.CommentListener, CommentInputDialog.Callback {
    /**
     * Intent extra keys. parseIntent and startFloatingPlayer write the same strings as literals
     * rather than through these fields, so changing a value here alone does not change the keys
     * that are actually read or written.
     */
    public static String EXTRA_FROM_PIP = "from_pip";
    public static String EXTRA_RATE_NAME = "rate_name";
    public static String EXTRA_SUBTITLE_NAME = "subtitle_name";
    public static String EXTRA_PLAYBACK_SPEED = "playback_speed";
    public static String EXTRA_PLAYER_COMPLETED = "player_completed";
    public static String EXTRA_NATIVE_PLAYER = "native_player";
    /**
     * Set by parseIntent (from the intent, or from PlayerController on a floating-player return)
     * and by playAdjacent. onBackPressed clears it. Quality, subtitle, thumbnail and share actions
     * all read their data from this entry.
     */
    public static BaseEntry currentVideo;
    /**
     * Bound by initViews on each create. onVideoLoaded, switchSubtitle and onStart hand this view
     * to the controller, so playback renders into whichever view is held here at the time.
     */
    public static PlayerView playerView;
    public View networkErrorView;
    public View replyLoadingView;
    public View videoBottomLayout;
    public View commentsNetworkError;
    public View playlistLayout;
    public View replyNetworkError;
    public TextView playlistName;
    public View commentsEmptyView;
    public TextView playlistCount;
    public View replyEmptyView;
    public TextView playlistAuthor;
    public CommentsAdapter commentsAdapter;
    public ImageView playlistTag;
    public CommentsAdapter replyAdapter;
    public RecyclerView playlistRecycler;
    /**
     * Created on first use by loadComments or the load-more listener, then reused for every later
     * comments request.
     */
    public CommentsCallback commentsCallback;
    public View videoInfoLayout;
    /**
     * Created on first use by loadReplies or the reply load-more listener, then shared by all
     * reply page requests.
     */
    public RepliesCallback repliesCallback;
    public TextView videoInfoName;
    /**
     * Created on first use in sendComment for top-level posts. Its result dismisses
     * commentLoadingDialog.
     */
    public SendCommentCallback sendCommentCallback;
    public TextView videoInfoViews;
    public SendReplyCallback sendReplyCallback;
    public TextView videoInfoCreateTime;
    public SendFirstReplyCallback sendFirstReplyCallback;
    public ImageView videoInfoTag;
    public TextView commentInputHint;
    public View likeOption;
    /**
     * Shown by sendComment and dismissed by whichever of the three send callbacks answers.
     */
    public LoadingDialog commentLoadingDialog;
    public ImageView likeIcon;
    public View loadingText;
    public TextView likeCountText;
    public View dislikeOption;
    public ImageView dislikeIcon;
    public TextView dislikeCountText;
    public View shareOption;
    public View saveOption;
    public View channelLayout;
    public ImageView channelThumbnail;
    public TextView channelNameText;
    public TextView channelSubCountText;
    public TextView subscribeButton;
    public View backButton;
    public View descriptionLayout;
    /**
     * Key into currentVideo.extras for the active quality. It comes from the intent, is set by
     * onVideoLoaded's pick, is shown in rateText and is passed on to the floating player.
     */
    public String rateName;
    public View pipButton;
    public TextView descriptionText;
    public View shareButton;
    public Switch autoPlaySwitch;
    /**
     * Key into currentVideo.extraMap for the active subtitle, or null while subtitles are off.
     * showPlaying uses it to choose the CC icon, and startFloatingPlayer passes it on.
     */
    public String subtitleName;
    public View upNextLayout;
    public RecyclerView recommendRecycler;
    public TextView upNextTitle;
    public AppBarLayout appBar;
    public View playEndLayout;
    public SimpleVideoListAdapter recommendAdapter;
    public View replayButton;
    public PlaylistAdapter playlistAdapter;
    public View endNextButton;
    public View transformLayout;
    public View autoNextLayout;
    public View downloadOption;
    public View playerContainer;
    public ImageView videoThumbnail;
    /**
     * Set by startFloatingPlayer before finish(), so the onStop and onDestroy that follow neither
     * pause nor release the player being handed over.
     */
    public boolean isStartingFloating;
    /**
     * Countdown bar for auto-next. Replay, next and cancel clear this reference, and onVideoEnded
     * looks the view up again when it is null.
     */
    public ProgressBar autoNextProgress;
    public View floatingOption;
    public Button cancelAutoNextButton;
    public View commentsLayout;
    public View middleControlLayout;
    public TextView commentsCountText;
    public View previousButton;
    public ImageView commentUserThumbnail;
    public View playPauseLayout;
    public View commentsDetailLayout;
    public View playButton;
    public TextView commentsDetailCount;
    public View pauseButton;
    public View replyLayout;
    /**
     * Start position that onVideoLoaded passes to playVideo. onSaveInstanceState refreshes and
     * saves it, onCreate restores it, and resetPlaybackState sets it back to unset.
     */
    public long playbackPosition;
    /**
     * True when the screen was opened from the floating player. parseIntent then takes the
     * controller's video, loadVideo skips the loading look, and onVideoLoaded may keep the running
     * playback. playAdjacent sets it back to false.
     */
    public boolean fromPip;
    public View loadingView;
    public View replyBackButton;
    public View nextButton;
    public View commentsCloseButton;
    public View bottomControlLayout;
    public View commentsLayoutDetail;
    public View initLoadingView;
    public View speedButton;
    public ImageView commentUserThumbnailDetail;
    /**
     * Read from the player_completed extra. On a floating-player return onStart uses it to show
     * the end screen instead of the playing controls.
     */
    public boolean wasCompleted;
    public TextView rateText;
    public View replyDataView;
    public ImageView ccButton;
    public SmartRefreshLayout commentsRefresh;
    /**
     * The most recently opened quality, subtitle or speed dialog. onPlaybackSpeedItemClick
     * dismisses it.
     */
    public PlayerOptionsDialog optionsDialog;
    public ImageView fullscreenButton;
    public SmartRefreshLayout replyRefresh;
    public TextView errorText;
    public RecyclerView commentsRecycler;
    public ImageView innerThumbnail;
    public RecyclerView replyRecycler;
    public View loadingLayout;
    public View commentsLoadingView;
    /**
     * Request code that onActivityResult treats as the return from the overlay permission screen.
     */
    public int REQUEST_PIP_PERMISSION = 99;
    /**
     * Bundle keys for saved instance state. autoPlayKey also names the play-when-ready extra sent
     * to the floating player service.
     */
    public String positionKey = "position";
    public String autoPlayKey = "auto_play";
    /**
     * Passed to playVideo by onVideoLoaded. It is restored from saved state or reset to true, and
     * nothing in this class sets it to false.
     */
    public boolean playWhenReady = true;
    /**
     * The last chosen speed. It is offered to the speed dialog, applied by
     * onPlaybackSpeedItemClick and handed to the floating player.
     */
    public float playbackSpeed = 1.0F;

    /**
     * Static helper so the inner callbacks can switch the comments panel to its list. Of its four
     * mutually exclusive views, only the refresh layout stays visible.
     */
    public static void showCommentsContent(PlayerActivity activity) {
        activity.commentsLoadingView.setVisibility(View.GONE);
        activity.commentsEmptyView.setVisibility(View.GONE);
        activity.commentsNetworkError.setVisibility(View.GONE);
        activity.commentsRefresh.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves only the reply panel's empty placeholder visible. RepliesCallback calls it after a
     * refresh that returns nothing while no replies are shown.
     */
    public static void showReplyEmpty(PlayerActivity activity) {
        activity.replyLoadingView.setVisibility(View.GONE);
        activity.replyEmptyView.setVisibility(View.VISIBLE);
        activity.replyNetworkError.setVisibility(View.GONE);
        activity.replyRefresh.setVisibility(View.GONE);
    }

    /**
     * Leaves only the reply list visible. The reply callbacks call it once they have rows to show.
     */
    public static void showReplyContent(PlayerActivity activity) {
        activity.replyLoadingView.setVisibility(View.GONE);
        activity.replyEmptyView.setVisibility(View.GONE);
        activity.replyNetworkError.setVisibility(View.GONE);
        activity.replyRefresh.setVisibility(View.VISIBLE);
    }

    /**
     * Used by CommentsRefreshListener. It passes showLoading through, so a pull-to-refresh keeps
     * the list on screen instead of swapping in the loading view.
     */
    public static void startLoadComments(PlayerActivity activity, boolean showLoading) {
        activity.loadComments(showLoading);
    }

    /**
     * Opens the comment input dialog, or shows the login guide when the user is logged out. If the
     * reply panel is open the dialog posts inside the thread; otherwise it posts a top-level
     * comment.
     */
    public final void showCommentInput(Status2 comment) {
        if (AppUtils.isLoggedIn()) {
            // toggleReplies shows replyLayout only while a thread is open, so its visibility tells
            // whether the input belongs to that thread.
            View replyLayout = this.replyLayout;
            if (replyLayout != null && replyLayout.getVisibility() == View.VISIBLE) {
                CommentInputDialog dialog = new CommentInputDialog();
                dialog.glide = glide;
                dialog.isReplyToComment = true;
                dialog.listener = this;
                // A null comment means the input bar itself was tapped. The dialog then targets
                // the thread head that toggleReplies stored in the hint's tag, with isReply false,
                // and nothing opens if that tag is not a Status2. A non-null comment is a reply to
                // that specific reply, with isReply true.
                if (comment == null) {
                    TextView hint = commentInputHint;
                    if (hint == null || hint.getTag() == null || !(commentInputHint.getTag() instanceof Status2)) {
                        return;
                    }
                    dialog.isReply = false;
                    dialog.targetComment = (Status2) commentInputHint.getTag();
                } else {
                    dialog.isReply = true;
                    dialog.targetComment = comment;
                }
                dialog.show(getSupportFragmentManager(), "reply");
            } else {
                // Outside a thread, the first loaded comment is passed as targetComment, or null
                // when nothing has loaded. The dialog is shown under the "comments" tag.
                Status2 first = null;
                CommentsAdapter adapter = commentsAdapter;
                if (adapter != null) {
                    List<Status2> comments = adapter.comments;
                    if (comments != null && comments.size() > 0) {
                        first = commentsAdapter.comments.get(0);
                    }
                }
                CommentInputDialog dialog = new CommentInputDialog();
                dialog.glide = glide;
                dialog.isReplyToComment = false;
                dialog.listener = this;
                dialog.targetComment = first;
                dialog.show(getSupportFragmentManager(), "comments");
            }
        } else {
            openLoginGuide(AnalyticsTracker.playerInputCommentsKey);
        }
    }

    /**
     * Starts a first-page comments request with the details in PlayerController.videoInfo. The
     * true flag makes the result arrive as a refresh, so CommentsCallback replaces the list rather
     * than appending to it.
     */
    public final void loadComments(boolean showLoading) {
        if (commentsCallback == null) {
            commentsCallback = new CommentsCallback();
        }
        HomeData details = PlayerController.videoInfo;
        CommentsCallback callback = commentsCallback;
        new RefreshTask(details, callback, true).executeOnExecutor(MyApplication.executor, new Void[0]);
        // With showLoading false (pull-to-refresh) the list stays visible while the refresh header
        // spins. With true the panel switches to its loading view.
        if (showLoading) {
            commentsLoadingView.setVisibility(View.VISIBLE);
            commentsEmptyView.setVisibility(View.GONE);
            commentsNetworkError.setVisibility(View.GONE);
            commentsRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the first page of replies to comment, again as a refresh so RepliesCallback
     * replaces the rows.
     */
    public final void loadReplies(boolean showLoading, Status2 comment) {
        if (repliesCallback == null) {
            repliesCallback = new RepliesCallback();
        }
        HomeData details = PlayerController.videoInfo;
        RepliesCallback callback = repliesCallback;
        new ReplyLoader(details, comment, callback, true).executeOnExecutor(MyApplication.executor, new Void[0]);
        // With showLoading a new empty adapter is installed, so the previous thread's replies
        // vanish before the new ones arrive. A pull-to-refresh keeps the current adapter and its
        // rows until the callback replaces them.
        if (showLoading) {
            CommentsAdapter adapter = new CommentsAdapter();
            replyAdapter = adapter;
            adapter.listener = this;
            adapter.requestManager = glide;
            replyRecycler.setAdapter(adapter);
            replyLoadingView.setVisibility(View.VISIBLE);
            replyEmptyView.setVisibility(View.GONE);
            replyNetworkError.setVisibility(View.GONE);
            replyRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the screen to its loading look before a load. Controls are shown, the end screen and
     * errors are hidden, and the info area is covered by the loading layout. Any open playlist,
     * reply thread or comments panel is closed through its toggle, so arrows and hint text reset
     * as well.
     */
    public final void showLoadingState() {
        showControls();
        hidePlayEnd();
        errorText.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        videoBottomLayout.setVisibility(View.GONE);
        loadingText.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        // togglePlaylist collapses the list and turns the arrow back. The whole playlist header is
        // then hidden until onVideoLoaded decides whether the new video has a playlist.
        if (playlistRecycler.getVisibility() == View.VISIBLE) {
            togglePlaylist();
            playlistLayout.setVisibility(View.GONE);
        }
        // Replies are closed before comments, the same order used by onBackPressed and onStop.
        View replyDataView = this.replyDataView;
        if (replyDataView != null && replyDataView.getVisibility() == View.VISIBLE) {
            toggleReplies(null);
        }
        View commentsDetailLayout = this.commentsDetailLayout;
        if (commentsDetailLayout != null && commentsDetailLayout.getVisibility() == View.VISIBLE) {
            toggleComments();
        }
    }

    /**
     * Turns an expand arrow half a turn around its own centre (type 1 is relative to the view
     * itself, at 0.5 and 0.5). Expanding goes from 0 to -180 degrees and collapsing from -180 to
     * -360, so repeated toggles keep turning the same way.
     */
    public final void rotateIndicator(View view, boolean expand) {
        RotateAnimation animation;
        if (expand) {
            animation = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
        } else {
            animation = new RotateAnimation(-180.0F, -360.0F, 1, 0.5F, 1, 0.5F);
        }
        // setFillAfter keeps the final angle after the 300 ms run, so the arrow stays flipped. The
        // view's own rotation property is never changed; only the animation's transform holds the
        // angle.
        animation.setDuration(300L);
        animation.setFillAfter(true);
        animation.setFillBefore(true);
        animation.setRepeatMode(2);
        animation.setRepeatCount(0);
        view.startAnimation(animation);
    }

    /**
     * Posts text as a top-level comment or as a reply and shows a loading dialog that the chosen
     * send callback dismisses. Empty or null text returns before the dialog is shown.
     */
    public void sendComment(Status2 comment, String text, boolean reply) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        (commentLoadingDialog = new LoadingDialog()).show(getSupportFragmentManager(), "comments_loading");
        if (reply) {
            // A comment with no replies yet uses the first-reply task, which also needs the video
            // details. Other replies, and a null comment, go through ReplyLookupTask.
            if (comment != null && comment.level == 0) {
                if (sendFirstReplyCallback == null) {
                    sendFirstReplyCallback = new SendFirstReplyCallback();
                }
                HomeData details = PlayerController.videoInfo;
                SendFirstReplyCallback callback = sendFirstReplyCallback;
                new ReplyTask(details, comment, text, callback)
                        .executeOnExecutor(MyApplication.executor, new Void[0]);
            } else {
                if (sendReplyCallback == null) {
                    sendReplyCallback = new SendReplyCallback();
                }
                SendReplyCallback callback = sendReplyCallback;
                new ReplyLookupTask(comment, text, callback).executeOnExecutor(MyApplication.executor, new Void[0]);
            }
            // The reply event is logged as soon as the task is queued, whichever task was chosen
            // and before any result arrives.
            AnalyticsTracker.getInstance().recordPublishReply();
        } else if (currentVideo != null) {
            if (sendCommentCallback == null) {
                sendCommentCallback = new SendCommentCallback();
            }
            HomeData details = PlayerController.videoInfo;
            // The details token is whatever CommentsCallback last stored from a comments response,
            // or null if no comments response has arrived for this entry yet.
            JsonHolder token = currentVideo.details;
            SendCommentCallback callback = sendCommentCallback;
            new CommentFetcher(details, token, text, callback)
                    .executeOnExecutor(MyApplication.executor, new Void[0]);
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            // This is the analytics pattern used throughout the class: a bundle tagged with a
            // debug label, the channel and version name added when MyApplication.appInfo is
            // present, then one Firebase Analytics event named by the tracker.
            Bundle bundle = TextBuilders.createBundle("-analysis- recordPublishComment");
            DeviceInfo clientInfo = MyApplication.appInfo;
            if (clientInfo != null) {
                bundle.putString(tracker.channelKey, clientInfo.channel);
                bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
            }
            tracker.getFirebaseAnalytics().logEvent(tracker.publishCommentEvent, bundle);
        }
    }

    /**
     * While buffering, the play and pause pair is swapped for the spinner. The controller is
     * pinned on screen with an Integer.MAX_VALUE timeout and no hide-on-touch until showPlaying or
     * showControls restores the 5000 ms auto-hide.
     */
    public void showBuffering() {
        playPauseLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        playerView.setControllerShowTimeoutMs(Integer.MAX_VALUE);
        playerView.setControllerHideOnTouch(false);
    }

    /**
     * With no message, the error view shows a two-line HTML prompt (title in white, retry hint in
     * red) and becomes clickable, so onClick's errorText branch can reload. A message supplied
     * with the details is shown as plain text and cannot be tapped. In both cases the controls and
     * placeholders are hidden.
     */
    public final void showError(String message) {
        if (TextUtils.isEmpty(message)) {
            String html = TextBuilders.startBuilder("<font color='#FFFFFF'>")
                    .append(getString(com.evneza.freeplayer.R.string.player_error_title))
                    .append("</font><br/><br/><font color='#FF0000'>")
                    .append(getString(com.evneza.freeplayer.R.string.player_error_retry)).append("</font>")
                    .toString();
            errorText.setText(Html.fromHtml(html));
            errorText.setClickable(true);
        } else {
            errorText.setText(message);
            errorText.setClickable(false);
        }
        errorText.setVisibility(View.VISIBLE);
        hideControls();
        videoThumbnail.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    /**
     * Restores the overlay buttons and the 5-second auto-hide that showBuffering and onVideoEnded
     * turn off.
     */
    public void showControls() {
        pipButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        middleControlLayout.setVisibility(View.VISIBLE);
        bottomControlLayout.setVisibility(View.VISIBLE);
        playerView.setControllerShowTimeoutMs(5000);
        playerView.setControllerHideOnTouch(true);
    }

    /**
     * Opens or closes the full comments panel with its slide animation.
     */
    public final void toggleComments() {
        View commentsDetailLayout = this.commentsDetailLayout;
        if (commentsDetailLayout == null) {
            return;
        }
        if (commentsDetailLayout.getVisibility() == View.GONE) {
            // Opening needs PlayerController.videoInfo because loadComments sends it. Without
            // details the tap is ignored.
            if (PlayerController.videoInfo == null) {
                return;
            }
            this.commentsDetailLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, com.evneza.freeplayer.R.anim.player_comments_in);
            this.commentsDetailLayout.startAnimation(animation);
            loadComments(true);
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            Bundle bundle = TextBuilders.createBundle("-analysis- recordCommentDisplay");
            DeviceInfo clientInfo = MyApplication.appInfo;
            if (clientInfo != null) {
                bundle.putString(tracker.channelKey, clientInfo.channel);
                bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
            }
            tracker.getFirebaseAnalytics().logEvent(tracker.commentDisplayEvent, bundle);
        } else {
            // Closing only hides and animates the panel. The loaded list and its adapter stay, but
            // the next opening reloads from the first page with the loading view.
            this.commentsDetailLayout.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(this,
                    com.evneza.freeplayer.R.anim.player_comments_out);
            this.commentsDetailLayout.startAnimation(animation);
        }
    }

    /**
     * Shows or hides the playlist rows with their slide animation and turns the header arrow to
     * match the new state.
     */
    public final void togglePlaylist() {
        if (playlistRecycler.getVisibility() == View.GONE) {
            playlistRecycler.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, com.evneza.freeplayer.R.anim.player_playlist_in);
            playlistRecycler.startAnimation(animation);
            rotateIndicator(playlistTag, true);
        } else {
            playlistRecycler.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(this,
                    com.evneza.freeplayer.R.anim.player_playlist_out);
            playlistRecycler.startAnimation(animation);
            rotateIndicator(playlistTag, false);
        }
    }

    /**
     * Opens the reply thread of comment or closes the open one. Opening needs cached details for
     * the same reason toggleComments does.
     */
    public final void toggleReplies(Status2 comment) {
        View replyDataView = this.replyDataView;
        if (replyDataView == null) {
            return;
        }
        if (replyDataView.getVisibility() == View.GONE) {
            if (PlayerController.videoInfo == null) {
                return;
            }
            // The panel and the reply input bar are shown together, and the input bar's visibility
            // is what showCommentInput checks.
            this.replyDataView.setVisibility(View.VISIBLE);
            replyLayout.setVisibility(View.VISIBLE);
            // The comment count header is hidden while a thread is open and shown again when it
            // closes.
            commentsDetailCount.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(this, com.evneza.freeplayer.R.anim.player_reply_in);
            this.replyDataView.startAnimation(animation);
            // The hint's tag is how showCommentInput, the reply retry views, ReplyRefreshListener
            // and the reply callbacks find the open thread. Closing leaves the tag in place and
            // only restores the plain hint text.
            commentInputHint.setTag(comment);
            commentInputHint.setText(com.evneza.freeplayer.R.string.comments_reply_hint);
            loadReplies(true, comment);
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            Bundle bundle = TextBuilders.createBundle("-analysis- recordReplyDisplay");
            DeviceInfo clientInfo = MyApplication.appInfo;
            if (clientInfo != null) {
                bundle.putString(tracker.channelKey, clientInfo.channel);
                bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
            }
            tracker.getFirebaseAnalytics().logEvent(tracker.replyDisplayEvent, bundle);
        } else {
            this.replyDataView.setVisibility(View.GONE);
            replyLayout.setVisibility(View.GONE);
            commentsDetailCount.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, com.evneza.freeplayer.R.anim.player_reply_out);
            this.replyDataView.startAnimation(animation);
            commentInputHint.setText(com.evneza.freeplayer.R.string.comments_hint);
        }
    }

    /**
     * Hands playback to FloatingPlayerService. The player is resumed, the current quality,
     * subtitle, speed, play-when-ready state and ended flag go into the service intent, and the
     * activity finishes.
     */
    public void startFloatingPlayer() {
        // Set first, so the onStop and onDestroy triggered by finish() leave the player running
        // for the service.
        isStartingFloating = true;
        PlayerController.getInstance().resume();
        Intent intent = new Intent(MyApplication.instance, FloatingPlayerService.class);
        intent.putExtra(autoPlayKey, PlayerController.getInstance().isPlayWhenReady());
        // Literal keys with the same values as the EXTRA_ constants. parseIntent reads these same
        // strings when the player screen is opened with from_pip.
        intent.putExtra("rate_name", rateName);
        intent.putExtra("subtitle_name", subtitleName);
        intent.putExtra("playback_speed", playbackSpeed);
        // Playback state 4 from PlayerController is what gets passed on as the completed flag.
        intent.putExtra("player_completed", PlayerController.getInstance().getPlaybackState() == 4);
        // native_player is only added for NativePlayerActivity, so when the extra is absent the
        // receiver reads false.
        if (this instanceof NativePlayerActivity) {
            intent.putExtra("native_player", true);
        }
        try {
            // From API 26 a service started while the app may be in the background has to be
            // started as a foreground service, and that service must then call startForeground
            // within the platform's time limit.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty name turns subtitles off by restarting the current quality without a subtitle
     * track. Any other name fetches that track in the background and restarts playback with it
     * once it arrives.
     */
    public void switchSubtitle(String name) {
        if (currentVideo == null) {
            return;
        }
        // The off path needs the active quality's entry. Position and play state are read before
        // releasePlayer so the restarted player continues where the old one was.
        if (TextUtils.isEmpty(name)) {
            ImageInfo source = currentVideo.extras.get(rateName);
            if (source == null) {
                return;
            }
            String audioUrl = source.audioLink;
            String videoUrl = source.link;
            long position = PlayerController.getInstance().getPlaybackPosition();
            boolean autoPlay = PlayerController.getInstance().isPlayWhenReady();
            PlayerController.getInstance().releasePlayer();
            subtitleName = null;
            PlayerController.getInstance()
                    .playVideo(playerView, videoUrl, audioUrl, null, position, autoPlay, this instanceof NativePlayerActivity);
            AppUtils.toast(com.evneza.freeplayer.R.string.subtitle_closed);
        } else {
            // extraMap.get(name).path is what SubtitleLoadTask fetches. Because the entry is
            // replaced below, a second switch to the same name fetches the stored result key
            // instead.
            BaseEntry video = currentVideo;
            if (video == null || video.extraMap == null) {
                return;
            }
            new SubtitleLoadTask(currentVideo.extraMap.get(name).path, currentVideo, new RetryAsyncTask.Callback() {
                @Override
                public void onResult(Object result, boolean refresh) {
                    Wrapper subtitle = (Wrapper) result;
                    if (subtitle != null) {
                        BaseEntry loadedVideo = subtitle.value;
                        // The id check drops a result that arrives after the user has moved to
                        // another video, so a late subtitle is never attached to the wrong stream.
                        if (loadedVideo != null && !TextUtils.isEmpty(loadedVideo.id)
                                && PlayerActivity.currentVideo != null
                                && loadedVideo.id.equals(PlayerActivity.currentVideo.id)) {
                            // The loaded key replaces the entry under the same name. That key is
                            // also what playVideo receives as the subtitle source.
                            Map<String, ImageInfo> subtitles = PlayerActivity.currentVideo.extraMap;
                            ImageInfo subtitleSource = new ImageInfo();
                            subtitleSource.path = subtitle.key;
                            subtitles.put(name, subtitleSource);
                            PlayerActivity activity = PlayerActivity.this;
                            activity.subtitleName = name;
                            // Playback restarts only if the active quality still has an entry.
                            // Otherwise the subtitle is stored and subtitleName set, but the
                            // player keeps running without it and no ready toast appears.
                            ImageInfo rate = PlayerActivity.currentVideo.extras.get(activity.rateName);
                            if (rate != null) {
                                String rateAudioUrl = rate.audioLink;
                                String rateVideoUrl = rate.link;
                                long position = PlayerController.getInstance().getPlaybackPosition();
                                boolean autoPlay = PlayerController.getInstance().isPlayWhenReady();
                                PlayerController.getInstance().releasePlayer();
                                PlayerController.getInstance()
                                        .playVideo(PlayerActivity.playerView, rateVideoUrl, rateAudioUrl, subtitle.key, position,
                                        autoPlay, PlayerActivity.this instanceof NativePlayerActivity);
                                AppUtils.toast(com.evneza.freeplayer.R.string.subtitle_ready);
                            }
                        }
                    }
                }
            }, true).executeOnExecutor(MyApplication.executor, new Void[0]);
            // The loading toast and the analytics event fire at once. This event's bundle is built
            // by hand because it also carries the subtitle name.
            AppUtils.toast(com.evneza.freeplayer.R.string.subtitle_loading);
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            DebugLog.d("-analysis- recordSubtitle subtitleName: " + name);
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(name)) {
                bundle.putString(tracker.subtitleNameKey, name);
            }
            DeviceInfo clientInfo = MyApplication.appInfo;
            if (clientInfo != null) {
                bundle.putString(tracker.channelKey, clientInfo.channel);
                bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
            }
            tracker.getFirebaseAnalytics().logEvent(tracker.subtitleChangedEvent, bundle);
        }
    }

    /**
     * Adds or subtracts one from a displayed count for rateVideo's instant updates. Empty or null
     * text gives "", and text that NumberChecks does not accept as numeric is returned unchanged.
     */
    public final String adjustCount(String count, boolean increase) {
        if (TextUtils.isEmpty(count)) {
            return "";
        }
        // Example: "41" with increase gives "42". "41" without it gives "40", and "0" without it
        // stays "0" because negative results are clamped to zero.
        if (NumberChecks.isNumeric(count)) {
            int parseInt = Integer.parseInt(count);
            if (increase) {
                parseInt++;
                return "" + parseInt;
            }
            parseInt--;
            count = new StringBuilder().append(parseInt < 0 ? 0 : parseInt).append("").toString();
        }
        return count;
    }

    /**
     * Puts the overlay in its playing state: thumbnail, loading text and spinners off, play and
     * pause on, and the controller shown with the 5-second auto-hide.
     */
    public void showPlaying() {
        videoThumbnail.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        initLoadingView.setVisibility(View.GONE);
        playPauseLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        playerView.setControllerHideOnTouch(true);
        playerView.setControllerShowTimeoutMs(5000);
        // Next and previous are enabled only when PlayerController has a neighbouring video.
        playerView.showController();
        BaseEntry nextVideo = PlayerController.getInstance().findAutoPlayVideo();
        BaseEntry previousVideo = PlayerController.getInstance().findPreviousVideo();
        if (nextVideo != null) {
            enableView(nextButton);
        } else {
            disableView(nextButton);
        }
        if (previousVideo != null) {
            enableView(previousButton);
        } else {
            disableView(previousButton);
        }
        // The CC button shows the open icon while a subtitle is active and the plain icon when
        // tracks exist but none is chosen. It is hidden when the video has no subtitles.
        if (!TextUtils.isEmpty(subtitleName)) {
            ccButton.setVisibility(View.VISIBLE);
            ccButton.setImageResource(com.evneza.freeplayer.R.mipmap.player_cc_open);
        } else {
            BaseEntry video = currentVideo;
            if (video != null) {
                Map<String, ImageInfo> subtitles = video.extraMap;
                if (subtitles != null && subtitles.size() > 0) {
                    ccButton.setVisibility(View.VISIBLE);
                    ccButton.setImageResource(com.evneza.freeplayer.R.mipmap.player_cc);
                    return;
                }
            }
            ccButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called from loadVideo when details are cached and as a controller listener callback. Without
     * currentVideo it only shows the info error. Otherwise the first part may start playback, and
     * the second fills the info area from PlayerController.videoInfo.
     */
    @Override
    public void onVideoLoaded() {
        DebugLog.d(TextBuilders.startBuilder("onVideoDataReady: ").append(PlayerController.getInstance().getPlaybackState())
                .toString());
        if (currentVideo == null) {
            showVideoInfoError();
            return;
        }
        // On a floating-player return whose controller reports any state other than -1, the
        // running playback and its subtitle are kept. Every other case clears the subtitle, picks
        // a quality and starts playing.
        if (!fromPip || PlayerController.getInstance().getPlaybackState() == -1) {
            subtitleName = null;
            Map<String, ImageInfo> subtitles = currentVideo.extraMap;
            if (subtitles != null && subtitles.size() != 0) {
                ccButton.setVisibility(View.VISIBLE);
            } else {
                ccButton.setVisibility(View.GONE);
            }
            Map<String, ImageInfo> rates = currentVideo.extras;
            // The quality selector is shown only when there are at least two qualities to switch
            // between.
            if (rates != null && rates.size() >= 2) {
                rateText.setVisibility(View.VISIBLE);
            } else {
                rateText.setVisibility(View.GONE);
            }
            if (rates != null) {
                // Picks the first usable rate; otherwise falls back to one from the middle of the list
                Iterator<String> iterator = rates.keySet().iterator();
                // The loop takes the first key, in the map's iteration order, that is non-empty
                // and whose source is not video-only. continue moves to the next key, and the
                // break below ends the loop once a key is taken or the keys run out.
                while (true) {
                    int found;
                    if (iterator.hasNext()) {
                        String key = iterator.next();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        ImageInfo source = rates.get(key);
                        if (source == null || source.videoOnly) {
                            continue;
                        }
                        rateText.setText(key);
                        rateName = key;
                        found = 1;
                    } else {
                        found = 0;
                    }
                    // Fallback when no key qualifies: index starts at size/2 and the first key
                    // where index has reached size-1 is taken, which is position size-1-size/2.
                    // With 5 keys that is position 2, with 4 keys position 1, and with 1 key
                    // position 0.
                    if (found == 0) {
                        int size = rates.size();
                        int index = size / 2;
                        for (String key : rates.keySet()) {
                            int nextIndex = index + 1;
                            if (index >= size - 1) {
                                rateText.setText(key);
                                rateName = key;
                                break;
                            }
                            index = nextIndex;
                        }
                    }
                    break;
                }
            }
            // With a non-empty map one of the two searches has always set rateName to one of its
            // keys. That entry's video and audio links start at playbackPosition, with no
            // subtitle.
            Map<String, ImageInfo> currentRates = currentVideo.extras;
            if (currentRates != null && currentRates.size() != 0) {
                ImageInfo source = currentRates.get(rateName);
                String audioUrl = source.audioLink;
                String videoUrl = source.link;
                PlayerController.getInstance()
                        .playVideo(playerView, videoUrl, audioUrl, null, playbackPosition, playWhenReady,
                        this instanceof NativePlayerActivity);
            } else {
                // With no qualities: if the details carry a header tag with text, that text is
                // shown as the error and the player is released. With no playlistContents, or no
                // details, the generic retry error and the info error appear. A header without tag
                // text shows neither.
                HomeData details = PlayerController.videoInfo;
                if (details != null) {
                    PlaylistContents playability = details.playlistContents;
                    if (playability != null) {
                        StreamTag error = playability.headerItem;
                        if (error != null && !TextUtils.isEmpty(error.tag)) {
                            showError(playability.headerItem.tag);
                            PlayerController.getInstance().releasePlayer();
                        }
                    } else {
                        showError(null);
                        showVideoInfoError();
                    }
                } else {
                    showError(null);
                    showVideoInfoError();
                }
            }
        }
        // Everything below fills the page from the fetched details and runs on every call,
        // including floating-player returns.
        HomeData details = PlayerController.videoInfo;
        if (details != null) {
            // commentsLayout is null-checked because NativePlayerActivity's onCreate skips
            // initViews. The comments entry shows only when the details carry count text, and each
            // load installs a new adapter, which drops the previous video's comments.
            if (commentsLayout != null) {
                CommentApi<AdPlacement> commentsHeader = details.sectionIndex;
                if (commentsHeader != null && commentsHeader.getInfo() != null
                        && !TextUtils.isEmpty(details.sectionIndex.getInfo().metadata)) {
                    commentsLayout.setVisibility(View.VISIBLE);
                    commentsCountText.setText(details.sectionIndex.getInfo().metadata);
                    commentsDetailCount.setText(details.sectionIndex.getInfo().metadata);
                    CommentsAdapter adapter = new CommentsAdapter();
                    commentsAdapter = adapter;
                    adapter.listener = this;
                    adapter.requestManager = glide;
                    commentsRecycler.setAdapter(adapter);
                } else {
                    commentsLayout.setVisibility(View.GONE);
                }
            }
            // The playlist header needs at least one item and playlist info. The adapter receives
            // the playlist's current index from the details.
            PlaylistPage playlist = details.playlistPage;
            if (playlist != null && playlist.getVideos() != null && playlist.getVideos().size() != 0
                    && playlist.getPlaylistInfo() != null) {
                PlaylistInfo playlistInfo = playlist.getPlaylistInfo();
                playlistName.setText(playlistInfo.getTitle());
                playlistCount.setText(playlistInfo.getVideoCnt());
                ChannelInfo auth = playlistInfo.getAuth();
                if (auth == null) {
                    playlistAuthor.setVisibility(View.GONE);
                } else {
                    playlistAuthor.setVisibility(View.VISIBLE);
                    playlistAuthor.setText(auth.getName());
                }
                PlaylistPage contents = details.playlistPage;
                Iterator<Typed> iterator = contents.getVideos().iterator();
                ArrayList<Object> list = new ArrayList<>();
                while (iterator.hasNext()) {
                    Typed item = iterator.next();
                    // Only type 2 items are kept, and their payload is cast to PlaylistVideo. A
                    // non-empty duration without a colon, for example "LIVE" rather than "4:05",
                    // drops the item. An empty duration is kept.
                    if (item == null || item.getTypeId() != 2) {
                        continue;
                    }
                    PlaylistVideo video = (PlaylistVideo) item.getObj();
                    String duration = video.getDuration();
                    if (!TextUtils.isEmpty(duration) && !duration.contains(":")) {
                        continue;
                    }
                    // Each kept item is copied field by field into a PlaybackEntry. Description
                    // goes to path, duration to subtitle, link to owner, thumbnail to count,
                    // author link, name and avatar to id2, label and kind, publish date to
                    // duration and play count to color.
                    PlaybackEntry entry = new PlaybackEntry();
                    entry.id = video.getId();
                    entry.title = video.getTitle();
                    entry.path = video.getDesc();
                    entry.subtitle = duration;
                    entry.owner = video.getLink();
                    entry.count = video.getThumbnail();
                    ChannelInfo videoAuthor = video.getAuth();
                    if (videoAuthor != null) {
                        entry.id2 = videoAuthor.getLink();
                        entry.label = videoAuthor.getName();
                        entry.kind = videoAuthor.getAvatar();
                    }
                    entry.duration = video.getPublishDate();
                    entry.color = video.getPlayCnt();
                    entry.children = video.getActions();
                    entry.parent = video.getTrackingInfo();
                    list.add(entry);
                }
                PlaylistAdapter adapter = new PlaylistAdapter(this, this,
                        contents.getCurrentIndex());
                playlistAdapter = adapter;
                adapter.items = list;
                adapter.requestManager = glide;
                playlistRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
                playlistRecycler.setAdapter(playlistAdapter);
                playlistLayout.setVisibility(View.VISIBLE);
            } else {
                playlistLayout.setVisibility(View.GONE);
            }
            // The info area, channel row, related list and the switch from the loading layout to
            // content all sit inside these checks. Without playerState or its video, the loading
            // layout stays on screen.
            PlayerState primaryInfo = details.playerState;
            if (primaryInfo != null) {
                PlaylistVideo video = primaryInfo.video;
                if (video != null) {
                    String title = video.getTitle();
                    String playCnt = video.getPlayCnt();
                    String publishDate = video.getPublishDate();
                    String likeCount = primaryInfo.primaryText;
                    String dislikeCount = primaryInfo.secondaryText;
                    // saveOption's tag holds the action the save button sends. onClick reports an
                    // unknown error when the tag is null.
                    saveOption.setTag(primaryInfo.fifthAction);
                    videoInfoName.setText(title);
                    videoInfoViews.setText(playCnt);
                    videoInfoCreateTime.setText(publishDate);
                    likeCountText.setText(likeCount);
                    dislikeCountText.setText(dislikeCount);
                    likeIcon.setImageResource(primaryInfo.primaryFlag ? com.evneza.freeplayer.R.mipmap.player_liked
                            : com.evneza.freeplayer.R.mipmap.player_like);
                    dislikeIcon.setImageResource(primaryInfo.secondaryFlag ? com.evneza.freeplayer.R.mipmap.player_disliked
                            : com.evneza.freeplayer.R.mipmap.player_dislike);
                    // The like and dislike tags are set here from the current video's flags. rateVideo reads
                    // them to tell whether the user's rating is already active.
                    likeOption.setTag(Boolean.valueOf(primaryInfo.primaryFlag));
                    dislikeOption.setTag(Boolean.valueOf(primaryInfo.secondaryFlag));
                    // Without a description the info row cannot be expanded and its arrow is
                    // hidden.
                    if (TextUtils.isEmpty(video.getDesc())) {
                        videoInfoLayout.setClickable(false);
                        videoInfoTag.setVisibility(View.GONE);
                    } else {
                        videoInfoLayout.setClickable(true);
                        videoInfoTag.setVisibility(View.VISIBLE);
                        descriptionText.setText(video.getDesc());
                    }
                    ChannelInfo auth = video.getAuth();
                    if (auth == null) {
                        channelLayout.setVisibility(View.GONE);
                    } else {
                        channelLayout.setVisibility(View.VISIBLE);
                        // The placeholder background stays behind the avatar, so it is all that
                        // shows when there is no avatar URL.
                        channelThumbnail.setBackgroundResource(AppUtils.getPlaceholderBackground());
                        if (!TextUtils.isEmpty(auth.getAvatar())) {
                            glide.load(auth.getAvatar()).into(channelThumbnail);
                        }
                        if (TextUtils.isEmpty(auth.getName())) {
                            channelNameText.setVisibility(View.GONE);
                        } else {
                            channelNameText.setVisibility(View.VISIBLE);
                            channelNameText.setText(auth.getName());
                        }
                        if (TextUtils.isEmpty(auth.getSubCnt())) {
                            channelSubCountText.setVisibility(View.GONE);
                        } else {
                            channelSubCountText.setVisibility(View.VISIBLE);
                            channelSubCountText.setText(auth.getSubCnt());
                        }
                        // actions.enabled drives the button. True shows the unsubscribe label in
                        // the subtext colour. False, null or no actions at all show the subscribe
                        // label in the other colour.
                        MenuActions actions = auth.getActions();
                        if (actions != null) {
                            Boolean subscribed = actions.enabled;
                            if (subscribed != null && subscribed) {
                                subscribeButton.setTextColor(MyApplication.instance.getResources()
                                        .getColor(com.evneza.freeplayer.R.color.subtext_color));
                                subscribeButton.setText(com.evneza.freeplayer.R.string.unsubscribe);
                            } else {
                                subscribeButton.setTextColor(MyApplication.instance.getResources()
                                        .getColor(com.evneza.freeplayer.R.color.unsubtext_color));
                                subscribeButton.setText(com.evneza.freeplayer.R.string.subscribe);
                            }
                        } else {
                            subscribeButton.setTextColor(MyApplication.instance.getResources()
                                    .getColor(com.evneza.freeplayer.R.color.unsubtext_color));
                            subscribeButton.setText(com.evneza.freeplayer.R.string.subscribe);
                        }
                    }
                    // Related items are mapped by type id. 1 is read as a PlaylistInfo and becomes
                    // a KeyedNode. 2 is a PlaylistVideo copied like the playlist rows above, with
                    // the same duration filter. 3 is a ChannelInfo copied into a Reference2. Null
                    // items and any other id are skipped, and order is kept.
                    Collection<Typed> related = details.sectionVideos;
                    if (related != null && related.size() != 0) {
                        recommendRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
                        this.recommendAdapter = new SimpleVideoListAdapter(this, this);
                        Iterator<Typed> iterator = details.sectionVideos.iterator();
                        ArrayList list = new ArrayList<>();
                        while (iterator.hasNext()) {
                            Typed item = iterator.next();
                            if (item == null) {
                                continue;
                            }
                            int typeId = item.getTypeId();
                            if (typeId != 1) {
                                if (typeId != 2) {
                                    if (typeId != 3) {
                                        continue;
                                    }
                                    ChannelInfo relatedChannel = (ChannelInfo) item.getObj();
                                    Reference2 channelEntry = new Reference2();
                                    channelEntry.key = relatedChannel.getId();
                                    channelEntry.url = relatedChannel.getLink();
                                    channelEntry.title = relatedChannel.getName();
                                    channelEntry.label = relatedChannel.getAvatar();
                                    relatedChannel.getDesc();
                                    relatedChannel.getVideoCnt();
                                    channelEntry.path = relatedChannel.getSubCnt();
                                    channelEntry.extras = relatedChannel.getActions();
                                    channelEntry.owner = relatedChannel.getTrackingInfo();
                                    list.add(channelEntry);
                                    continue;
                                }
                                PlaylistVideo relatedVideo = (PlaylistVideo) item.getObj();
                                String duration = relatedVideo.getDuration();
                                if (!TextUtils.isEmpty(duration) && !duration.contains(":")) {
                                    continue;
                                }
                                PlaybackEntry videoEntry = new PlaybackEntry();
                                videoEntry.id = relatedVideo.getId();
                                videoEntry.title = relatedVideo.getTitle();
                                videoEntry.path = relatedVideo.getDesc();
                                videoEntry.subtitle = duration;
                                videoEntry.owner = relatedVideo.getLink();
                                videoEntry.count = relatedVideo.getThumbnail();
                                ChannelInfo relatedAuthor = relatedVideo.getAuth();
                                if (relatedAuthor != null) {
                                    videoEntry.id2 = relatedAuthor.getLink();
                                    videoEntry.label = relatedAuthor.getName();
                                    videoEntry.kind = relatedAuthor.getAvatar();
                                }
                                videoEntry.duration = relatedVideo.getPublishDate();
                                videoEntry.color = relatedVideo.getPlayCnt();
                                videoEntry.children = relatedVideo.getActions();
                                videoEntry.parent = relatedVideo.getTrackingInfo();
                                list.add(videoEntry);
                                continue;
                            }
                            PlaylistInfo relatedPlaylist = (PlaylistInfo) item.getObj();
                            KeyedNode playlistEntry = new KeyedNode();
                            playlistEntry.key = relatedPlaylist.getId();
                            playlistEntry.label = relatedPlaylist.getLink();
                            playlistEntry.url = relatedPlaylist.getTitle();
                            ChannelInfo ownerInfo = relatedPlaylist.getAuth();
                            if (ownerInfo != null) {
                                ownerInfo.getName();
                            }
                            playlistEntry.items = relatedPlaylist.getActions();
                            playlistEntry.thumbnail = relatedPlaylist.getThumbnail();
                            playlistEntry.path = relatedPlaylist.getVideoCnt();
                            playlistEntry.subtitle = relatedPlaylist.getVideoNumberCnt();
                            playlistEntry.parent = relatedPlaylist.getTrackingInfo();
                            list.add(playlistEntry);
                        }
                        // The adapter takes a list of sections, each a map from a header Tag to
                        // its rows. All related rows go under one new Tag, so the list has a
                        // single section.
                        ArrayList sections = new ArrayList<>();
                        HashMap map = new HashMap<>();
                        map.put(new Tag(), list);
                        sections.add(map);
                        this.recommendAdapter.setSections(sections, null);
                        FeedAdapter adapter = this.recommendAdapter;
                        adapter.requestManager = glide;
                        recommendRecycler.setAdapter(adapter);
                        recommendRecycler.setVisibility(View.VISIBLE);
                    } else {
                        recommendRecycler.setVisibility(View.GONE);
                    }
                    // Content replaces the loading and error layouts only after the whole info
                    // area has been filled.
                    loadingLayout.setVisibility(View.GONE);
                    networkErrorView.setVisibility(View.GONE);
                    videoBottomLayout.setVisibility(View.VISIBLE);
                    // On the very first play the download option pulses to 1.2x: 300 ms per leg,
                    // repeated 10 times in reverse mode (2). That makes 11 legs, ending at 1.2x,
                    // and the end is handled by PlayerAnimatorEndListener. The preference is
                    // cleared at once, so this runs a single time per install.
                    if (AppUtils.getBoolean("is_first_play", true)) {
                        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(downloadOption,
                                PropertyValuesHolder.ofFloat("scaleX", 1.2F),
                                PropertyValuesHolder.ofFloat("scaleY", 1.2F));
                        animator.setDuration(300L);
                        animator.setRepeatCount(10);
                        animator.setRepeatMode(2);
                        animator.addListener(new PlayerAnimatorEndListener(this));
                        animator.start();
                        AppUtils.putBoolean("is_first_play", false);
                    }
                }
            }
        }
    }

    /**
     * Player error callback (its log says onPlayerError). The overlay is replaced by the
     * tap-to-retry error, the player is released, and the start state is reset so a retry plays
     * from the beginning.
     */
    @Override
    public void getTracker() {
        DebugLog.d("activity onPlayerError");
        hideControls();
        showError(null);
        PlayerController.getInstance().releasePlayer();
        resetPlaybackState();
    }

    /**
     * Shows the end screen over the player and pins the controller the same way showBuffering
     * does.
     */
    @Override
    public void onVideoEnded() {
        hideControls();
        videoThumbnail.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        playerView.setControllerShowTimeoutMs(Integer.MAX_VALUE);
        playerView.setControllerHideOnTouch(false);
        upNextLayout.setVisibility(View.VISIBLE);
        playEndLayout.setVisibility(View.VISIBLE);
        innerThumbnail.setVisibility(View.VISIBLE);
        // With a next video and auto_play_next on (the default), the up-next title, the next
        // thumbnail and the countdown bar appear. Otherwise the current video's thumbnail is shown
        // with no up-next.
        BaseEntry nextVideo = PlayerController.getInstance().findAutoPlayVideo();
        boolean autoPlayNext = AppUtils.getBoolean("auto_play_next", true);
        if (nextVideo != null && autoPlayNext) {
            glide.load(nextVideo.count).into(innerThumbnail);
            autoNextLayout.setVisibility(View.VISIBLE);
            upNextLayout.setVisibility(View.VISIBLE);
            cancelAutoNextButton.setVisibility(View.VISIBLE);
            upNextTitle.setText(nextVideo.title);
            // Replay, next and cancel clear this reference, so the bar is looked up again for each
            // new ending.
            if (autoNextProgress == null) {
                autoNextProgress = (ProgressBar) findViewById(com.evneza.freeplayer.R.id.play_end_auto_next_progressBar);
            }
            autoNextProgress.setVisibility(View.VISIBLE);
            // The countdown starts from 0, and the first ProgressBarAnimator step runs 50 ms later.
            autoNextProgress.setProgress(0);
            autoNextProgress.postDelayed(new ProgressBarAnimator(this), 50L);
        } else {
            glide.load(currentVideo.count).into(innerThumbnail);
            autoNextLayout.setVisibility(View.GONE);
            upNextLayout.setVisibility(View.GONE);
            cancelAutoNextButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoReady() {
        showPlaying();
    }

    /**
     * Swaps the loading layout for the network-error view, which onClick reloads on, and logs the
     * failure.
     */
    public final void showVideoInfoError() {
        loadingLayout.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.VISIBLE);
        videoBottomLayout.setVisibility(View.GONE);
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        Bundle bundle = TextBuilders.createBundle("-analysis- recordPlayerVideoInfoError");
        DeviceInfo clientInfo = MyApplication.appInfo;
        if (clientInfo != null) {
            bundle.putString(tracker.channelKey, clientInfo.channel);
            bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
        }
        tracker.getFirebaseAnalytics().logEvent(tracker.playerVideoInfoErrorEvent, bundle);
    }

    /**
     * Only the overlay permission request is handled here. resultCode is not used; the permission
     * itself is checked again, which starts the floating player if granted and only logs a refusal
     * otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PIP_PERMISSION) {
            if (canDrawOverlays()) {
                startFloatingPlayer();
            } else {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                Bundle bundle = TextBuilders.createBundle("-analysis- recordPIPPermissionRefuse");
                DeviceInfo clientInfo = MyApplication.appInfo;
                if (clientInfo != null) {
                    bundle.putString(tracker.channelKey, clientInfo.channel);
                    bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
                }
                tracker.getFirebaseAnalytics().logEvent(tracker.pipPermissionRefuseEvent, bundle);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back closes whatever is open, one step per press, in this order: playlist rows, reply
     * thread, comments panel, then landscape, which returns to portrait when portrait is supported
     * (orientation 2 is landscape, 1 is portrait). Only after that does it leave.
     */
    @Override
    public void onBackPressed() {
        if (!(this instanceof NativePlayerActivity)) {
            ViewGroup group = playlistRecycler;
            if (group != null && group.getVisibility() == View.VISIBLE) {
                togglePlaylist();
                return;
            }
            View replyDataView = this.replyDataView;
            if (replyDataView != null && replyDataView.getVisibility() == View.VISIBLE) {
                toggleReplies(null);
                return;
            }
            View commentsDetailLayout = this.commentsDetailLayout;
            if (commentsDetailLayout != null && commentsDetailLayout.getVisibility() == View.VISIBLE) {
                toggleComments();
                return;
            }
            if (AppUtils.isPortraitSupported() && 2 == getResources().getConfiguration().orientation) {
                setRequestedOrientation(1);
                return;
            }
            // Leaving releases the player and clears the shared details and video, so the next
            // open starts clean. RECEIVER_END_AD is then sent as a local broadcast.
            finish();
            PlayerController.getInstance().releasePlayer();
            PlayerController.videoInfo = null;
            currentVideo = null;
            Intent intent = new Intent("RECEIVER_END_AD");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            Intent intent = new Intent("RECEIVER_END_AD");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
            PlayerController.getInstance().releasePlayer();
            PlayerController.videoInfo = null;
            currentVideo = null;
        }
    }

    /**
     * One handler for every view registered in setupViews. Views are matched by identity.
     */
    @Override
    public void onClick(View view) {
        if (backButton == view) {
            onBackPressed();
        } else if (pipButton == view) {
            requestFloatingPlayer();
        } else if (pauseButton == view) {
            PlayerController.getInstance().pause();
        } else if (playButton == view) {
            PlayerController.getInstance().resume();
        } else if (rateText == view) {
            // The options dialog opens in mode 1 for quality, 2 for subtitles and 3 for speed,
            // each given the current choice.
            int typeRate = PlayerOptionsDialog.MODE_RATE;
            Map<String, ImageInfo> rates = currentVideo.extras;
            String rateName = this.rateName;
            (optionsDialog = new PlayerOptionsDialog(1, rates, rateName)).show(getSupportFragmentManager(), "info");
        } else if (ccButton == view) {
            int typeSubtitle = PlayerOptionsDialog.MODE_SUBTITLE;
            Map<String, ImageInfo> subtitles = currentVideo.extraMap;
            String subtitleName = this.subtitleName;
            (optionsDialog = new PlayerOptionsDialog(2, subtitles, subtitleName)).show(getSupportFragmentManager(), "info");
        } else if (speedButton == view) {
            int typeSpeed = PlayerOptionsDialog.MODE_SPEED;
            float playbackSpeed = this.playbackSpeed;
            (optionsDialog = new PlayerOptionsDialog(3, playbackSpeed)).show(getSupportFragmentManager(), "info");
        } else if (replayButton == view) {
            // Replay clears the countdown reference, seeks to 0 and plays, then swaps the end
            // screen for the controls.
            this.autoNextProgress = null;
            Player player = PlayerController.player;
            if (player != null) {
                player.seekTo(0L);
                PlayerController.player.setPlayWhenReady(true);
            }
            hidePlayEnd();
            showControls();
        } else if (nextButton == view) {
            // Next uses the same auto-play lookup that enables the next button in showPlaying.
            playAdjacent(false);
        } else if (endNextButton == view) {
            // After the jump, the bar is filled to 100 and its reference cleared.
            playAdjacent(false);
            ProgressBar progress = this.autoNextProgress;
            if (progress != null) {
                progress.setProgress(100);
                this.autoNextProgress = null;
            }
        } else if (cancelAutoNextButton == view) {
            // The cancel button is only made visible when onVideoEnded starts a countdown, which
            // is also when autoNextProgress is set. The bar is hidden, filled and released, and
            // the button hides.
            this.autoNextProgress.setVisibility(View.GONE);
            this.autoNextProgress.setProgress(100);
            this.autoNextProgress = null;
            cancelAutoNextButton.setVisibility(View.GONE);
        } else if (previousButton == view) {
            playAdjacent(true);
        } else if (shareButton == view) {
            showShareDialog(currentVideo);
        } else if (errorText == view) {
            // The error text and the network-error view retry the same way: reset to the loading
            // look, then load again.
            showLoadingState();
            loadVideo();
        } else if (fullscreenButton == view) {
            // Fullscreen switches between portrait (configuration 1, requested 1) and landscape
            // (requested 0). onConfigurationChanged then resizes the player container.
            if (getResources().getConfiguration().orientation == 1) {
                setRequestedOrientation(0);
            } else {
                setRequestedOrientation(1);
            }
        } else if (view == networkErrorView) {
            showLoadingState();
            loadVideo();
        } else if (view == videoInfoLayout) {
            // The info row expands or collapses the description and turns its arrow to match.
            if (descriptionLayout.getVisibility() == View.GONE) {
                descriptionLayout.setVisibility(View.VISIBLE);
                rotateIndicator(videoInfoTag, true);
            } else {
                descriptionLayout.setVisibility(View.GONE);
                rotateIndicator(videoInfoTag, false);
            }
        } else if (view == playlistLayout) {
            togglePlaylist();
        } else if (view == channelLayout) {
            // The channel row builds the same Reference2 shape used for related channels and opens
            // it through onItemClick with no extra arguments.
            HomeData details = PlayerController.videoInfo;
            if (details == null) {
                return;
            }
            PlayerState primaryInfo = details.playerState;
            if (primaryInfo == null) {
                return;
            }
            PlaylistVideo video = primaryInfo.video;
            if (video == null) {
                return;
            }
            ChannelInfo auth = video.getAuth();
            if (auth == null) {
                return;
            }
            Reference2 entry = new Reference2();
            entry.key = auth.getId();
            entry.url = auth.getLink();
            entry.title = auth.getName();
            entry.label = auth.getAvatar();
            auth.getDesc();
            auth.getVideoCnt();
            entry.path = auth.getSubCnt();
            entry.extras = auth.getActions();
            onItemClick(entry, null, null);
        } else if (view == subscribeButton) {
            // toggleSubscribe receives the author, which may be null, and the button to restyle.
            HomeData details = PlayerController.videoInfo;
            if (details == null) {
                return;
            }
            PlayerState primaryInfo = details.playerState;
            if (primaryInfo == null) {
                return;
            }
            PlaylistVideo video = primaryInfo.video;
            if (video == null) {
                return;
            }
            toggleSubscribe(video.getAuth(), subscribeButton);
        } else if (view == likeOption) {
            rateVideo(true);
        } else if (view == dislikeOption) {
            rateVideo(false);
        } else if (view == saveOption) {
            // Saving needs a logged-in user and the action that onVideoLoaded stored in the tag.
            // The result goes to AddPlaylistCallback together with the loading dialog.
            if (!AppUtils.isLoggedIn()) {
                openLoginGuide(AnalyticsTracker.playerSavePlaylistKey);
                return;
            }
            if (view.getTag() == null) {
                AppUtils.toast(com.evneza.freeplayer.R.string.unknow_error);
                return;
            }
            PlaylistAction tag = (PlaylistAction) view.getTag();
            LoadingDialog dialog = new LoadingDialog();
            dialog.show(getSupportFragmentManager(), "loading");
            AddPlaylistCallback callback = new AddPlaylistCallback(this, dialog);
            new CollectionRunTask(tag, callback).executeOnExecutor(MyApplication.executor, new Void[0]);
        } else if (shareOption == view) {
            showShareDialog(currentVideo);
        } else if (view == downloadOption) {
            shareText(currentVideo);
        } else if (view == floatingOption) {
            requestFloatingPlayer();
        } else if (view == commentsLayout) {
            toggleComments();
        } else if (view == commentsCloseButton) {
            // The close button closes an open reply thread first and the whole comments panel
            // otherwise.
            if (replyDataView.getVisibility() == View.VISIBLE) {
                toggleReplies(null);
            } else {
                toggleComments();
            }
        } else if (view != commentsEmptyView && view != commentsNetworkError) {
            if (view != replyEmptyView && view != replyNetworkError) {
                if (view == replyBackButton) {
                    toggleReplies(null);
                } else if (view == commentsLayoutDetail) {
                    showCommentInput(null);
                }
            } else {
                TextView hint = commentInputHint;
                if (hint != null && hint.getTag() != null && commentInputHint.getTag() instanceof Status2) {
                    loadReplies(true, (Status2) commentInputHint.getTag());
                }
            }
        } else {
            loadComments(true);
        }
    }

    /**
     * Adjusts layout for configuration changes this activity receives. The native subclass does
     * nothing beyond the superclass call.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this instanceof NativePlayerActivity) {
            return;
        }
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Portrait sets the container to 16:9 of the screen width using integer division. A width
        // of 1080 gives 1080 / 16 = 67, then times 9 gives 603 px rather than 607.5.
        if (1 == configuration.orientation) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
            layoutParams.height = widthPixels / 16 * 9;
            playerContainer.setLayoutParams(layoutParams);
            fullscreenButton.setImageResource(com.evneza.freeplayer.R.mipmap.exo_icon_fullscreen_enter);
            // 0x400 is WindowManager.LayoutParams.FLAG_FULLSCREEN. It is cleared in portrait so
            // the status bar returns and set in landscape, and neither change takes effect until
            // setAttributes at the end.
            attributes.flags &= ~0x400;
            // The related adapter gets the display's real width, system bars included, and is
            // redrawn so its rows fit the new orientation.
            FeedAdapter adapter = this.recommendAdapter;
            if (adapter != null) {
                Point point = new Point();
                ((WindowManager) MyApplication.instance.getSystemService("window")).getDefaultDisplay()
                        .getRealSize(point);
                adapter.screenSize = point.x;
                this.recommendAdapter.notifyDataSetChanged();
            }
            // 512 is FLAG_LAYOUT_NO_LIMITS. It is cleared in portrait and added in landscape so
            // the window may extend past the screen decorations.
            getWindow().clearFlags(512);
        } else {
            // Landscape makes the container fill its parent in both directions (-1 is
            // MATCH_PARENT).
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -1;
            playerContainer.setLayoutParams(layoutParams);
            fullscreenButton.setImageResource(com.evneza.freeplayer.R.mipmap.exo_icon_fullscreen_exit);
            attributes.flags |= 0x400;
            getWindow().addFlags(512);
        }
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The native subclass skips all of this setup. Here the layout and fields must exist
        // before parseIntent, since parseIntent may call showLoadingState.
        if (!(this instanceof NativePlayerActivity)) {
            setContentView(com.evneza.freeplayer.R.layout.activity_player);
            initViews();
            parseIntent(getIntent());
            // Saved state overrides the defaults, so a recreated screen resumes at its saved
            // position and play flag. A fresh start resets them.
            if (bundle != null) {
                playWhenReady = bundle.getBoolean(autoPlayKey);
                playbackPosition = bundle.getLong(positionKey);
            } else {
                resetPlaybackState();
            }
            // Devices without portrait support are locked to landscape (0).
            if (!AppUtils.isPortraitSupported()) {
                setRequestedOrientation(0);
            }
        }
    }

    /**
     * The player is kept during a floating-player handoff. Otherwise destroying the screen
     * releases it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isStartingFloating) {
            PlayerController.getInstance().releasePlayer();
        }
    }

    /**
     * A new video arrives on the running screen. It is parsed, restarted from the beginning and
     * loaded. parseIntent has already released the old player unless this is a floating-player
     * return.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
        resetPlaybackState();
        loadVideo();
    }

    /**
     * Speed items carry their speed as tag text, such as "1.5". The dialog is dismissed before the
     * tag is checked, so a null tag still closes it.
     */
    public void onPlaybackSpeedItemClick(View view) {
        BottomSheetDialogFragment optionsDialog = this.optionsDialog;
        if (optionsDialog != null) {
            optionsDialog.dismiss();
        }
        // The speed is stored even without a player, so the speed dialog and a later floating
        // handoff see the new value.
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        this.playbackSpeed = Float.parseFloat(tag.toString());
        float playbackSpeed = this.playbackSpeed;
        SimpleExoPlayer player = PlayerController.player;
        if (player != null) {
            // Applies the new speed to the player, which notifies its listeners. Equal params are
            // skipped, so selecting the speed that is already active changes nothing.
            PlaybackParameters params = new PlaybackParameters(playbackSpeed, 1.0F);
            player.setPlaybackParameters(params);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The live position is saved only while a player exists. Otherwise the last stored value
        // is saved. playWhenReady is saved as held, not read from the player.
        if (PlayerController.player != null) {
            playbackPosition = PlayerController.getInstance().getPlaybackPosition();
        }
        bundle.putBoolean(autoPlayKey, playWhenReady);
        bundle.putLong(positionKey, playbackPosition);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 128 is FLAG_KEEP_SCREEN_ON. It is held while the screen is started and cleared in
        // onStop.
        getWindow().addFlags(128);
        PlayerController manager = PlayerController.getInstance();
        manager.ensureListeners();
        // The listener set is changed under the PlayerController class lock. onStop removes this
        // listener again, so callbacks only arrive while the activity is started.
        synchronized (PlayerController.class) {
            manager.listeners.add(this);
        }
        // The two stop actions are sent as local broadcasts before the views are set up.
        LocalBroadcastManager.getInstance(MyApplication.instance).sendBroadcast(new Intent("RECEIVER_VIDEO_SERVICE_STOP_VIDEO"));
        LocalBroadcastManager.getInstance(MyApplication.instance).sendBroadcast(new Intent("RECEIVER_MUSIC_SERVICE_STOP_MUSIC"));
        // setupViews runs on every start, so the player height, click listeners and avatar are
        // applied again after each return.
        setupViews();
        // On a floating-player return the controller's existing player is attached to this view,
        // and the ended or playing look is restored. The full screen then still calls loadVideo,
        // which with fromPip skips the loading look.
        if (fromPip) {
            PlayerController.getInstance().attachPlayerView(null, playerView);
            if (wasCompleted) {
                onVideoEnded();
            } else {
                showPlaying();
            }
            if (!(this instanceof NativePlayerActivity)) {
                loadVideo();
            }
        } else if (!PlayerController.getInstance().resume() && !(this instanceof NativePlayerActivity)) {
            loadVideo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        getWindow().clearFlags(128);
        // Open reply and comment panels are closed on stop, replies first.
        View replyDataView = this.replyDataView;
        if (replyDataView != null && replyDataView.getVisibility() == View.VISIBLE) {
            toggleReplies(null);
        }
        View commentsDetailLayout = this.commentsDetailLayout;
        if (commentsDetailLayout != null && commentsDetailLayout.getVisibility() == View.VISIBLE) {
            toggleComments();
        }
        // After removal the activity gets no player callbacks until the next onStart. Playback
        // pauses unless it is being handed to the floating player.
        PlayerController.getInstance().removeListener(this);
        if (!isStartingFloating) {
            PlayerController.getInstance().pause();
        }
    }

    /**
     * Called on a fresh create, a new intent, a player error and a next or previous jump, so the
     * next start plays at once from the beginning.
     */
    public void resetPlaybackState() {
        playWhenReady = true;
        // C.TIME_UNSET is ExoPlayer's unset time, so the next prepare starts without a saved
        // position.
        playbackPosition = C.TIME_UNSET;
    }

    /**
     * When coming from the floating player the thumbnail and loading UI are skipped, because the
     * running player is already visible. The app bar offset is reset to 0 so the player is fully
     * on screen. Details already held by PlayerController are used directly instead of being fetched
     * again.
     */
    public void loadVideo() {
        if (!fromPip) {
            // The thumbnail is requested twice into the same view. The second into() replaces the
            // first request on that target and adds a listener that hides the loading text once
            // the image is ready. Returning false from both hooks lets Glide set the image or
            // error drawable as usual.
            if (glide != null) {
                BaseEntry video = currentVideo;
                if (video != null && this.videoThumbnail != null && !TextUtils.isEmpty(video.count)) {
                    glide.load(currentVideo.count).into(this.videoThumbnail);
                    glide.load(currentVideo.count).addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                DataSource dataSource, boolean isFirstResource) {
                            PlayerActivity.this.loadingText.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                boolean isFirstResource) {
                            return false;
                        }
                    }).into(this.videoThumbnail);
                }
            }
            // The thumbnail and initial spinner are shown even when there is no thumbnail URL.
            ImageView videoThumbnail = this.videoThumbnail;
            if (videoThumbnail != null) {
                videoThumbnail.setVisibility(View.VISIBLE);
            }
            View initLoadingView = this.initLoadingView;
            if (initLoadingView != null) {
                initLoadingView.setVisibility(View.VISIBLE);
            }
            // Next and previous stay disabled until showPlaying decides whether neighbouring
            // videos exist.
            disableView(nextButton);
            disableView(previousButton);
            showLoadingState();
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
            if (appBarBehavior.getTopAndBottomOffset() != 0) {
                appBarBehavior.setTopAndBottomOffset(0);
            }
        }
        if (PlayerController.videoInfo != null) {
            onVideoLoaded();
        } else {
            PlayerController.getInstance().fetchVideoInfo(currentVideo);
        }
    }

    /**
     * Binds the view fields the rest of the class uses. It must run after setContentView and
     * before setupViews, which dereferences these fields.
     */
    public void initViews() {
        playerContainer = findViewById(com.evneza.freeplayer.R.id.player_container);
        backButton = findViewById(com.evneza.freeplayer.R.id.player_back);
        playerView = (PlayerView) findViewById(com.evneza.freeplayer.R.id.player_view);
        videoThumbnail = (ImageView) findViewById(com.evneza.freeplayer.R.id.video_thumbnail);
        initLoadingView = findViewById(com.evneza.freeplayer.R.id.init_loading_view);
        pipButton = findViewById(com.evneza.freeplayer.R.id.player_pip);
        shareButton = findViewById(com.evneza.freeplayer.R.id.player_share);
        upNextLayout = findViewById(com.evneza.freeplayer.R.id.upnext_layout);
        upNextTitle = (TextView) findViewById(com.evneza.freeplayer.R.id.upnext_video_title);
        playEndLayout = findViewById(com.evneza.freeplayer.R.id.middle_play_end_layout);
        replayButton = findViewById(com.evneza.freeplayer.R.id.player_replay);
        endNextButton = findViewById(com.evneza.freeplayer.R.id.player_end_next);
        autoNextLayout = findViewById(com.evneza.freeplayer.R.id.auto_next_layout);
        // autoNextProgress is bound here and again in onVideoEnded after replay, next or cancel
        // has cleared it.
        autoNextProgress = (ProgressBar) findViewById(com.evneza.freeplayer.R.id.play_end_auto_next_progressBar);
        cancelAutoNextButton = (Button) findViewById(com.evneza.freeplayer.R.id.cancel_auto_next_btn);
        middleControlLayout = findViewById(com.evneza.freeplayer.R.id.middle_control_layout);
        previousButton = findViewById(com.evneza.freeplayer.R.id.player_previous);
        playPauseLayout = findViewById(com.evneza.freeplayer.R.id.play_pause_layout);
        playButton = findViewById(com.evneza.freeplayer.R.id.exo_play);
        pauseButton = findViewById(com.evneza.freeplayer.R.id.exo_pause);
        loadingView = findViewById(com.evneza.freeplayer.R.id.loading_view);
        nextButton = findViewById(com.evneza.freeplayer.R.id.player_next);
        bottomControlLayout = findViewById(com.evneza.freeplayer.R.id.bottom_control_layout);
        TextView positionText = (TextView) findViewById(com.evneza.freeplayer.R.id.exo_position);
        TextView durationText = (TextView) findViewById(com.evneza.freeplayer.R.id.exo_duration);
        speedButton = findViewById(com.evneza.freeplayer.R.id.player_speed);
        rateText = (TextView) findViewById(com.evneza.freeplayer.R.id.video_rate);
        ccButton = (ImageView) findViewById(com.evneza.freeplayer.R.id.player_cc);
        fullscreenButton = (ImageView) findViewById(com.evneza.freeplayer.R.id.switch_fullscreen);
        innerThumbnail = (ImageView) findViewById(com.evneza.freeplayer.R.id.player_inner_thumbnail);
        errorText = (TextView) findViewById(com.evneza.freeplayer.R.id.player_error_info);
        appBar = (AppBarLayout) findViewById(com.evneza.freeplayer.R.id.appbar);
        loadingLayout = findViewById(com.evneza.freeplayer.R.id.loading_layout);
        networkErrorView = findViewById(com.evneza.freeplayer.R.id.network_error);
        videoBottomLayout = findViewById(com.evneza.freeplayer.R.id.video_bottom_layout);
        playlistLayout = findViewById(com.evneza.freeplayer.R.id.playlist_layout);
        playlistName = (TextView) findViewById(com.evneza.freeplayer.R.id.playlist_name);
        playlistCount = (TextView) findViewById(com.evneza.freeplayer.R.id.playlist_count);
        playlistAuthor = (TextView) findViewById(com.evneza.freeplayer.R.id.playlist_auther);
        playlistTag = (ImageView) findViewById(com.evneza.freeplayer.R.id.playlist_tag);
        playlistRecycler = (RecyclerView) findViewById(com.evneza.freeplayer.R.id.playlist_recyclerview);
        videoInfoLayout = findViewById(com.evneza.freeplayer.R.id.video_info_layout);
        videoInfoName = (TextView) findViewById(com.evneza.freeplayer.R.id.video_info_name);
        videoInfoViews = (TextView) findViewById(com.evneza.freeplayer.R.id.video_info_views);
        videoInfoCreateTime = (TextView) findViewById(com.evneza.freeplayer.R.id.video_info_createtime);
        videoInfoTag = (ImageView) findViewById(com.evneza.freeplayer.R.id.video_info_tag);
        likeOption = findViewById(com.evneza.freeplayer.R.id.videooption_like);
        likeIcon = (ImageView) findViewById(com.evneza.freeplayer.R.id.option_like_icon);
        likeCountText = (TextView) findViewById(com.evneza.freeplayer.R.id.option_like_count);
        dislikeOption = findViewById(com.evneza.freeplayer.R.id.videooption_dislike);
        dislikeIcon = (ImageView) findViewById(com.evneza.freeplayer.R.id.option_dislike_icon);
        dislikeCountText = (TextView) findViewById(com.evneza.freeplayer.R.id.option_dislike_count);
        shareOption = findViewById(com.evneza.freeplayer.R.id.option_share);
        saveOption = findViewById(com.evneza.freeplayer.R.id.option_save);
        channelLayout = findViewById(com.evneza.freeplayer.R.id.channel_layout);
        channelThumbnail = (ImageView) findViewById(com.evneza.freeplayer.R.id.channel_thumbnail);
        channelNameText = (TextView) findViewById(com.evneza.freeplayer.R.id.channel_name);
        channelSubCountText = (TextView) findViewById(com.evneza.freeplayer.R.id.channel_subcount);
        subscribeButton = (TextView) findViewById(com.evneza.freeplayer.R.id.channel_sub);
        descriptionLayout = findViewById(com.evneza.freeplayer.R.id.video_description_layout);
        descriptionText = (TextView) findViewById(com.evneza.freeplayer.R.id.video_description);
        autoPlaySwitch = (Switch) findViewById(com.evneza.freeplayer.R.id.autoplay_switch);
        recommendRecycler = (RecyclerView) findViewById(com.evneza.freeplayer.R.id.recommand_recyclerview);
        transformLayout = findViewById(com.evneza.freeplayer.R.id.transform_layout);
        downloadOption = findViewById(com.evneza.freeplayer.R.id.option_download);
        floatingOption = findViewById(com.evneza.freeplayer.R.id.option_floating);
        commentsLayout = findViewById(com.evneza.freeplayer.R.id.comments_layout);
        commentsCountText = (TextView) findViewById(com.evneza.freeplayer.R.id.comments_count);
        commentUserThumbnail = (ImageView) findViewById(com.evneza.freeplayer.R.id.comments_user_thumbnail);
        commentsDetailLayout = findViewById(com.evneza.freeplayer.R.id.comments_detail_layout);
        commentsDetailCount = (TextView) findViewById(com.evneza.freeplayer.R.id.comments_count_detail);
        replyLayout = findViewById(com.evneza.freeplayer.R.id.replay_layout);
        replyBackButton = findViewById(com.evneza.freeplayer.R.id.reply_back);
        commentsCloseButton = findViewById(com.evneza.freeplayer.R.id.comments_close);
        findViewById(com.evneza.freeplayer.R.id.comments_data_view);
        replyDataView = findViewById(com.evneza.freeplayer.R.id.reply_data_view);
        commentsRefresh = (SmartRefreshLayout) findViewById(com.evneza.freeplayer.R.id.comments_refresh_layout);
        replyRefresh = (SmartRefreshLayout) findViewById(com.evneza.freeplayer.R.id.reply_refresh_layout);
        commentsRecycler = (RecyclerView) findViewById(com.evneza.freeplayer.R.id.comments_recycler_view);
        replyRecycler = (RecyclerView) findViewById(com.evneza.freeplayer.R.id.reply_recycler_view);
        commentsLoadingView = findViewById(com.evneza.freeplayer.R.id.comments_loading_view);
        replyLoadingView = findViewById(com.evneza.freeplayer.R.id.reply_loading_view);
        commentsNetworkError = findViewById(com.evneza.freeplayer.R.id.comments_network_error);
        replyNetworkError = findViewById(com.evneza.freeplayer.R.id.reply_network_error);
        commentsEmptyView = findViewById(com.evneza.freeplayer.R.id.comments_empty_view);
        replyEmptyView = findViewById(com.evneza.freeplayer.R.id.reply_empty_view);
        commentsLayoutDetail = findViewById(com.evneza.freeplayer.R.id.comments_layout_detail);
        commentUserThumbnailDetail = (ImageView) findViewById(com.evneza.freeplayer.R.id.comments_user_thumbnail_detail);
        commentInputHint = (TextView) findViewById(com.evneza.freeplayer.R.id.input_comment_hint);
        loadingText = findViewById(com.evneza.freeplayer.R.id.loading_text);
    }

    public void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The two assignments depend on short-circuit order. fromPip is always read from the
        // intent. currentVideo is replaced from "base_video" only when fromPip is false, and a
        // missing video then finishes the activity. A floating-player return takes its video from
        // PlayerController below instead.
        if (!(fromPip = intent.getBooleanExtra("from_pip", false))
                && (currentVideo = (BaseEntry) intent.getParcelableExtra("base_video")) == null) {
            finish();
            return;
        }
        // A normal open drops the cached details and the old player and shows the loading look. A
        // floating-player return keeps both, and its video comes from the controller.
        if (fromPip) {
            currentVideo = PlayerController.getInstance().currentVideo;
        } else {
            PlayerController.videoInfo = null;
            PlayerController.getInstance().releasePlayer();
            showLoadingState();
        }
        // These extras are read for both kinds of open. When absent, rateName and subtitleName
        // become null, speed 1.0 and completed false.
        rateName = intent.getStringExtra("rate_name");
        subtitleName = intent.getStringExtra("subtitle_name");
        playbackSpeed = intent.getFloatExtra("playback_speed", 1.0F);
        wasCompleted = intent.getBooleanExtra("player_completed", false);
    }

    @Override
    public void onVideoBuffering() {
        showBuffering();
    }

    /**
     * Reports whether this app may draw over other apps. From API 23 the platform's
     * Settings.canDrawOverlays answers.
     */
    public final boolean canDrawOverlays() {
        if (Build.VERSION.SDK_INT < 23) {
            // Older platforms have no public API for this, so the overlay app-op is checked by reflection
            boolean allowed = false;
            try {
                Class contextClass = Class.forName("android.content.Context");
                Field serviceField = contextClass.getDeclaredField("APP_OPS_SERVICE");
                serviceField.setAccessible(true);
                Object serviceName = serviceField.get(contextClass);
                // If the service-name field is not a String, false is returned at once.
                if (!(serviceName instanceof String)) {
                    return false;
                }
                String service = (String) serviceName;
                Object appOps = contextClass.getMethod("getSystemService", String.class).invoke(this, service);
                Class appOpsClass = Class.forName("android.app.AppOpsManager");
                Field modeField = appOpsClass.getDeclaredField("MODE_ALLOWED");
                modeField.setAccessible(true);
                // The op is checked for the calling uid and this package and compared with
                // MODE_ALLOWED read from AppOpsManager. Any reflection failure is swallowed and
                // leaves the answer false.
                if (((Integer) appOpsClass.getMethod("checkOp", int.class, int.class, String.class)
                        .invoke(appOps, Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()), getPackageName()))
                        .intValue() == modeField.getInt(appOpsClass)) {
                    allowed = true;
                }
            } catch (Exception e) {}
            return allowed;
        }
        return Settings.canDrawOverlays(this);
    }

    /**
     * Hides the up-next row, the end screen and the inner thumbnail together. Replay, playAdjacent
     * and showLoadingState call it.
     */
    public final void hidePlayEnd() {
        upNextLayout.setVisibility(View.GONE);
        playEndLayout.setVisibility(View.GONE);
        innerThumbnail.setVisibility(View.GONE);
    }

    /**
     * Also hides both spinners, so the error and end screens never show a loading indicator.
     */
    public final void hideControls() {
        pipButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        middleControlLayout.setVisibility(View.GONE);
        bottomControlLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        initLoadingView.setVisibility(View.GONE);
    }

    /**
     * Runs on every onStart. It sizes the player and registers this activity as the click listener
     * for the overlay and info views.
     */
    public void setupViews() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
        // Same integer 16:9 formula as onConfigurationChanged, from the current window width.
        layoutParams.height = widthPixels / 16 * 9;
        playerContainer.setLayoutParams(layoutParams);
        // Resize mode 0 is ExoPlayer's RESIZE_MODE_FIT, which fits the whole frame inside the
        // container.
        playerView.setResizeMode(0);
        backButton.setOnClickListener(this);
        pipButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        endNextButton.setOnClickListener(this);
        cancelAutoNextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        rateText.setOnClickListener(this);
        ccButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        errorText.setOnClickListener(this);
        downloadOption.setOnClickListener(this);
        floatingOption.setOnClickListener(this);
        // A quality carried over from the intent is shown before the details load.
        if (!TextUtils.isEmpty(rateName)) {
            rateText.setVisibility(View.VISIBLE);
            rateText.setText(rateName);
        }
        networkErrorView.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);
        videoInfoLayout.setOnClickListener(this);
        likeOption.setOnClickListener(this);
        dislikeOption.setOnClickListener(this);
        shareOption.setOnClickListener(this);
        saveOption.setOnClickListener(this);
        channelLayout.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        // The switch reads and writes the same auto_play_next preference onVideoEnded checks, with
        // the same true default.
        autoPlaySwitch.setChecked(AppUtils.getBoolean("auto_play_next", true));
        autoPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                AppUtils.putBoolean("auto_play_next", checked);
            }
        });
        // Without portrait support the fullscreen toggle is hidden and transformLayout is shown in
        // its place.
        if (!AppUtils.isPortraitSupported()) {
            fullscreenButton.setVisibility(View.GONE);
            transformLayout.setVisibility(View.VISIBLE);
        } else {
            fullscreenButton.setVisibility(View.VISIBLE);
            transformLayout.setVisibility(View.GONE);
        }
        // Both floating entries are enabled again here because requestFloatingPlayer disables them
        // before a handoff.
        enableView(pipButton);
        enableView(floatingOption);
        commentsLayout.setOnClickListener(this);
        commentsCloseButton.setOnClickListener(this);
        // The signed-in user's avatar, if any, is loaded into both comment inputs without Glide's
        // default animation.
        if (AppUtils.isLoggedIn()) {
            UserProfile user = LoginView.getCurrentUser();
            if (user != null) {
                String avatar = user.getAvatar();
                if (!TextUtils.isEmpty(avatar)) {
                    ((RequestBuilder) glide.load(avatar).dontAnimate()).into(commentUserThumbnail);
                    ((RequestBuilder) glide.load(avatar).dontAnimate()).into(commentUserThumbnailDetail);
                }
            }
        }
        commentsRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        replyRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        // Separate listeners drive the comments and reply lists. Each sends refresh or load-more
        // to its own callback.
        commentsRefresh.setOnRefreshLoadMoreListener(new CommentsRefreshListener());
        replyRefresh.setOnRefreshLoadMoreListener(new ReplyRefreshListener());
        commentsEmptyView.setOnClickListener(this);
        commentsNetworkError.setOnClickListener(this);
        replyEmptyView.setOnClickListener(this);
        replyNetworkError.setOnClickListener(this);
        replyBackButton.setOnClickListener(this);
        commentsLayoutDetail.setOnClickListener(this);
    }

    /**
     * Updates the like and dislike display immediately, then sends the matching action from the
     * details. The on or off state lives in the two option tags set by onVideoLoaded, and counts
     * move through adjustCount. Logged-out users get the login guide instead.
     */
    public final void rateVideo(boolean like) {
        if (!AppUtils.isLoggedIn()) {
            openLoginGuide(AnalyticsTracker.playerLikeKey);
            return;
        }
        // Both tags and both count texts are read before any change, so each case below works from
        // the state before the tap.
        Object dislikeTag = dislikeOption.getTag();
        Object likeTag = likeOption.getTag();
        CharSequence text = dislikeCountText.getText();
        PlaylistAction action = null;
        String dislikeCount;
        if (text != null) {
            dislikeCount = dislikeCountText.getText().toString();
        } else {
            dislikeCount = null;
        }
        String likeCount;
        if (likeCountText.getText() != null) {
            likeCount = likeCountText.getText().toString();
        } else {
            likeCount = null;
        }
        HomeData details = PlayerController.videoInfo;
        if (like) {
            // There are four cases, each choosing one PlayerState action. Like while liked undoes
            // it (secondAction); like otherwise clears any dislike first (firstAction). Dislike
            // while disliked undoes it (fourthAction); dislike otherwise clears any like
            // (thirdAction). For example, liked with "10" shown, a like tap shows "9" and sends
            // secondAction.
            if (likeTag != null && (Boolean) likeTag) {
                likeIcon.setImageResource(com.evneza.freeplayer.R.mipmap.player_like);
                likeCountText.setText(adjustCount(likeCount, false));
                likeOption.setTag(Boolean.FALSE);
                if (details != null) {
                    PlayerState primaryInfo = details.playerState;
                    if (primaryInfo != null) {
                        action = primaryInfo.secondAction;
                    }
                }
            } else {
                if (dislikeTag != null && (Boolean) dislikeTag) {
                    dislikeIcon.setImageResource(com.evneza.freeplayer.R.mipmap.player_dislike);
                    dislikeCountText.setText(adjustCount(dislikeCount, false));
                    dislikeOption.setTag(Boolean.FALSE);
                }
                likeIcon.setImageResource(com.evneza.freeplayer.R.mipmap.player_liked);
                likeCountText.setText(adjustCount(likeCount, true));
                likeOption.setTag(Boolean.TRUE);
                if (details != null) {
                    PlayerState primaryInfo = details.playerState;
                    if (primaryInfo != null) {
                        action = primaryInfo.firstAction;
                    }
                }
            }
        } else if (dislikeTag != null && (Boolean) dislikeTag) {
            dislikeIcon.setImageResource(com.evneza.freeplayer.R.mipmap.player_dislike);
            dislikeCountText.setText(adjustCount(dislikeCount, false));
            dislikeOption.setTag(Boolean.FALSE);
            if (details != null) {
                PlayerState primaryInfo = details.playerState;
                if (primaryInfo != null) {
                    action = primaryInfo.fourthAction;
                }
            }
        } else {
            if (likeTag != null && (Boolean) likeTag) {
                likeIcon.setImageResource(com.evneza.freeplayer.R.mipmap.player_like);
                likeCountText.setText(adjustCount(likeCount, false));
                likeOption.setTag(Boolean.FALSE);
            }
            dislikeIcon.setImageResource(com.evneza.freeplayer.R.mipmap.player_disliked);
            dislikeCountText.setText(adjustCount(dislikeCount, true));
            dislikeOption.setTag(Boolean.TRUE);
            if (details != null) {
                PlayerState primaryInfo = details.playerState;
                if (primaryInfo != null) {
                    action = primaryInfo.thirdAction;
                }
            }
        }
        // Without details or a matching action only the screen changes. The task result is shown
        // as toast text, and this callback never restores the previous display.
        if (action != null) {
            new ActionTask(action, new RetryAsyncTask.Callback() {
                @Override
                public void onResult(Object result, boolean refresh) {
                    AppUtils.toastText((String) result);
                }
            }).executeOnExecutor(MyApplication.executor, new Void[0]);
        }
    }

    /**
     * With overlay permission both floating entries are disabled and the handoff starts, and
     * setupViews enables them again on the next start. Without permission the guide dialog is
     * shown.
     */
    public void requestFloatingPlayer() {
        if (canDrawOverlays()) {
            View pipButton = this.pipButton;
            if (pipButton != null) {
                disableView(pipButton);
            }
            View floatingOption = this.floatingOption;
            if (floatingOption != null) {
                disableView(floatingOption);
            }
            startFloatingPlayer();
        } else {
            new PipGuideDialogFragment().show(getSupportFragmentManager(), "pip");
        }
    }

    /**
     * Jumps to the previous video or the auto-play next video supplied by PlayerController, and
     * does nothing when there is none.
     */
    public void playAdjacent(boolean previous) {
        BaseEntry video;
        if (previous) {
            video = PlayerController.getInstance().findPreviousVideo();
        } else {
            video = PlayerController.getInstance().findAutoPlayVideo();
        }
        if (video != null) {
            fromPip = false;
            currentVideo = video;
            hidePlayEnd();
            showControls();
            // The old player and cached details are cleared before loadVideo, so loadVideo shows
            // the loading look and fetches fresh details for the new entry.
            PlayerController.getInstance().releasePlayer();
            PlayerController.videoInfo = null;
            resetPlaybackState();
            loadVideo();
            if (previous) {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                Bundle bundle = TextBuilders.createBundle("-analysis- recordPreviousVideoPlay");
                DeviceInfo clientInfo = MyApplication.appInfo;
                if (clientInfo != null) {
                    bundle.putString(tracker.channelKey, clientInfo.channel);
                    bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
                }
                tracker.getFirebaseAnalytics().logEvent(tracker.previousVideoPlayEvent, bundle);
            } else {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                Bundle bundle = TextBuilders.createBundle("-analysis- recordNextVideoPlay");
                DeviceInfo clientInfo = MyApplication.appInfo;
                if (clientInfo != null) {
                    bundle.putString(tracker.channelKey, clientInfo.channel);
                    bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
                }
                tracker.getFirebaseAnalytics().logEvent(tracker.nextVideoPlayEvent, bundle);
            }
        }
    }

    /**
     * Handles ReplyLookupTask's result. Success needs a response whose group's first entry is
     * enabled and carries a creative; every other shape shows the reply error toast. In all cases
     * the loading dialog is dismissed first.
     */
    public class SendReplyCallback implements RetryAsyncTask.Callback {
        @Override
        public void onResult(Object result, boolean refresh) {
            AdPlacement response = (AdPlacement) result;
            DialogFragment dialog = PlayerActivity.this.commentLoadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            if (response == null) {
                AppUtils.toast(com.evneza.freeplayer.R.string.send_reply_error);
            } else {
                AdGroup body = response.group;
                if (body == null) {
                    AppUtils.toast(com.evneza.freeplayer.R.string.send_reply_error);
                } else {
                    LinkedList<AdEntry> threads = body.ads;
                    if (threads != null && threads.size() != 0) {
                        // Only the first entry is examined. Further entries in the group are
                        // ignored.
                        AdEntry first = threads.getFirst();
                        if (first != null && first.enabled) {
                            Status2 data = first.creative;
                            if (data == null) {
                                AppUtils.toast(com.evneza.freeplayer.R.string.send_reply_error);
                            } else {
                                AppUtils.toast(com.evneza.freeplayer.R.string.send_reply_success);
                                Status2 comment = new Status2();
                                comment.text = data.text;
                                comment.id = data.id;
                                comment.label = data.label;
                                comment.id = data.id;
                                comment.title = data.title;
                                comment.path = data.path;
                                comment.code = data.code;
                                comment.level = data.level;
                                comment.state = data.state;
                                comment.enabled = true;
                                // The new reply gets the open thread's request value from the hint
                                // tag, the same way RepliesCallback tags loaded replies.
                                TextView hint = PlayerActivity.this.commentInputHint;
                                if (hint != null && hint.getTag() != null
                                        && PlayerActivity.this.commentInputHint.getTag() instanceof Status2) {
                                    comment.request = ((Status2) PlayerActivity.this.commentInputHint.getTag()).request;
                                }
                                PlayerActivity activity = PlayerActivity.this;
                                // An adapter is created if none exists. This path appends to it
                                // rather than replacing its list.
                                if (activity.replyAdapter == null) {
                                    activity.replyAdapter = new CommentsAdapter();
                                    CommentsAdapter adapter = activity.replyAdapter;
                                    adapter.listener = activity;
                                    adapter.requestManager = activity.glide;
                                    activity.replyRecycler.setAdapter(adapter);
                                }
                                List<Status2> comments = PlayerActivity.this.replyAdapter.comments;
                                if (comments == null) {
                                    comments = new ArrayList<>();
                                }
                                // Adding at size() appends. With 3 replies shown, the new one
                                // lands at index 3, notifyItemInserted(3) animates it in, and the
                                // list scrolls to it.
                                comments.add(comments.size(), comment);
                                CommentsAdapter adapter = PlayerActivity.this.replyAdapter;
                                adapter.comments = comments;
                                adapter.notifyItemInserted(comments.size() - 1);
                                PlayerActivity.this.replyRecycler.scrollToPosition(comments.size() - 1);
                                PlayerActivity.showReplyContent(PlayerActivity.this);
                            }
                        } else {
                            AppUtils.toast(com.evneza.freeplayer.R.string.send_reply_error);
                        }
                    } else {
                        AppUtils.toast(com.evneza.freeplayer.R.string.send_reply_error);
                    }
                }
            }
        }
    }

    /**
     * Handles ReplyTask's pair: first is the server response and second is the top-level comment
     * that was replied to. Any missing part, or a first entry that is not enabled or has no
     * creative, shows the reply error toast.
     */
    public class SendFirstReplyCallback implements RetryAsyncTask.Callback {
        @Override
        public void onResult(Object result, boolean refresh) {
            Pair2 replyResult = (Pair2) result;
            DialogFragment dialog = PlayerActivity.this.commentLoadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            if (replyResult != null) {
                AdPlacement response = replyResult.first;
                if (response != null && replyResult.second != null) {
                    AdGroup body = response.group;
                    if (body == null) {
                        AppUtils.toast(com.evneza.freeplayer.R.string.send_reply_error);
                        return;
                    }
                    LinkedList<AdEntry> threads = body.ads;
                    if (threads != null && threads.size() != 0) {
                        AdEntry first = threads.getFirst();
                        if (first != null && first.enabled) {
                            Status2 data = first.creative;
                            if (data == null) {
                                AppUtils.toast(com.evneza.freeplayer.R.string.send_reply_error);
                                return;
                            }
                            AppUtils.toast(com.evneza.freeplayer.R.string.send_reply_success);
                            Status2 comment = new Status2();
                            comment.text = data.text;
                            comment.id = data.id;
                            comment.label = data.label;
                            comment.id = data.id;
                            comment.title = data.title;
                            comment.path = data.path;
                            comment.code = data.code;
                            comment.level = data.level;
                            comment.state = data.state;
                            comment.enabled = true;
                            TextView hint = PlayerActivity.this.commentInputHint;
                            if (hint != null && hint.getTag() != null
                                    && PlayerActivity.this.commentInputHint.getTag() instanceof Status2) {
                                comment.request = ((Status2) PlayerActivity.this.commentInputHint.getTag()).request;
                            }
                            // Setting next changes the replied comment object itself. The
                            // top-level list is then searched for that comment so its row can be
                            // redrawn.
                            replyResult.second.next = comment;
                            PlayerActivity activity = PlayerActivity.this;
                            if (activity.commentsAdapter == null) {
                                activity.commentsAdapter = new CommentsAdapter();
                                CommentsAdapter adapter = activity.commentsAdapter;
                                adapter.listener = activity;
                                adapter.requestManager = activity.glide;
                                activity.commentsRecycler.setAdapter(adapter);
                            }
                            List<Status2> comments = PlayerActivity.this.commentsAdapter.comments;
                            if (comments == null) {
                                comments = new ArrayList<>();
                            }
                            // indexOf matches with equals. When the comment is not in the current
                            // list, next is still set but no row is notified.
                            int indexOf = comments.indexOf(replyResult.second);
                            if (-1 != indexOf) {
                                comments.set(indexOf, replyResult.second);
                                CommentsAdapter adapter = PlayerActivity.this.commentsAdapter;
                                adapter.comments = comments;
                                adapter.notifyItemChanged(indexOf);
                            }
                            return;
                        }
                        AppUtils.toast(com.evneza.freeplayer.R.string.send_reply_error);
                        return;
                    }
                    AppUtils.toast(com.evneza.freeplayer.R.string.send_reply_error);
                    return;
                }
            }
            AppUtils.toast(com.evneza.freeplayer.R.string.send_reply_error);
        }
    }

    /**
     * Handles CommentFetcher's result with the same success test as the reply callbacks, and shows
     * the comment error toast on any failure.
     */
    public class SendCommentCallback implements RetryAsyncTask.Callback {
        @Override
        public void onResult(Object result, boolean refresh) {
            AdPlacement response = (AdPlacement) result;
            DialogFragment dialog = PlayerActivity.this.commentLoadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            if (response == null) {
                AppUtils.toast(com.evneza.freeplayer.R.string.send_comment_error);
            } else {
                AdGroup body = response.group;
                if (body == null) {
                    AppUtils.toast(com.evneza.freeplayer.R.string.send_comment_error);
                } else {
                    LinkedList<AdEntry> threads = body.ads;
                    if (threads != null && threads.size() != 0) {
                        AdEntry first = threads.getFirst();
                        if (first != null && first.enabled) {
                            Status2 data = first.creative;
                            if (data == null) {
                                AppUtils.toast(com.evneza.freeplayer.R.string.send_comment_error);
                            } else {
                                AppUtils.toast(com.evneza.freeplayer.R.string.send_comment_success);
                                Status2 comment = new Status2();
                                comment.text = data.text;
                                comment.id = data.id;
                                comment.label = data.label;
                                comment.id = data.id;
                                comment.title = data.title;
                                comment.path = data.path;
                                comment.code = data.code;
                                comment.level = data.level;
                                comment.state = data.state;
                                // Like comments loaded by CommentsCallback, the new comment keeps
                                // the entry's metadata in error. Unlike replies, it is not marked
                                // enabled.
                                comment.error = first.metadata;
                                PlayerActivity activity = PlayerActivity.this;
                                if (activity.commentsAdapter == null) {
                                    activity.commentsAdapter = new CommentsAdapter();
                                    CommentsAdapter adapter = activity.commentsAdapter;
                                    adapter.listener = activity;
                                    adapter.requestManager = activity.glide;
                                    activity.commentsRecycler.setAdapter(adapter);
                                }
                                List<Status2> comments = PlayerActivity.this.commentsAdapter.comments;
                                if (comments == null) {
                                    comments = new ArrayList<>();
                                }
                                // The new comment goes to the top. The list scrolls to it and
                                // switches from any empty or error view to content.
                                comments.add(0, comment);
                                CommentsAdapter adapter = PlayerActivity.this.commentsAdapter;
                                adapter.comments = comments;
                                adapter.notifyItemInserted(0);
                                PlayerActivity.this.commentsRecycler.scrollToPosition(0);
                                PlayerActivity.showCommentsContent(PlayerActivity.this);
                            }
                        } else {
                            AppUtils.toast(com.evneza.freeplayer.R.string.send_comment_error);
                        }
                    } else {
                        AppUtils.toast(com.evneza.freeplayer.R.string.send_comment_error);
                    }
                }
            }
        }
    }

    /**
     * Receives reply pages. refresh true is a first page from loadReplies or a pull, and false is
     * a load-more. The matching spinner is stopped first in every case, including failure.
     */
    public class RepliesCallback implements RetryAsyncTask.Callback {
        @Override
        public void onResult(Object result, boolean refresh) {
            AdPlacement response = (AdPlacement) result;
            if (refresh) {
                SmartRefreshLayout replyRefresh = PlayerActivity.this.replyRefresh;
                if (replyRefresh != null) {
                    replyRefresh.finishRefresh();
                }
            } else {
                SmartRefreshLayout replyRefresh = PlayerActivity.this.replyRefresh;
                if (replyRefresh != null) {
                    replyRefresh.finishLoadMore();
                }
            }
            if (response != null) {
                AdGroup body = response.group;
                if (body != null) {
                    Collection threads = body.ads;
                    if (threads != null) {
                        // An empty page shows the empty view only on a refresh with nothing
                        // displayed. An empty load-more falls through and appends nothing.
                        if (threads.size() == 0) {
                            List<Status2> comments = PlayerActivity.this.replyAdapter.comments;
                            if ((comments == null || comments.size() == 0) && refresh) {
                                PlayerActivity.showReplyEmpty(PlayerActivity.this);
                                return;
                            }
                        }
                        // Each entry's creative is copied into a new reply, marked enabled and
                        // tied to the open thread through the hint tag's request value. Null
                        // entries and entries without a creative are skipped.
                        PlayerActivity.showReplyContent(PlayerActivity.this);
                        Iterator iterator = threads.iterator();
                        ArrayList<Status2> list = new ArrayList<>();
                        while (iterator.hasNext()) {
                            AdEntry thread = (AdEntry) iterator.next();
                            if (thread == null) {
                                continue;
                            }
                            Status2 data = thread.creative;
                            if (data == null) {
                                continue;
                            }
                            Status2 comment = new Status2();
                            comment.text = data.text;
                            comment.id = data.id;
                            comment.label = data.label;
                            comment.id = data.id;
                            comment.title = data.title;
                            comment.path = data.path;
                            comment.code = data.code;
                            comment.level = data.level;
                            comment.state = data.state;
                            comment.enabled = true;
                            TextView hint = PlayerActivity.this.commentInputHint;
                            if (hint != null && hint.getTag() != null
                                    && PlayerActivity.this.commentInputHint.getTag() instanceof Status2) {
                                comment.request = ((Status2) PlayerActivity.this.commentInputHint.getTag()).request;
                            }
                            list.add(comment);
                        }
                        // A refresh replaces the adapter's list. A load-more appends and notifies
                        // only the new range; for example, 20 shown plus 10 new notifies positions
                        // 20 to 29.
                        if (refresh) {
                            CommentsAdapter adapter = PlayerActivity.this.replyAdapter;
                            if (adapter != null) {
                                adapter.comments = list;
                                adapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        CommentsAdapter adapter = PlayerActivity.this.replyAdapter;
                        if (adapter != null) {
                            List<Status2> comments = adapter.comments;
                            if (comments == null) {
                                comments = new ArrayList<>();
                            }
                            int start = comments.size();
                            comments.addAll(list);
                            CommentsAdapter replyAdapter = PlayerActivity.this.replyAdapter;
                            replyAdapter.comments = comments;
                            replyAdapter.notifyItemRangeInserted(start, list.size());
                        }
                        return;
                    }
                }
            }
            // On failure or an unusable response, rows already shown are left alone. If none are
            // shown, a refresh shows the empty view rather than an error view.
            CommentsAdapter adapter = PlayerActivity.this.replyAdapter;
            if (adapter != null) {
                List<Status2> comments = adapter.comments;
                if (comments != null && comments.size() != 0) {
                    return;
                }
            }
            if (refresh) {
                PlayerActivity.showReplyEmpty(PlayerActivity.this);
            }
        }
    }

    /**
     * Same flow as RepliesCallback, for the top-level comments list.
     */
    public class CommentsCallback implements RetryAsyncTask.Callback {
        @Override
        public void onResult(Object result, boolean refresh) {
            AdPlacement response = (AdPlacement) result;
            if (refresh) {
                SmartRefreshLayout commentsRefresh = PlayerActivity.this.commentsRefresh;
                if (commentsRefresh != null) {
                    commentsRefresh.finishRefresh();
                }
            } else {
                SmartRefreshLayout commentsRefresh = PlayerActivity.this.commentsRefresh;
                if (commentsRefresh != null) {
                    commentsRefresh.finishLoadMore();
                }
            }
            // Every non-null response stores its meta into currentVideo.details before the content
            // checks, so even an empty page updates the token sendComment sends.
            if (response != null) {
                BaseEntry video = PlayerActivity.currentVideo;
                if (video != null) {
                    video.details = response.meta;
                }
            }
            if (response != null) {
                AdGroup body = response.group;
                if (body != null) {
                    Collection threads = body.ads;
                    if (threads != null) {
                        // An empty first page with nothing shown switches to the empty view. This
                        // is done inline here rather than through a helper.
                        if (threads.size() == 0) {
                            List<Status2> comments = PlayerActivity.this.commentsAdapter.comments;
                            if ((comments == null || comments.size() == 0) && refresh) {
                                PlayerActivity activity = PlayerActivity.this;
                                activity.commentsLoadingView.setVisibility(View.GONE);
                                activity.commentsEmptyView.setVisibility(View.VISIBLE);
                                activity.commentsNetworkError.setVisibility(View.GONE);
                                activity.commentsRefresh.setVisibility(View.GONE);
                                return;
                            }
                        }
                        PlayerActivity.showCommentsContent(PlayerActivity.this);
                        Iterator iterator = threads.iterator();
                        ArrayList<Status2> list = new ArrayList<>();
                        while (iterator.hasNext()) {
                            AdEntry thread = (AdEntry) iterator.next();
                            if (thread == null) {
                                continue;
                            }
                            Status2 data = thread.creative;
                            if (data == null) {
                                continue;
                            }
                            Status2 comment = new Status2();
                            comment.text = data.text;
                            comment.id = data.id;
                            comment.label = data.label;
                            comment.id = data.id;
                            comment.title = data.title;
                            comment.path = data.path;
                            comment.code = data.code;
                            comment.level = data.level;
                            comment.state = data.state;
                            // The entry's metadata is kept in error. Loaded comments are not
                            // marked enabled, unlike replies.
                            comment.error = thread.metadata;
                            list.add(comment);
                        }
                        if (refresh) {
                            CommentsAdapter adapter = PlayerActivity.this.commentsAdapter;
                            if (adapter != null) {
                                adapter.comments = list;
                                adapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        CommentsAdapter adapter = PlayerActivity.this.commentsAdapter;
                        if (adapter != null) {
                            List<Status2> comments = adapter.comments;
                            if (comments == null) {
                                comments = new ArrayList<>();
                            }
                            int start = comments.size();
                            comments.addAll(list);
                            CommentsAdapter commentsAdapter = PlayerActivity.this.commentsAdapter;
                            commentsAdapter.comments = comments;
                            commentsAdapter.notifyItemRangeInserted(start, list.size());
                        }
                        return;
                    }
                }
            }
            // On failure with no rows shown, a refresh shows the network-error view, which onClick
            // retries with loadComments. Replies show the empty view in the same case.
            CommentsAdapter adapter = PlayerActivity.this.commentsAdapter;
            if (adapter != null) {
                List<Status2> comments = adapter.comments;
                if (comments != null && comments.size() != 0) {
                    return;
                }
            }
            if (refresh) {
                PlayerActivity activity = PlayerActivity.this;
                activity.commentsLoadingView.setVisibility(View.GONE);
                activity.commentsEmptyView.setVisibility(View.GONE);
                activity.commentsNetworkError.setVisibility(View.VISIBLE);
                activity.commentsRefresh.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both pull actions only run while a thread is open, that is while the hint's tag holds a
     * Status2. Refresh goes through loadReplies(false), which keeps the current adapter. Load-more
     * starts the task with refresh false so the result is appended.
     */
    public class ReplyRefreshListener implements OnRefreshLoadMoreListener {
        @Override
        public void onRefresh(RefreshLayout layout) {
            TextView hint = PlayerActivity.this.commentInputHint;
            if (hint != null && hint.getTag() != null
                    && PlayerActivity.this.commentInputHint.getTag() instanceof Status2) {
                PlayerActivity activity = PlayerActivity.this;
                activity.loadReplies(false, (Status2) activity.commentInputHint.getTag());
            }
        }

        /**
         * Load-more requests the next page for the thread held in the hint tag. Nothing is
         * requested when no thread tag is present.
         */
        @Override
        public void onLoadMore(RefreshLayout layout) {
            TextView hint = PlayerActivity.this.commentInputHint;
            if (hint != null && hint.getTag() != null
                    && PlayerActivity.this.commentInputHint.getTag() instanceof Status2) {
                PlayerActivity activity = PlayerActivity.this;
                Status2 tag = (Status2) activity.commentInputHint.getTag();
                if (activity.repliesCallback == null) {
                    activity.repliesCallback = activity.new RepliesCallback();
                }
                HomeData details = PlayerController.videoInfo;
                RepliesCallback callback = activity.repliesCallback;
                new ReplyLoader(details, tag, callback, false).executeOnExecutor(MyApplication.executor, new Void[0]);
                return;
            }
        }
    }

    /**
     * Pull-to-refresh reloads the first page without the loading placeholder. Load-more asks for
     * the next page with refresh false so CommentsCallback appends. Both send the details held in
     * PlayerController.videoInfo.
     */
    public class CommentsRefreshListener implements OnRefreshLoadMoreListener {
        @Override
        public void onRefresh(RefreshLayout layout) {
            PlayerActivity.startLoadComments(PlayerActivity.this, false);
        }

        @Override
        public void onLoadMore(RefreshLayout layout) {
            PlayerActivity activity = PlayerActivity.this;
            if (activity.commentsCallback == null) {
                activity.commentsCallback = activity.new CommentsCallback();
            }
            HomeData details = PlayerController.videoInfo;
            CommentsCallback callback = activity.commentsCallback;
            new RefreshTask(details, callback, false).executeOnExecutor(MyApplication.executor, new Void[0]);
        }
    }

    /**
     * Runs an animation backwards by mirroring linear progress. For example, input 0.25 yields
     * 0.75, so the animated value moves from its end toward its start at constant speed.
     */
    public class ReverseInterpolator implements Interpolator {
        public final Interpolator linear;

        public ReverseInterpolator() {
            LinearInterpolator interpolator = new LinearInterpolator();
            linear = interpolator;
        }

        @Override
        public float getInterpolation(float input) {
            return 1.0F - linear.getInterpolation(input);
        }
    }
}
