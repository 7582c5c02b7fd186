/*
 * Shows the results of one search, run for the query built from tabTitle. Each load runs a
 * SingleSourcePageTask on the shared executor and returns through onResult. There the hosting
 * VideoBaseActivity turns the result map into one list section. A refresh replaces the inherited
 * items list, and a load-more appends to it. The first search starts as soon as the view is
 * created.
 */
package app.player.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;

import app.ui.actions.VideoBaseActivity;
import app.comments.ui.FeedAdapter;
import app.comments.ui.VideoListAdapter;
import app.main.install.model.Tag;
import app.ads.vast.RetryAsyncTask;
import app.ads.vast.SingleSourcePageTask;
import app.comment.Typed;
import app.stream.ListSection;
import app.log.sink.SocketSink;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchResultFragment extends BaseFeedFragment
implements FeedAdapter.ItemClickListener, RetryAsyncTask.Callback{
    /**
     * Built from tabTitle in onCreateView; stays null when tabTitle is empty or the constructor
     * throws.
     */
    public SocketSink searchQuery;

    @Override
    public void loadContent(){
        // Runs the same query with the flag false, where loadSearch passes true.
        SingleSourcePageTask task = new SingleSourcePageTask(searchQuery,this,false);
        task.executeOnExecutor(MyApplication.executor);
    }

    @Override
    public void reload(){
        loadSearch(false);
    }

    /**
     * restore shows the loading screen after the task has been started; reload passes false, so
     * the current list stays visible.
     */
    public void loadSearch(boolean restore){
        SingleSourcePageTask task = new SingleSourcePageTask(searchQuery,this,true);
        task.executeOnExecutor(MyApplication.executor);
        if(restore){
            showLoading();
        }
    }

    @Override
    public void onResult(Object o, boolean refresh){
        // This is an unchecked cast, so any other result type throws ClassCastException here.
        Map<ListSection,Collection<Typed>> result = (Map<ListSection, Collection<Typed>>)o;
        // This local shadows the inherited items list, which the code reaches as this.items.
        final LinkedHashMap<Tag,Object> items;
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof VideoBaseActivity)) {
            return;
        }
        items = ((VideoBaseActivity)getActivity()).buildListItems(result);
        if (items == null || items.size() == 0) {
            if(refresh){
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh();
                }
                // A null build counts as a failure and an empty one as no results. Either one
                // replaces the screen only when nothing is shown yet.
                if(items == null){
                    if(this.items == null || this.items.size() == 0){
                        showError();
                    }
                    return;
                }
                if(items.size() == 0){
                    if(this.items == null || this.items.size() == 0){
                        showEmpty();
                    }
                }
            }else{
                refreshLayout.finishLoadMore();
            }
            return ;
        }

        showContent();
        // After a refresh, this.items holds only the new page.
        if(refresh){
            if(refreshLayout.isRefreshing()){
                refreshLayout.finishRefresh();
            }
            if(this.items == null){
                this.items = new ArrayList<Map<Tag,Object>>();
            }else{
                this.items.clear();
            }
            this.items.add(items);
            adapter.setSections(this.items,null);
            adapter.notifyDataSetChanged();
        }else{
            if(refreshLayout.isLoading()){
                refreshLayout.finishLoadMore();
            }
            // The adapter gets the held sections and the new page separately before the page is
            // appended. this.items must exist from an earlier refresh.
            List<Map<Tag,Object>> output = new ArrayList<>();
            output.add(items);
            adapter.setSections(this.items,output);
            this.items.add(items);
            adapter.notifyDataSetChanged();
        }
        if(this.items != null) {
            this.items.size();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if(rootView != null){
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_search_result,container,false);
        bindViews();

        super.setupList();

        // On UnsupportedEncodingException the trace is printed and searchQuery keeps its earlier
        // value.
        try {
            if(!TextUtils.isEmpty(tabTitle)) {
                searchQuery = new SocketSink(tabTitle);
            }
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        VideoListAdapter videoListAdapter = new VideoListAdapter(this,this);
        adapter = videoListAdapter;
        adapter.requestManager = glide;
        recyclerView.setAdapter(videoListAdapter);

        // The first search starts at view creation, with the loading screen shown.
        loadSearch(true);
        return rootView;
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
