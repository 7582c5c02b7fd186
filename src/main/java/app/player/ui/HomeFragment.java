/*
 * Home screen list that loads its items as a Map through MapLoadTask on the app's shared executor
 * and passes each result to updateItems. The view is built once and reused, and onResume decides
 * whether to show content, show a login prompt, or start a reload.
 */
package app.player.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;

import app.ads.vast.MapLoadTask;
import app.comments.ui.GroupedVideoListAdapter;
import app.util.AppUtils;

import java.util.Map;

public class HomeFragment extends AuthAwareListFragment {

    @Override
    public void loadContent() {
        // loadContent and reload differ only in the boolean given to the task, and both run on
        // MyApplication.executor.
        new MapLoadTask(this, false)
                .executeOnExecutor(MyApplication.executor);
    }

    @Override
    public void reload() {
        new MapLoadTask(this, true)
                .executeOnExecutor(MyApplication.executor);
    }

    @Override
    public void onResult(Object result, boolean append) {
        // The result is cast to a raw Map, so a task result of any other type would throw
        // ClassCastException here.
        updateItems((Map) result, append);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached rootView means the list and adapter are set up only once for this
        // fragment instance, however often onCreateView is called.
        if (null != rootView) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // bindViews and setupList run after rootView is assigned and before recyclerView is used
        // below.
        super.bindViews();
        super.setupList();

        adapter = new GroupedVideoListAdapter(this, this);
        ((GroupedVideoListAdapter) adapter).listener = itemListener;
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-in but unverified account gets the login prompt instead of the list, while
        // logged-out users still see content. A reload only starts when videos is null or empty,
        // so coming back to this screen keeps items that are already loaded.
        if (AppUtils.isLoggedIn()) {
            if (AppUtils.isAccountVerified()) {
                dataView.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                if (null == videos || 0 == videos.size()) {
                    showLoading();
                    reload();
                }
            } else {
                showLoginPrompt();
            }
        } else {
            if (null == videos || 0 == videos.size()) {
                showLoading();
                reload();
            }
        }
    }
}
