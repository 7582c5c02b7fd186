/*
 * Builds the account screen: a login entry or the signed-in user's avatar and name, a list of user
 * data, rate, share and about buttons, and a badge shown when an app update is offered. onCreate
 * binds the views and then runs initContent, which decides what is visible from the login settings
 * and session and wires the click handlers. With a session, a LocalPlaylistLoader runs on the
 * shared executor and its result reaches onResult, which hands it to showData to fill the list.
 * Update info is fetched once through AppUpdateManager and cached, so updateVipView and the about
 * button can read it again later.
 */
package com.evneza.freeplayer.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.stream.UserProfile;
import app.login.LoginView;

import app.resources.update.AppUpdateUtils;
import app.tasks.OnCompleteListener;
import app.tasks.Task;
import app.providers.AppUpdateInfo;
import app.providers.AppUpdateInfoBase;
import app.providers.AppUpdateManager;
import app.ui.actions.VideoBaseActivity;
import app.comments.ui.FeedAdapter;
import app.comments.ui.UserDataFragment;
import app.analytics.AnalyticsTracker;
import dialogs.RateDialog;
import dialogs.UpdateDialog;
import app.ads.vast.LocalPlaylistLoader;
import app.ads.vast.RetryAsyncTask;
import app.main.install.model.Tag;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Acts as the click listener for its own views, as the item listener for the adapter and as the
 * callback for the background loader.
 */
public class MeActivity extends VideoBaseActivity implements FeedAdapter.ItemClickListener, RetryAsyncTask.Callback, View.OnClickListener {

    public Toolbar toolbar;
    public View loginLayout;
    public View userInfoLayout;
    public ImageView userThumbnail;
    public TextView usernameView;
    public RecyclerView userDataList;
    /**
     * Created in initContent and replaced each time initContent runs; showData writes its sections
     * into it.
     */
    public UserDataFragment listAdapter;
    public View loginPrompt;

    public View rateButton;
    public View shareButton;
    public View aboutButton;
    public View versionTag;

    /**
     * Both fields stay null until updateVipView runs; updateInfo is set only by a successful
     * asynchronous request, so for a while the manager can be set while the info is still null.
     */
    public AppUpdateManager appUpdateManager;
    public AppUpdateInfoBase updateInfo;

    /**
     * The result is cast straight to Map, so it must be a Map or null; showData treats null as "no
     * data".
     */
    @Override
    public void onResult(Object result, boolean isLocalResult) {
        showData((Map) result);
    }

    /**
     * Looks up the four views shared by every layout that uses this class; bindUserViews calls it
     * last.
     */
    public void bindViews() {
        rateButton = findViewById(R.id.rate);
        shareButton = findViewById(R.id.share);
        aboutButton = findViewById(R.id.about);
        versionTag = findViewById(R.id.version_tag);
    }

    /**
     * Must run after setContentView, because findViewById returns null before a layout is set and
     * initContent would then fail on these fields.
     */
    public void bindUserViews() {

        toolbar = findViewById(R.id.toobar);
        userInfoLayout = findViewById(R.id.userinfo_layout);
        userThumbnail = findViewById(R.id.user_thumbnail);
        usernameView = findViewById(R.id.username);
        userDataList = findViewById(R.id.user_data);
        loginPrompt = findViewById(R.id.user_data_login);
        loginLayout = findViewById(R.id.login_layout);


        bindViews();
    }

