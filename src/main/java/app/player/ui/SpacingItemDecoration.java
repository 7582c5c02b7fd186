package app.player.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

/**
 * Adds 10dp of top spacing to an item that directly follows an item of certain types. Every other
 * pair keeps a zero offset.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final ChannelDetailFragment owner;

    public SpacingItemDecoration(ChannelDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        // Stays -1 when the view has no holder, so getItemViewType is then asked for -1 and -2.
        int i = -1;
        if(holder != null) {
            i = holder.getAdapterPosition();
        }
        int curType = owner.adapter.getItemViewType(i);
        // This also runs for the first position, so getItemViewType must accept an index one below the
        // current one.
        int prevType = owner.adapter.getItemViewType(i - 1);
        // extra top spacing between certain pairs of adjacent item types
        if(3 == curType && 4 == prevType) {
            outRect.top = AppUtils.dpToPx(10, owner.getContext());
        }
        if(2 == curType && 4 == prevType) {
            outRect.top = AppUtils.dpToPx(10, owner.getContext());
        }
        if(2 == curType && 7 == prevType) {
            outRect.top = AppUtils.dpToPx(10, owner.getContext());
        }
    }
}
