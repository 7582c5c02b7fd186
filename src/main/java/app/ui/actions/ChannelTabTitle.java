/*
 * Labels each tab with the title of the channel in the activity's fragment at the same position,
 * so tab i shows the channel of fragment i.
 */
package app.ui.actions;

import com.evneza.freeplayer.activities.ChannelActivity;
import com.google.android.material.tabs.TabLayout;

import com.google.android.material.tabs.TabLayoutMediator;

public class ChannelTabTitle implements TabLayoutMediator.TabConfigurationStrategy {
    public final ChannelActivity activity;

    public ChannelTabTitle(ChannelActivity channelActivity) {
        this.activity = channelActivity;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int i) {
        // Position i must be a valid index into the activity's fragments list.
        tab.setText(this.activity.fragments.get(i).channel.getTitle());
    }
}
