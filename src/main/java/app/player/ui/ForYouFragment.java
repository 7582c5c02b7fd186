/*
 * Home tab fragment that loads its list through PageLoadTask on the shared MyApplication executor
 * and hands each result map to updateItems. The view is inflated once and cached in rootView, so
 * later onCreateView calls reuse it along with its adapter and listeners. When the user is logged
 * in, a helper section is shown, and its YT entry opens YTGuideActivity. On resume, a missing or
 * empty video list triggers the loading state and a forced reload, and each result also closes
 * MainActivity's loading dialog.
 */
package app.player.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.MainActivity;
import com.evneza.freeplayer.activities.YTGuideActivity;

import dialogs.LoadingDialog;
import app.ads.vast.PageLoadTask;
import app.comments.ui.VideoListAdapter;
import app.util.AppUtils;

import java.util.Map;

public class ForYouFragment extends AuthAwareListFragment {

    public View helperLayout;
    public View ytLayout;

    @Override
    public void loadContent() {
        // loadContent passes false where reload passes true; otherwise both start the same task.
        PageLoadTask task = new PageLoadTask(ForYouFragment.this, false);
        task.executeOnExecutor(MyApplication.executor);
    }

    @Override
    public void reload()
    {
        PageLoadTask task = new PageLoadTask(ForYouFragment.this, true);
        task.executeOnExecutor(MyApplication.executor);
    }

    @Override
    public void onResult(Object result, boolean forceReload ) {
        Map<String, Object> map = (Map<String, Object>) result;
        if(getActivity() != null && getActivity() instanceof MainActivity) {
            LoadingDialog dialogFragment = ((MainActivity) getActivity()).loadingDialog;
            if(dialogFragment != null) {
                // Any exception from dismiss is swallowed so that the list update below still
                // runs.
                try {
                    dialogFragment.dismiss();
                } catch (Exception e) {

                }
            }
        }
        updateItems(map, forceReload);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view == ytLayout) {
            Intent intent = new Intent(getContext(), YTGuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if(rootView != null)
        {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_home_foryou, container, false);

        super.bindViews();

        helperLayout = rootView.findViewById(R.id.helper_layout);
        ytLayout = rootView.findViewById(R.id.yt_layout);

        super.setupList();
        adapter = new VideoListAdapter(this, this);
        adapter.listener = itemListener;
        recyclerView.setAdapter(adapter);

        // Login state is read only on first inflation. A cached rootView returns before this
        // point, so the helper's visibility and click listener are not revisited.
        if(AppUtils.isLoggedIn()) {
            helperLayout.setVisibility(View.VISIBLE);
            ytLayout.setOnClickListener(this);
        } else {
            helperLayout.setVisibility(View.GONE);
        }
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
