/*
 * Builds a bottom sheet that shows the given PlaylistAction entries, plus an appended share entry,
 * as one TextView row each. Every row gets an ActionItemClickListener that reads this sheet's
 * host, target and itemSource fields when tapped. Rows are tagged "remove" for items with feedback
 * and "share" for the appended entry, and other rows are left untagged. The dialog opens fully
 * expanded.
 */
package app.player.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.comments.ui.FeedAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.stream.PlaylistAction;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareActionSheet extends BottomSheetDialogFragment {

    public Object host;
    public Object target;
    public LinearLayout container;
    public PlaylistAction[] items;
    public FeedAdapter itemSource;

    /**
     * The host must be an Activity or a Fragment, because onCreateView casts it to one of the two
     * to get an inflater.
     */
    public ShareActionSheet(PlaylistAction[] items, Object iterator, Object video, FeedAdapter adapter) {
        this.items = items;
        this.host = iterator;
        this.target = video;
        this.itemSource = adapter;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(dialog1 -> {
            FrameLayout parent = ((BottomSheetDialog) dialog1).findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior<FrameLayout> b = BottomSheetBehavior.from(parent);
            // Using the whole screen height as the peek height, together with the expanded state,
            // removes the collapsed step when the sheet opens.
            b.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
            b.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = (LinearLayout) inflater.inflate(R.layout.more_action_pop_layout, container, false);
        // The array is copied into an ArrayList because the list from Arrays.asList is fixed-size
        // and cannot take the share entry; a null array yields only the share row.
        List<PlaylistAction> itemss = (this.items == null ? new ArrayList<>() : new ArrayList<PlaylistAction>(Arrays.asList(this.items)));
        String shareActionTitle = MyApplication.instance.getString(R.string.more_option_share);
        PlaylistAction shareAction = new PlaylistAction();
        shareAction.hasRemoveAction = false;
        // The title goes into the item's builder, which is what each row's text is read from
        // below.
        shareAction.appendJson(shareActionTitle);
        itemss.add(shareAction);

        LayoutInflater layoutInflater = (LayoutInflater) (host instanceof Activity ? (Activity) host
                : ((Fragment) host).getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int index = 0; index < itemss.size(); index++) {
            // Null entries in the array produce no row.
            if (itemss.get(index) != null) {
                TextView v = (TextView) layoutInflater.inflate(R.layout.more_action_item_layout, null);
                PlaylistAction item = (PlaylistAction) itemss.get(index);
                v.setText(item.builder.toString());
                if (item.hasFeedback) {
                    v.setTag("remove");
                }
                // This check runs after the feedback tag, so a row whose text equals the share
                // title is tagged "share" even when it has feedback.
                if (v.getText().equals(shareActionTitle)) {
                    v.setTag("share");
                }
                v.setClickable(true);
                this.container.addView(v);
                v.setOnClickListener(new ActionItemClickListener(this, item));
            }
        }
        return this.container;
    }

    @Override
    public void show(@NonNull FragmentManager trunk, @Nullable String labelText) {
        // Any exception from showing, such as a commit after the host's state was saved, is
        // dropped, and the sheet simply does not appear.
        try {
            super.show(trunk, labelText);
        } catch (Exception ignored) {
        }
    }
}
