/*
 * Shows the login web page inside a container under a toolbar. onCreate binds the views, calls
 * loadLoginPage and logs a Firebase event for the page load. loadLoginPage lazily creates one
 * LoginView subclass whose progress callback moves the progress bar, hides the loading views when
 * the page completes and logs a completion event. It then places the WebView returned by login()
 * in the container. Tapping the network error view reloads the page.
 */
package com.evneza.freeplayer.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import app.ui.actions.VideoBaseActivity;
import app.analytics.AnalyticsTracker;
import app.main.install.model.DeviceInfo;
import util.text.TextBuilders;

import app.login.LoginView;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;

import app.util.AppUtils;

public class LoginActivity extends VideoBaseActivity implements View.OnClickListener {
    public Toolbar toolbar;
    public RelativeLayout webViewContainer;
    public ProgressBar progressBar;
    public View loadingView;
    public View networkErrorView;

    public LoginView loginHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        toolbar = findViewById(R.id.toobar);
        webViewContainer = findViewById(R.id.login_webview_container);
        progressBar = findViewById(R.id.webview_progress);
        loadingView = findViewById(R.id.loading_view);
        networkErrorView = findViewById(R.id.network_error);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.login_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        networkErrorView.setOnClickListener(this);
        loadLoginPage();
        // 点击登录页面埋点
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // Channel and version name are added to the event bundle only when MyApplication.appInfo
        // is available.
        Bundle bundle = TextBuilders.createBundle("-analysis- recordLoadLoginPage");
        DeviceInfo deviceInfo = MyApplication.appInfo;
        if (deviceInfo != null) {
            bundle.putString(tracker.channelKey, deviceInfo.channel);
            bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
        }
        tracker.getFirebaseAnalytics().logEvent(tracker.loadLoginPageEvent, bundle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return false;
    }

    public final void loadLoginPage() {
        // The LoginView is created once, on the application context, and reused on reloads, so the
        // progress override stays attached across retries.
        if (loginHelper == null) {
            loginHelper = new LoginView(MyApplication.instance) {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // At 100 the guards let the completion work run once per load: it stops if the
                    // views are missing, the bar already reads 100, or the loading view or bar is
                    // already hidden. loadLoginPage re-arms this by resetting the bar to 0 and
                    // showing both views.
                    if (progress == 100) {
                        if (progressBar == null || loadingView == null) {
                            return;
                        }
                        if (progressBar.getProgress() == 100) {
                            return;
                        }
                        if (loadingView.getVisibility() == View.GONE) {
                            return;
                        }
                        if (progressBar.getVisibility() == View.GONE) {
                            return;
                        }
                        progressBar.setProgress(progress);
                        loadingView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        // 登录页面加载完毕埋点
                        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                        Bundle bundle = TextBuilders.createBundle("-analysis- recordLoadLoginPageComplete");
                        DeviceInfo deviceInfo = MyApplication.appInfo;
                        if (deviceInfo != null) {
                            bundle.putString(tracker.channelKey, deviceInfo.channel);
                            bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
                        }
                        tracker.getFirebaseAnalytics().logEvent(tracker.loadLoginPageCompleteEvent, bundle);
                    } else {
                        // Intermediate progress values only move the bar.
                        if (progressBar == null) {
                            return;
                        }
                        progressBar.setProgress(progress);
                    }
                }
            };
        }
        // The view from login() is used only if it is a WebView; anything else shows an
        // unknown-error toast and leaves the layout unchanged.
        View fullScreen = loginHelper.login();
        WebView loginWebView = null;
        if (fullScreen instanceof WebView) {
            loginWebView = (WebView) fullScreen;
        }
        if (loginWebView == null) {
            AppUtils.showToast(R.string.error_unknow);
            return;
        }
        // The bar restarts at 0 for each load, and the container is emptied before the web view is
        // added, so it holds one web view after every call.
        loadingView.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        webViewContainer.setVisibility(View.VISIBLE);
        webViewContainer.removeAllViews();
        webViewContainer.addView(loginWebView);
    }

    @Override
    public void onClick(View view) {
        // Only the network error view triggers a reload; other clicks are ignored.
        if (view == networkErrorView) {
            loadLoginPage();
        }
    }
}
