/*
 * Maps every PlaybackEntry to row type 4 regardless of its selected flag. Negative positions and a
 * null or empty list give -1, and every other element keeps the parent adapter's row type.
 */
package app.comments.ui;

import android.app.Activity;

import app.main.install.model.PlaybackEntry;

public class ExtendedFeedAdapter extends VideoListAdapter {
    public ExtendedFeedAdapter(Activity host, FeedAdapter.ItemClickListener listener) {
        super(host,listener);
    }
    @Override
    public int getItemViewType(int position) {
        if(position < 0 || items == null || items.size() == 0)
            return -1;
        Object o = items.get(position);
        if(o instanceof PlaybackEntry){
            // every video uses the small row here
            return 4;
        }else{
            return super.getItemViewType(position);
        }
    }
}