    public void initContent() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name);

        // This is only a first setting: the session branches below can hide or show the login
        // entry again.
        if (!AppUtils.isLoginVisible()) {
            loginLayout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
        }

        // With a session the login prompt stays visible while the loader runs, and showData hides
        // it once a result arrives.
        if (AppUtils.hasLoginSession()) {

            // Runs off the main thread on the application's shared executor; the activity is
            // passed to it as the callback, so the result comes back through onResult.
            new LocalPlaylistLoader(this).executeOnExecutor(MyApplication.executor);

            loginPrompt.setVisibility(View.VISIBLE);

            UserProfile currentUser = LoginView.getCurrentUser();

            // A session without a stored user keeps the default header, and the login entry stays
            // as the check above left it.
            if (currentUser != null) {
                userInfoLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                String photoUrl = currentUser.getAvatar();
                String username = currentUser.getNick();

                // The default avatar is set first so the view shows something while Glide loads
                // the remote image; an empty URL leaves the layout's own image in place.
                if (!TextUtils.isEmpty(photoUrl)) {
                    userThumbnail.setImageResource(AppUtils.getDefaultAvatarResId());
                    glide.load(photoUrl)
                            .into(userThumbnail);
                }
                if (!TextUtils.isEmpty(username)) {
                    usernameView.setText(username);
                }
            }
        } else {

            // Without a session the user header and data list are both hidden, so only the login
            // entry, when enabled, is left to tap.
            userInfoLayout.setVisibility(View.GONE);
            userDataList.setVisibility(View.GONE);
            if (AppUtils.isLoginVisible()) {
                loginLayout.setVisibility(View.VISIBLE);
                // The login entry gets a click listener only here, so in the signed-in branch
                // tapping it does nothing.
                loginLayout.setOnClickListener(this);
            }
        }

        userDataList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The activity is passed twice, as context and as item click listener, and the adapter
        // reuses the activity's Glide request manager to load images.
        listAdapter = new UserDataFragment(this, this);
        listAdapter.requestManager = glide;
        userDataList.setAdapter(listAdapter);

        userInfoLayout.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Any exception from the update check is swallowed, so the screen still opens without the
        // update badge.
        try {
            updateVipView();
        } catch (Exception e) {

        }
    }


    /**
     * Fills the list with a single section built from the loaded map.
     */
    public void showData(Map data) {

        // Hidden before the null check, so a null result still removes the loading prompt and
        // leaves the list as it was.
        loginPrompt.setVisibility(View.GONE);
        if (data == null) {
            return;
        }

        // The whole map becomes one section: the list below always holds exactly one entry.
        LinkedHashMap<Tag, Object> items = buildListItems(data);
        ArrayList<Map<Tag, Object>> mainItems = new ArrayList<>();
        mainItems.add(items);

        listAdapter.setSections(mainItems, null);

        listAdapter.notifyDataSetChanged();

        userDataList.setVisibility(View.VISIBLE);
    }

    /**
     * Shows versionTag when updateAvailability is 2 and update type 1 is allowed, and hides it
     * otherwise.
     */
    public void updateVipView() {

        // A new request is made whenever either field is missing, so a failed or unfinished
        // earlier request leads to another one on the next call.
        if (appUpdateManager == null || updateInfo == null) {
            appUpdateManager = AppUpdateUtils.getUpdateManager(this);
            if (appUpdateManager == null) {
                return;
            }
            // The listener runs later, so the badge changes only after this method has already
            // returned.
            Task<AppUpdateInfoBase> appUpdateInfoTask = appUpdateManager.requestUpdateInfo2();
            if (appUpdateInfoTask != null) {
                appUpdateInfoTask.addOnCompleteListener(new OnCompleteListener<AppUpdateInfoBase>() {
                    @Override
                    public void onComplete(Task<AppUpdateInfoBase> task) {
                        try {
                            // A failed task or a null result leaves updateInfo unset and the badge
                            // as it was.
                            if (task != null && task.isSuccessful() && task.getResult() != null) {
                                MeActivity.this.updateInfo = task.getResult();
                                if (((AppUpdateInfo) updateInfo).updateAvailability == 2 && updateInfo.isUpdateTypeAllowed(1)) {
                                    versionTag.setVisibility(View.VISIBLE);
                                } else {
                                    versionTag.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } else {
            // Cached path: the same test is repeated with no new request.
            if (((AppUpdateInfo) updateInfo).updateAvailability == 2 && updateInfo.isUpdateTypeAllowed(1)) {
                versionTag.setVisibility(View.VISIBLE);
            } else {
                versionTag.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Dispatches by comparing the clicked view with the stored fields, so each view must have been
     * bound first.
     */
    public void onClick(View view) {

        if (view == userInfoLayout) {

            // Started for a result with the inherited restartRequestCode, and CLEAR_TOP reuses an
            // existing LogoutActivity in the task.
            Intent intent = new Intent(this, LogoutActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, restartRequestCode);

        } else if (view == rateButton) {
            RateDialog dialog = new RateDialog();
            dialog.show(getSupportFragmentManager(), "random_share");
        } else if (view == aboutButton) {
            UpdateDialog dialog;
            // Same test as updateVipView: UpdateDialog(true) is used only when cached info shows
            // updateAvailability 2 with type 1 allowed, and the plain dialog is used while the
            // info is still unknown.
            if (appUpdateManager == null || updateInfo == null) {
                dialog = new UpdateDialog();
            } else {
                if (((AppUpdateInfo) updateInfo).updateAvailability == 2 && updateInfo.isUpdateTypeAllowed(1)) {
                    dialog = new UpdateDialog(true);
                } else {
                    dialog = new UpdateDialog();
                }
            }
            dialog.show(getSupportFragmentManager(), "version");
        } else if (view == shareButton) {
            showShareDialog(null);
        } else if (view == loginLayout) {
            openLoginGuide(AnalyticsTracker.meActivityPage);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the activity starts in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        // A SettingsActivity instance keeps the base setup but skips this layout and its views,
        // leaving its own onCreate to build the screen.
        if (this instanceof SettingsActivity) {

            return;
        }

        setContentView(R.layout.activity_me);
        bindUserViews();
        initContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // A SettingsActivity instance keeps the options menu but does not inflate the settings
        // entry.
        if (this instanceof SettingsActivity) {
            return true;
        }

        getMenuInflater().inflate(R.menu.me_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.settings:

                Intent intent = new Intent(this, SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
        // Returns false even for the items handled above.
        return false;
    }

}
