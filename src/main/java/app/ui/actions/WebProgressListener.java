/*
 * Mirrors a WebView's load progress on the online search screen. Each update below 100 shows the
 * progress bar with that value, and 100 hides both the bar and the loading view.
 */
package app.ui.actions;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evneza.freeplayer.activities.SearchOnlineActivity;

public class WebProgressListener extends WebChromeClient {
    public final SearchOnlineActivity activity;

    public WebProgressListener(SearchOnlineActivity searchOnlineActivity) {
        this.activity = searchOnlineActivity;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        // Only exactly 100 counts as loaded; every other value keeps the bar visible.
        if (i == 100) {
            this.activity.loadingView.setVisibility(View.GONE);
            this.activity.progressBar.setVisibility(View.GONE);
            return;
        }
        this.activity.progressBar.setVisibility(View.VISIBLE);
        this.activity.progressBar.setProgress(i);
    }
}
