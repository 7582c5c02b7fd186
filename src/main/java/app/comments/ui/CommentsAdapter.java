/*
 * Binds a list of Status2 items to RecyclerView rows in two layouts: top-level comments, which can
 * also show one nested reply taken from their next field, and plain replies. getItemViewType picks
 * the layout from each item's enabled flag, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder copies text, counts and like or dislike icon state into it. The holders' click
 * handlers read the current item by adapter position and flip the like and dislike flags and count
 * on that shared Status2 object. They then re-notify the row, send the matching JSON request
 * through LikeRequestTask and, for main items, log an analytics event.
 */
package app.comments.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.stream.HomeData;
import app.stream.json.AdDocument;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.PlayerActivity;

import util.text.TextBuilders;
import app.ui.actions.ResultTraceCallback;
import app.ui.actions.ResultDebugCallback;
import app.ui.actions.DeleteCommentTask;
import app.ui.actions.RefreshCommentTask;
import app.ui.actions.LogResultListener;
import app.ui.actions.ResultEchoCallback;
import app.ui.actions.ResultTextLogger;
import app.ui.actions.ShowResultLogger;
import app.analytics.AnalyticsTracker;
import app.player.PlayerController;
import dialogs.AlertDialogFragment;
import dialogs.CommentInputDialog;
import app.main.install.model.DeviceInfo;
import app.main.install.model.Status2;
import app.ads.vast.LikeRequestTask;

import app.login.LoginView;

import java.util.List;

import org.json.JSONObject;

/**
 * Adapter for top-level comments and replies shown in {@link PlayerActivity}.
 */
