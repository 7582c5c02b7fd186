/*
 * Lists search suggestion words and passes taps to a listener. Each row view carries its word as a
 * tag, so the listener gets only the clicked View and reads the word back with getTag. The adapter
 * itself is the click handler for every row, registered once when each holder is created.
 */
package app.comments.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evneza.freeplayer.R;

import java.util.List;

public class SearchSuggestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Receives the tapped row view, whose tag holds the suggestion word.
     */
    public interface OnSearchSuggestItemClickListener{
        void onSearchSuggestItemClicked(View view);
    }

    /**
     * Set by the caller; null counts as zero rows, and the adapter must be notified after the list
     * is replaced.
     */
    public List<String> suggestions;
    public OnSearchSuggestItemClickListener listener;

    public SearchSuggestAdapter(OnSearchSuggestItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null list or a null word skips binding entirely, including setting the tag.
        if(suggestions == null || suggestions.get(position) == null){
            return;
        }

        SearchSuggestViewHolder suggestViewHolder = (SearchSuggestViewHolder) holder;
        String suggestWord = suggestions.get(position);
        suggestViewHolder.word.setText(suggestWord);
        suggestViewHolder.itemView.setTag(suggestWord);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.search_suggest_item_layout, viewGroup, false);
        return new SearchSuggestViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return suggestions == null ? 0 : suggestions.size();
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the tap is ignored.
        if(listener != null){
            listener.onSearchSuggestItemClicked(view);
        }
    }

    public class SearchSuggestViewHolder extends RecyclerView.ViewHolder{

        public TextView word;

        public SearchSuggestViewHolder(View itemView) {
            super(itemView);
            word = itemView.findViewById(R.id.suggest_word);
            itemView.setOnClickListener(SearchSuggestAdapter.this);
        }

    }

}
