/*
 * Binds rows exactly as VideoListAdapter does and only exposes its activity-based constructor.
 */
package app.comments.ui;

import android.app.Activity;

public class SimpleVideoListAdapter extends VideoListAdapter {
    public SimpleVideoListAdapter(Activity activity, ItemClickListener listener) {
        super(activity, listener);
    }
}
