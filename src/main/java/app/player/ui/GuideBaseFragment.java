/*
 * Shared click handling for the guide pages shown inside GuideActivity's ViewPager. Each subclass
 * inflates its layout and assigns only the buttons it has; fields left null can never equal the
 * clicked view, so their branches stay inert. Previous and next move the pager one page within
 * bounds, while start and sign-in leave the guide and log an analytics event carrying the app's
 * channel and version name.
 */
package app.player.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.activities.GuideActivity;
import com.evneza.freeplayer.activities.MainActivity;

import app.analytics.AnalyticsTracker;
import util.text.TextBuilders;

public abstract class GuideBaseFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    public View startButton;
    public View signInButton;
    public View previousButton;
    public View nextButton;

    @Override
    public void onClick(View v) {
        // Clicks do nothing when the fragment is detached or is hosted by any other activity.
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof GuideActivity)) {
            return;
        }
        GuideActivity guideActivity = (GuideActivity) getActivity();
        if (v == previousButton) {
            if (guideActivity.viewPager != null) {
                int currentPosition = guideActivity.viewPager.getCurrentItem();
                // On page 0 the pager stays put rather than moving to -1.
                if (currentPosition > 0) {
                    guideActivity.viewPager.setCurrentItem(currentPosition - 1);
                }
            }
        } else if (v == nextButton) {
            if (guideActivity.viewPager != null && guideActivity.pages != null) {
                int currentPosition = guideActivity.viewPager.getCurrentItem();
                // With 3 pages the last index is 2, so next on page 2 does nothing.
                if (currentPosition < guideActivity.pages.size() - 1) {
                    guideActivity.viewPager.setCurrentItem(currentPosition + 1);
                }
            }
        } else if (v == startButton) {
            // Open the main screen, passing on the action, type and shared text of the launch intent
            Intent intent = new Intent(guideActivity, MainActivity.class);
            // A null launch intent sends MainActivity a bare intent with none of these fields.
            if (guideActivity.getIntent() != null) {
                intent.setAction(guideActivity.getIntent().getAction());
                intent.setType(guideActivity.getIntent().getType());
                intent.putExtra("android.intent.extra.TEXT",
                        guideActivity.getIntent().getStringExtra("android.intent.extra.TEXT"));
            }
            guideActivity.startActivity(intent);
            // The guide is finished, so Back from the main screen does not return to it.
            guideActivity.finish();
            Bundle guideBundle = TextBuilders.createBundle("-analysis- recordSplashSignin");
            // Channel and version name are added only when appInfo is set; otherwise the event is
            // logged with the bundle from createBundle alone.
            if (MyApplication.appInfo != null) {
                guideBundle.putString(AnalyticsTracker.getInstance().channelKey, MyApplication.appInfo.channel);
                guideBundle.putString(AnalyticsTracker.getInstance().versionNameKey, MyApplication.appInfo.versionName);
            }
            AnalyticsTracker.getInstance().getFirebaseAnalytics().logEvent(AnalyticsTracker.getInstance().splashDirectStartEvent, guideBundle);
        } else if (v == signInButton) {
            // Sign-in is handed to GuideActivity.startWithBackStack and logs splashLoginEvent
            // instead of splashDirectStartEvent.
            guideActivity.startWithBackStack();
            Bundle guideBundle = TextBuilders.createBundle("-analysis- recordSplashSignin");
            if (MyApplication.appInfo != null) {
                guideBundle.putString(AnalyticsTracker.getInstance().channelKey, MyApplication.appInfo.channel);
                guideBundle.putString(AnalyticsTracker.getInstance().versionNameKey, MyApplication.appInfo.versionName);
            }
            AnalyticsTracker.getInstance().getFirebaseAnalytics().logEvent(AnalyticsTracker.getInstance().splashLoginEvent, guideBundle);
        }
    }
}
