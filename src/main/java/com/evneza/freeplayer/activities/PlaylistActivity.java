/*
 * Shows the contents of one playlist, named by the "playlist_link" intent extra and titled by the
 * optional "playlist_name" extra. loadPlaylist runs a RemotePlaylistLoader on the app's shared
 * executor, and its answer comes back through onResult together with the same reset flag. A reset
 * result replaces everything shown, while a non-reset result appends one more page when the user
 * scrolls to load more. Pull-to-refresh is turned off, so loads come only from the initial call,
 * load-more, and taps on the empty or network-error views. playlistItems is the page list shared
 * with the adapter and the "play" menu action.
 */
package com.evneza.freeplayer.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.actions.VideoBaseActivity;
import app.comments.ui.ExtendedFeedAdapter;
import app.comments.ui.FeedAdapter;
import app.analytics.AnalyticsTracker;
import app.main.install.model.PlaybackEntry;
import app.main.install.model.Tag;
import app.player.ui.ShareDialogFragment;
import app.ads.vast.RemotePlaylistLoader;
import app.ads.vast.RetryAsyncTask;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.log.video.VideoEndpoint;
import app.comment.Typed;
import app.stream.BrowseSection;
import app.stream.HomeTab;
import app.stream.HomeTabs;
import app.stream.ListSection;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;

