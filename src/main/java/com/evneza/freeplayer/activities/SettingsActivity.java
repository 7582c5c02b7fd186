/*
 * Settings screen built on MeActivity, adding a search toggle, a notification toggle and a reset
 * row. The toggles are shown only when AppUtils.isEnabled() is true. Each toggle change stores a
 * preference and logs an analytics event, and the search toggle also starts or stops
 * SearchService. When opened with the "notification_search_tag" or "notification_reset_tag" extra,
 * the activity re-posts itself as a Runnable every 200 ms to flash the matching row. The reset row
 * opens a confirm dialog that can lead to ResetAppDialog.
 */
package com.evneza.freeplayer.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.services.SearchService;

import app.main.install.model.DeviceInfo;
import app.analytics.AnalyticsTracker;
import util.text.TextBuilders;
import dialogs.AlertDialogFragment;
import dialogs.ResetAppDialog;

import app.util.AppUtils;

public class SettingsActivity extends MeActivity implements View.OnClickListener, Runnable {

    /**
     * Static, so one handler is shared by every instance of this screen and carries the blink
     * callbacks.
     */
    public static Handler handler = new Handler();

    public Toolbar toolbar2;
    public View searchSwitchLayout;
    public Switch searchSwitch;
    public View notificationSwitchLayout;
    public Switch notificationSwitch;
    public View resetView;
    /**
     * Holds the same key as the "notification_search_tag" literal read in onCreate and run.
     */
    public static String NOTIFICATION_SEARCH_EXTRA = "notification_search_tag";

    @Override
    public void bindUserViews() {
        bindViews();
        toolbar2 = findViewById(R.id.toobar);
        searchSwitchLayout = findViewById(R.id.search_switch_layout);
        searchSwitch = findViewById(R.id.search_switch);
        notificationSwitchLayout = findViewById(R.id.notification_switch_layout);
        notificationSwitch = findViewById(R.id.notification_switch);
        resetView = findViewById(R.id.reset);
    }

    @Override
    public void initContent() {
        rateButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Any exception from updateVipView is ignored, so the toolbar and toggles are still set
        // up.
        try {
            updateVipView();
        } catch (Exception e) {
        }
        setSupportActionBar(toolbar2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.settings_title);

        resetView.setOnClickListener(this);

        // Both preferences default to true when never stored, so the toggles start switched on.
        if (AppUtils.isEnabled()){
            searchSwitchLayout.setVisibility(View.VISIBLE);
            if (AppUtils.getBoolean("search_switch", true)){
                searchSwitch.setChecked(true);
            }else{
                searchSwitch.setChecked(false);
            }

            notificationSwitchLayout.setVisibility(View.VISIBLE);
            if (AppUtils.getBoolean("notification_SWITCH", true)){
                notificationSwitch.setChecked(true);
            }else{
                notificationSwitch.setChecked(false);
            }
        }else {
            searchSwitchLayout.setVisibility(View.GONE);
            notificationSwitchLayout.setVisibility(View.GONE);
        }

        // Listeners are attached only after the initial setChecked calls. Restoring the saved
        // state therefore does not restart the service or log events.
        searchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    AppUtils.putBoolean("search_switch", true);
                    Intent mIntent = new Intent(SettingsActivity.this, SearchService.class);
                    try {
                        // On API 26 and above a foreground-service start is used. A start that
                        // throws is only logged, and the preference stays saved as true.
                        if (Build.VERSION.SDK_INT >= 26){
                            startForegroundService(mIntent);
                        }else {
                            startService(mIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    Bundle bundle = TextBuilders.createBundle("-analysis- recordSearchBarOpen");
                    DeviceInfo deviceInfo = MyApplication.appInfo;
                    if (deviceInfo != null) {
                        bundle.putString(tracker.channelKey, deviceInfo.channel);
                        bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
                    }
                    tracker.getFirebaseAnalytics().logEvent(tracker.searchBarOpenEvent, bundle);
                }else {
                    AppUtils.putBoolean("search_switch", false);
                    Intent mIntent = new Intent(SettingsActivity.this, SearchService.class);
                    stopService(mIntent);
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    Bundle bundle = TextBuilders.createBundle("-analysis- recordSearchBarClose");
                    DeviceInfo deviceInfo = MyApplication.appInfo;
                    if (deviceInfo != null) {
                        bundle.putString(tracker.channelKey, deviceInfo.channel);
                        bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
                    }
                    tracker.getFirebaseAnalytics().logEvent(tracker.searchBarCloseEvent, bundle);
                }
            }
        });

