/*
 * Gives the app's activities shared behaviour: opening playlist, channel and player screens from
 * list items, sharing, toggling subscriptions behind a login check, and recording analytics.
 * buildListItems turns sectioned feed data into Tag keys mapped to lists of display models.
 * onItemClick later dispatches on those same model types to start the matching activity. It passes
 * the tracking info each model carries under the "tracking_info" extra, the key onCreate reads
 * back into trackingInfo. Glide requests are created in onCreate, then paused in onPause and
 * resumed in onResume.
 */
package app.ui.actions;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.vast.ConditionalActionTask;
import app.ads.vast.RetryAsyncTask;
import app.analytics.AnalyticsTracker;
import app.comment.Typed;
import app.comments.ui.PlaylistAdapter;
import app.comments.ui.SimpleVideoListAdapter;
import app.crypto.DebugLog;
import dialogs.AlertDialogFragment;
import dialogs.LoginGuideDialog;
import app.main.install.model.BaseEntry;
import app.main.install.model.EntryHolder;
import app.main.install.model.Identity;
import app.main.install.model.ItemHolder;
import app.main.install.model.KeyedNode;
import app.main.install.model.PlaybackEntry;
import app.main.install.model.Reference2;
import app.main.install.model.Tag;
import app.player.ui.ChannelDetailFragment;
import app.player.ui.ExitFragment;
import app.player.ui.ForYouFragment;
import app.player.ui.HomeFeedFragment;
import app.player.ui.HomeFragment;
import app.player.ui.HomeListFragment;
import app.player.ui.SearchResultFragment;
import app.player.ui.ShareDialogFragment;
import app.player.ui.TabbedHomeFragment;
import androidx.appcompat.app.AppCompatActivity;
import app.stream.ButtonInfo;
import app.stream.ChannelInfo;
import app.stream.ContentWrapper;
import app.stream.ListSection;
import app.stream.MenuActions;
import app.stream.PlaylistInfo;
import app.stream.PlaylistVideo;
import app.stream.TrackingInfo;
import app.stream.VideoDetails;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.ChannelActivity;
import com.evneza.freeplayer.activities.LoginGuideActivity;
import com.evneza.freeplayer.activities.MainActivity;
import com.evneza.freeplayer.activities.MeActivity;
import com.evneza.freeplayer.activities.PlayerActivity;
import com.evneza.freeplayer.activities.PlaylistActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *  Base Activity for video player
 */
