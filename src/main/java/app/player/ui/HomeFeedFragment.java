/*
 * Feed fragment that loads through FeedLoadTask on MyApplication.executor and passes each result,
 * cast unchecked to Map<String,Object>, to updateItems. Its view is inflated from fragment_home
 * once and then reused from rootView. On resume, a null or empty video list shows the loading
 * state and starts a reload with the task flag true. A list that already has videos is left as it
 * is.
 */
package app.player.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;

import app.ads.vast.FeedLoadTask;
import app.comments.ui.VideoListAdapter;

import java.util.Map;

public class HomeFeedFragment extends AuthAwareListFragment {

    @Override
    public void loadContent() {
        FeedLoadTask task = new FeedLoadTask(HomeFeedFragment.this, false);
        task.executeOnExecutor(MyApplication.executor);
    }

    @Override
    public void reload()
    {
        FeedLoadTask task = new FeedLoadTask(HomeFeedFragment.this, true);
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
        // The adapter is given this fragment twice and the shared itemListener before it is
        // attached to the list.
        adapter = new VideoListAdapter(this, this);
        adapter.listener = itemListener;
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(videos == null || videos.size() == 0) {
            showLoading();
            reload();
        }
    }
}
