/*
 * Final guide page: previous goes back one page, while sign-in and start leave the guide through
 * GuideBaseFragment.onClick.
 */
package app.player.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evneza.freeplayer.R;

public class LoginGuideFragment extends GuideBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.guide_login_layout, null);
        // No next button is bound, so this page cannot advance.
        previousButton = rootView.findViewById(R.id.previous);
        signInButton = rootView.findViewById(R.id.login);
        startButton = rootView.findViewById(R.id.launch);
        previousButton.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        startButton.setOnClickListener(this);

        return rootView;
    }
}
