/*
 * Flattens grouped results into the single items list: for each non-null group, every Tag key with
 * a non-empty name is added as a header row, then its entries follow, in the map's key iteration
 * order.
 */
package app.comments.ui;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.evneza.freeplayer.MyApplication;

import app.main.install.model.Tag;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupedVideoListAdapter extends VideoListAdapter {

    public GroupedVideoListAdapter(Fragment fragment, ItemClickListener listener) {
        super(fragment, listener);
    }

    @Override
    public void addSections(List<Map<Tag, Object>> groups) {
        for(Map<Tag, Object> group : groups){
            if(group == null){
                continue;
            }
            Set<Tag> tags = group.keySet();
            for(Tag tag : tags){
                if(!TextUtils.isEmpty(tag.name)){
                    items.add(tag);
                }
                // Each value must be a non-null List of entries.
                List<Object> entries = (List<Object>) group.get(tag);
                for(int i = 0; i < entries.size(); i++){
                    // Only the first stage entries are added. With stage 3 and five entries,
                    // indexes 0 to 2 are added. A stage of zero or less adds no entries, but the
                    // named tag header is still added.
                    if(i < MyApplication.instance.stage){
                        items.add(entries.get(i));
                    }
                }
            }
        }
    }
}
