/*
 * Hosts a WebView with JavaScript enabled, opened on a fixed search start page under a toolbar
 * titled "Search" that has an up arrow. Page-load progress goes to a WebProgressListener built
 * around this activity. The up arrow acts like the back button.
 */
package com.evneza.freeplayer.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.ui.actions.VideoBaseActivity;
import app.ui.actions.WebProgressListener;

import com.evneza.freeplayer.R;

public class SearchOnlineActivity extends VideoBaseActivity {
    public Toolbar toolbar;
    public ProgressBar progressBar;
    public View loadingView;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_online);

        toolbar = findViewById(R.id.toobar);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.webview_progress);
        loadingView = findViewById(R.id.loading_view);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Search");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The progress bar and loading view found above are presumably driven from this listener,
        // since it is built with this activity.
        webView.setWebChromeClient(new WebProgressListener(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.google.com");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the up arrow is handled, and false is returned for every item.
        int itemId = menuItem.getItemId();
        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return false;
    }
}
