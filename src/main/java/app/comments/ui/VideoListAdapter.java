/*
 * Adds video-specific binding on top of FeedAdapter's rows. After the base class binds a row, view
 * types 3, 4 and 10 get extra setup. Type 10 wraps its entry in an EntryHolder, while types 3 and
 * 4 hold a PlaybackEntry directly. Type 4 loads a fixed-size thumbnail, while types 3 and 10 size
 * the thumbnail frame to 16:9 of screenSize and fill the avatar, time and view-count rows. All
 * three then set the duration, title and author text, with each view set in both branches because
 * holders are recycled.
 */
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The base binding runs first, so anything it sets on the same views is overridden below.
        super.onBindViewHolder(viewHolder, position);

        // items is read without a null check, so it must be set before rows are bound.
        Object item = items.get(position);
        if(item == null){
            return;
        }

        // Any other view type keeps only the base class binding.
        int viewType = getItemViewType(position);
        if(3 == viewType || 4 == viewType || 10 == viewType){
            // For type 10 the entry is unwrapped from its EntryHolder; for types 3 and 4 the item
            // itself is the entry.
            BaseEntry videoEntry = 10 == viewType ? ((EntryHolder) item).entry : (PlaybackEntry) item;
            VideoViewHolder holder = (VideoViewHolder) viewHolder;

            // The download view's visibility follows AppUtils.shouldShowBadge on every bind.
            if(AppUtils.shouldShowBadge()){
                holder.download.setVisibility(View.VISIBLE);
            } else {
                holder.download.setVisibility(View.GONE);
            }
            holder.thumbnail.setBackgroundColor(AppUtils.placeholderColor());

            // Type 4 is the compact row with a fixed 160x90 dp thumbnail. Types 3 and 10 use the
            // large layout sized from screenSize.
            if(3 != viewType && 10 != viewType){
                // 160 by 90 dp keeps the compact thumbnail at 16:9.
                int width = AppUtils.dpToPx(160, MyApplication.instance);
                int height = AppUtils.dpToPx(90, MyApplication.instance);
                loadResized(videoEntry.count, holder.thumbnail, width, height);
            } else {
                int avatarSize;
                // Types 3 and 10 must create a LargeVideoViewHolder whose thumbnailLayout uses
                // LinearLayout params, or these casts fail.
                final LargeVideoViewHolder largeVideoViewHolder = (LargeVideoViewHolder) holder;
                final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) largeVideoViewHolder.thumbnailLayout.getLayoutParams();
                // The height is divided before multiplying, so it truncates. For example,
                // screenSize 1080 gives 1080/16 = 67, then 67*9 = 603 px. When screenSize is 0 or
                // less, the layout's own height is kept and passed to the loader.
                if(screenSize > 0){
                    //16:9
                    lp.height = (screenSize/16) * 9;
                    largeVideoViewHolder.thumbnailLayout.setLayoutParams(lp);
                }

                // An empty count skips the request. Otherwise the image is requested at screenSize
                // wide by the height settled above.
                if(!TextUtils.isEmpty(videoEntry.count)){
                    loadResized(videoEntry.count, holder.thumbnail, screenSize, lp.height);
                }

                // The avatar URL comes from the kind field and loads as a 35 dp square without
                // animation. It is hidden when kind is empty and not requested while
                // requestManager is null.
                avatarSize = AppUtils.dpToPx(35, MyApplication.instance);
                if(TextUtils.isEmpty(videoEntry.kind)){
                    largeVideoViewHolder.authorThumbnail.setVisibility(View.GONE);
                } else {
                    largeVideoViewHolder.authorThumbnail.setVisibility(View.VISIBLE);
                    if(requestManager != null){
                        largeVideoViewHolder.authorThumbnail.setBackgroundResource(AppUtils.placeholderDrawable());
                        requestManager.load(videoEntry.kind)
                                .dontAnimate()
                                .override(avatarSize, avatarSize)
                                .into(largeVideoViewHolder.authorThumbnail);
                    }
                    // Lets code that holds only the avatar view reach the bound item.
                    largeVideoViewHolder.authorThumbnail.setTag(item);
                }

                // createTime shows the duration field and is hidden when that field is empty.
                if(TextUtils.isEmpty(videoEntry.duration)){
                    largeVideoViewHolder.createTime.setVisibility(View.GONE);
                } else {
                    largeVideoViewHolder.createTime.setVisibility(View.VISIBLE);
                    largeVideoViewHolder.createTime.setText(videoEntry.duration);;
                }


                // The views count is read from the color field.
                if(TextUtils.isEmpty(videoEntry.color)){
                    largeVideoViewHolder.views.setVisibility(View.GONE);
                } else {
                    largeVideoViewHolder.views.setVisibility(View.VISIBLE);
                    largeVideoViewHolder.views.setText(videoEntry.color);
                }

                if(TextUtils.isEmpty(videoEntry.duration)){
                    largeVideoViewHolder.createTime.setVisibility(View.GONE);
                } else {
                    largeVideoViewHolder.createTime.setVisibility(View.VISIBLE);
                    largeVideoViewHolder.createTime.setText(videoEntry.duration);
                }

                // authorTimeTag is shown only when both label and duration are non-empty.
                if(TextUtils.isEmpty(videoEntry.label) || TextUtils.isEmpty(videoEntry.duration)){
                    largeVideoViewHolder.authorTimeTag.setVisibility(View.GONE);
                } else {
                    largeVideoViewHolder.authorTimeTag.setVisibility(View.VISIBLE);
                }
            }

            // This applies to all three types: the subtitle text goes into the duration view,
            // which is hidden when the subtitle is empty.
            if(TextUtils.isEmpty(videoEntry.subtitle)){
                holder.duration.setVisibility(View.GONE);
            } else {
                holder.duration.setVisibility(View.VISIBLE);
                holder.duration.setText(videoEntry.subtitle);
            }

            holder.title.setText(videoEntry.title);
            // Line limit and end ellipsis are reapplied on every bind, so titles are capped at two
            // lines.
            holder.title.setMaxLines(2);
            holder.title.setEllipsize(TextUtils.TruncateAt.END);

            // When both label and subtitle are empty, author shows path instead.
            if(TextUtils.isEmpty(videoEntry.label)){
                // With a label present, the label is shown. With no label but a subtitle, the
                // author line is hidden.
                if(TextUtils.isEmpty(videoEntry.subtitle)) {
                    holder.author.setVisibility(View.VISIBLE);
                    holder.author.setText(videoEntry.path);
                } else{
                    holder.author.setVisibility(View.GONE);
                }
            } else {
                holder.author.setVisibility(View.VISIBLE);
                holder.author.setText(videoEntry.label);
            }

        }
    }
}
