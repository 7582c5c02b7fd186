/*
 * Opening guide page with only a next button; previous, start and sign-in stay null, so moving to
 * the following page is its only action.
 */
package app.player.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evneza.freeplayer.R;

public class PluginGuideFragment extends GuideBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.guide_plugin_layout, null);
        nextButton = rootView.findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        return rootView;
    }
}
