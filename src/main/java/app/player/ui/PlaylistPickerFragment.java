/*
 * Bottom sheet that lists the given playlists as tappable rows built in code and runs the chosen
 * playlist's add action. onCreateView builds one row per PlaylistEditData, tagging it with that
 * playlist's add-to-playlist action and a shared generated id. onClick dismisses the sheet and,
 * for a row, runs the tagged PlaylistAction through ExecuteTask on MyApplication.executor with a
 * toast callback. The cancel button goes through the same onClick, where the dismiss comes first.
 */
package app.player.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.stream.PlaylistAction;
import app.stream.PlaylistEditData;
import app.ads.vast.ExecuteTask;
import app.ui.actions.ToastResultCallback;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import app.util.AppUtils;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.PlayerActivity;

import java.util.Collection;
import java.util.Iterator;

public class PlaylistPickerFragment extends BottomSheetDialogFragment implements View.OnClickListener{

    /**
     * This stays zero until the first row is built. It then holds the single id given to every
     * row, which onClick uses to tell rows apart from other views.
     */
    public int itemId;

    public Collection<PlaylistEditData> playlists;

    public View rootView;
    public TextView titleView;
    public View cancelButton;
    public LinearLayout contentLayout;
    public PlaylistPickerFragment(Collection<PlaylistEditData> playlists) {
        this.playlists = playlists;
    }

    @Override
    public void onClick(View view)
    {
        // Dismissal happens before any checks, so every click, including cancel, closes the sheet
        // even when no action runs.
        this.dismiss();
        Object tag = view.getTag();
        // A view without a tag has no action to run. Row tags are PlaylistAction objects, which
        // the cast below relies on.
        if(tag == null) return;
        if (view.getId() == itemId) {
            // The action only runs when the sheet is hosted by PlayerActivity, and that activity
            // is passed to ToastResultCallback.
            if(getActivity() != null && getActivity() instanceof PlayerActivity) {
                PlayerActivity activity = (PlayerActivity) getActivity();
                new ExecuteTask((PlaylistAction) tag, new ToastResultCallback(activity))
                        .executeOnExecutor(MyApplication.executor);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Falls back to inflating player_info_layout when the superclass returns no view.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.player_info_layout, container, false);

        titleView = rootView.findViewById(R.id.pop_title);
        cancelButton = rootView.findViewById(R.id.pop_cancel);
        contentLayout = rootView.findViewById(R.id.content_layout);

        titleView.setText(R.string.player_add_playlist_title);
        cancelButton.setOnClickListener(this);

        Iterator<PlaylistEditData> iterator = playlists.iterator();

        int padding = AppUtils.dpToPx(15, getContext());
        int marginLeft = AppUtils.dpToPx(20, getContext());
        NestedScrollView scrollView = null;
        LinearLayout wrapper = null;
        // With more than five playlists, the rows go into a NestedScrollView of height dpToPx(400)
        // through one vertical LinearLayout wrapper, because a scroll view holds a single child.
        // For example, six playlists scroll, while five are added straight to contentLayout.
        if(playlists.size() > 5) {
            scrollView = new NestedScrollView(getContext(), null);
            scrollView.setFitsSystemWindows(false);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.dpToPx(400, getContext()));
            scrollView.setLayoutParams(layoutParams);
            wrapper = new LinearLayout(getContext());
            wrapper.setFitsSystemWindows(false);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            wrapper.setLayoutParams(layoutParams);
            scrollView.addView(wrapper);
        }

        while (iterator.hasNext()) {
            PlaylistEditData playlist = iterator.next();
            LinearLayout itemWrapper = new LinearLayout(getContext());
            itemWrapper.setFitsSystemWindows(false);
            itemWrapper.setPadding(padding, padding, padding, padding);
            itemWrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // The tag carries the action that onClick casts to PlaylistAction and executes.
            itemWrapper.setTag(playlist.getAddToPlaylist());

            ImageView icon = new ImageView(getContext());
            // The icon is a square dpToPx(15) wide and high, reusing the padding value.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(padding, padding);
            params.gravity = Gravity.CENTER_VERTICAL;
            icon.setLayoutParams(params);
            itemWrapper.addView(icon);

            TextView txtView = new TextView(getContext());
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = marginLeft;
            txtView.setLayoutParams(params);
            txtView.setTextSize(AppUtils.dpToPx(5, getContext()));
            txtView.setGravity(Gravity.CENTER);
            txtView.setText(playlist.getTitle());
            itemWrapper.addView(txtView);

            // all playlist rows share one generated id
            if (itemId == 0) {
                // generateViewId never returns 0, so the first row sets the id and later rows
                // reuse it. With no playlists, it stays 0.
                itemId = View.generateViewId();
            }
            itemWrapper.setId(itemId);

            txtView.setTextColor(Color.parseColor("#212121"));
            itemWrapper.setOnClickListener(this);
            itemWrapper.setBackgroundResource(R.drawable.custom_ripple);

            if(wrapper != null) {
                wrapper.addView(itemWrapper);
            } else {
                contentLayout.addView(itemWrapper);
            }
        }
        // The scroll view is attached to contentLayout only after all rows have been added to its
        // wrapper.
        if(scrollView != null) {
            contentLayout.addView(scrollView);
        }
        return rootView;
    }
}
