/*
 * Shows a list of video sections built from results handed to updateItems, switching between
 * content, error, empty and a login prompt. The hosting VideoBaseActivity's buildListItems turns
 * each result map into one section. A refresh replaces all held sections, and a load-more appends
 * one. The refresh layout, the showContent, showError and showEmpty screens and rootView come from
 * BaseContentFragment. Taps on the login prompt and on list items are passed on to the
 * VideoBaseActivity.
 */
package app.player.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.actions.VideoBaseActivity;
import app.comments.ui.FeedAdapter;
import app.analytics.AnalyticsTracker;
import app.main.install.model.Tag;
import app.ads.vast.RetryAsyncTask;
import app.util.AppUtils;
import app.comment.Typed;
import app.stream.ListSection;

import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AuthAwareListFragment extends BaseContentFragment
implements RetryAsyncTask.Callback,
FeedAdapter.ItemClickListener{

    /**
     * Holds the list and is hidden while the login prompt is showing.
     */
    public View dataView;
    public View loginLayout;
    public FeedAdapter adapter;
    /**
     * Sections held by the adapter, one map per loaded page; null until the first non-empty
     * refresh.
     */
    public List<Map<Tag,Object>> videos;

    @Override
    public void bindViews(){
        super.bindViews();
        dataView = rootView.findViewById(R.id.data_view);
        loginLayout = rootView.findViewById(R.id.login_layout);
        // Clicks on the prompt reach onClick, which opens the login guide.
        loginLayout.setOnClickListener(this);
    }

    /**
     * Empty-state rules apply only on refresh while no videos are held: null items show the error;
     * empty items show the login prompt only with the app switch on and nobody signed in,
     * otherwise the empty view.
     */
    public void updateItems(Map result, boolean refresh){
        final LinkedHashMap<Tag,Object> items;
        if (getActivity() == null) {
            return;
        }
        // The activity builds the items, so a result that arrives while detached or under another
        // host is dropped.
        if (!(getActivity() instanceof VideoBaseActivity)) {
            return;
        }
        items = ((VideoBaseActivity)getActivity()).buildListItems(result);
        if (items == null || items.size() == 0) {
            if(refresh){
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh();
                }
                if(videos == null || videos.size() == 0){
                    if(items == null) {
                        showError();
                    }else{
                        if(AppUtils.isEnabled()) {
                            if (AppUtils.isLoggedIn()) {
                                showEmpty();
                            } else {
                                showLoginPrompt();
                            }
                        }else{
                            showEmpty();
                        }
                    }
                }
            }else{
                // A failed or empty load-more only stops the footer, and what is already shown
                // stays.
                refreshLayout.finishLoadMore();
            }
            return ;
        }

        showContent();
        dataView.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
        // After a refresh, videos holds exactly one section, the new page.
        if(refresh){
            if(refreshLayout.isRefreshing()){
                refreshLayout.finishRefresh();
            }
            if(videos == null){
                videos = new ArrayList<Map<Tag,Object>>();
            }else{
                videos.clear();
            }
            videos.add(items);
            adapter.setSections(videos,null);
            adapter.notifyDataSetChanged();
            if(getActivity() != null && getActivity() instanceof MainActivity){
                ((MainActivity)getActivity()).updateUserThumbnail();
            }
        }else{
            // Load-more needs videos from an earlier refresh. The adapter gets the held sections
            // and the new page as separate lists before the page is appended. For example, with
            // two sections held the adapter sees 2 plus 1, and videos then has 3.
            if(refreshLayout.isLoading()){
                refreshLayout.finishLoadMore();
            }
            List<Map<Tag,Object>> output = new ArrayList<>();
            output.add(items);
            adapter.setSections(videos,output);
            videos.add(items);
            adapter.notifyDataSetChanged();
        }
    }

    public void showLoginPrompt(){
        dataView.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v){
        // The base handling runs first for every click.
        super.onClick(v);
        if(v == loginLayout){
            if(getActivity() != null &&
                    getActivity() instanceof VideoBaseActivity) {
                ((VideoBaseActivity) getActivity()).openLoginGuide(AnalyticsTracker.emptyDataLoginKey);
            }
            return;
        }
    }

    @Override
    public void onItemClick(Object value, Object item, RecyclerView.Adapter holder) {
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof VideoBaseActivity)) {
            return;
        }
        ((VideoBaseActivity)getActivity()).onItemClick(value,item,holder);
    }
}
