/*
 * Shows a bottom sheet with a four-column grid of share targets, backed by a ShareAdapter. The
 * sheet is the adapter's item-click listener, and a ShareTargetLoader is started with the sheet
 * each time its view is created. The source and fromPlayer values are stored in the fragment
 * arguments so that a recreated sheet gets them back in onCreate. In landscape the sheet opens
 * expanded with a peek height of half the screen width.
 */
package app.player.ui;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.comments.ui.ShareAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.evneza.freeplayer.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.fragment.app.FragmentManager;

import java.util.List;

public class ShareInstallAppsSheet extends BottomSheetDialogFragment implements ShareAdapter.OnShareItemClickListener {
    public String source;
    public boolean fromPlayer;
    public View rootView;
    public RecyclerView recyclerView;
    public ShareAdapter adapter;
    public List<ShareAdapter.ShareItem> apps;
    public static String[] downloaderPackages = {"com.video.downloader.freedownloader.media", "com.snaptube.premium", "com.tubevideodownloader2020.tubevideodownloaderapp", "com.vid007.videobuddy", "com.nemo.vidmate", "com.videoplayer.floatingyoutube", "com.xpp.tubeAssistant", "play.tube.video.playtube.videotube.musictube", "com.Tubeplay.downloadfreemusic.youtump3downloader", "life.dobby.kimchi", "play.tube.floating.videotube", "com.blapp.videodownloader", "com.mytube.floatviewer2", "com.playtube.tubemusic.download.freemusic.youtump3downloader", "com.play.tubemusic", "com.tube.made.app"};

    public View loadingView;

    /** For the framework, which recreates the sheet after a rotation; onCreate reads the arguments. */
    public ShareInstallAppsSheet() {
    }

    /**
     * The fields are set here and also stored under "source" and "from_player"; onCreate
     * overwrites the fields from those keys, so the bundle holds the values in effect.
     */
    public ShareInstallAppsSheet(String source, boolean fromPlayer) {
        this.source = source;
        this.fromPlayer = fromPlayer;
        Bundle arguments = new Bundle();
        arguments.putString("source", source);
        arguments.putBoolean("from_player", fromPlayer);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, as happens
        // when the empty constructor is used without setArguments.
        source = requireArguments().getString("source");
        fromPlayer = requireArguments().getBoolean("from_player");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Portrait keeps the default bottom-sheet behaviour; only landscape installs the show
        // listener.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            dialog.setOnShowListener(dialog1 -> {
                FrameLayout parent = ((BottomSheetDialog) dialog1).findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior<FrameLayout> b = BottomSheetBehavior.from(parent);
                // Half the screen width is taken from the system display metrics, e.g. 2400 px
                // wide gives a 1200 px peek.
                b.setPeekHeight(Resources.getSystem().getDisplayMetrics().widthPixels / 2);
                b.setState(BottomSheetBehavior.STATE_EXPANDED);
            });
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated only when the superclass supplies no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.share_install_apps_fragment_layout, container, false);
        }

        recyclerView = rootView.findViewById(R.id.recycler_view);
        loadingView = rootView.findViewById(R.id.loading_view);
        adapter = new ShareAdapter();
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Starting the loader here means every view recreation, e.g. after rotation, loads the
        // targets again.
        new ShareTargetLoader(this).start();
        return rootView;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Exceptions from showing are dropped, so a failed show leaves no sheet rather than
        // crashing the caller.
        try {
            super.show(manager, tag);
        } catch (Exception e) {

        }
    }

}
