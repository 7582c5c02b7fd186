/*
 * Shows a channel's content as swipeable tabs. onCreate reads the channel link and the optional
 * name from the launching intent, sets up the toolbar and the loading, error and empty views,
 * attaches a pager adapter with no pages yet and calls loadChannel. loadChannel runs a
 * CollectionLoadTask in the background, whose onResult callback passes the loaded collection to
 * showChannels. That method shows an error, follows a redirect and reloads, shows the empty view,
 * or builds one ChannelDetailFragment per tab into the shared fragments list that the pager
 * adapter reads.
 */
package com.evneza.freeplayer.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.actions.ChannelTabTitle;
import app.ui.actions.VideoBaseActivity;
import app.analytics.AnalyticsTracker;
import app.player.ui.ChannelDetailFragment;
import app.ads.vast.CollectionLoadTask;
import app.ads.vast.RetryAsyncTask;

import app.log.channel.ChannelEndpoint;
import app.stream.HomeTab;
import app.stream.StreamWrapper;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ChannelActivity extends VideoBaseActivity
        implements RetryAsyncTask.Callback, View.OnClickListener {
    public static String channelLinkKey = "channel_link";
    public static String channelNameKey = "channel_name";
    public Toolbar toolbar;
    public View loadingView;
    public View networkErrorView;
    public View emptyView;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    public String channelLink;
    public String channelName;
    public ChannelEndpoint channelResolver;
    public List<ChannelDetailFragment> fragments;

    public ChannelPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate and before any layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);

        Intent intent = getIntent();
        // Both checks finish and return, so nothing below runs without a non-empty channel link;
        // the name alone may be missing.
        if (intent == null) {
            finish();
            return;
        }
        channelLink = getIntent().getStringExtra("channel_link");
        if (TextUtils.isEmpty(channelLink)) {
            finish();
            return;
        }
        channelName = getIntent().getStringExtra("channel_name");

        toolbar = findViewById(R.id.toobar);
        tabLayout = findViewById(R.id.secondary_tablayout);
        viewPager = findViewById(R.id.view_pager_secondary);
        loadingView = findViewById(R.id.loading_view);
        networkErrorView = findViewById(R.id.network_error);
        emptyView = findViewById(R.id.empty_view);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without a name the toolbar title is hidden rather than left blank.
        if (TextUtils.isEmpty(channelName)) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(channelName);
        }

        networkErrorView.setOnClickListener(this);
        emptyView.setOnClickListener(this);

        // The adapter is attached while fragments is still null, so it reports zero pages until
        // showChannels fills the list and notifies it.
        pagerAdapter = new ChannelPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        loadChannel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns false even after handling home, so the item is reported as not consumed.
        return false;
    }

    /**
     * Each call resets the views to the loading state and builds a fresh ChannelEndpoint from the
     * current channelLink and trackingInfo. The endpoint is kept in channelResolver because
     * showChannels later asks it for a redirect and hands it to the selected tab's fragment.
     */
    public final void loadChannel() {
        loadingView.setVisibility(View.VISIBLE);
        networkErrorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        channelResolver = new ChannelEndpoint(channelLink, trackingInfo);
        CollectionLoadTask loadTask = new CollectionLoadTask(channelResolver, this, true);
        loadTask.executeOnExecutor(MyApplication.executor);
    }

    @Override
    public void onResult(Object result, boolean cache) {
        // The result is treated as a raw Collection; a null result reaches showChannels as null
        // and shows the error view.
        Collection channels = (Collection) result;
        showChannels(channels);
    }

    public void showChannels(Collection holders) {
        // A null collection counts as a load failure: the network error view is shown and a page
        // error is recorded for the channel detail page.
        if (holders == null) {
            loadingView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // 页面加载错误埋点
            AnalyticsTracker.getInstance().recordPageError(AnalyticsTracker.channelDetailPageKey);
            return;
        }
        int size = holders.size();
        // For an empty result the resolver is asked for a redirect; a non-empty tag replaces
        // channelLink and trackingInfo and triggers a new load, and this repeats for as long as
        // each load comes back empty with a redirect. Otherwise the empty view is shown.
        if (size == 0) {
            StreamWrapper channelEntry = channelResolver.redirect();
            if (channelEntry != null) {
                String redirectLink = channelEntry.tag;
                if (!TextUtils.isEmpty(redirectLink)) {
                    channelLink = redirectLink;
                    trackingInfo = channelEntry.entry;
                    loadChannel();
                    return;
                }
            }
            loadingView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        Iterator beanIterator = holders.iterator();
        // The list is rebuilt on every successful load, and null entries are skipped, so it can
        // hold fewer fragments than the collection has items.
        fragments = new ArrayList<>();
        while (beanIterator.hasNext()) {
            HomeTab tabContent = (HomeTab) beanIterator.next();
            if (tabContent == null) {
                continue;
            }
            ChannelDetailFragment fragment = new ChannelDetailFragment();
            // 第一个fragment要自动刷新
            if (fragments.size() == 0) {
                fragment.refreshing = true;
            }
            // 相同的tab，那么就使用同一个StreamLoader
            if (tabContent.getSelected()) {
                fragment.channel = tabContent;
                fragment.loader = channelResolver;
            } else {
                ChannelEndpoint streamLoader = new ChannelEndpoint(tabContent.getLink(), trackingInfo);
                fragment.channel = tabContent;
                fragment.loader = streamLoader;
            }
            fragments.add(fragment);
        }
        // The tab strip appears only when the collection has more than one item, and
        // ChannelTabTitle supplies the tab titles.
        if (holders.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            TabLayoutMediator tabLinker = new TabLayoutMediator(tabLayout, viewPager, new ChannelTabTitle(this));
            tabLinker.attach();
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        // Sets the offscreen limit to the page count so that neighbouring pages, up to that count,
        // stay created instead of being rebuilt.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        pagerAdapter.notifyDataSetChanged();

        loadingView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Returns the prebuilt fragment instances from the outer activity's fragments list by position
     * instead of creating new ones.
     */
    public class ChannelPagerAdapter extends FragmentStateAdapter {

        public ChannelPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public int getItemCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment createFragment(int position) {
            return fragments == null ? null : fragments.get(position);
        }
    }
}
