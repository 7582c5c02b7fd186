/*
 * Displays a mixed feed in a RecyclerView, where each element of the shared items list belongs to
 * one model class and that class picks the row type. setSections builds or extends items from
 * lists of Tag-keyed section maps through addSections. getItemViewType turns each element into an
 * integer code, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills it. Binding stores the item as the tag of the row and its action views. The click handlers
 * created in the holders read those tags back, sending row taps to the listener and share,
 * action-sheet and channel actions to the host Activity or Fragment.
 */
package app.comments.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.ui.actions.VideoBaseActivity;
import app.stream.MenuActions;
import app.stream.PlaylistAction;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.ChannelActivity;

import app.main.install.model.EntryHolder;
import app.main.install.model.Identity;
import app.main.install.model.ItemHolder;
import app.main.install.model.KeyedNode;
import app.main.install.model.BaseEntry;
import app.main.install.model.PlaybackEntry;
import app.main.install.model.Reference2;
import app.main.install.model.Tag;
import app.player.ui.ShareActionSheet;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FeedAdapter extends ImageLoadingAdapter {
    /**
     * Receives the tapped model object, the host given to the constructor (an Activity or a
     * Fragment) and the adapter that raised the tap; dispatchItemClick is the only caller in this
     * file.
     */
    public interface ItemClickListener{
        void onItemClick(Object o,Object host,RecyclerView.Adapter adapter);
    }
    /**
     * Holds elements of several unrelated classes (Tag, PlaybackEntry, EntryHolder, KeyedNode,
     * Reference2, a List of Reference2, Identity, ItemHolder); it stays null until setSections
     * creates it, and getItemCount reports 0 while it is null.
     */
    public List<Object> items;
    /**
     * Either an Activity or a Fragment, depending on which constructor ran; the share, download,
     * author and action-sheet handlers all branch on its runtime type to reach a VideoBaseActivity
     * or a FragmentManager.
     */
    public Object host;
    public ItemClickListener listener;
    /**
     * Shorter side of the real display in pixels, recomputed by each setSections call that
     * receives non-null sections.
     */
    public int screenSize;
    /**
     * Neither constructor creates items, so the adapter shows nothing until setSections runs.
     */
    public FeedAdapter(Activity host,ItemClickListener listener){
        this.host = host;
        this.listener = listener;
    }

    public FeedAdapter(Fragment host,ItemClickListener listener) {
        this.host = host;
        this.listener = listener;
    }

    /**
     * Tags are set first so that click handlers can recover the bound item with getTag. The fill
     * branch below is chosen by getItemViewType, whose code must match the holder created for it,
     * or the casts fail.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Object item = items.get(position);
        // A null element binds nothing, so the recycled views keep the tags and text of whatever
        // item they showed before.
        if(item == null){
            return;
        }
        holder.itemView.setTag(item);
        if(holder instanceof ActionViewHolder){
            View view = ((ActionViewHolder)holder).moreOption;
            if(view!= null)
                view.setTag(item);
        }
        if(holder instanceof ActionViewHolder){
            View view = ((ActionViewHolder)holder).share;
            if(view!= null)
                view.setTag(item);
        }
        if(holder instanceof VideoViewHolder){
            View view = ((VideoViewHolder)holder).download;
            if(view!= null)
                view.setTag(item);
        }
        // Only large video rows carry an author thumbnail; its click handler reads this tag to
        // open the channel.
        if(holder instanceof LargeVideoViewHolder){
            View view = ((LargeVideoViewHolder)holder).authorThumbnail;
            if(view!= null)
                view.setTag(item);
        }
        int type = getItemViewType(position);
        // Type 7 is a single Reference2: label goes to loadWithPlaceholder as the image source,
        // title to the author text and path to the subscriber-count text.
        if(7 == type){
            Reference2 cr = (Reference2)item;
            AuthorViewHolder cvh = (AuthorViewHolder)holder;
            loadWithPlaceholder(cr.label,cvh.thumbnail);
            cvh.author.setText(cr.title);
            cvh.subcount.setText(cr.path);
        }else if(6 == type){
            // Type 6 is a List of Reference2 built by addSections; it replaces the nested
            // adapter's list and refreshes it whole, so a recycled holder shows the new channels.
            List<Reference2> channels = (List<Reference2>)item;
            ChannelListViewHolder cvh = (ChannelListViewHolder)holder;
            cvh.adapter.channels = channels;
            cvh.adapter.notifyDataSetChanged();
        }else if(5 == type){
            KeyedNode conf = (KeyedNode)item;
            PlaylistViewHolder plvh = (PlaylistViewHolder)holder;
            // The accent colour and the cleared drawable reset a recycled row, so a playlist with
            // no thumbnail shows plain colour rather than the previous image.
            plvh.thumbnail.setBackgroundColor(AppUtils.accentColor());
            plvh.thumbnail.setImageDrawable(null);
            if(!TextUtils.isEmpty(conf.thumbnail)){
                // The resize target comes from the thumbnail's layout params, which must be
                // RelativeLayout params for this cast to hold.
                RelativeLayout.LayoutParams parasm = (RelativeLayout.LayoutParams) plvh.thumbnail.getLayoutParams();
                loadResized(conf.thumbnail,plvh.thumbnail,parasm.width,parasm.height);
            }
            plvh.countNumber.setText(conf.subtitle);
            plvh.playlistTitle.setText(conf.url);
            plvh.countText.setText(conf.path);
        }else if(2 == type){
            Tag t = (Tag) item;
            // A header with an empty name is left unfilled; addSections never adds such a Tag,
            // because untitled sections get no header row.
            if(TextUtils.isEmpty(t.name))
                return;
            GroupHeaderViewHolder hvh = (GroupHeaderViewHolder)holder;
            hvh.name.setText(t.name);
            hvh.viewAll.setVisibility(t.enabled ? View.VISIBLE : View.GONE);
            // A disabled header hides its view-all link and stops taking taps on the row.
            holder.itemView.setClickable(t.enabled);
        }else if(9 == type){
            AboutViewHolder aboutHolder = (AboutViewHolder)holder;
            // Type 9 reads three Identity strings: id as the description, title as the join date
            // and url as the view count. Each empty one hides its text view, so an absent field
            // takes no space.
            String description = ((Identity)item).id;
            String createdate = ((Identity)item).title;
            String views = ((Identity)item).url;
            if (TextUtils.isEmpty(description)) {
                aboutHolder.description.setVisibility(View.GONE);
            } else {
                aboutHolder.description.setVisibility(View.VISIBLE);
                aboutHolder.description.setText(description);
            }
            if (TextUtils.isEmpty(createdate)) {
                aboutHolder.joined.setVisibility(View.GONE);
            } else {
                aboutHolder.joined.setVisibility(View.VISIBLE);
                aboutHolder.joined.setText(createdate);
            }
            if (TextUtils.isEmpty(views)) {
                aboutHolder.views.setVisibility(View.GONE);
            } else {
                aboutHolder.views.setVisibility(View.VISIBLE);
                aboutHolder.views.setText(views);
            }
        }else if(12 == type){
            ItemHolder hvh = (ItemHolder)item;
            LinkViewHolder lh = (LinkViewHolder)holder;
            if(TextUtils.isEmpty(hvh.id)){
                lh.icon.setVisibility(View.GONE);
            }else{
                lh.icon.setVisibility(View.VISIBLE);
                // Only these three ids choose an icon, compared without regard to case; any other
                // non-empty id leaves the icon visible with whatever image the recycled view last
                // had.
                if("WATCH_LATER".equalsIgnoreCase(hvh.id)){
                    lh.icon.setImageResource(R.mipmap.me_waitting);
                }else if("MY_VIDEOS".equalsIgnoreCase(hvh.id)){
                    lh.icon.setImageResource(R.mipmap.me_playlist);
                }else if("WATCH_HISTORY".equalsIgnoreCase(hvh.id)){
                    lh.icon.setImageResource(R.mipmap.me_history);
                }
            }
            // The row label is the url field of the ItemHolder.
            lh.title.setText(hvh.url);
        }
    }

    /**
     * Maps each code from getItemViewType to a layout and holder. Codes 3 and 10 share the large
     * video layout, and any other code, such as -1 for an unrecognised class, returns null.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(2 == viewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_group_item_layout,parent,false);
            return new GroupHeaderViewHolder(v);
        }
        if(3 == viewType || 10 == viewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.large_video_item_layout,parent,false);
            return new LargeVideoViewHolder(v);
        }
        if(4 == viewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_video_item_layout,parent,false);
            return new VideoViewHolder(v);
        }
        if(7 == viewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item_layout,parent,false);
            return new AuthorViewHolder(v);
        }
        if(6 == viewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_list_item_layout,parent,false);
            return new ChannelListViewHolder(v);
        }
        if(5 == viewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_item_layout,parent,false);
            return new PlaylistViewHolder(v);
        }

        if(9 == viewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.about_item_layout,parent,false);
            return new AboutViewHolder(v);
        }
        if(12 == viewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.link_item_layout,parent,false);
            return new LinkViewHolder(v);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ChannelListViewHolder extends ViewHolder{
        public RecyclerView channelRecycler;
        /**
         * Each holder owns its own nested adapter, so binding only has to swap in the channels
         * list for that row.
         */
        public ChannelAdapter adapter = new ChannelAdapter();
        public ChannelListViewHolder(View itemView) {
            super(itemView);
            channelRecycler = (RecyclerView)itemView.findViewById(R.id.channel_recyclerview);
            channelRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(),LinearLayoutManager.HORIZONTAL,false));
            channelRecycler.setAdapter(adapter);
        }
    }
    /**
     * As a non-static inner class it uses the outer adapter's loadWithPlaceholder and
     * dispatchItemClick, so channel taps reach the same listener as feed rows.
     */
    public class ChannelAdapter extends RecyclerView.Adapter{
        public List<Reference2> channels;
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item_subitem_layout,parent,false);
            return new ChannelViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if(channels == null || channels.size() == 0)
                return;
            ChannelViewHolder cvh = (ChannelViewHolder)holder;
            Reference2 cr = channels.get(position);
            // A null entry in the list renders as a blank, non-clickable cell instead of failing.
            if(cr == null){
                cvh.thumbnail.setBackgroundColor(Color.TRANSPARENT);
                cvh.thumbnail.setImageDrawable(null);
                cvh.name.setText(" ");
                cvh.itemView.setClickable(false);
            }else {
                loadWithPlaceholder(cr.label,cvh.thumbnail);
                cvh.name.setText(cr.title);
            }
        }

        @Override
        public int getItemCount() {
            return channels == null ? 0 : channels.size();
        }

        public class ChannelViewHolder extends ViewHolder {
            public ImageView thumbnail;
            public TextView name;
            public ChannelViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.channel_thumbnail);
                name = (TextView) itemView.findViewById(R.id.channle_name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped channel is looked up by its adapter position in the list as
                        // it stands at click time, not at bind time.
                        dispatchItemClick(channels.get(getAdapterPosition()));
                    }
                });
            }
        }
    }

    /**
     * Shared base for rows with optional share and more-option views. Layouts without them leave
     * the fields null, and both binding and this constructor check for null before use.
     */
    public abstract class ActionViewHolder extends ViewHolder{
        public View share;
        public View moreOption;
        public ActionViewHolder(View itemView) {
            super(itemView);
            share = itemView.findViewById(R.id.share);
            moreOption = itemView.findViewById(R.id.more_option);
            if(share != null)
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Share goes to the host itself if it is a VideoBaseActivity, or else to
                        // the Fragment's activity when the Fragment is attached and its activity
                        // is of that class; any other host ignores the tap.
                        if(host instanceof VideoBaseActivity){
                            ((VideoBaseActivity)host).showShareDialog(v.getTag());
                        }else if(host instanceof Fragment){
                            if(((Fragment) host).getActivity() != null && ((Fragment) host).getActivity() instanceof VideoBaseActivity)
                                ((VideoBaseActivity)((Fragment) host).getActivity()).showShareDialog(v.getTag());
                        }
                    }
                });
            if(moreOption != null){
                // The feature flag is read once, when the holder is created, so the button's
                // visibility is fixed for the life of the holder.
                if(AppUtils.isFeatureEnabled()){
                    moreOption.setVisibility(View.VISIBLE);
                    moreOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object o = v.getTag();
                            PlaylistAction[] actions = null;
                            // The action list depends on the tagged class: a PlaybackEntry or
                            // EntryHolder uses the entry's children (null for an EntryHolder
                            // without an entry), a KeyedNode uses its items, and a Reference2 gets
                            // one action built from its extras below; any other class opens
                            // nothing.
                            if(o instanceof PlaybackEntry) {
                                actions = ((PlaybackEntry) o).children;
                                showActionSheet(actions,o);
                            }else if(o instanceof EntryHolder){
                                PlaybackEntry entry = ((EntryHolder)o).entry;
                                actions = entry == null ? null : entry.children;
                                showActionSheet(actions,o);
                            }else if(o instanceof KeyedNode) {
                                KeyedNode children = (KeyedNode) o;
                                actions = children.items;
                                showActionSheet(actions,o);
                            }else if(o instanceof Reference2){
                                MenuActions menu = ((Reference2)o).extras;
                                if(menu == null){
                                    showActionSheet(null,o);
                                }else{
                                    // A single action chosen by the boxed enabled flag:
                                    // Boolean.TRUE gives removeAction, while false or null gives
                                    // addAction. A Reference2 without extras opens the sheet with
                                    // null actions.
                                    actions = new PlaylistAction[1];
                                    if(menu.enabled != null && menu.enabled)
                                        actions[0] = menu.removeAction;
                                    else
                                        actions[0] = menu.addAction;
                                    showActionSheet(actions,o);
                                }
                            }
                        }
                    });
                }else{
                    moreOption.setVisibility(View.GONE);
                }
            }
            // Every action row forwards taps to dispatchItemClick with the item that binding
            // stored as the row's tag.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        dispatchItemClick(v.getTag());
                }
            });
        }
    }
    public class GroupHeaderViewHolder extends ActionViewHolder{
        public TextView name;
        public View viewAll;
        public GroupHeaderViewHolder(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById(R.id.group_name);
            viewAll = itemView.findViewById(R.id.view_all);
        }
    }
    /**
     * Layouts used with this holder must contain a download view, because its listener is set
     * without a null check.
     */
    public class VideoViewHolder extends ActionViewHolder{
        public ImageView thumbnail;
        public TextView duration;
        public TextView title;
        public TextView author;
        public View download;
        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView)itemView.findViewById(R.id.video_thumbnail);
            duration = (TextView)itemView.findViewById(R.id.video_duration);
            title = (TextView)itemView.findViewById(R.id.video_title);
            author= (TextView)itemView.findViewById(R.id.video_author);
            download = itemView.findViewById(R.id.download);
            download.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Handles only PlaybackEntry or EntryHolder tags, unwrapping an EntryHolder to
                    // its entry. The entry is passed to shareText on the VideoBaseActivity, found
                    // through the host in the same way as in the share handler.
                    if (v.getTag() != null && (v.getTag() instanceof PlaybackEntry || v.getTag() instanceof EntryHolder)) {
                        if (host instanceof VideoBaseActivity) {
                            if(v.getTag() instanceof EntryHolder)
                                ((VideoBaseActivity) host).shareText(((EntryHolder)v.getTag()).entry);
                            else    ((VideoBaseActivity) host).shareText((BaseEntry) v.getTag());
                        } else if (host instanceof Fragment) {
                            if (((Fragment) host).getActivity() != null && ((Fragment) host).getActivity() instanceof VideoBaseActivity){
                                if(v.getTag() instanceof EntryHolder)
                                    ((VideoBaseActivity) ((Fragment) host).getActivity()).shareText(((EntryHolder)v.getTag()).entry);
                                else    ((VideoBaseActivity) ((Fragment) host).getActivity()).shareText((BaseEntry) v.getTag());
                            }
                        }
                    }
                }
            });
        }
    }
    public class LargeVideoViewHolder extends VideoViewHolder{
        public View thumbnailLayout;
        public ImageView authorThumbnail;
        public TextView views;
        public TextView createTime;
        public View authorTimeTag;
        public LargeVideoViewHolder(View itemView) {
            super(itemView);

            thumbnailLayout = itemView.findViewById(R.id.thumbnail_layout);
            authorThumbnail = (ImageView)itemView.findViewById(R.id.author_thumbnail);
            views = (TextView)itemView.findViewById(R.id.video_views);
            createTime = (TextView)itemView.findViewById(R.id.video_createtime);
            authorTimeTag = itemView.findViewById(R.id.author_time_tag);
            // Author taps open ChannelActivity only when the feature flag was on at creation and
            // the tagged PlaybackEntry has a non-empty id2. id2 is sent as channel_link, label as
            // channel_name and parent as tracking_info.
            if(AppUtils.isFeatureEnabled()){
                authorThumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(v.getTag() != null && v.getTag() instanceof PlaybackEntry){
                            PlaybackEntry entry = (PlaybackEntry)v.getTag();
                            String channelLink = entry.id2;
                            if(!TextUtils.isEmpty(channelLink)){
                                Intent intent = new Intent(host instanceof Activity ? (Activity)host: ((Fragment)host).getContext(), ChannelActivity.class);
                                intent.putExtra("channel_name",entry.label);
                                intent.putExtra("channel_link",channelLink);
                                intent.putExtra("tracking_info",entry.parent);
                                if(host == null)
                                    return;
                                // A Fragment host starts the activity only while it is attached; a
                                // detached Fragment drops the tap.
                                if(host instanceof Activity){
                                    ((Activity) host).startActivity(intent);
                                }else if(host instanceof Fragment && (((Fragment)host).getActivity() != null)){
                                    ((Fragment)host).getActivity().startActivity(intent);
                                }
                            }
                        }
                    }
                });
            }

        }
    }

    public class AuthorViewHolder extends ActionViewHolder{
        public ImageView thumbnail;
        public TextView author;
        public TextView subcount;
        public AuthorViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView)itemView.findViewById(R.id.author_thumbnail);
            author = (TextView)itemView.findViewById(R.id.author);
            subcount = (TextView)itemView.findViewById(R.id.subcount);
        }
    }
    public class PlaylistViewHolder extends ActionViewHolder{
        public ImageView thumbnail;
        public TextView countNumber;
        public TextView playlistTitle;
        public TextView countText;
        public PlaylistViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView)itemView.findViewById(R.id.video_thumbnail);
            countNumber = (TextView)itemView.findViewById(R.id.video_count_number);
            playlistTitle = (TextView)itemView.findViewById(R.id.playlist_title);
            countText = (TextView)itemView.findViewById(R.id.video_count);
        }
    }
    /**
     * This holder is not an ActionViewHolder, so about rows get no row, share or menu click
     * handling.
     */
    public class AboutViewHolder extends ViewHolder {
        public TextView description;
        public TextView joined;
        public TextView views;
        public AboutViewHolder(View itemView) {
            super(itemView);
            description = (TextView)itemView.findViewById(R.id.about_des);
            joined = (TextView)itemView.findViewById(R.id.about_join);
            views = (TextView)itemView.findViewById(R.id.about_views);
        }
    }
    public class LinkViewHolder extends ActionViewHolder {
        public ImageView icon;
        public TextView title;
        public LinkViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView)itemView.findViewById(R.id.link_icon);
            title = (TextView)itemView.findViewById(R.id.link_title);
        }
    }

    @Override
    public void onClick(View view) {

    }
    /**
     * Appends each non-null map as a block, with start fixed at items.size() when the map begins.
     * A named Tag adds its header plus a channel-list placeholder at index, and each EntryHolder
     * is inserted at start, shifting that placeholder one place right. Example with empty items,
     * stage 5 and tag A holding [r1, e1, p1]: the first step gives [A, []], r1 fills the list, e1
     * gives [e1, A, [r1]], and p1 is appended.
     */
    public void addSections(List<Map<Tag, Object>> list){
        for(Map<Tag, Object> map : list){
            if(map==null)continue;
            int start = items.size();
            int index = -1;
            for(Tag r : map.keySet()){
                if(r == null)continue;
                index = -1;
                List<Reference2> channels = new ArrayList<>();
                if(!TextUtils.isEmpty(r.name)){
                    items.add(r);
                    index = items.size();
                    items.add(channels);
                }
                // The value list for each non-null Tag must itself be non-null, since its size is
                // read directly.
                List<Object> k = (List<Object>)map.get(r);
                for(int j=0;j<k.size();j++){
                    Object obj = k.get(j);
                    if(obj instanceof Reference2){
                        channels.add((Reference2)obj);
                    }else if(obj instanceof EntryHolder) {
                        EntryHolder dv = (EntryHolder)obj;
                        // Every EntryHolder in the map goes to the same start position, so later
                        // ones land in front of earlier ones, across all tags of the map.
                        items.add(start,dv);
                        if(index != -1)
                            index++;
                    }else {
                        // j counts every position in the tag's list, Reference2 and EntryHolder
                        // entries included, so those entries use up the stage cap as well.
                        if(j < MyApplication.instance.stage)
                            items.add(k.get(j));
                    }
                }
                // channels of an untitled section go to the section start
                if(TextUtils.isEmpty(r.name) && channels.size() > 0){
                    items.add(start,channels);
                }
                // drop the empty channel row that follows a header
                if(index != -1 && channels.size() == 0 && items.size() > index){
                    // Without r1 the example ends as [e1, A, [], p1], with index 2, and removing
                    // that position leaves [e1, A, p1].
                    items.remove(index);
                }
            }
        }
    }
    /**
     * A null nextSections means a fresh load: items is cleared and rebuilt from sections.
     * Otherwise only nextSections is appended, and sections serves just for the null check. No
     * change notification is raised here.
     */
    public void setSections(List<Map<Tag, Object>> sections,List<Map<Tag, Object>> nextSections){
        if(sections == null)
            return;
        if(items == null){
            items = new LinkedList<>();
        }
        if(nextSections == null){
            items.clear();
            addSections(sections);
        }else {
            addSections(nextSections);
        }
        Point point = new Point();
        ((WindowManager) MyApplication.instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        // keep the shorter side of the screen
        if(Configuration.ORIENTATION_LANDSCAPE == MyApplication.instance.getResources().getConfiguration().orientation){
            screenSize = point.y;
        }else {
            screenSize = point.x;
        }
    }

    /**
     * Any host that is not a VideoBaseActivity is cast to Fragment, so the host must be one of
     * those two kinds. The sheet receives this adapter along with the actions, which may be null.
     */
    public final void showActionSheet(PlaylistAction[] actions, Object data) {
        ShareActionSheet actionSheet = new ShareActionSheet(actions, host, data,this);
        if(host instanceof VideoBaseActivity){
            actionSheet.show(((VideoBaseActivity)host).getSupportFragmentManager(),"action");
        }else{
            actionSheet.show(((Fragment)host).getFragmentManager(),"action");
        }
    }

    /**
     * Each element gets the code of the first class it matches, in the order below, and
     * onCreateViewHolder needs a holder for every code. Negative positions, a null or empty list,
     * or an unrecognised class give -1.
     */
    @Override
    public int getItemViewType(int position) {
        if(position < 0 || items == null || items.size() == 0)
            return -1;
        Object o = items.get(position);
        if(o instanceof Tag){
            // section header
            return 2;
        }else if(o instanceof PlaybackEntry){
            if(((PlaybackEntry)o).selected){
                // small video row
                return 4;
            }else{
                // large video row
                return 3;
            }
        }else if(o instanceof EntryHolder){
            // Wrapped entries always use code 10, which shares the large layout with code 3.
            return 10;
        }else if(o instanceof KeyedNode){
            return 5;
        }else if(o instanceof Reference2){
            return 7;
        }else if(o instanceof List){
            // horizontal channel list
            return 6;
        }else if(o instanceof Identity){
            return 9;
        }else if(o instanceof ItemHolder){
            return 12;
        }
        return -1;
    }
    /**
     * Requires a non-null listener; the item is passed on together with the host and this adapter.
     */
    public void dispatchItemClick(Object obj){
        listener.onItemClick(obj,host,this);
    }
}
