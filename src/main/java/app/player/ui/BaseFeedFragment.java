/*
 * Abstract fragment base that holds feed items as maps keyed by Tag, a tab title, and the
 * VideoListAdapter that subclasses use.
 */
package app.player.ui;

import app.comments.ui.VideoListAdapter;
import app.main.install.model.Tag;

import java.util.List;
import java.util.Map;

public abstract class BaseFeedFragment extends BaseContentFragment {

    public List<Map<Tag,Object>> items;
    public String tabTitle;

    public VideoListAdapter adapter;
    @Override
    public void onResume() {
        super.onResume();
    }
}
