package app.comments.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evneza.freeplayer.MyApplication;

import app.main.install.model.BaseEntry;
import app.main.install.model.EntryHolder;
import app.main.install.model.PlaybackEntry;

import app.util.AppUtils;

public class VideoListAdapter extends FeedAdapter{

    public VideoListAdapter(Activity activity, ItemClickListener listener) {
        super(activity, listener);
    }

    public VideoListAdapter(Fragment fragment, ItemClickListener listener){
        super(fragment, listener);
    }

    /**
     * Only view types 3, 4 and 10 get video binding here. Type 10 wraps its entry in an
     * EntryHolder, and the other two hold a PlaybackEntry directly.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Base binding runs first, so the fields set below end up with this method's values.
        super.onBindViewHolder(viewHolder, position);

        Object item = items.get(position);
        if(item == null){
            return;
        }

        int viewType = getItemType(position);
        if(3 == viewType || 4 == viewType || 10 == viewType){
            BaseEntry videoEntry = 10 == viewType ? ((EntryHolder) item).entry : (PlaybackEntry) item;
            VideoViewHolder holder = (VideoViewHolder) viewHolder;

            // Both branches set visibility because holders are recycled between rows.
            if(AppUtils.shouldShowBadge()){
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.GONE);
            }
            holder.thumbnail.setBackgroundColor(AppUtils.placeholderColor());

            // Type 4 is the compact row with a fixed 160x90 dp thumbnail. Types 3 and 10 use the
            // large layout sized from itemWidth.
            if(3 != viewType && 10 != viewType){
                int width = AppUtils.dpToPx(160, MyApplication.instance);
                int height = AppUtils.dpToPx(90, MyApplication.instance);
                // The count field holds the image URL passed to the loader.
                loadResized(videoEntry.count, holder.thumbnail, width, height);
            } else {
                int avatarSize;
                final LargeVideoViewHolder largeVideoViewHolder = (LargeVideoViewHolder) holder;
                final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) largeVideoViewHolder.thumbnailContainer.getLayoutParams();
                // The height is divided before multiplying, so it truncates. For example,
                // itemWidth 1080 gives 1080/16 = 67, then 67*9 = 603 px. When itemWidth is 0 or
                // less, the layout's own height is kept and passed to the loader.
                if(itemWidth > 0){
                    //16:9
                    lp.height = (itemWidth/16) * 9;
                    largeVideoViewHolder.thumbnailContainer.setLayoutParams(lp);
                }

                if(!TextUtils.isEmpty(videoEntry.count)){
                    loadResized(videoEntry.count, holder.thumbnail, itemWidth, lp.height);
                }

                // The avatar is decoded at 35 dp square. The kind field holds its URL, and an
                // empty value hides the avatar.
                avatarSize = AppUtils.dpToPx(35, MyApplication.instance);
                if(TextUtils.isEmpty(videoEntry.kind)){
                    largeVideoViewHolder.avatar.setVisibility(View.GONE);
                } else {
                    largeVideoViewHolder.avatar.setVisibility(View.VISIBLE);
                    if(requestManager != null){
                        largeVideoViewHolder.avatar.setBackgroundResource(AppUtils.placeholderDrawable());
                        requestManager.load(videoEntry.kind)
                                .dontAnimate()
                                .override(avatarSize, avatarSize)
                                .into(largeVideoViewHolder.avatar);
                    }
                    // The tag carries the whole row item so an avatar click can find its entry.
                    largeVideoViewHolder.avatar.setTag(item);
                }

                if(TextUtils.isEmpty(videoEntry.duration)){
                    largeVideoViewHolder.durationView.setVisibility(View.GONE);
                } else {
                    largeVideoViewHolder.durationView.setVisibility(View.VISIBLE);
                    largeVideoViewHolder.durationView.setText(videoEntry.duration);;
                }


                if(TextUtils.isEmpty(videoEntry.color)){
                    largeVideoViewHolder.colorText.setVisibility(View.GONE);
                } else {
                    largeVideoViewHolder.colorText.setVisibility(View.VISIBLE);
                    largeVideoViewHolder.colorText.setText(videoEntry.color);
                }

                if(TextUtils.isEmpty(videoEntry.duration)){
                    largeVideoViewHolder.durationView.setVisibility(View.GONE);
                } else {
                    largeVideoViewHolder.durationView.setVisibility(View.VISIBLE);
                    largeVideoViewHolder.durationView.setText(videoEntry.duration);
                }

                // The label badge appears only when both label and duration are non-empty.
                if(TextUtils.isEmpty(videoEntry.label) || TextUtils.isEmpty(videoEntry.duration)){
                    largeVideoViewHolder.labelBadge.setVisibility(View.GONE);
                } else {
                    largeVideoViewHolder.labelBadge.setVisibility(View.VISIBLE);
                }
            }

            if(TextUtils.isEmpty(videoEntry.subtitle)){
                holder.subtitleView.setVisibility(View.GONE);
            } else {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(videoEntry.subtitle);
            }

            holder.titleView.setText(videoEntry.title);
            holder.titleView.setMaxLines(2);
            holder.titleView.setEllipsize(TextUtils.TruncateAt.END);

            // When both label and subtitle are empty, labelText shows path instead.
            if(TextUtils.isEmpty(videoEntry.label)){
                if(TextUtils.isEmpty(videoEntry.subtitle)) {
                    holder.labelText.setText(videoEntry.path);
                } else{
                    holder.labelText.setVisibility(View.GONE);
                }
            } else {
                holder.labelText.setVisibility(View.VISIBLE);
                holder.labelText.setText(videoEntry.label);
            }

        }
    }
}
