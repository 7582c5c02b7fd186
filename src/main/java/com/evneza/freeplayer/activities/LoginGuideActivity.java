/*
 * Shows a portrait sign-in prompt. Tapping the sign-in button opens LoginActivity and logs a
 * Firebase event, while this screen stays open underneath.
 */
package com.evneza.freeplayer.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import app.ui.actions.VideoBaseActivity;
import app.analytics.AnalyticsTracker;
import app.main.install.model.DeviceInfo;
import util.text.TextBuilders;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;

public class LoginGuideActivity extends VideoBaseActivity implements View.OnClickListener {
    public View signInButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_guide_layout);

        signInButton = findViewById(R.id.sign_in);
        signInButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == signInButton) {
            Intent intent = new Intent(this, LoginActivity.class);
            // CLEAR_TOP brings an existing LoginActivity in the task forward and clears the
            // activities above it, instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // The event is logged after the launch, with channel and version name attached only
            // when MyApplication.appInfo is present.
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            Bundle bundle = TextBuilders.createBundle("-analysis- recordLoginGuideSignin");
            DeviceInfo deviceInfo = MyApplication.appInfo;
            if (deviceInfo != null) {
                bundle.putString(tracker.channelKey, deviceInfo.channel);
                bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
            }
            tracker.getFirebaseAnalytics().logEvent(tracker.loginGuideSigninEvent, bundle);
        }
    }
}
