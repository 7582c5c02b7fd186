package app.player.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.comments.ui.FeedAdapter;

/**
 * Base of the list pages: the inflated root view (kept across view re-creation), the page's image
 * request manager and the listener its adapters report item taps to (the page itself when it
 * handles them).
 */
public abstract class BaseFragment extends Fragment {
    public View rootView;
    public RequestManager glide;
    public FeedAdapter.ItemClickListener itemListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glide = Glide.with(this);
        if (this instanceof FeedAdapter.ItemClickListener) {
            itemListener = (FeedAdapter.ItemClickListener) this;
        }
    }
}
