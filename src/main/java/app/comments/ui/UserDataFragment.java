/*
 * Turns a mixed feed into one vertical list where some rows are horizontal carousels. addSections
 * flattens section maps into the inherited items list, and getItemViewType marks any List entry as
 * SECTION_LAYOUT. onCreateViewHolder and onBindViewHolder build and fill a SectionViewHolder for
 * those rows and hand every other row to VideoListAdapter. Each carousel row owns a ContentAdapter
 * that draws PlaybackEntry objects as video cards and KeyedNode objects as playlist cards, and
 * sends taps back through the enclosing adapter's dispatchItemClick.
 */
package app.comments.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneza.freeplayer.R;

import app.main.install.model.ItemHolder;
import app.main.install.model.KeyedNode;
import app.main.install.model.PlaybackEntry;
import app.main.install.model.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserDataFragment extends VideoListAdapter {
    /**
     * View type returned for rows whose item is a List, checked in onCreateViewHolder and
     * onBindViewHolder before any cast to SectionViewHolder.
     */
    protected static final int SECTION_LAYOUT = 11;

    public UserDataFragment(Activity parent, FeedAdapter.ItemClickListener clickListener) {
        super(parent, clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only carousel rows are built here, and SectionViewHolder casts the inflated root to
        // RecyclerView, so me_userdata_item_layout must have a RecyclerView as its root.
        if(SECTION_LAYOUT == viewType){
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View view = inflater.inflate(R.layout.me_userdata_item_layout, parent, false);

            RecyclerView.ViewHolder viewHolder = new SectionViewHolder(view);

            return viewHolder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // A null entry returns without binding, so a recycled holder keeps showing whatever it was
        // last bound to.
        if(item == null) {
            return;
        }
        if(SECTION_LAYOUT == getItemViewType(position)){
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            // The row's List is handed to the nested adapter by reference, not copied, so the
            // carousel shows exactly the children that addSections grouped for this row.
            sectionViewHolder.contentAdapter.items = (List) item;
            sectionViewHolder.contentAdapter.notifyDataSetChanged();
        }else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Flattens each section map into rows: for every key, a header row for the Tag if its name is
     * non-empty, then each ItemHolder child as its own row, then one List row holding all other
     * children. Example: children [A, p1, B, p2], where A and B are ItemHolders, give rows Tag, A,
     * B, [p1, p2], so grouped children move after the ItemHolders. Keys follow the map's own
     * iteration order, and rows are appended after whatever items already holds.
     */
    @Override
    public void addSections(List<Map<Tag, Object>> sections) {
        for (Map<Tag, Object> sectionMap : sections) {
            // Null maps are skipped, and a Tag with an empty name still contributes its children,
            // just without a header row.
            if(sectionMap == null){
                continue;
            }
            for (Tag key: sectionMap.keySet()) {
                if(!TextUtils.isEmpty(key.name)){
                    items.add(key);
                }
                List sectionChildList = (List) sectionMap.get(key);

                List<Object> sectionItems = new ArrayList<>();
                for (int i = 0; i < sectionChildList.size(); i++) {
                    Object child = sectionChildList.get(i);
                    if(child instanceof ItemHolder){
                        items.add(child);
                    }else {
                        sectionItems.add(child);
                    }
                }
                // No List row is added when every child was an ItemHolder, so addSections never
                // creates an empty carousel.
                if(sectionItems.size() >0) {
                    items.add(sectionItems);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A negative position or an empty list gives -1 instead of indexing into items.
        if (position < 0 || items == null || items.size() == 0) {
            return -1;
        }

        if(items.get(position) instanceof List) {
            return SECTION_LAYOUT;
        }

        return super.getItemViewType(position);
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Created once per holder and reused each time the holder is rebound to another carousel
         * row.
         */
        public ContentAdapter contentAdapter = new ContentAdapter();

        public SectionViewHolder(@NonNull View view) {
            super(view);

            RecyclerView listView = (RecyclerView) view;

            // A horizontal, non-reversed layout makes the children scroll sideways inside the
            // vertical list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
            listView.setLayoutManager(layoutManager);

            listView.setAdapter(contentAdapter);
        }
    }

    /**
     * Adapter for the cards inside one carousel; its items field is set by the enclosing adapter's
     * onBindViewHolder just before notifyDataSetChanged.
     */
    public class ContentAdapter extends RecyclerView.Adapter{
        /**
         * View type codes: 1 for PlaybackEntry children and 2 for KeyedNode children;
         * getItemViewType returns -1 for anything else.
         */
        public int videoType = 1;
        public int playlistType = 2;
        public List<Object> items;


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (items == null || items.size() == 0) {
                return;
            }
            int itemViewType = getItemViewType(position);
            if(videoType == itemViewType){
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                PlaybackEntry entry = (PlaybackEntry) items.get(position);
                if(entry == null){
                    return;
                }

                loadImage(entry.count, videoViewHolder.thumbnail);

                // The entry's subtitle goes into the duration label, and the label is hidden when
                // the subtitle is empty so a recycled card does not keep an earlier value.
                if (TextUtils.isEmpty(entry.subtitle)) {
                    videoViewHolder.durationText.setVisibility(View.GONE);
                } else {
                    videoViewHolder.durationText.setText(entry.subtitle);
                    videoViewHolder.durationText.setVisibility(View.VISIBLE);
                }

                videoViewHolder.titleText.setText(entry.title);

            }else if(playlistType == itemViewType){
                PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) holder;
                KeyedNode pair = (KeyedNode) items.get(position);
                loadImage(pair.thumbnail, playlistViewHolder.thumbnail);
                playlistViewHolder.countText.setText(pair.subtitle);
                playlistViewHolder.titleText.setText(pair.url);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if(videoType == viewType){
                View view = inflater.inflate(R.layout.userdata_subitem_video_layout, parent, false);
                return new VideoViewHolder(view);
            }else if(playlistType == viewType){
                View view = inflater.inflate(R.layout.userdata_subitem_playlist_layout, parent, false);
                return new PlaylistViewHolder(view);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return null == items ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            if(getItemCount() == 0){
                return -1;
            }
            if(items.get(position) instanceof PlaybackEntry){
                return videoType;
            }else if(items.get(position) instanceof KeyedNode){
                return playlistType;
            }
            return -1;
        }

        public class PlaylistViewHolder extends RecyclerView.ViewHolder{
            public ImageView thumbnail;
            public TextView countText;
            public TextView titleText;

            public PlaylistViewHolder(@NonNull View itemView) {
                super(itemView);

                thumbnail = (ImageView) itemView.findViewById(R.id.video_thumbnail);
                countText = (TextView) itemView.findViewById(R.id.video_count_number);
                titleText = (TextView) itemView.findViewById(R.id.video_title);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, so the click reports whatever item is
                        // at this card's adapter position in items when it is tapped.
                        int position = getAdapterPosition();
                        Object item = items.get(position);
                        dispatchItemClick(item);
                    }
                });
            }
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder{
            public ImageView thumbnail;
            public TextView durationText;
            public TextView titleText;

            public VideoViewHolder(@NonNull View itemView) {
                super(itemView);

                thumbnail = (ImageView) itemView.findViewById(R.id.video_thumbnail);
                durationText = (TextView) itemView.findViewById(R.id.video_duration);
                titleText = (TextView) itemView.findViewById(R.id.video_title);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        Object item = items.get(position);
                        dispatchItemClick(item);
                    }
                });
            }
        }
    }
}
