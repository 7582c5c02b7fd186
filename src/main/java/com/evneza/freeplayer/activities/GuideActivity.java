/*
 * Runs a full-screen, portrait onboarding flow of four pages in a ViewPager2: plugin guide, guide
 * pager, guide start and login guide, in that order. startWithBackStack opens LoginActivity on a
 * new, cleared task, with MainActivity and any declared parent activities beneath it, and then
 * closes the guide. The back key is ignored while the guide is showing.
 */
package com.evneza.freeplayer.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.actions.VideoBaseActivity;
import app.player.ui.GuideBaseFragment;
import app.player.ui.GuideFragment;
import app.player.ui.GuidePagerFragment;
import app.player.ui.LoginGuideFragment;
import app.player.ui.PluginGuideFragment;

import com.evneza.freeplayer.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends VideoBaseActivity implements View.OnClickListener {
    public ViewPager2 viewPager;

    public List<GuideBaseFragment> pages;
    public GuidePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The window feature and the fullscreen flags are set before super.onCreate and
        // setContentView, because a window feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        viewPager = findViewById(R.id.view_pager);

        PluginGuideFragment pluginGuide = new PluginGuideFragment();
        GuidePagerFragment guidePager = new GuidePagerFragment();
        GuideFragment guideStart = new GuideFragment();
        LoginGuideFragment loginGuide = new LoginGuideFragment();
        // The list is cleared if it already exists, so pages never pile up; the order of the adds
        // sets page order, from the plugin guide at index 0 to the login guide at index 3.
        if (pages == null) {
            pages = new ArrayList<>();
        } else {
            pages.clear();
        }
        pages.add(pluginGuide);
        pages.add(guidePager);
        pages.add(guideStart);
        pages.add(loginGuide);
        pagerAdapter = new GuidePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Builds the intent stack by hand: MainActivity at the bottom, then the declared parent chain
     * of LoginActivity, then LoginActivity itself on top.
     */
    public void startWithBackStack() {
        ArrayList<Intent> upIntent = new ArrayList<Intent>();
        upIntent.add(new Intent(this, MainActivity.class));
        Intent intent = new Intent(this, LoginActivity.class);
        ComponentName target = intent.getComponent();
        if (target == null) {
            // An intent with no explicit component is resolved through the package manager; if
            // nothing resolves, the parent walk is skipped.
            target = intent.resolveActivity(getPackageManager());
        }
        if (target != null) {
            final int size = upIntent.size();
            try {
                // Each parent is inserted at the fixed index size (1), so deeper ancestors end up
                // lower. If Login's parent is P and P's parent is Q, the result is [Main, Q, P,
                // Login]. The walk stops at the first activity with no parent.
                for (Intent parent = NavUtils.getParentActivityIntent(this, target); parent != null;
                     parent = NavUtils.getParentActivityIntent(this, parent.getComponent())) {
                    upIntent.add(size, parent);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A missing component is rethrown as an unchecked IllegalArgumentException.
                throw new IllegalArgumentException(e);
            }
        }
        upIntent.add(intent);
        if (upIntent.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; "
                    + "cannot startActivities");
        }

        Intent[] array = upIntent.toArray(new Intent[upIntent.size()]);
        // Only the bottom intent, copied first, gets NEW_TASK, CLEAR_TASK and TASK_ON_HOME, so the
        // current task is cleared and the new stack starts from MainActivity with home behind it.
        array[0] = new Intent(array[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        ContextCompat.startActivities(this, array, null);
        // The guide finishes itself once the new stack is launched.
        finish();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Serves the prebuilt guide fragments by index from the outer activity's pages list.
     */
    public class GuidePagerAdapter extends FragmentStateAdapter {
        public GuidePagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public int getItemCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public Fragment createFragment(int position) {
            return pages == null ? null : pages.get(position);
        }
    }
}