        // The notification toggle stores its preference and logs an event, and touches no service.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    AppUtils.putBoolean("notification_SWITCH", true);
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    Bundle bundle = TextBuilders.createBundle("-analysis- recordNotificationOpen");
                    DeviceInfo deviceInfo = MyApplication.appInfo;
                    if (deviceInfo != null) {
                        bundle.putString(tracker.channelKey, deviceInfo.channel);
                        bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
                    }
                    tracker.getFirebaseAnalytics().logEvent(tracker.notificationOpenEvent, bundle);
                }else {
                    AppUtils.putBoolean("notification_SWITCH", false);
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    Bundle bundle = TextBuilders.createBundle("-analysis- recordNotificationClose");
                    DeviceInfo deviceInfo = MyApplication.appInfo;
                    if (deviceInfo != null) {
                        bundle.putString(tracker.channelKey, deviceInfo.channel);
                        bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
                    }
                    tracker.getFirebaseAnalytics().logEvent(tracker.notificationCloseEvent, bundle);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);

        bindUserViews();
        initContent();
        // Either extra schedules the first blink tick 200 ms after creation.
        if (getIntent() != null && (getIntent().getBooleanExtra("notification_search_tag", false) || getIntent().getBooleanExtra("notification_reset_tag", false))){
            handler.postDelayed(this, 200L);
        }
    }

    /**
     * Counts blink ticks. Even ticks clear the row and odd ticks highlight it, so ticks 1, 3 and 5
     * give three flashes. On the seventh run the count is 6: the background is restored, the count
     * is reset and no new post is made. If both extras are present, only the search row blinks.
     */
    public int blink_times;
    @Override
    public void run() {
        if (blink_times >= 6){
            blink_times = 0;
            if (getIntent() != null && getIntent().getBooleanExtra("notification_search_tag", false) ){
                searchSwitchLayout.setBackgroundColor(Color.TRANSPARENT);
            }else if (getIntent() != null && getIntent().getBooleanExtra("notification_reset_tag", false) ){
                // The reset row goes back to the ripple drawable, while the search row goes back
                // to transparent.
                resetView.setBackgroundResource(R.drawable.custom_ripple);
            }
            return;
        }

        if (blink_times % 2 == 0){// even closed
            if (getIntent() != null && getIntent().getBooleanExtra("notification_search_tag", false) ){
                searchSwitchLayout.setBackgroundColor(Color.TRANSPARENT);
            }else if (getIntent() != null && getIntent().getBooleanExtra("notification_reset_tag", false) ){
                resetView.setBackgroundResource(R.drawable.custom_ripple);
            }
        }else if (blink_times % 2 == 1){ // odd - highlight
            if (getIntent() != null && getIntent().getBooleanExtra("notification_search_tag", false) ){
                searchSwitchLayout.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }else if (getIntent() != null && getIntent().getBooleanExtra("notification_reset_tag", false) ){
                resetView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
        }

        blink_times++;
        handler.postDelayed(this, 200L);
    }

    @Override
    public void onClick(View v) {
        // super.onClick handles the inherited rate, about and share buttons.
        super.onClick(v);
        if (v == resetView){
            AlertDialogFragment dialogFragment = new AlertDialogFragment();
            dialogFragment.titleText = getString(R.string.setting_reset_title);
            dialogFragment.messageText = getString(R.string.setting_reset_message);
            // The labels are swapped: the positive button reads cancel and does nothing, and the
            // negative button reads ok and opens ResetAppDialog.
            dialogFragment.positiveText = getString(R.string.setting_reset_cancel);
            dialogFragment.negativeText = getString(R.string.setting_reset_ok);
            dialogFragment.listener = new AlertDialogFragment.Listener() {
                @Override
                public void onPositive() {

                }

                @Override
                public void onNegative() {
                    ResetAppDialog resetAppDialog = new ResetAppDialog();
                    resetAppDialog.callback = new ResetAppDialog.ResetCallback() {
                    };
                    resetAppDialog.show(SettingsActivity.this.getSupportFragmentManager(), "confirm");
                }
            };
            dialogFragment.show(getSupportFragmentManager(), "reset");
        }
    }
}