public class PlaylistActivity extends VideoBaseActivity implements RetryAsyncTask.Callback,
		View.OnClickListener, OnRefreshLoadMoreListener, FeedAdapter.ItemClickListener {
	public Toolbar toolbar;
	public SmartRefreshLayout refreshLayout;
	public RecyclerView recyclerView;
	public View loadingView, emptyView, networkErrorView;

	public ExtendedFeedAdapter adapter;
	public String playlistLink;
	public String playlistName;
	public VideoEndpoint playlistLoader;

	/**
	 * One LinkedHashMap per loaded page, built by buildListItems. Under each non-null tag the
	 * value must be a List, as the "play" action casts it.
	 */
	public List<Map<Tag, Object>> playlistItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the activity is laid out in portrait from the start.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);

		if(getIntent() == null) {
			finish();
			return;
		}

		playlistLink = getIntent().getStringExtra("playlist_link");

		// Without a link there is nothing to load, so the activity ends before any layout is
		// inflated.
		if(TextUtils.isEmpty(playlistLink)) {
			finish();
			return;
		}

		playlistName = getIntent().getStringExtra("playlist_name");

		setContentView(R.layout.activity_playlist_layout);

		toolbar = (Toolbar) findViewById(R.id.toobar);
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		loadingView = findViewById(R.id.loading_view);
		networkErrorView = findViewById(R.id.network_error);
		emptyView = findViewById(R.id.empty_view);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if(TextUtils.isEmpty(playlistName)) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		} else {
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setTitle(playlistName);
		}

		networkErrorView.setOnClickListener(this);
		emptyView.setOnClickListener(this);

		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
				false));
		adapter = new ExtendedFeedAdapter(this, this);
		adapter.requestManager = glide;
		recyclerView.setAdapter(adapter);
		// Refresh and auto load-more are both off, and the header view is disabled as well, so
		// paging happens only on an explicit load-more gesture.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setOnRefreshLoadMoreListener(this);
		refreshLayout.setEnableAutoLoadMore(false);

		RefreshHeader header = refreshLayout.getRefreshHeader();

		if (header != null) {
			header.getView().setEnabled(false);
		}

		// This single VideoEndpoint is handed to every RemotePlaylistLoader, for the first page
		// and for later pages alike.
		playlistLoader = new VideoEndpoint(playlistLink, trackingInfo);
		loadPlaylist(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.playlist_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case android.R.id.home:
				this.onBackPressed();
				break;
            // Uses ShareDialogFragment with the name and link when AppUtils.canShare allows it;
            // otherwise it falls back to showShareDialog(null).
            case R.id.playlist_share:
				String playlistName = this.playlistName;
				String playlistLink = this.playlistLink;

				if (AppUtils.canShare()) {
					ShareDialogFragment fragment = new ShareDialogFragment(playlistName, playlistLink);
					fragment.show(getSupportFragmentManager(), "Share");
				}else {
					showShareDialog(null);
				}
				break;
			// Walks the first page's tag lists in map order and opens the first PlaybackEntry it
			// meets through onItemClick. Null tags are skipped. For example, if the first page is
			// {A:[header, e1, e2]}, e1 is opened.
			case R.id.playlist_play:
				if (playlistItems == null || playlistItems.size() == 0) {
					break;
				}

				Map<Tag, Object> listMap = playlistItems.get(0);

				if (listMap == null || listMap.size() == 0) {
					break;
				}

				Object item;

				for (Tag tag : listMap.keySet()) {
					if(tag == null) {
						continue;
					}

					List<Object> list = (List<Object>) listMap.get(tag);

					for (int i = 0; i < list.size(); i++) {
						item = list.get(i);

						if (item instanceof PlaybackEntry) {
							onItemClick(item, this, null);
							return false;
						}
					}
				}

				break;
		}
		return false;
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		loadPlaylist(false);
	}

	public final void showEmptyState() {
		loadingView.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.GONE);
		networkErrorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		loadPlaylist(true);
	}

	@Override
	public void onResult(Object o, boolean reset) {
		// The result is cast to HomeTabs. A null result counts as a failed load, while a non-null
		// result with no tabs counts as an empty one.
		Map<ListSection, Collection<Typed>> dataMap = null;
		BrowseSection homeInfo;
		HomeTabs tabs = (HomeTabs) o;

		if (tabs == null || tabs.tabs == null || tabs.tabs.size() == 0) {
			if (reset) {

				if (refreshLayout.isRefreshing()) {
					refreshLayout.finishRefresh();
				}

				// On a reset, a failure or empty result only replaces the screen when nothing is
				// already shown, so items that are already loaded stay visible.
				if (playlistItems == null || playlistItems.size() == 0) {
					if (tabs == null || tabs.tabs == null) {
						showNetworkError();
					} else {
						showEmptyState();
					}
				}
			} else {
				refreshLayout.finishLoadMore();
			}

			return;
		}

		// Only the first selected tab is used
		for (HomeTab tab : tabs.tabs) {
			if (tab.getSelected()) {
				homeInfo = tab.getHomeInfo();

				if (homeInfo != null) {
					dataMap = homeInfo.getMap();
				}
				break;
			}
		}

		if (dataMap != null && dataMap.size() != 0) {
			LinkedHashMap<Tag, Object> watchAfterItems = buildListItems(dataMap);

			if (reset) {

				if (refreshLayout.isRefreshing()) {
					refreshLayout.finishRefresh();
				}

				// A reset drops earlier pages, so the list ends up holding just this first page.
				if (playlistItems == null) {
					playlistItems = new ArrayList<>();
				}else {
					playlistItems.clear();
				}

				playlistItems.add(watchAfterItems);
				adapter.setSections(playlistItems, null);
				adapter.notifyDataSetChanged();
			} else {
				if (refreshLayout.isLoading()) {
					refreshLayout.finishLoadMore();
				}
				// The adapter receives the existing pages and the new page separately before the
				// page is added to playlistItems, so it can tell which items are new.
				ArrayList<Map<Tag, Object>> list1 = new ArrayList<>();
				list1.add(watchAfterItems);
				adapter.setSections(playlistItems, list1);
				playlistItems.add(watchAfterItems);
				adapter.notifyDataSetChanged();
			}

			loadingView.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
			networkErrorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		} else if (reset) {

			if (refreshLayout.isRefreshing()) {
				refreshLayout.finishRefresh();
			}

			if (playlistItems == null || playlistItems.size() == 0) {
				showEmptyState();
			}
		} else {
			refreshLayout.finishLoadMore();
		}
	}

	/**
	 * Besides switching views, this logs a page error for the playlist page with AnalyticsTracker.
	 */
	public final void showNetworkError() {
		loadingView.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.GONE);
		networkErrorView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		AnalyticsTracker.getInstance().recordPageError(AnalyticsTracker.playlistPageKey);
	}

	/**
	 * A reset hides the list behind the loading view; a load-more keeps the current list visible
	 * while the next page arrives.
	 */
	public final void loadPlaylist(boolean reset) {
		if (reset) {
			loadingView.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
			networkErrorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}

		RemotePlaylistLoader playlistLoader = new RemotePlaylistLoader(this.playlistLoader, this, reset);
		playlistLoader.executeOnExecutor(MyApplication.executor, new Void[0]);
	}

	@Override
	public void onClick(View view) {
		// Both placeholder views retry with a full reload rather than a load-more.
		if(view == emptyView) {
			loadPlaylist(true);
		}else if(view == networkErrorView) {
			loadPlaylist(true);
		}
	}
}
