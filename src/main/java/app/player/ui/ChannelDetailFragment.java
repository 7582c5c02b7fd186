/*
 * Shows one channel: a header with banner, avatar, name, subscriber count and a subscribe button,
 * above a list of its videos. Each load runs a CollectionLoadTask over loader on the shared
 * executor and comes back through onResult. onResult picks the selected HomeTab, stores it in
 * channel and has the hosting VideoBaseActivity turn its map into one list section. The header is
 * filled only on refresh. onResume either replays the cached channel through onResult or reloads,
 * and the subscribe button hands the channel info to ChannelActivity.
 */
package app.player.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.ChannelActivity;
import com.google.android.material.appbar.AppBarLayout;

import app.ui.actions.VideoBaseActivity;
import app.comments.ui.FeedAdapter;
import app.comments.ui.GroupedVideoListAdapter;
import app.comments.ui.VideoListAdapter;
import app.main.install.model.Tag;
import app.ads.vast.CollectionLoadTask;
import app.ads.vast.RetryAsyncTask;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import app.util.AppUtils;
import app.stream.BrowseSection;
import app.stream.ChannelInfo;
import app.stream.HomeTab;
import app.stream.MenuActions;
import app.log.channel.ChannelEndpoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChannelDetailFragment extends BaseContentFragment
implements RetryAsyncTask.Callback<Collection<HomeTab>>,FeedAdapter.ItemClickListener{

    public ImageView banner,avatar;
    public TextView channelName,subscriberCount,subscribeButton;
    public View contentView;

    /**
     * Source of the channel tabs for every load task.
     */
    public ChannelEndpoint loader;
    public FeedAdapter adapter;
    public RecyclerView.ItemDecoration itemDecoration;
    public AppBarLayout appBar;
    /**
     * Selected tab from the latest result, or null when it had none; also read by onResume,
     * onClick and onCreateView.
     */
    public HomeTab channel;
    /**
     * Decides the app bar's final visibility at the end of a refresh in onResult.
     */
    public boolean refreshing;
    public List<Map<Tag,Object>> videos;



    @Override
    public void loadContent(){
        // Same task as reload, but with the flag false instead of true.
        CollectionLoadTask task = new CollectionLoadTask(loader,this,false);
        task.executeOnExecutor(MyApplication.executor);
    }

    @Override
    public void reload(){
        CollectionLoadTask task = new CollectionLoadTask(loader,this,true);
        task.executeOnExecutor(MyApplication.executor);
    }

    /**
     * Besides showing or hiding the bar, attaches ScrollingViewBehavior to the content so it lays
     * out below the bar, and removes it when the bar is hidden. With no app bar nothing changes.
     * contentView must carry CoordinatorLayout.LayoutParams for the cast.
     */
    public final void setAppBarVisible(int visible){
        if(visible == View.VISIBLE){
            if(appBar == null){
                return;
            }else{
                appBar.setVisibility(View.VISIBLE);
            }
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)contentView.getLayoutParams();
            lp.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        }else{
            if(appBar == null){
                return;
            }else{
                appBar.setVisibility(View.GONE);
            }
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)contentView.getLayoutParams();
            lp.setBehavior(null);
        }
        if(contentView != null){
            // Re-layout so the new behaviour takes effect.
            contentView.requestLayout();
        }
    }

    @Override
    public void onResult(Collection<HomeTab> result, boolean refresh) {
        // Use the first tab marked as selected.
        HomeTab tmp = null;
        // Example: tabs [A unselected, B selected, C selected] give B; null entries are skipped.
        if(result != null && result.size() != 0){
            Iterator<HomeTab> iterator = result.iterator();
            while (iterator.hasNext()){
                HomeTab item = iterator.next();
                if(item != null && item.getSelected()){
                    tmp = item;
                    break;
                }
            }
        }
        // Overwritten on every result, so a result without a selected tab clears the previous
        // channel.
        channel = tmp;
        final LinkedHashMap<Tag,Object> items;
        // A non-empty result with no selected tab, or a tab with no map, takes this branch. On
        // refresh it shows the empty state, just as an empty result does.
        if(result == null || result.size() == 0 || channel == null ||
                channel.getHomeInfo() == null ||
                channel.getHomeInfo().getMap() == null){
            if(refresh){
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh();
                }
                // A null result means the load failed. The error screen and hidden app bar replace
                // the screen only when nothing is shown yet.
                if(result == null){
                    if(videos == null || videos.size() == 0){
                        appBar.setVisibility(View.GONE);
                        showError();
                    }
                    return;
                }
                // Any other result that reaches here (no tabs, or no selected tab with a map)
                // is empty.
                if(videos == null || videos.size() == 0){
                    appBar.setVisibility(View.GONE);
                    showEmpty();
                }
            }else{
                refreshLayout.finishLoadMore();
            }
            return;
        }
        // The activity builds the list items, so without a VideoBaseActivity host the result is
        // dropped, though channel has already been stored.
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof VideoBaseActivity)) {
            return;
        }
        items = ((VideoBaseActivity)getActivity()).buildListItems(
                channel.getHomeInfo().getMap());
        if (items == null || items.size() == 0) {
            if(refresh){
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh();
                }
                // A null list from buildListItems is treated like a failed load, and an empty one
                // like an empty channel.
                if(items == null){
                    if(videos == null || videos.size() == 0){
                        appBar.setVisibility(View.GONE);
                        showError();
                    }
                    return;
                }
                if(items.size() == 0){
                    if(videos == null || videos.size() == 0){
                        appBar.setVisibility(View.GONE);
                        showEmpty();
                    }
                }
            }else{
                // A load-more that yields nothing only stops the footer.
                refreshLayout.finishLoadMore();
            }
            return ;
        }

        showContent();
        if(refresh){
            if(refreshLayout.isRefreshing()){
                refreshLayout.finishRefresh();
            }
            // From here the local channel is the ChannelInfo and shadows the field.
            BrowseSection section = channel != null?channel.getHomeInfo():null;
            ChannelInfo channel = section != null?section.getChannelInfo():null;
            if(channel != null){
                MenuActions actions = channel.getActions();
                // Counts as subscribed only when actions exist and enabled is true; a null actions
                // or enabled counts as not subscribed.
                boolean subscribed = actions != null && actions.enabled != null ? actions.enabled : false;
                // An empty banner or avatar URL hides that view rather than loading it.
                if(TextUtils.isEmpty(section.getBanner())){
                    banner.setVisibility(View.GONE);
                }else{
                    glide.load(section.getBanner()).into(banner);
                    banner.setVisibility(View.VISIBLE);
                }
                if(TextUtils.isEmpty(channel.getAvatar())){
                    avatar.setVisibility(View.GONE);
                }else{
                    avatar.setVisibility(View.VISIBLE);
                    glide.load(channel.getAvatar()).into(avatar);
                }
                // The button shows the action a tap would take, so it reads unsubscribe when
                // already subscribed.
                if(subscribed){
                    subscribeButton.setTextColor(MyApplication.instance.getResources().getColor(
                            R.color.subtext_color));
                    subscribeButton.setText(R.string.unsubscribe);
                }else{
                    subscribeButton.setTextColor(MyApplication.instance.getResources().getColor(
                            R.color.unsubtext_color));
                    subscribeButton.setText(R.string.subscribe);
                }
                channelName.setText(channel.getName());
                subscriberCount.setText(channel.getSubCnt());
                setAppBarVisible(View.VISIBLE);
            }else{
                // Without channel info the bar and its scrolling behaviour are removed.
                setAppBarVisible(View.GONE);
            }
            // The bar's final visibility follows refreshing, after setAppBarVisible has set the
            // content's behaviour.
            appBar.setVisibility(refreshing?View.VISIBLE:View.GONE);
            // A refresh keeps only the new page.
            if(videos == null){
                videos = new ArrayList<Map<Tag,Object>>();
            }else{
                videos.clear();
            }
            videos.add(items);
            adapter.setSections(videos,null);
            adapter.notifyDataSetChanged();
        }else{
            if(refreshLayout.isLoading()){
                refreshLayout.finishLoadMore();
            }
            // The adapter receives the held sections and the new page separately before the page
            // is appended. videos must exist from an earlier refresh.
            List<Map<Tag,Object>> output = new ArrayList<>();
            output.add(items);
            adapter.setSections(videos,output);
            videos.add(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        // Needs a selected tab with home info and a ChannelActivity host, which receives the
        // channel info and the button to flip the subscription.
        if(v == subscribeButton) {
            if(channel == null){
                return;
            }
            BrowseSection section = channel.getHomeInfo();
            if(section == null){
                return;
            }
            if(getActivity() == null){
                return;
            }
            if(getActivity() instanceof ChannelActivity){
                ((ChannelActivity)getActivity()).toggleSubscribe(section.getChannelInfo(),
                        subscribeButton);
            }
            return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused whenever the fragment's view is requested again.
        if(rootView != null){
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_channel_detail,container,false);
        bindViews();
        appBar = rootView.findViewById(R.id.appbar);
        banner = (ImageView)rootView.findViewById(R.id.banner);
        avatar = (ImageView)rootView.findViewById(R.id.thumbnail);
        channelName = (TextView)rootView.findViewById(R.id.channel_name);
        subscriberCount = (TextView)rootView.findViewById(R.id.channel_sub);
        subscribeButton = (TextView)rootView.findViewById(R.id.sub);
        contentView = rootView.findViewById(R.id.data_view);

        setupList();

        // Pull-to-refresh and automatic load-more are off, so loads come from onResume and
        // explicit calls.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        RefreshHeader header = refreshLayout.getRefreshHeader();
        if (header != null) {
            // The header view is disabled as well, matching the disabled refresh.
            header.getView().setEnabled(false);
        }

        banner.setBackgroundColor(AppUtils.placeholderColor());
        avatar.setBackgroundResource(AppUtils.placeholderResId());

        // The old decoration is removed first so that repeated setup never stacks spacing.
        if(itemDecoration != null){
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new SpacingItemDecoration(this);
        recyclerView.addItemDecoration(itemDecoration);

        // Links to channel pages get the grouped adapter.
        String link = channel != null?channel.getLink():null;
        // The adapter type depends on channel's link at the moment the view is created. A link
        // containing "channels" gets the grouped adapter; anything else, including no channel,
        // gets the plain list.
        if(!TextUtils.isEmpty(link) && link.contains("channels")) {
            adapter = new GroupedVideoListAdapter(this,this);
        }else{
            adapter = new VideoListAdapter(this,this);
        }
        adapter.requestManager = glide;
        recyclerView.setAdapter(adapter);

        subscribeButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a held channel whose map has three entries is replayed as a one-tab refresh,
        // redrawing header and list without a new load. With no channel or an empty map, reload
        // fetches it.
        if(channel != null && channel.getHomeInfo() != null &&
        channel.getHomeInfo().getMap() != null &&
        channel.getHomeInfo().getMap().size() > 0){
            ArrayList<HomeTab> list = new ArrayList<HomeTab>();
            list.add(channel);
            onResult(list,true);
        }else{
            reload();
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
