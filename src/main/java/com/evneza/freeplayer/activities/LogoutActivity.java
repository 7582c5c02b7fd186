/*
 * Shows the current user's avatar and nickname and signs the user out. A tap on sign-out shows a
 * progress dialog that can't be cancelled and runs LoginView.logout on a new thread. The thread
 * reports success or failure as a message code to LogoutHandler. The handler dismisses the dialog
 * and shows a toast, and on success it sets RESULT_OK, finishes the activity and logs a logout
 * event.
 */
package com.evneza.freeplayer.activities;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.actions.VideoBaseActivity;
import app.analytics.AnalyticsTracker;
import app.main.install.model.DeviceInfo;
import util.text.TextBuilders;

import app.login.LoginView;
import app.stream.UserProfile;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;

import app.util.AppUtils;

import java.lang.ref.WeakReference;

public class LogoutActivity extends VideoBaseActivity implements View.OnClickListener {
    public Toolbar toolbar;
    public ImageView avatarView;
    public TextView usernameView;
    public View signOutButton;
    public Dialog progressDialog;

    public Handler handler;
    /**
     * Message codes shared by the worker thread and the handler; any code other than successWhat
     * is handled as a failure.
     */
    public int successWhat = 1;
    public int failureWhat = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginout);

        toolbar = findViewById(R.id.toobar);
        avatarView = findViewById(R.id.user_thumbnail);
        usernameView = findViewById(R.id.username);
        signOutButton = findViewById(R.id.signout);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.loginout_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        UserProfile profile = LoginView.getCurrentUser();
        if (profile != null) {
            String avatar = profile.getAvatar();
            String name = profile.getNick();
            if (!TextUtils.isEmpty(avatar)) {
                // The default avatar is set first, so it shows while glide loads the remote image;
                // with an empty avatar URL the layout's own image stays.
                avatarView.setImageResource(AppUtils.getDefaultAvatarResId());
                glide.load(avatar).into(avatarView);

            }
            if (!TextUtils.isEmpty(name)) {
                usernameView.setText(name);
            }
        }
        signOutButton.setOnClickListener(this);
        // The handler is created during onCreate, so its messages are handled on this thread,
        // where the dialog and the views can be touched.
        handler = new LogoutHandler(this);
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

    @Override
    public void onClick(View view) {
        if (view == signOutButton) {
            progressDialog = new Dialog(this, R.style.alert_dialog_style);
            View contentView = getLayoutInflater().inflate(R.layout.login_loading_layout, null);
            progressDialog.setContentView(contentView);
            // Marked not cancellable, so the dialog stays up until the handler dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Logout runs off the UI thread and reports only through handler messages, never
            // touching views directly.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    if (LoginView.logout()) {
                        handler.sendEmptyMessage(successWhat);
                    } else {
                        handler.sendEmptyMessage(failureWhat);
                    }
                }
            };
            thread.start();
        }
    }

    /**
     * A static class holding the activity by weak reference, so a pending message does not keep a
     * destroyed activity alive; if the activity is gone, the message is dropped.
     */
    public static class LogoutHandler extends Handler {
        public WeakReference<LogoutActivity> activityRef;

        public LogoutHandler(LogoutActivity activity) {
            activityRef = new WeakReference<LogoutActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LogoutActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == activity.successWhat) {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                AppUtils.showToast(R.string.signout_toast);
                // The result is set before finish so that the caller receives RESULT_OK.
                activity.setResult(RESULT_OK);
                activity.finish();
                // 退出登录埋点
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                Bundle bundle = TextBuilders.createBundle("-analysis- recordLogout");
                DeviceInfo deviceInfo = MyApplication.appInfo;
                if (deviceInfo != null) {
                    bundle.putString(tracker.channelKey, deviceInfo.channel);
                    bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
                }
                tracker.getFirebaseAnalytics().logEvent(tracker.logoutEvent, bundle);
            } else {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                AppUtils.showToast(R.string.signout_failed_toast);
            }
        }
    }

}
