/*
 * Labels the main screen's five tabs by position with fixed English text, from Sub at 0 to
 * Channels at 4.
 */
package app.ui.actions;

import com.evneza.freeplayer.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import com.google.android.material.tabs.TabLayoutMediator;

public class TabTitleSetter implements TabLayoutMediator.TabConfigurationStrategy {
    public TabTitleSetter(MainActivity mainActivity) {
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int i) {
        // A position outside 0 to 4 matches no case, so that tab keeps whatever text it already
        // had.
        switch (i){
            case 4:
                tab.setText("Channels");
                break;
            case 3:
                tab.setText("Trending");
                break;
            case 2:
                tab.setText("Music");
                break;
            case 1:
                tab.setText("For You");
                break;
            case 0:
                tab.setText("Sub");
                break;
        }

    }
}