public class CommentsAdapter
  extends ImageLoadingAdapter {
  /**
   * View type for top-level comment rows; getItemViewType returns it when an item's enabled flag
   * is false, and returns 0 for a missing item.
   */
  public int viewTypeComment = 1;
  /**
   * View type for reply rows, chosen when an item's enabled flag is true.
   */
  public int viewTypeReply = 2;
  /**
   * Items shown by this adapter. The click handlers change these objects in place, so the list and
   * its elements are shared with whoever set them.
   */
  public List<Status2> comments;
  /**
   * Receives row clicks; every handler casts it to PlayerActivity before calling back into it.
   */
  public CommentListener listener;

  public interface CommentListener {
  }

  @Override
  public void onClick(View view) {
  }

  /**
   * Binds the shared row parts through ReplyHolder for both view types, which works because
   * CommentHolder extends ReplyHolder. It then fills the extra comment-only views when the type is
   * viewTypeComment.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    List<Status2> commentsList = this.comments;

    // A null list or a null item returns early and leaves the recycled row showing whatever it
    // held before.
    if (commentsList == null) {
      return;
    }

    Status2 comment = commentsList.get(i);

    if (comment == null) {
      return;
    }

    int itemViewType = getItemViewType(i);

    /**
     * Set comment.
     */
    ReplyHolder replyHolder = (ReplyHolder) viewHolder;

    // Thumbnails are loaded only for a non-empty id, so an empty id keeps the previous image of a
    // recycled view.
    if (!TextUtils.isEmpty(comment.id)) {
      loadImage(comment.id, replyHolder.userThumbnail);
    }

    replyHolder.user.setText(comment.label);
    replyHolder.time.setText(comment.path);
    replyHolder.content.setText(comment.text);
    // Counts are turned into text by string concatenation, so a code of 0 shows as "0" and a
    // negative code shows with its sign.
    replyHolder.likeCount.setText("" + comment.code);

    // The delete button appears only when the item's state carries a json2 value; a null state
    // hides it too.
    if (comment.state != null && comment.state.json2 != null) {
      replyHolder.deleteButton.setVisibility(View.VISIBLE);
    } else {
      replyHolder.deleteButton.setVisibility(View.GONE);
    }

    // expanded drives the liked icon and active drives the disliked icon. The vote handlers below,
    // when state is set, change these flags so that both are not set after a tap.
    if (comment.expanded) {
      replyHolder.likeIcon.setImageResource(R.mipmap.comments_liked);
    } else {
      replyHolder.likeIcon.setImageResource(R.mipmap.comments_like);
    }

    if (comment.active) {
      replyHolder.dislikeIcon.setImageResource(R.mipmap.comments_disliked);
    } else {
      replyHolder.dislikeIcon.setImageResource(R.mipmap.comments_dislike);
    }

    /**
     * If comment type bind view.
     */
    if (viewTypeComment == itemViewType) {
      // This cast holds because onCreateViewHolder builds a CommentHolder for viewTypeComment.
      CommentHolder commentHolder = (CommentHolder) replyHolder;

      // The author tag is hidden for an empty or null title, so a recycled row does not keep an
      // older tag.
      if (TextUtils.isEmpty(comment.title)) {
        commentHolder.authorTag.setVisibility(View.GONE);
      } else {
        commentHolder.authorTag.setVisibility(View.VISIBLE);
        commentHolder.authorTag.setText(comment.title);
      }

      // level is shown as the reply count; the CommentHolder row click also uses level 0 to decide
      // between the reply dialog and the reply list.
      commentHolder.replyCount.setText("" + comment.level);

      // authorLikeLayout is shown when visible is true, with its thumbnail loaded from name when
      // that is non-empty.
      if (comment.visible) {
        commentHolder.authorLikeLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(comment.name)) {
          loadImage(comment.name, commentHolder.authorLikeThumbnail);
        }
      } else {
        commentHolder.authorLikeLayout.setVisibility(View.GONE);
      }

      // The nested reply comes from next and is drawn with the same rules as the main item:
      // thumbnail, name, time, text, count, delete visibility and both vote icons.
      if (comment.next != null) {
        commentHolder.subComment.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(comment.next.id)) {
          loadImage(comment.next.id, commentHolder.subUserThumbnail);
        }

        commentHolder.subUser.setText(comment.next.label);
        commentHolder.subTime.setText(comment.next.path);
        commentHolder.subContent.setText(comment.next.text);
        commentHolder.subLikeCount.setText("" + comment.next.code);

        if (comment.next.state != null && comment.next.state.json2 != null) {
          commentHolder.subDeleteButton.setVisibility(View.VISIBLE);
        } else {
          commentHolder.subDeleteButton.setVisibility(View.GONE);
        }

        if (comment.next.expanded) {
          commentHolder.subLikeIcon.setImageResource(R.mipmap.comments_liked);
        } else {
          commentHolder.subLikeIcon.setImageResource(R.mipmap.comments_like);
        }

        if (comment.next.active) {
          commentHolder.subDislikeIcon.setImageResource(R.mipmap.comments_disliked);
        } else {
          commentHolder.subDislikeIcon.setImageResource(R.mipmap.comments_dislike);
        }
      } else {
        // The nested row is hidden when next is null, so a recycled row does not keep an older
        // nested reply.
        commentHolder.subComment.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Inflates comments_item_layout for viewTypeComment and reply_item_layout for viewTypeReply,
   * with attachToRoot false because RecyclerView attaches rows itself. Any other type, including
   * the 0 from getItemViewType, reaches the final return.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    /**
     * Create comment holder.
     */
    if (viewTypeComment == viewType) {
      View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_item_layout, parent,
          false);

      return new CommentHolder(view);
    }
    /**
     * Create reply holder.
     */
    else if (viewTypeReply == viewType) {
      View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.reply_item_layout, parent, false);

      return new ReplyHolder(view);
    }

    return null;
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so no rows are requested.
    if (comments == null) {
      return 0;
    } else {
      return comments.size();
    }
  }

  @Override
  public int getItemViewType(int position) {
    List<Status2> commentsList = this.comments;

    // The size check runs before get, so an empty list returns 0 without reading position.
    // Example: if the item at position 3 has enabled true, position 3 gets viewTypeReply (2); with
    // enabled false it gets viewTypeComment (1).
    if (commentsList == null || commentsList.size() == 0 || commentsList.get(position) == null) {
      return 0;
    } else {
      Status2 comment = commentsList.get(position);

      if (comment.enabled) {
        return viewTypeReply;
      } else {
        return viewTypeComment;
      }
    }
  }

  /**
   * Holder for a reply row and base class for CommentHolder. It finds the shared views and
   * installs click handlers that refresh the list the activity holds as replyAdapter.
   */
  public class ReplyHolder
    extends RecyclerView.ViewHolder {
    public ImageView userThumbnail;
    public ImageView authorLikeThumbnail;
    public TextView user;
    public TextView time;
    public TextView content;
    public View likeLayout;
    public TextView likeCount;
    public ImageView likeIcon;
    public ImageView dislikeIcon;
    public View deleteButton;

    /**
     * Every handler fetches its item at click time through getComment, not at bind time, so a
     * recycled holder acts on whatever item it currently shows.
     */
    public ReplyHolder(View view) {
      super(view);
      userThumbnail = (ImageView) view.findViewById(R.id.comments_item_user_thumbnail);
      authorLikeThumbnail = (ImageView) view.findViewById(R.id.comments_author_like_thumbnail);
      user = (TextView) view.findViewById(R.id.comments_user);
      time = (TextView) view.findViewById(R.id.comments_time);
      content = (TextView) view.findViewById(R.id.comments_content);
      likeLayout = view.findViewById(R.id.comments_like_layout);
      likeCount = (TextView) view.findViewById(R.id.comments_like_count);
      likeIcon = (ImageView) view.findViewById(R.id.comment_like);
      dislikeIcon = (ImageView) view.findViewById(R.id.comment_dislike);
      deleteButton = view.findViewById(R.id.comment_delete);

      // A tap on the row body passes the current item to PlayerActivity.showCommentInput.
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CommentsAdapter adapter = getOuter();

          if (adapter.listener != null && adapter.comments != null) {
            Status2 comment = getComment();

            // listener is cast to PlayerActivity in every listener. Any other CommentListener
            // implementation makes these clicks throw ClassCastException.
            if (comment != null) {
              ((PlayerActivity) CommentsAdapter.this.listener).showCommentInput(comment);
            }
          }
        }
      });

      // Like handler for replies. A logged-out user gets the login guide and the handler returns
      // before any state changes.
      likeLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CommentsAdapter adapter = getOuter();

          if (adapter.listener != null && adapter.comments != null) {
            Status2 comment = getComment();

            if (comment != null) {
              PlayerActivity activity = (PlayerActivity) CommentsAdapter.this.listener;

              // Without a login only the login screen is shown and no vote request is sent.
              if (!LoginView.isLoggedIn()) {
                activity.openLoginGuide(AnalyticsTracker.playerCommentsOperationKey);
                return;
              }

              // A null state means no request objects are available, so nothing changes, nothing
              // is sent and no event is logged.
              AdDocument actions = comment.state;

              if (actions != null) {
                JSONObject request;

                // Toggle the like locally and pick the matching request.
                if (comment.expanded) {
                  // Example: code 5 with expanded false becomes code 6 with expanded true and
                  // likeRequest is sent; a second tap returns to code 5 and sends unlikeRequest.
                  request = actions.unlikeRequest;
                  comment.expanded = false;
                  comment.code--;
                } else {
                  request = actions.likeRequest;
                  comment.expanded = true;
                  comment.code++;
                }

                // Liking or unliking always clears the dislike flag, so expanded (liked) and active are never
                // both true after a tap. The count is not touched for the cleared dislike.
                comment.active = false;

                // The row is refreshed through the activity's replyAdapter rather than through
                // this adapter, so the refresh reaches the list that the activity holds under that
                // field.
                CommentsAdapter repliesAdapter = activity.replyAdapter;

                if (repliesAdapter != null) {
                  List<Status2> items = repliesAdapter.comments;

                  if (items != null) {
                    // indexOf finds the item through equals. The same object is set back and
                    // notifyItemChanged makes onBindViewHolder redraw the new flags and count. If
                    // the item is not in that list, no row is refreshed but the request is still
                    // sent.
                    int index = items.indexOf(comment);

                    if (-1 != index) {
                      items.set(index, comment);
                      activity.replyAdapter.notifyItemChanged(index);
                    }
                  }
                }

                // The request goes out with the static PlayerController.videoInfo on
                // MyApplication.executor. The local flags and count change before any server
                // answer arrives.
                PlayerController.getInstance();
                HomeData homeData = PlayerController.videoInfo;
                ResultEchoCallback callback = new ResultEchoCallback(activity);
                new LikeRequestTask(homeData, request, callback)
                  .executeOnExecutor(MyApplication.executor, new Void[0]);

                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                // The analytics bundle gets channel and version name only when
                // MyApplication.appInfo is set; the event is logged either way.
                Bundle bundle = TextBuilders.createBundle("-analysis- recordReplyLike");
                DeviceInfo accountInfo = MyApplication.appInfo;

                if (accountInfo != null) {
                  bundle.putString(tracker.channelKey, accountInfo.channel);
                  bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
                }

                tracker.getFirebaseAnalytics().logEvent(tracker.replyLikeEvent, bundle);
              }
            }
          }
        }
      });

      // Dislike handler for replies. It uses dislikeRequest or undislikeRequest, its own result
      // callback and the reply-dislike analytics event.
      dislikeIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CommentsAdapter adapter = getOuter();

          if (adapter.listener != null && adapter.comments != null) {
            Status2 comment = getComment();

            if (comment != null) {
              PlayerActivity activity = (PlayerActivity) CommentsAdapter.this.listener;

              if (!LoginView.isLoggedIn()) {
                activity.openLoginGuide(AnalyticsTracker.playerCommentsOperationKey);
              }

              AdDocument actions = comment.state;

              if (actions != null) {
                JSONObject request;

                // Toggle the dislike locally; a dislike also removes an existing like.
                if (comment.active) {
                  // Undoing a dislike only clears active; the count is never changed for the
                  // dislike itself.
                  request = actions.undislikeRequest;
                  comment.active = false;
                } else {
                  // Disliking also drops an existing like and its count. For example, code 5 and
                  // expanded (liked) becomes code 4, expanded false, active true. Undoing the dislike later does
                  // not bring the like back.
                  request = actions.dislikeRequest;
                  comment.active = true;

                  if (comment.expanded) {
                    comment.expanded = false;
                    comment.code--;
                  }
                }

                CommentsAdapter repliesAdapter = activity.replyAdapter;

                if (repliesAdapter != null) {
                  List<Status2> items = repliesAdapter.comments;

                  if (items != null) {
                    int index = items.indexOf(comment);

                    if (-1 != index) {
                      items.set(index, comment);
                      activity.replyAdapter.notifyItemChanged(index);
                    }
                  }
                }

                PlayerController.getInstance();
                HomeData homeData = PlayerController.videoInfo;
                // Each vote handler builds its own result callback type, and each one receives the
                // activity.
                ResultTextLogger callback = new ResultTextLogger(activity);
                new LikeRequestTask(homeData, request, callback)
                  .executeOnExecutor(MyApplication.executor, new Void[0]);

                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                Bundle bundle = TextBuilders.createBundle("-analysis- recordReplyDislike");
                DeviceInfo accountInfo = MyApplication.appInfo;

                if (accountInfo != null) {
                  bundle.putString(tracker.channelKey, accountInfo.channel);
                  bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
                }

                tracker.getFirebaseAnalytics().logEvent(tracker.replyDislikeEvent, bundle);
              }
            }
          }
        }
      });

      // Delete handler for the row's own item. Bind shows this button only when state.json2 is
      // set, while the handler itself checks only that state is non-null.
      deleteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CommentsAdapter adapter = getOuter();

          if (adapter.listener != null && adapter.comments != null) {
            Status2 comment = getComment();

            if (comment != null) {
              PlayerActivity activity = (PlayerActivity) CommentsAdapter.this.listener;

              // Confirmation is asked first. The DeleteCommentTask only runs if the user
              // confirms the dialog.
              if (comment.state != null) {
                AlertDialogFragment dialog = new AlertDialogFragment();
                dialog.messageText = activity.getString(R.string.delete_comment_confirm);
                // The confirm dialog's listener is a DeleteCommentTask built for this item, and
                // the dialog is tagged "delete_confirm" in the activity's fragment manager.
                dialog.listener = new DeleteCommentTask(activity, comment);
                dialog.show(activity.getSupportFragmentManager(), "delete_confirm");
              }
            }
          }
        }
      });
    }

    /**
     * Returns the item at the holder's current adapter position. It returns null when the position
     * is -1 (RecyclerView.NO_POSITION, for example while unbound or during a pending layout
     * update) or past the end of the list. It reads comments directly, so callers check the list
     * for null first, as every handler here does.
     */
    public Status2 getComment() {
      int position = getAdapterPosition();

      if (position >= 0 && CommentsAdapter.this.comments.size() > position) {
        return CommentsAdapter.this.comments.get(position);
      }

      return null;
    }

    /**
     * This returns the enclosing adapter so the anonymous listeners can read its listener and list.
     */
    final CommentsAdapter getOuter() {
      return CommentsAdapter.this;
    }
  }

  /**
   * Holder for a top-level comment row. Its constructor runs ReplyHolder's first and then replaces
   * the click listeners on the row, likeLayout and dislikeIcon, because a View keeps only its last
   * OnClickListener. deleteButton keeps the ReplyHolder handler with DeleteCommentTask.
   */
  public class CommentHolder
    extends ReplyHolder {
    public TextView authorTag;
    public TextView replyCount;
    public View authorLikeLayout;
    /**
     * Container for the nested reply taken from next; the sub fields below belong to that nested
     * row.
     */
    public View subComment;

    public ImageView subUserThumbnail;
    public TextView subUser;
    public TextView subTime;
    public TextView subContent;
    public TextView subLikeCount;
    public View subLikeLayout;
    public ImageView subLikeIcon;
    public ImageView subDislikeIcon;
    public View subDeleteButton;

    public CommentHolder(View view) {
      super(view);
      authorTag = (TextView) view.findViewById(R.id.comments_author_tag);
      view.findViewById(R.id.comments_reply_layout);
      replyCount = (TextView) view.findViewById(R.id.comments_reply_count);
      authorLikeLayout = view.findViewById(R.id.author_like_layout);

      /**
       * Sub comment
       */
      subComment = view.findViewById(R.id.sub_comment);
      subUserThumbnail = (ImageView) view.findViewById(R.id.sub_comments_item_user_thumbnail);
      subUser = (TextView) view.findViewById(R.id.sub_comments_user);
      subTime = (TextView) view.findViewById(R.id.sub_comments_time);
      subContent = (TextView) view.findViewById(R.id.sub_comments_content);
      subLikeLayout = view.findViewById(R.id.sub_comments_like_layout);
      subLikeCount = (TextView) view.findViewById(R.id.sub_comments_like_count);
      subLikeIcon = (ImageView) view.findViewById(R.id.sub_comment_like);
      subDislikeIcon = (ImageView) view.findViewById(R.id.sub_comment_dislike);
      subDeleteButton = view.findViewById(R.id.sub_comment_delete);

      // A row tap on a comment acts on its level. At level 0 a logged-in user gets a
      // CommentInputDialog aimed at this comment and a logged-out user gets the login guide with
      // the input-comments key. Any other level asks the activity to toggle the reply list.
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CommentsAdapter adapter = getOuterAdapter();

          if (adapter.listener != null && adapter.comments != null) {
            Status2 comment = getComment();

            if (comment != null) {
              PlayerActivity activity = (PlayerActivity) CommentsAdapter.this.listener;

              // Without replies the reply dialog opens directly, otherwise the reply list.
              if (comment.level == 0) {
                if (LoginView.isLoggedIn()) {
                  // The dialog reports back to the activity as its listener, uses the activity's
                  // glide, and is marked with isReplyToComment true and isReply false.
                  CommentInputDialog dialog = new CommentInputDialog();
                  dialog.glide = activity.glide;
                  dialog.isReplyToComment = true;
                  dialog.listener = activity;
                  dialog.isReply = false;
                  dialog.targetComment = comment;
                  dialog.show(activity.getSupportFragmentManager(), "reply");
                } else {
                  activity.openLoginGuide(AnalyticsTracker.playerInputCommentsKey);
                }
              } else {
                activity.toggleReplies(comment);
              }
            }
          }
        }
      });

      // Same like toggle as on the reply row, but the refresh goes to the activity's
      // commentsAdapter and a different callback and analytics event are used.
      likeLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CommentsAdapter adapter = getOuterAdapter();

          if (adapter.listener != null && adapter.comments != null) {
            Status2 comment = getComment();

            if (comment != null) {
              PlayerActivity activity = (PlayerActivity) CommentsAdapter.this.listener;

              if (!LoginView.isLoggedIn()) {
                activity.openLoginGuide(AnalyticsTracker.playerCommentsOperationKey);
                return;
              }

              AdDocument actions = comment.state;

              if (actions != null) {
                JSONObject request;

                if (comment.expanded) {
                  request = actions.unlikeRequest;
                  comment.expanded = false;
                  comment.code--;
                } else {
                  request = actions.likeRequest;
                  comment.expanded = true;
                  comment.code++;
                }

                comment.active = false;

                CommentsAdapter commentsAdapter = activity.commentsAdapter;

                if (commentsAdapter != null) {
                  List<Status2> items = commentsAdapter.comments;

                  if (items != null) {
                    int index = items.indexOf(comment);

                    if (-1 != index) {
                      items.set(index, comment);
                      activity.commentsAdapter.notifyItemChanged(index);
                    }
                  }
                }

                PlayerController.getInstance();
                HomeData homeData = PlayerController.videoInfo;
                ResultDebugCallback callback = new ResultDebugCallback(activity);
                new LikeRequestTask(homeData, request, callback)
                  .executeOnExecutor(MyApplication.executor, new Void[0]);

                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                Bundle bundle = TextBuilders.createBundle("-analysis- recordCommentLike");
                DeviceInfo accountInfo = MyApplication.appInfo;

                if (accountInfo != null) {
                  bundle.putString(tracker.channelKey, accountInfo.channel);
                  bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
                }

                tracker.getFirebaseAnalytics().logEvent(tracker.commentLikeEvent, bundle);
              }
            }
          }
        }
      });

      // Comment dislike follows the reply-dislike toggle, returns early when logged out, and
      // refreshes the activity's commentsAdapter.
      dislikeIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CommentsAdapter adapter = getOuterAdapter();

          if (adapter.listener != null && adapter.comments != null) {
            Status2 comment = getComment();

            if (comment != null) {
              PlayerActivity activity = (PlayerActivity) CommentsAdapter.this.listener;

              if (!LoginView.isLoggedIn()) {
                activity.openLoginGuide(AnalyticsTracker.playerCommentsOperationKey);
                return;
              }

              AdDocument actions = comment.state;

              if (actions != null) {
                JSONObject request;

                // Example: code 5 with expanded true and active false becomes code 4, expanded
                // false, active true; tapping again only clears active, leaving code 4.
                if (comment.active) {
                  request = actions.undislikeRequest;
                  comment.active = false;
                } else {
                  request = actions.dislikeRequest;
                  comment.active = true;

                  if (comment.expanded) {
                    comment.expanded = false;
                    comment.code--;
                  }
                }

                CommentsAdapter commentsAdapter = activity.commentsAdapter;

                if (commentsAdapter != null) {
                  List<Status2> items = commentsAdapter.comments;

                  if (items != null) {
                    int index = items.indexOf(comment);

                    if (-1 != index) {
                      items.set(index, comment);
                      activity.commentsAdapter.notifyItemChanged(index);
                    }
                  }
                }

                PlayerController.getInstance();
                HomeData homeData = PlayerController.videoInfo;
                ResultTraceCallback callback = new ResultTraceCallback(activity);
                new LikeRequestTask(homeData, request, callback)
                  .executeOnExecutor(MyApplication.executor, new Void[0]);

                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                Bundle bundle = TextBuilders.createBundle("-analysis- recordCommentDislike");
                DeviceInfo accountInfo = MyApplication.appInfo;

                if (accountInfo != null) {
                  bundle.putString(tracker.channelKey, accountInfo.channel);
                  bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
                }

                tracker.getFirebaseAnalytics().logEvent(tracker.commentDislikeEvent, bundle);
              }
            }
          }
        }
      });

      // Votes on the nested reply change comment.next, not the comment itself, and no analytics
      // event is logged for them.
      subLikeLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CommentsAdapter adapter = getOuterAdapter();

          if (adapter.listener != null && adapter.comments != null) {
            Status2 comment = getComment();

            if (comment != null && comment.next != null) {
              PlayerActivity activity = (PlayerActivity) CommentsAdapter.this.listener;

              if (!LoginView.isLoggedIn()) {
                activity.openLoginGuide(AnalyticsTracker.playerCommentsOperationKey);
              }

              // Example: next with code 2 and expanded false becomes code 3 with expanded true and
              // active false, and likeRequest from the reply's own state is sent.
              Status2 reply = comment.next;
              AdDocument actions = reply.state;

              if (actions != null) {
                JSONObject request;

                if (reply.expanded) {
                  request = actions.unlikeRequest;
                  reply.expanded = false;
                  reply.code--;
                } else {
                  request = actions.likeRequest;
                  reply.expanded = true;
                  reply.code++;
                }

                comment.next.active = false;

                // The parent comment row shows the sub comment, so that row is refreshed.
                CommentsAdapter commentsAdapter = activity.commentsAdapter;

                if (commentsAdapter != null) {
                  List<Status2> items = commentsAdapter.comments;

                  if (items != null) {
                    // indexOf looks up the parent comment, since the nested reply has no row of
                    // its own in this list.
                    int index = items.indexOf(comment);

                    if (-1 != index) {
                      items.set(index, comment);
                      activity.commentsAdapter.notifyItemChanged(index);
                    }
                  }
                }

                PlayerController.getInstance();
                HomeData homeData = PlayerController.videoInfo;
                ShowResultLogger callback = new ShowResultLogger(activity);
                new LikeRequestTask(homeData, request, callback)
                  .executeOnExecutor(MyApplication.executor, new Void[0]);
              }
            }
          }
        }
      });

      // Dislike on the nested reply: setting active clears a like and lowers code by one, while
      // clearing active leaves code unchanged.
      subDislikeIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CommentsAdapter adapter = getOuterAdapter();

          if (adapter.listener != null && adapter.comments != null) {
            Status2 comment = getComment();

            if (comment != null && comment.next != null) {
              PlayerActivity activity = (PlayerActivity) CommentsAdapter.this.listener;

              if (!LoginView.isLoggedIn()) {
                activity.openLoginGuide(AnalyticsTracker.playerCommentsOperationKey);
              }

              Status2 reply = comment.next;
              AdDocument actions = reply.state;

              if (actions != null) {
                JSONObject request;

                if (reply.active) {
                  request = actions.undislikeRequest;
                  reply.active = false;
                } else {
                  request = actions.dislikeRequest;
                  reply.active = true;

                  if (reply.expanded) {
                    reply.expanded = false;
                    reply.code--;
                  }
                }

                // As with the nested like, the parent row in the activity's commentsAdapter is
                // redrawn so the nested icons update.
                CommentsAdapter commentsAdapter = activity.commentsAdapter;

                if (commentsAdapter != null) {
                  List<Status2> items = commentsAdapter.comments;

                  if (items != null) {
                    int index = items.indexOf(comment);

                    if (-1 != index) {
                      items.set(index, comment);
                      activity.commentsAdapter.notifyItemChanged(index);
                    }
                  }
                }

                PlayerController.getInstance();
                HomeData homeData = PlayerController.videoInfo;
                LogResultListener callback = new LogResultListener(activity);
                new LikeRequestTask(homeData, request, callback)
                  .executeOnExecutor(MyApplication.executor, new Void[0]);
              }
            }
          }
        }
      });

      // Delete for the nested reply. The dialog opens only when next and its state are non-null,
      // and its RefreshCommentTask is given the parent comment rather than the reply.
      subDeleteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CommentsAdapter adapter = getOuterAdapter();

          if (adapter.listener != null && adapter.comments != null) {
            Status2 comment = getComment();

            if (comment != null) {
              Status2 reply = comment.next;

              if (reply != null) {
                PlayerActivity activity = (PlayerActivity) CommentsAdapter.this.listener;

                if (reply.state != null) {
                  AlertDialogFragment dialog = new AlertDialogFragment();
                  dialog.messageText = activity.getString(R.string.delete_comment_confirm);
                  dialog.listener = new RefreshCommentTask(activity, comment);
                  dialog.show(activity.getSupportFragmentManager(), "delete_confirm");
                }
              }
            }
          }
        }
      });
    }

    /**
     * Returns the enclosing adapter for this class's handlers, as ReplyHolder.getOuter does for
     * its handlers.
     */
    final CommentsAdapter getOuterAdapter() {
      return CommentsAdapter.this;
    }
  }
}
