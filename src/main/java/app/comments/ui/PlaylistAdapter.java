/*
 * Shows a playlist as rows of PlaybackEntry items and highlights the row at selectedIndex. That
 * row gets the indicator and a translucent gray background and is made unclickable. Every other
 * row is reset to clickable with a ripple background, since recycled holders keep whatever the
 * last bind set. onClick here does nothing.
 */
package app.comments.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evneza.freeplayer.R;

import app.util.AppUtils;

import app.main.install.model.PlaybackEntry;

public class PlaylistAdapter extends VideoListAdapter {

    /**
     * Adapter position of the highlighted entry. The highlight moves only when rows are rebound
     * after this changes.
     */
    public int selectedIndex;

    public PlaylistAdapter(Activity activity, ItemClickListener listener, int selectedIndex) {
        super(activity, listener);
        this.selectedIndex = selectedIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.player_playlist_item_layout, viewGroup, false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(items == null){
            return;
        }

        Object item = items.get(position);
        if(item == null){
            return;
        }

        // Every item must be a PlaybackEntry, since the cast allows no header or other item types
        // in items.
        PlaybackEntry videoEntry = (PlaybackEntry) item;
        PlaylistViewHolder holder = (PlaylistViewHolder) viewHolder;

        holder.thumbnail.setBackgroundColor(AppUtils.placeholderColor());
        // The thumbnail URL is read from the entry's count field, the same field VideoListAdapter
        // uses for thumbnails.
        loadImage(videoEntry.count, holder.thumbnail);

        // The subtitle text fills the duration view, which is hidden when the subtitle is empty.
        if(TextUtils.isEmpty(videoEntry.subtitle)){
            holder.durationView.setVisibility(View.GONE);
        } else {
            holder.durationView.setVisibility(View.VISIBLE);
            holder.durationView.setText(videoEntry.subtitle);
        }

        holder.titleView.setText(videoEntry.title);

        if(position == selectedIndex) {
            holder.currentIndicator.setVisibility(View.VISIBLE);
            holder.itemView.setClickable(false);
            // Colors are given as ARGB, so the 0x55 alpha (85 of 255) makes this a light gray at
            // about one third opacity.
            holder.itemView.setBackgroundColor(Color.parseColor("#55e3e3e3"));
        } else {
            holder.currentIndicator.setVisibility(View.INVISIBLE);
            holder.itemView.setClickable(true);
            holder.itemView.setBackgroundResource(R.drawable.custom_ripple);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public class PlaylistViewHolder extends ActionViewHolder{

        public View currentIndicator;
        public ImageView thumbnail;
        public TextView durationView;
        public TextView titleView;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            currentIndicator = itemView.findViewById(R.id.current_tag);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            durationView = itemView.findViewById(R.id.duration);
            // The title id comes from Glide's generated R class rather than the app's, so the row
            // layout must use that id.
            titleView = itemView.findViewById(com.bumptech.glide.R.id.title);
        }
    }

}
