/*
 * Middle guide page with only previous and next buttons, so start and sign-in branches in
 * GuideBaseFragment never fire here.
 */
package app.player.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evneza.freeplayer.R;

public class GuidePagerFragment extends GuideBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.guide_floating_layout, null);
        previousButton = rootView.findViewById(R.id.previous);
        nextButton = rootView.findViewById(R.id.next);
        // Both buttons route to GuideBaseFragment.onClick, which moves the pager one page.
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        return rootView;
    }
}
