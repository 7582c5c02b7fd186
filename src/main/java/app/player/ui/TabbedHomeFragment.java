/*
 * Home fragment that loads through PageLoadFallbackTask on MyApplication.executor, with false from
 * loadContent and true from reload, and passes result maps to updateItems. The view is inflated
 * once and then reused. On each resume, it picks one of three paths based on login state and data
 * access.
 */
package app.player.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;

import app.ads.vast.PageLoadFallbackTask;
import app.comments.ui.VideoListAdapter;
import app.util.AppUtils;

import java.util.Map;

public class TabbedHomeFragment extends AuthAwareListFragment {

    @Override
    public void loadContent() {
        PageLoadFallbackTask task = new PageLoadFallbackTask(TabbedHomeFragment.this, false);
        task.executeOnExecutor(MyApplication.executor);
    }

    @Override
    public void reload()
    {
        PageLoadFallbackTask task = new PageLoadFallbackTask(TabbedHomeFragment.this, true);
        task.executeOnExecutor(MyApplication.executor);
    }

    @Override
    public void onResult(Object result, boolean forceReload ) {
        Map<String, Object> map = (Map<String, Object>) result;
        updateItems(map, forceReload);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if(rootView != null)
        {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        super.bindViews();

        super.setupList();
        adapter = new VideoListAdapter(this, this);
        adapter.listener = itemListener;
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logged in with data access, the data view is shown, the login layout is hidden, and an
        // empty list triggers a forced reload. Logged in without access, showLoginPrompt runs and
        // nothing loads. Logged out, an empty list triggers a forced reload, and the login and
        // data views are left unchanged here.
        if(AppUtils.isLoggedIn()) {
            if(AppUtils.hasDataAccess()) {
                // hide login prompt and show feed video
                dataView.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);

                if(videos == null || videos.size() == 0) {
                    showLoading();
                    reload();
                }
            } else {
                showLoginPrompt();
            }
        } else {
            if(videos == null || videos.size() == 0) {
                showLoading();
                reload();
            }
        }
    }
}
