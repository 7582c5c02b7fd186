/*
 * Bottom-sheet picker for the player that offers a stream rate, a subtitle or a playback speed,
 * chosen by the mode passed to the constructor. Speed mode inflates a fixed layout of eight preset
 * rows, each with its own listener object. Rate and subtitle modes instead build one row per key
 * of options, tag each row with its key and give it the shared rateId or subtitleId. onClick
 * dismisses the sheet first, then uses the clicked row's id and tag to act. For a rate it restarts
 * PlayerController on the chosen stream at the same position and logs an analytics event. For a
 * subtitle it asks PlayerActivity to switch subtitles.
 */
package app.player.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.NativePlayerActivity;
import com.evneza.freeplayer.activities.PlayerActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.analytics.AnalyticsTracker;
import app.crypto.DebugLog;
import app.main.install.model.DeviceInfo;
import app.main.install.model.ImageInfo;
import app.main.install.model.BaseEntry;
import androidx.fragment.app.FragmentManager;
import app.player.PlayerController;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.util.AppUtils;

import java.util.Iterator;
import java.util.Map;

public class PlayerOptionsDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Compared by value against MODE_RATE (1), MODE_SUBTITLE (2) or MODE_SPEED (3).
     */
    public int mode;
    public static int MODE_RATE = 1;
    public static int MODE_SUBTITLE = 2;
    public static int MODE_SPEED = 3;

    /**
     * Single view id shared by every rate row. It is 0 until the first rate row is built, and
     * onClick compares the clicked view's id against it to choose the rate branch.
     */
    public int rateId;
    public Map<String, ImageInfo> options;
    public String selected;
    public View cancelButton;
    public TextView titleView;

    public float speed;
    public LinearLayout contentLayout;
    public View rootView;
    /**
     * Single view id shared by the close-subtitle row and every subtitle row, used by onClick the
     * same way as rateId.
     */
    public int subtitleId;

    /**
     * Constructor for rate and subtitle modes, where the keys of options become rows and selected
     * is the active key. Rate mode calls selected.equals, so selected must be non-null there.
     */
    public PlayerOptionsDialog(int mode, Map<String, ImageInfo> options, String selected) {
        this.mode = mode;
        this.options = options;
        this.selected = selected;
    }

    /**
     * Constructor for speed mode only. options stays null, so any other mode would fail when
     * onCreateView iterates it.
     */
    public PlayerOptionsDialog(int mode, float speed) {
        this.mode = mode;
        this.speed = speed;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        int orientation = getResources().getConfiguration().orientation;
        // In landscape the sheet is set, once shown, to a peek height equal to the full screen
        // height and to the expanded state, so it opens fully instead of at its default peek
        // height.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    BottomSheetDialog bd = (BottomSheetDialog) dialogInterface;
                    FrameLayout bottomSheet = bd.findViewById(R.id.design_bottom_sheet);
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout is inflated only when the superclass supplies no view. Speed mode uses its own
        // layout, and the other modes share player_info_layout.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (null != rootView) {
        } else if (MODE_SPEED == mode) {
            rootView = inflater.inflate(R.layout.playback_speed_layout, container, false);
        } else {
            rootView = inflater.inflate(R.layout.player_info_layout, container, false);
        }
        // Both layouts need pop_title, pop_cancel and content_layout. Clicking the title or cancel
        // only dismisses, because those views carry no tag and their ids match neither generated
        // id.
        titleView = rootView.findViewById(R.id.pop_title);
        cancelButton = rootView.findViewById(R.id.pop_cancel);
        contentLayout = rootView.findViewById(R.id.content_layout);
        titleView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        if (MODE_SPEED == mode) {
            View tv025 = rootView.findViewById(R.id.x025);
            View tv05 = rootView.findViewById(R.id.x05);
            View tv075 = rootView.findViewById(R.id.x075);
            View tvNormal = rootView.findViewById(R.id.xnormal);
            View tv125 = rootView.findViewById(R.id.x125);
            View tv15 = rootView.findViewById(R.id.x15);
            View tv175 = rootView.findViewById(R.id.x175);
            View tv2 = rootView.findViewById(R.id.x2);

            View image025 = rootView.findViewById(R.id.x025_img);
            View image05 = rootView.findViewById(R.id.x05_img);
            View image075 = rootView.findViewById(R.id.x075_img);
            View imageNormal = rootView.findViewById(R.id.xnormal_img);
            View image125 = rootView.findViewById(R.id.x125_img);
            View image15 = rootView.findViewById(R.id.x15_img);
            View image175 = rootView.findViewById(R.id.x175_img);
            View image2 = rootView.findViewById(R.id.x2_img);
            // The exact float comparisons work because every preset is an exactly representable
            // binary fraction; for example 1.5f shows image15. Any other speed leaves all check
            // marks hidden.
            if (0.25f == speed) {
                image025.setVisibility(View.VISIBLE);
            } else if (0.5f == speed) {
                image05.setVisibility(View.VISIBLE);
            } else if (0.75f == speed) {
                image075.setVisibility(View.VISIBLE);
            } else if (1.0f == speed) {
                imageNormal.setVisibility(View.VISIBLE);
            } else if (1.25f == speed) {
                image125.setVisibility(View.VISIBLE);
            } else if (1.5f == speed) {
                image15.setVisibility(View.VISIBLE);
            } else if (1.75f == speed) {
                image175.setVisibility(View.VISIBLE);
            } else if (2.0f == speed) {
                image2.setVisibility(View.VISIBLE);
            }

            tv025.setOnClickListener(new PlaybackSpeedClickListener(this));
            tv05.setOnClickListener(new PlaybackSpeedClickListener2(this));
            tv075.setOnClickListener(new PlaybackSpeedItemListener(this));
            tvNormal.setOnClickListener(new SpeedChoiceClickListener(this));
            tv125.setOnClickListener(new SpeedItemClickListener(this));
            tv15.setOnClickListener(new SpeedMenuClickListener(this));
            tv175.setOnClickListener(new SpeedOptionClickListener(this));
            tv2.setOnClickListener(new SpeedSelectClickListener(this));
            // Returning here keeps speed mode out of the options loop below, where options would
            // be null.
            return rootView;
        }
        if (MODE_RATE == mode) {
            titleView.setText(R.string.player_pop_title_rate);
        } else if (MODE_SUBTITLE == mode) {
            titleView.setText(R.string.player_pop_title_subtitle);
        }
        // Rows follow the map's iteration order.
        Iterator<String> ks = options.keySet().iterator();
        // padding is also used as the size of the square check icon (15dp), and margin spaces the
        // text away from that icon.
        int padding = AppUtils.dpToPx(15, getContext());
        int margin = AppUtils.dpToPx(20f, getContext());
        // With a subtitle active, a close-subtitle row is added first. It has subtitleId and a
        // null tag, which onClick reads as turning subtitles off. When selected is empty there is
        // nothing to close, so the row is left out. Speed mode never reaches this point.
        if (MODE_RATE != mode && !TextUtils.isEmpty(selected)) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setFitsSystemWindows(false);
            subtitleId = View.generateViewId();
            layout.setId(subtitleId);
            layout.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(lp0);
            layout.setOnClickListener(this);

            ImageView checked = new ImageView(getContext());
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(padding, padding);
            lp1.gravity = Gravity.CENTER_VERTICAL;
            checked.setLayoutParams(lp1);
            layout.addView(checked);

            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.gravity = Gravity.CENTER_VERTICAL;
            lp2.leftMargin = margin;
            textView.setLayoutParams(lp2);
            textView.setTextSize(AppUtils.dpToPx(5, getContext()));
            textView.setGravity(Gravity.CENTER);
            textView.setText(R.string.subtitle_close);
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            textView.setTextColor(Color.parseColor("#212121"));
            layout.addView(textView);

            layout.setBackgroundResource(R.drawable.custom_ripple);
            // The null tag is what sets this row apart from the real subtitle rows in onClick.
            layout.setTag(null);
            layout.setOnClickListener(this);

            contentLayout.addView(layout);
        }
        while (ks.hasNext()) {
            String key = ks.next();
            LinearLayout layout = new LinearLayout(getContext());
            layout.setFitsSystemWindows(false);
            layout.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(lp0);

            ImageView checked = new ImageView(getContext());
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(padding, padding);
            lp1.gravity = Gravity.CENTER_VERTICAL;
            checked.setLayoutParams(lp1);
            layout.addView(checked);

            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.gravity = Gravity.CENTER_VERTICAL;
            lp2.leftMargin = margin;
            textView.setLayoutParams(lp2);
            textView.setTextSize(AppUtils.dpToPx(5, getContext()));
            textView.setGravity(Gravity.CENTER);
            textView.setText(key);
            layout.addView(textView);

            // Every row of one mode shares the same id, so onClick tells rows apart only by their
            // tag. The id is generated for the first row and reused for the rest.
            if (MODE_RATE == mode) {
                if (0 == rateId) {
                    rateId = View.generateViewId();
                }
                layout.setId(rateId);
                // The selected row gets the check icon and red text but no click listener, so
                // tapping the current choice does nothing.
                if (selected.equals(key)) {
                    checked.setImageResource(R.mipmap.player_rate_checked);
                    textView.setTextColor(Color.parseColor("#ff0000"));
                } else {
                    textView.setTextColor(Color.parseColor("#212121"));
                    layout.setOnClickListener(this);
                }
            } else if (MODE_SUBTITLE == mode) {
                if (0 == subtitleId) {
                    subtitleId = View.generateViewId();
                }
                layout.setId(subtitleId);
                // Here selected may be empty, in which case no row is highlighted and every row is
                // clickable.
                if (!TextUtils.isEmpty(selected) && selected.equals(key)) {
                    checked.setImageResource(R.mipmap.player_rate_checked);
                    textView.setTextColor(Color.parseColor("#ff0000"));
                } else {
                    textView.setTextColor(Color.parseColor("#212121"));
                    layout.setOnClickListener(this);
                }
            }

            layout.setBackgroundResource(R.drawable.custom_ripple);
            // The key stored as the tag is later read back by onClick as the rate name or subtitle
            // name.
            layout.setTag(key);

            contentLayout.addView(layout);
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Dismissing before anything else means every click closes the sheet, even when no action
        // follows.
        dismiss();
        Object tag = view.getTag();
        // A null tag comes either from the close-subtitle row, which passes null to
        // switchSubtitle, or from the title and cancel views, which do nothing more.
        if (null == tag) {
            if (view.getId() == subtitleId) {
                if (getActivity() instanceof PlayerActivity) {
                    ((PlayerActivity) getActivity()).switchSubtitle(null);
                }
            }
            return;
        }

        // The rate name is looked up in currentVideo.extras. If the video, the map or the entry is
        // missing, nothing happens beyond the dismiss.
        if (view.getId() == rateId) {
            if (getActivity() instanceof PlayerActivity) {
                PlayerActivity activity = (PlayerActivity) getActivity();
                String rateName = tag.toString();
                BaseEntry detail = PlayerActivity.currentVideo;
                if (null != detail) {
                    Map<String, ImageInfo> videoStreams = detail.extras;
                    if (null != videoStreams) {
                        ImageInfo stream = videoStreams.get(rateName);
                        if (null != stream) {
                            // Restart playback with the chosen stream, keeping position and play state
                            String audioUrl = stream.audioLink;
                            String videoUrl = stream.link;
                            // Position and play state are read before releasePlayer() so the new stream
                            // resumes at the same point and in the same playing or paused state.
                            long position = PlayerController.getInstance().getPlaybackPosition();
                            boolean playing = PlayerController.getInstance().isPlayWhenReady();
                            PlayerController.getInstance().releasePlayer();
                            Map<String, ImageInfo> subtitles;
                            ImageInfo subtitle;
                            String subtitleUrl;
                            // The subtitle the activity shows is kept. Its URL is null when no
                            // subtitle is selected or no file exists for it.
                            if (!TextUtils.isEmpty(activity.subtitleName)
                                    && null != (subtitles = PlayerActivity.currentVideo.extraMap)
                                    && null != (subtitle = subtitles.get(activity.subtitleName))) {
                                subtitleUrl = subtitle.path;
                            } else {
                                subtitleUrl = null;
                            }
                            // The last argument tells the controller whether the host is the
                            // NativePlayerActivity subclass.
                            PlayerController.getInstance()
                                    .playVideo(PlayerActivity.playerView, videoUrl, audioUrl, subtitleUrl, position, playing,
                                    activity instanceof NativePlayerActivity);
                            // The activity's current rate and its label are updated only after
                            // playback has been restarted on the new stream.
                            activity.rateName = rateName;
                            activity.rateText.setText(rateName);

                            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                            DebugLog.log("-analysis- recordVideoRate rateName: " + rateName);
                            // The event bundle carries the rate name only when it is non-empty,
                            // and the version name only when appInfo is set.
                            Bundle bundle = new Bundle();
                            if (!TextUtils.isEmpty(rateName)) {
                                bundle.putString(tracker.rateNameKey, rateName);
                            }
                            DeviceInfo deviceInfo = MyApplication.appInfo;
                            if (null != deviceInfo) {
                                bundle.putString(tracker.versionNameKey, deviceInfo.versionName);
                                bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
                            }
                            tracker.getFirebaseAnalytics().logEvent(tracker.rateChangedEvent, bundle);
                        }
                    }
                }
            }
        } else if (view.getId() == subtitleId) {
            // Subtitle rows pass their key as the name of the subtitle to switch to.
            if (getActivity() instanceof PlayerActivity) {
                ((PlayerActivity) getActivity()).switchSubtitle(tag.toString());
            }
        }
    }

    @Override
    public void show(FragmentManager listener, String option) {
        // Any exception from super.show is swallowed, for example FragmentManager's
        // IllegalStateException after state is saved, and the sheet then simply does not appear.
        try {
            super.show(listener, option);
        } catch (Exception e) {
        }
    }
}
