/*
 * List fragment whose data comes from CachedPlaylistLoader, run on MyApplication.executor with
 * false from loadContent and true from reload. Results go to updateItems as a map. The view is
 * inflated once and then reused through rootView.
 */
package app.player.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;

import app.ads.vast.CachedPlaylistLoader;
import app.comments.ui.VideoListAdapter;

import java.util.Map;

public class HomeListFragment extends AuthAwareListFragment {

    @Override
    public void loadContent() {
        CachedPlaylistLoader task = new CachedPlaylistLoader(HomeListFragment.this, false);
        task.executeOnExecutor(MyApplication.executor);
    }

    @Override
    public void reload()
    {
        CachedPlaylistLoader task = new CachedPlaylistLoader(HomeListFragment.this, true);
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

        // When videos are already present, the login prompt is hidden and content is shown at
        // once, with no reload. A null or empty list instead shows the loading state and forces a
        // reload, so every resume with an empty list fetches again.
        if(videos != null && videos.size() != 0) {
            loginLayout.setVisibility(View.GONE);
            showContent();
        } else {
            showLoading();
            reload();
        }
    }
}