public abstract class VideoBaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate and used by onPause and onResume; it is null before onCreate runs.
     */
    public RequestManager glide;
    /**
     * Request code that onActivityResult checks before a refresh or restart. It must differ from
     * updateRequestCode, or the update branch is never reached.
     */
    public int restartRequestCode = 0x66;
    /**
     * Request code for which onActivityResult only logs a non-OK result.
     */
    public int updateRequestCode = 0x67;
    /**
     * Static, so it is one value across all instances; onActivityResult clears it when the restart
     * request returns OK.
     */
    public static boolean restartPending;
    /**
     * The same key is written as a literal in the intent code below, so the two must change
     * together.
     */
    public static String trackingInfoKey = "tracking_info";
    /**
     * Filled in onCreate from the launching intent's extra when one is present; it stays null
     * otherwise.
     */
    public TrackingInfo trackingInfo;

    /**
     * onItemClick calls this for playlist nodes, section headers and button holders, each passing
     * its link, title and tracking info in that order.
     */
    public final void openPlaylist(String playListUrl, String title, TrackingInfo target) {
        Intent playlistActivity = new Intent(VideoBaseActivity.this, PlaylistActivity.class);
        playlistActivity.putExtra("playlist_link", playListUrl);
        playlistActivity.putExtra("playlist_name", title);
        playlistActivity.putExtra("tracking_info", target);
        startActivity(playlistActivity);
    }

    /**
     * Counterpart of enableView: the view stops taking input and is drawn at 0.3 alpha to look
     * dimmed.
     */
    public void disableView(View view) {
        view.setEnabled(false);
        view.setAlpha(0.3f);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings back an existing login guide in the task, closing activities
     * above it, instead of stacking a new one. The option key only goes to analytics and is not
     * passed to the screen.
     */
    public void openLoginGuide(String optionKey) {
        Intent intent = new Intent(this, LoginGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.recordOpenLoginGuide(optionKey);
    }

    /**
     * When one specific external package is installed, sends the entry's owner link to it as plain
     * text through ACTION_SEND. Otherwise it shows a dialog offering that package's store listing,
     * and the dialog's two buttons are recorded separately.
     */
    public void shareText(BaseEntry videoDetails) {
    	// A null entry does nothing: no share and no dialog.
    	if(videoDetails == null) {
    		return;
    	}
        if (AppUtils.isAppInstalled(this, "com.video.downloader.freedownloader.media")) {
            String downloadUrl = videoDetails.owner;
            // An empty link skips the share and records nothing.
            if (!TextUtils.isEmpty(downloadUrl)) {
                Intent sendIntent = new Intent();
                // NEW_TASK with CLEAR_TASK starts the target in a fresh task, clearing any task
                // already associated with it.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, downloadUrl);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.video.downloader.freedownloader.media");
                // If the package has no activity for this intent, return quietly instead of
                // letting startActivity throw; the download is then not recorded.
                if (sendIntent.resolveActivity(getPackageManager()) == null)
                    return;
                startActivity(sendIntent);
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                tracker.recordDownload();
            }
        } else {
            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.setMessageText(getString(R.string.plugin_not_exist));
            dialog.setListener(new AlertDialogFragment.Listener() {
                @Override
                public void onPositive() {
                    // The market-scheme link needs a store app; if starting it throws, the same
                    // listing is opened as a web page. The OK is recorded in either case.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.video.downloader.freedownloader.media&referrer=utm_source%3DPAFU%26utm_medium%3DFancyDL")));
                    } catch (Exception anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.video.downloader.freedownloader.media&referrer=utm_source%3DPAFU%26utm_medium%3DFancyDL")));
                    }
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    tracker.recordDownloadPluginOK();
                }

                @Override
                public void onNegative() {
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    tracker.recordDownloadPluginCancel();
                }
            });
            dialog.show(getSupportFragmentManager(), "plugin");
        }
    }

    public void enableView(View view) {
        view.setEnabled(true);
        view.setAlpha(1.0f);
    }

    /**
     * Maps each section to a Tag key with a list of view models, and the LinkedHashMap keeps the
     * input map's iteration order. A null map gives null and an empty map gives an empty result.
     * Items are converted by type id: 1 playlist to KeyedNode, 2 video to PlaybackEntry, 3 channel
     * to Reference2, 4 details to Identity, 5 wrapped video to EntryHolder, 6 button to
     * ItemHolder. Other ids, null items and null payloads are skipped.
     */
    public LinkedHashMap<Tag, Object> buildListItems(Map<ListSection, Collection<Typed>> items) {
        if(items == null) {
            return null;
        }
        LinkedHashMap<Tag, Object> output = new LinkedHashMap<>();
        if (items.size() == 0) {
            return output;
        }
        if (items.keySet() == null) {
            return null;
        }
        for (ListSection containerInfo : items.keySet()) {
            // A null or untitled section still gets a fresh Tag, with name, alias and target left
            // unset.
            Tag container = new Tag();
            if (containerInfo != null && !TextUtils.isEmpty(containerInfo.getTitle())) {
                container.name = containerInfo.getTitle();
                container.alias = containerInfo.getLink();
                containerInfo.getImg();
                container.target = containerInfo.getTrackingInfo();
            }
            Collection<Typed> subItems = items.get(containerInfo);
            // A section whose collection is null is left out of the result; an empty collection
            // still yields a key with an empty list.
            if (subItems == null) {
                continue;
            }
            subItems.size();
            int activeFlags = MyApplication.instance.stage;
            // The header counts as enabled only when it has a link to open. For example, a titled
            // section without a link gets false.
            container.enabled = !TextUtils.isEmpty(container.alias);
            Iterator<Typed> iterator = subItems.iterator();
            List<Object> newItems = new ArrayList<>();
            while (iterator.hasNext()) {
                Typed vli = iterator.next();
                if (vli == null) {
                    continue;
                }
                int itemType = vli.getTypeId();
                switch (itemType) {
                    default: {
                        break;
                    }
                    case 1: {
                        PlaylistInfo record = (PlaylistInfo) vli.getObj();
                        if (record == null) {
                            break;
                        }
                        KeyedNode subRefailInfo = new KeyedNode();
                        subRefailInfo.key = record.getId();
                        // label holds the playlist link and url holds its title; onItemClick and
                        // showShareDialog read them back in this same swapped way.
                        subRefailInfo.label = record.getLink();
                        subRefailInfo.url = record.getTitle();
                        ChannelInfo owner = record.getAuth();
                        if (owner != null) {
                            owner.getName();
                        }
                        subRefailInfo.items = record.getActions();
                        subRefailInfo.thumbnail = record.getThumbnail();
                        subRefailInfo.path = record.getVideoCnt();
                        subRefailInfo.subtitle = record.getVideoNumberCnt();
                        subRefailInfo.parent = record.getTrackingInfo();
                        newItems.add(subRefailInfo);
                        break;
                    }
                    case 2: {
                        PlaylistVideo playItem = (PlaylistVideo) vli.getObj();
                        if (playItem == null) {
                            break;
                        }
                        String duration = playItem.getDuration();
                        // This continue moves to the next item of the while loop, not merely out
                        // of the switch. A duration such as "45" drops the video, while "3:45" or
                        // an empty duration keeps it.
                        if (!TextUtils.isEmpty(duration) && !duration.contains(":")) {
                            continue;
                        }
                        PlaybackEntry videoV2 = new PlaybackEntry();
                        // Videos that sit inside a titled section are marked selected.
                        if (!TextUtils.isEmpty(container.name)) {
                            videoV2.selected = true;
                        }
                        videoV2.id = playItem.getId();
                        videoV2.title = playItem.getTitle();
                        videoV2.path = playItem.getDesc();
                        videoV2.subtitle = duration;
                        // owner carries the video link; shareText and showShareDialog read it as
                        // such.
                        videoV2.owner = playItem.getLink();
                        String thumbnail = playItem.getThumbnail();
                        videoV2.count = thumbnail;
                        // author
                        ChannelInfo author = playItem.getAuth();
                        if (author != null) {
                            videoV2.id2 = author.getLink();
                            videoV2.label = author.getName();
                            videoV2.kind = author.getAvatar();
                        }
                        // The publish date, play count and actions go into duration, color and
                        // children, so any reader of PlaybackEntry must use this same mapping.
                        videoV2.duration = playItem.getPublishDate();
                        videoV2.color = playItem.getPlayCnt();
                        videoV2.children = playItem.getActions();
                        // parent becomes the "tracking_info" extra when onItemClick opens the
                        // player.
                        videoV2.parent = playItem.getTrackingInfo();
                        newItems.add(videoV2);
                        break;
                    }
                    case 3: {
                        ChannelInfo channel = (ChannelInfo) vli.getObj();
                        if (channel == null) {
                            break;
                        }
                        Reference2 subRefailInfo2 = new Reference2();
                        subRefailInfo2.key = channel.getId();
                        // url holds the channel link and title its name; onItemClick sends them as
                        // channel_link and channel_name.
                        subRefailInfo2.url = channel.getLink();
                        subRefailInfo2.title = channel.getName();
                        subRefailInfo2.label = channel.getAvatar();
                        channel.getDesc();
                        channel.getVideoCnt();
                        subRefailInfo2.path = channel.getSubCnt();
                        subRefailInfo2.extras = channel.getActions();
                        // owner holds the channel's tracking info, which onItemClick forwards to
                        // ChannelActivity.
                        subRefailInfo2.owner = channel.getTrackingInfo();
                        newItems.add(subRefailInfo2);
                        break;
                    }
                    case 4: {
                        VideoDetails vdInfo = (VideoDetails) vli.getObj();
                        if (vdInfo == null) {
                            break;
                        }
                        Identity subRefailInfo3 = new Identity();
                        // The description is copied into id.
                        subRefailInfo3.id = vdInfo.getDescription();
                        subRefailInfo3.title = subRefailInfo3.title;
                        subRefailInfo3.url = subRefailInfo3.url;
                        newItems.add(subRefailInfo3);
                        break;
                    }
                    case 5: {
                        ContentWrapper cw = (ContentWrapper) vli.getObj();
                        if (cw == null) {
                            break;
                        }
                        PlaylistVideo content = cw.content;
                        // The video is wrapped in an EntryHolder, which onItemClick and
                        // showShareDialog unwrap to get the same handling as a case 2 video.
                        EntryHolder refailPlaylistVideo = new EntryHolder();
                        String duration = content.getDuration();
                        // Same duration filter as case 2, again skipping the whole item.
                        if (!TextUtils.isEmpty(duration) && !duration.contains(":")) {
                            continue;
                        }
                        PlaybackEntry videoV2 = new PlaybackEntry();
                        if (!TextUtils.isEmpty(container.name)) {
                            videoV2.selected = true;
                        }
                        videoV2.id = content.getId();
                        videoV2.title = content.getTitle();
                        videoV2.path = content.getDesc();
                        videoV2.subtitle = duration;
                        videoV2.owner = content.getLink();
                        String thumbnail = content.getThumbnail();
                        videoV2.count = thumbnail;
                        // author
                        ChannelInfo author = content.getAuth();
                        // Unlike case 2, the author link and the actions are not copied here.
                        if (author != null) {
                            videoV2.label = author.getName();
                            videoV2.kind = author.getAvatar();
                        }
                        videoV2.duration = content.getPublishDate();
                        videoV2.color = content.getPlayCnt();
                        videoV2.parent = content.getTrackingInfo();
                        refailPlaylistVideo.entry = videoV2;
                        newItems.add(refailPlaylistVideo);
                        break;
                    }
                    case 6: {
                        ButtonInfo button = (ButtonInfo) vli.getObj();
                        if(button == null) {
                            break;
                        }
                        ItemHolder refailButton = new ItemHolder();
                        // id gets the icon type, url the text and title the link; onItemClick
                        // opens the playlist from title and uses url as its name.
                        refailButton.id = button.getIconType();
                        refailButton.url = button.getText();
                        refailButton.title = button.getLink();
                        refailButton.parent = button.getTrackingInfo();
                        newItems.add(refailButton);
                    }
                }
            }
            // Each kept section maps to its list, which may be empty once items have been filtered
            // out.
            output.put(container, newItems);
        }
        return output;
    }

    /**
     * Opens the share dialog with a title and link taken from whichever model type the item is. A
     * null item, or tracking being disallowed, gives the no-argument dialog. An unrecognised type
     * reaches the two-argument constructor with null title and link.
     */
    public void showShareDialog(Object item) {
        // When AppUtils.canTrack returns false, the item is dropped, so no item details reach the
        // dialog.
        if (!AppUtils.canTrack()) {
            item = null;
        }
        ShareDialogFragment fragment = null;
        if (item == null) {
            fragment = new ShareDialogFragment();
        } else {
            String title = null;
            String link = null;
            if (item instanceof PlaybackEntry) {
                title = ((PlaybackEntry) item).title;
                link = ((PlaybackEntry) item).owner;
            } else if (item instanceof EntryHolder) {
                // A holder with a null entry still shows the two-argument dialog, with null title
                // and link.
                PlaybackEntry video = ((EntryHolder) item).entry;
                if(video != null) {
                    title = video.title;
                    link = video.owner;
                }
            } else if (item instanceof KeyedNode) {
                // KeyedNode keeps the playlist title in url and its link in label, as set in
                // buildListItems.
                title = ((KeyedNode) item).url;
                link = ((KeyedNode) item).label;
            } else if (item instanceof Reference2) {
                title = ((Reference2) item).title;
                link = ((Reference2) item).url;
            }
            fragment = new ShareDialogFragment(title, link);
        }
        fragment.show(getSupportFragmentManager(), "Share");
    }
    
    /**
     * show login guide if needed
     *
     * @return true if show login guide.
     */
    public boolean showLoginGuideIfNeeded() {
        // show login guide only the first time
        boolean alreadyShow = AppUtils.getBoolean("login_guide", false);
        // All three must hold: the "login_guide" flag is false, the user is not logged in, and
        // tracking is allowed. The flag is only read here, never written.
        if (!alreadyShow && !AppUtils.isLoggedIn() && AppUtils.canTrack()) {
            LoginGuideDialog dialog = new LoginGuideDialog();
            dialog.show(getSupportFragmentManager(), "login_guide");
            // Returning true tells onBackPressed to consume the back press instead of showing the
            // exit dialog.
            return true;
        }
        return false;
    }

	/**
	 * Logged-out users go to the login guide first, even when createdBy is null. Otherwise the
	 * button's current text picks the action: if it equals the subscribe string, the add action
	 * runs at once; any other text shows a confirmation dialog whose SubscribeToggleDialog runs
	 * the remove action.
	 */
	public void toggleSubscribe(final ChannelInfo createdBy, final TextView button) {
		if (!AppUtils.isLoggedIn()) {
	        openLoginGuide(AnalyticsTracker.subscribeOptionKey);
		    return;
		}
        if (createdBy == null) {
	        return;
        }
        final MenuActions actions = createdBy.getActions();
		// The button label is the only subscription state checked here, so the label each callback
		// sets decides what the next tap does.
		if(getString(R.string.subscribe).equals(button.getText())) {
			// On success the button switches to the unsubscribe label with subtext_color;
			// SubscribeResultCallback switches it back after a removal.
			new ConditionalActionTask(actions.addAction, true, new RetryAsyncTask.Callback() {
		        @Override
		        public void onResult(Object result, boolean cancelled) {
		        	String response = (String)result;
		        	if("success".equalsIgnoreCase(response)) {
		        		button.setTextColor(MyApplication.instance.getResources().getColor(R.color.subtext_color));
		        		button.setText(R.string.unsubscribe);
		        	} else {
		                AppUtils.showToast(R.string.error_unknow);
                      }
		    	}
		    }).executeOnExecutor(MyApplication.executor);
		} else {
	        AlertDialogFragment dialog = new AlertDialogFragment();
	        dialog.setNegativeText(getString(R.string.unsub_cancel));
	    	dialog.setPositiveText(getString(R.string.unsub_ok));
	        // The unsub_title string is a format pattern filled with the channel name.
	        dialog.setMessageText(String.format(getResources().getString(R.string.unsub_title), createdBy.getName()));
	        dialog.setListener(new SubscribeToggleDialog(this, actions, button));
	        dialog.show(getSupportFragmentManager(), "unsub");
	    }
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == restartRequestCode) {
            if (RESULT_OK == resultCode) {
                restartPending = false;
                // MainActivity reloads its data in place. Any other activity starts a task rooted
                // at MainActivity through makeRestartActivityTask and then finishes itself.
                if(this instanceof MainActivity) {
                    ((MainActivity) this).refreshData();
                } else {
                    // restart the app
                    startActivity(Intent.makeRestartActivityTask(new ComponentName(this, MainActivity.class)));
                    finish();
                }
            }
        } else if(requestCode == updateRequestCode){
            if(resultCode != Activity.RESULT_OK) {
                DebugLog.logInfo("update failure");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On MainActivity, back never leaves directly: it shows the login guide when due, and the
        // exit dialog otherwise. Other activities keep the default behaviour.
        if(this instanceof MainActivity) {
            if (showLoginGuideIfNeeded()) {
                return;
            }
            ExitFragment fragment = new ExitFragment();
            fragment.show(getSupportFragmentManager(), "back");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before subclasses run the rest of their onCreate, so they can use glide right
        // away.
        glide = Glide.with(this);
        // The extra is written by openPlaylist and onItemClick when they start a screen.
        if(getIntent() != null && getIntent().hasExtra("tracking_info")) {
            trackingInfo = getIntent().getParcelableExtra("tracking_info");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(glide != null) {
            // Image loads stop while the activity is not in the foreground; onResume starts them
            // again.
            glide.pauseRequests();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(glide != null) {
            glide.resumeRequests();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * A null target or a type not listed here does nothing.
     */
    public void onItemClick(Object target, Object sender, RecyclerView.Adapter adapter) {
        if(target == null)
            return;
        if (target instanceof KeyedNode) {
            KeyedNode info = (KeyedNode) target;
            openPlaylist(info.label, info.url, info.parent);
        } else if (target instanceof Reference2) {
            Intent channelActivity = new Intent(VideoBaseActivity.this, ChannelActivity.class);
            Reference2 infoV2 = (Reference2) target;
            channelActivity.putExtra("channel_name", infoV2.title);
            channelActivity.putExtra("channel_link", infoV2.url);
            channelActivity.putExtra("tracking_info", infoV2.owner);
            startActivity(channelActivity);
        } else if (target instanceof PlaybackEntry || target instanceof EntryHolder) {
            // An EntryHolder is unwrapped; its entry must not be null, because videoV2.parent is
            // read just below.
            PlaybackEntry videoV2 = target instanceof EntryHolder ? ((EntryHolder) target).entry : (PlaybackEntry) target;

            Intent intent = new Intent(VideoBaseActivity.this, PlayerActivity.class);
            intent.putExtra("base_video", videoV2);
            intent.putExtra("tracking_info", videoV2.parent);
            startActivity(intent);
            // record page from
            if(sender != null && !(sender instanceof PlayerActivity)) {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                String pageFrom = null;
                // The checks run in order, so the first matching class gives the key; a sender
                // that matches none records a null page.
                if(sender instanceof Fragment) {
                    if(sender instanceof TabbedHomeFragment) {
                        pageFrom = AnalyticsTracker.subPageKey;
                    } else if(sender instanceof ForYouFragment) {
                        pageFrom = AnalyticsTracker.forYouPageKey;
                    } else if(sender instanceof HomeListFragment) {
                        pageFrom = AnalyticsTracker.trendPageKey;
                    } else if(sender instanceof HomeFeedFragment) {
                        pageFrom = AnalyticsTracker.musicPageKey;
                    } else if(sender instanceof HomeFragment) {
                        pageFrom = AnalyticsTracker.channelsPageKey;
                    } else if(sender instanceof ChannelDetailFragment) {
                        pageFrom = AnalyticsTracker.channelDetailChildPageKey;
                    } else if(sender instanceof SearchResultFragment) {
                        pageFrom = AnalyticsTracker.searchPageKey;
                    }
                } else if(sender instanceof Activity) {
                    if(sender instanceof PlaylistActivity) {
                        pageFrom = AnalyticsTracker.playlistPageKey;
                    } else if(sender instanceof MeActivity) {
                        pageFrom = AnalyticsTracker.mePageKey;
                    }
                }
                tracker.recordVideoPlay(pageFrom);
            } else if(adapter != null) {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                if(adapter instanceof PlaylistAdapter) {
                    tracker.recordPlayerPlaylistVideoPlay();
                } else if(adapter instanceof SimpleVideoListAdapter) {
                    tracker.recordRecommendVideoPlay();
                }
            }
        } else if (target instanceof Tag) {
            // A section header opens its alias as a playlist whether or not its enabled flag is
            // set.
            Tag container = (Tag) target;
            openPlaylist(container.alias, container.name, container.target);
        } else if (target instanceof ItemHolder) {
            ItemHolder refailButton = (ItemHolder) target;
            // ItemHolder keeps the link in title and the text in url, as filled in by
            // buildListItems.
            openPlaylist(refailButton.title, refailButton.url, refailButton.parent);
        }
    }
}
