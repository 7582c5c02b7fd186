/*
 * Launch screen that decides which activity comes next and runs InitConfigTask on the app
 * executor. A returning user with the "transform" flag moves on at once in onStart. Everyone else
 * waits for onResult, which moves on when a result arrives and shows SplashAlertDialog when the
 * result is null. GuideActivity comes next on a first launch when AppUtils.isEnabled(), otherwise
 * MainActivity; shared text is forwarded only when enabled.
 */
package com.evneza.freeplayer.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.evneza.freeplayer.MyApplication;

import app.ads.vast.InitConfigTask;
import app.ads.vast.RetryAsyncTask;
import app.ui.actions.VideoBaseActivity;
import dialogs.SplashAlertDialog;

import app.util.AppUtils;

public class SplashActivity extends VideoBaseActivity implements RetryAsyncTask.Callback {

    public Intent launchIntent;
    public boolean isFirstLaunch;
    public boolean transformEnabled;

    @Override
    public void onCreate(Bundle bundle) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(bundle);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.launchIntent = intent;
    }

    @Override
    public void onStart() {
        super.onStart();

        isFirstLaunch = AppUtils.getBoolean("is_first", true);
        transformEnabled = AppUtils.getBoolean("transform", false);

        launchIntent = getIntent();

        // The config task still starts even when the next screen is already launched here.
        if (!isFirstLaunch && transformEnabled) {
            launchNextScreen();
        }

        new InitConfigTask(this).executeOnExecutor(MyApplication.executor);
    }

    public final void launchNextScreen() {
        Intent intent;
        if (isFirstLaunch && AppUtils.isEnabled()) {
            intent = new Intent(SplashActivity.this, GuideActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, MainActivity.class);
        }
        // "from_splash" is false when the app was opened with shared text and true otherwise.
        if (launchIntent != null && !TextUtils
                .isEmpty(launchIntent.getStringExtra(Intent.EXTRA_TEXT))) {
            intent.putExtra("from_splash", false);
        } else {
            intent.putExtra("from_splash", true);
        }
        if (AppUtils.isEnabled()) {
            if (launchIntent != null) {
                intent.setAction(launchIntent.getAction());
                intent.setType(launchIntent.getType());
                intent.putExtra(Intent.EXTRA_TEXT,
                        launchIntent.getStringExtra(Intent.EXTRA_TEXT));
            }
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onResult(Object result, boolean retry) {
        // This is the negation of the onStart shortcut condition, so the next screen is launched
        // once, from one place or the other.
        if (isFirstLaunch || !transformEnabled) {
            if (result == null) {
                try {
                    SplashAlertDialog alertDialog = new SplashAlertDialog();
                    alertDialog.show(getSupportFragmentManager(), "splash");
                } catch (Exception e) {
                }
            } else {
                launchNextScreen();
            }
        }
    }
}
