/*
 * Base for list screens that switch between four states: a loading view, the pull-to-refresh list,
 * an empty view and a network error view. bindViews must run after rootView is set and before
 * setupList, which wires refresh, retry taps and the scroll listener to whichever views were
 * found. Each show method makes one state view visible and hides the other three, and when the
 * host is MainActivity it shows the back-to-top view only alongside content. Subclasses supply
 * reload for refresh and retry, and loadContent for paging.
 */
package app.player.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.analytics.AnalyticsTracker;
import dialogs.LoadingDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class BaseContentFragment extends BaseFragment implements View.OnClickListener, OnRefreshLoadMoreListener {
    public View loadingView;
    public SmartRefreshLayout refreshLayout;
    public View emptyView;
    public View errorView;
    public RecyclerView recyclerView;
    /**
     * Created in setupList, then added in onResume and removed in onPause, so it is attached only
     * while the fragment is resumed.
     */
    public ScrollPauseListener scrollListener;

    public void bindViews() {
        // Without a root view the fields keep their previous values, and ids missing from the
        // layout leave their fields null, which the methods below check before use.
        if (rootView == null) {
            return;
        }
        loadingView = rootView.findViewById(R.id.loading_view);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        emptyView = rootView.findViewById(R.id.empty_view);
        errorView = rootView.findViewById(R.id.network_error);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    public void setupList() {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshLoadMoreListener(this);
        }
        if (recyclerView != null) {
            // Only a vertical LinearLayoutManager is set here; no adapter is attached.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        if (errorView != null) {
            errorView.setOnClickListener(this);
        }
        if (emptyView != null) {
            emptyView.setOnClickListener(this);
        }
        scrollListener = new ScrollPauseListener();
    }

    public void showContent() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        // backTopView is touched only when the host is MainActivity; other hosts get just the
        // visibility changes above.
        if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
            return;
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.backTopView.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
            return;
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.backTopView.setVisibility(View.GONE);
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
            return;
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.backTopView.setVisibility(View.GONE);

        // Only ForYouFragment also opens a LoadingDialog with its spinner on, stored in
        // MainActivity's loadingDialog field in place of any earlier reference; any exception from
        // show is swallowed, so the state change above still stands.
        if (this instanceof ForYouFragment) {
            if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
                return;
            }
            // The For You page shows a loading dialog while its first content loads
            MainActivity activity = (MainActivity) getActivity();
            LoadingDialog loadingDialog = new LoadingDialog();
            activity.loadingDialog = loadingDialog;
            try {
                loadingDialog.showSpinner = true;
                loadingDialog.show(activity.getSupportFragmentManager(), "init_loading");
            } catch (Exception e) {
            }
        }
    }

    public void showError() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.backTopView.setVisibility(View.GONE);
        }

        // The first matching instanceof wins, so a subclass of two listed types is reported under
        // the earlier one; fragments not listed leave pageName null and record no error.
        String pageName = null;
        if (this instanceof ChannelDetailFragment) {
            pageName = AnalyticsTracker.channelDetailChildPageKey;
        } else if (this instanceof HomeFragment) {
            pageName = AnalyticsTracker.channelsPageKey;
        } else if (this instanceof ForYouFragment) {
            pageName = AnalyticsTracker.forYouPageKey;
        } else if (this instanceof HomeFeedFragment) {
            pageName = AnalyticsTracker.musicPageKey;
        } else if (this instanceof TabbedHomeFragment) {
            pageName = AnalyticsTracker.subPageKey;
        } else if (this instanceof HomeListFragment) {
            pageName = AnalyticsTracker.trendPageKey;
        } else if (this instanceof SearchResultFragment) {
            pageName = AnalyticsTracker.searchPageKey;
        }
        if (!TextUtils.isEmpty(pageName)) {
            AnalyticsTracker.getInstance().recordPageError(pageName);
        }
    }

    public abstract void reload();

    /**
     * Pull-to-refresh restarts the content through reload, while load-more at the end of the list
     * asks loadContent for the next part.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reload();
    }

    public abstract void loadContent();

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadContent();
    }

    @Override
    public void onClick(View v) {
        // Tapping the error or empty view retries: the loading state is shown first, then reload
        // runs.
        if (v == errorView) {
            showLoading();
            reload();
        } else if (v == emptyView) {
            showLoading();
            reload();
        }
    }

    /**
     * Pauses the image requests of the inherited glide field while the list moves and resumes them
     * once scrolling is idle, so thumbnails load after the list stops; it does nothing when glide
     * is null.
     */
    public class ScrollPauseListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (glide == null) {
                return;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                glide.resumeRequests();
            } else {
                glide.pauseRequests();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing here and adding in onResume keeps a single registration, since adding on each
        // resume without this removal would stack duplicate listeners on the same RecyclerView.
        if (recyclerView != null && scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recyclerView != null && scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        // Restores backTopView for the state left on screen: shown when the list is visible and
        // hidden when it is gone; an INVISIBLE list leaves it unchanged.
        if (refreshLayout != null && refreshLayout.getVisibility() == View.VISIBLE) {
            if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
                return;
            }
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.backTopView.setVisibility(View.VISIBLE);
        } else if (refreshLayout != null && refreshLayout.getVisibility() == View.GONE) {
            if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
                return;
            }
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.backTopView.setVisibility(View.GONE);
        }
    }
}
